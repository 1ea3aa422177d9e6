/*
 * A leaf node that takes text content through TextConsumer and accepts no child elements. The text
 * is tested as a boolean and not stored.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import org.xml.sax.Attributes;

public final class BooleanType extends XmlNode implements TextConsumer {

	public BooleanType() {

	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any case; anything else, including null,
	 * gives false, so the inner check then tests for "1".
	 */
	@Override
	public final void appendText(String text) {
		// The value is evaluated but not kept
		if (!Boolean.parseBoolean(text)) {
			if ("1".equals(text)) {

			}
		}
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'booleanType' sholdn't have child element '", name, "'!"));
	}

}
