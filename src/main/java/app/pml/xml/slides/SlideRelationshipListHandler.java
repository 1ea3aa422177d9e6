/*
 * Collects the sld children of a CT_SlideRelationshipList into slides as
 * SlideRelationshipEntryHandler nodes, in createChild call order; other names throw.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class SlideRelationshipListHandler extends XmlNode {
	/**
	 * Raw list that is empty when the element has no sld children; each sld appends one entry.
	 */
	public List slides = new ArrayList();

	@Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        if ("sld".equals(name)) {
            final SlideRelationshipEntryHandler slide = new SlideRelationshipEntryHandler();
            this.slides.add(slide);
            return slide;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideRelationshipList'"
                                     + " sholdn't have child element '", name, "'!"));
    }

}
