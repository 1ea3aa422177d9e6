/*
 * Represents an HSL effect element, which accepts no children and reads hue, sat and lum as
 * optional integer attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class HslEffect extends XmlNode {

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_HSLEffect' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		// Each attribute is checked for null first, so an absent one is skipped rather than
		// parsed.
		final String hue = attr.getValue("hue");

		if (hue != null) {
			final int i = Integer.parseInt(hue);
		}

		final String sat = attr.getValue("sat");

		if (sat != null) {
			final int i = Integer.parseInt(sat);
		}

		final String lum = attr.getValue("lum");

		if (lum != null) {
			final int i = Integer.parseInt(lum);
		}
	}
}
