/*
 * Collects each guide child of a CT_GuideList as a GuideHandler in the guides list, in the order
 * createChild is called.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GuideListHandler extends XmlNode {
	/**
	 * Raw list that stays empty for a guide list with no children; every guide is kept, even if
	 * two are alike.
	 */
	public List guides = new ArrayList();

	@Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        if ("guide".equals(name)) {
            final GuideHandler guide = new GuideHandler();
            this.guides.add(guide);
            return guide;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GuideList' sholdn't have "
                                     + "child element '", name, "'!"));
    }
}
