/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as a 32-bit int.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class IntType extends XmlNode implements TextConsumer {

	public IntType() {
	}

	/**
	 * Text outside -2147483648..2147483647, such as "3000000000", throws NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		Integer.parseInt(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'intType' sholdn't have child element '", name, "'!"));
	}

}
