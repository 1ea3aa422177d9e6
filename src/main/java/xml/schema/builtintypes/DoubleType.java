/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as a double and not stored.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class DoubleType extends XmlNode implements TextConsumer {

	public DoubleType() {
	}

	/**
	 * Double.parseDouble trims whitespace and accepts "NaN" and "Infinity". Other text that is not
	 * a number throws NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Double.parseDouble(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'doubleType' sholdn't have child element '", name, "'!"));
	}

}
