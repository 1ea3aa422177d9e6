/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as a 64-bit long.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class LongType extends XmlNode implements TextConsumer {

	public LongType() {
	}

	/**
	 * Text outside the signed 64-bit range, or with whitespace or a decimal point, throws
	 * NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Long.parseLong(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'longType' sholdn't have child element '", name, "'!"));
	}

}
