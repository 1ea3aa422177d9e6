/*
 * Reads the optional dir attribute of a CT_EightDirectionTransition element and accepts no child
 * elements.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EightDirectionTransitionHandler extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		String dir = attributes.getValue("dir");
		// An absent dir is skipped, so an element without it is accepted.
		if (dir != null) new String(dir);
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EightDirectionTransition' sholdn't have "
				+ "child element '", name, "'!"));
	}
}
