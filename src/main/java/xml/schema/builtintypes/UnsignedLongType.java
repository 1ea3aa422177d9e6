/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is checked as an integer of any size.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class UnsignedLongType extends XmlNode implements TextConsumer {

	public UnsignedLongType() {
	}

	/**
	 * BigInteger has no upper limit, so 18446744073709551615, which is beyond the range of long,
	 * parses. A leading sign is also accepted.
	 */
	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		new BigInteger(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'unsignedLongType' sholdn't have child element '", name, "'!"));
	}

}
