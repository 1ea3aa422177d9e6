/*
 * Checks one slide master id entry. The id attribute is optional but must be numeric when present,
 * and the relationship id is required. An optional extLst child is kept in extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideMasterIdListEntry extends XmlNode {

    /**
    *  Extension Point
    */
    public ExtensionList extensionList;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Attributes are only checked, their values are not kept
        final String id = attrs.getValue("id");
        // Only a present id is parsed, so a missing id passes, while 'x1' throws
        // NumberFormatException.
        if(id != null) {
            Long.parseLong(id);
        }

        //Required attribute
        new String(attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideMasterIdListEntry' sholdn't have child element '", name, "'!"));
    }
}
