/*
 * Collects the sld children of a CT_OutlineViewSlideList into slides as OutlineSlideEntryHandler
 * nodes, in createChild call order, and refuses other children.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class OutlineSlideListHandler extends XmlNode {
    /**
     * Empty until the first sld child arrives; each sld adds one entry.
     */
    public List slides = new ArrayList<>();

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        if ("sld".equals(name)) {
            final OutlineSlideEntryHandler slide = new OutlineSlideEntryHandler();
            this.slides.add(slide);
            return slide;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OutlineViewSlideList'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
