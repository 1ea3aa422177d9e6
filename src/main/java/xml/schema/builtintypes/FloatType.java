/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as a float.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class FloatType extends XmlNode implements TextConsumer {

	public FloatType() {
	}

	/**
	 * Values too large for a float do not fail: "1e40" gives Infinity. Text that is not a number
	 * throws NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Float.parseFloat(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'floatType' sholdn't have child element '", name, "'!"));
	}

}
