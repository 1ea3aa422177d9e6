/*
 * Checks that the optional bright and contrast attributes of a luminance effect are integers, and
 * rejects every child element.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class LuminanceEffectHandler extends XmlNode {

	@Override
	public final void readAttributes(Attributes attribs) {
		String bright = attribs.getValue("bright");
		// A malformed value throws NumberFormatException; an absent one is skipped.
		if (bright != null)
			Integer.parseInt(bright);
		String contrast = attribs.getValue("contrast");
		if (contrast != null)
			Integer.parseInt(contrast);
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_LuminanceEffect' sholdn't have child element '",
				localName, "'!"));
	}
}
