/*
 * Parses a point element that carries required x and y integer attributes and allows no child
 * elements.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimPoint extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		// Integer.parseInt throws NumberFormatException if x or y is absent or not a decimal
		// integer.
		int x = Integer.parseInt(attributes.getValue("x"));
		int y = Integer.parseInt(attributes.getValue("y"));
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLPoint' sholdn't have child element '", tag, "'!"));
	}
}
