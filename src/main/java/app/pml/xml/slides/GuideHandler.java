/*
 * Reads the optional orient and pos attributes of a CT_Guide element, checking pos as an int, and
 * allows no children.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GuideHandler extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		String orient = attributes.getValue("orient");
		if (orient != null) new String(orient);
		String pos = attributes.getValue("pos");
		// A pos that is present but not a decimal int, such as "1.5", or that lies outside the int
		// range throws NumberFormatException.
		if (pos != null) Integer.parseInt(pos);
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Guide' sholdn't have child element '", name, "'!"));
	}
}
