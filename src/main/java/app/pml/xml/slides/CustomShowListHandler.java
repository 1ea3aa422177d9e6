/*
 * Collects each custShow child of a CT_CustomShowList into the customShows list, in the order
 * createChild is called. The element has no attributes to read.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class CustomShowListHandler extends XmlNode {
	/**
	 * Raw list of CustomShow nodes. Every entry is kept, even when two are alike, and the list
	 * stays empty when no custShow child appears.
	 */
	public List customShows = new ArrayList();

	@Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(final String name) {
        if ("custShow".equals(name)) {
            final CustomShow customShow = new CustomShow();
            this.customShows.add(customShow);
            return customShow;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CustomShowList' sholdn't "
                                     + "have child element '", name, "'!"));
    }
}
