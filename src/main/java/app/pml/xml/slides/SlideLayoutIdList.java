/*
 * Collects the sldLayoutId children of a slide layout id list. Each one gets a new entry node that
 * is appended to layoutIds and returned, so the list keeps document order. The element has no
 * attributes, and any other child throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class SlideLayoutIdList extends XmlNode {

    // Slide Layout list
    public List<SlideLayoutIdListEntry> layoutIds = new ArrayList<>();
    
    public SlideLayoutIdList() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("sldLayoutId".equals(name)) {
            SlideLayoutIdListEntry layoutId = new SlideLayoutIdListEntry();
            // Duplicates are kept, because no check is made against earlier entries.
            layoutIds.add(layoutId);
            return layoutId;
        }
        else {
            throw new RuntimeException("Element '" + "CT_SlideLayoutIdList"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
