/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as an exact decimal number and not stored.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import java.math.BigDecimal;

import org.xml.sax.Attributes;

public final class DecimalType extends XmlNode implements TextConsumer {

	public DecimalType() {
	}

	/**
	 * BigDecimal accepts a sign and an exponent, such as "-1.5E3", but not whitespace around the
	 * number; bad text throws NumberFormatException.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		new BigDecimal(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'decimalType' sholdn't have child element '", name, "'!"));
	}

}
