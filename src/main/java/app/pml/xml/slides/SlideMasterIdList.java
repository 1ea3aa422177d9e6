/*
 * Collects the sldMasterId children of a slide master id list into slideMasterIds in document
 * order. Each is a SlideMasterIdListEntry, appended and then returned to the caller, and any other
 * child name throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideMasterIdList extends XmlNode {

    /**
    *  Slide Master Id Entry
    */
    public List slideMasterIds;

    /**
     * The list starts empty, so a list element with no entries yields an empty list.
     */
    public SlideMasterIdList() {
        this.slideMasterIds = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("sldMasterId".equals(name)) {
            final SlideMasterIdListEntry masterIdListEntry = new SlideMasterIdListEntry();
            this.slideMasterIds.add(masterIdListEntry);
            return masterIdListEntry;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideMasterIdList' sholdn't have child element '", name, "'!"));
    }
}
