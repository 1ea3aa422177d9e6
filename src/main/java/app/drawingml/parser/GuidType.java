/*
 * Captures the text content of a GUID-typed element; it allows no children and reads no
 * attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GuidType extends XmlNode  implements TextConsumer {

	public String guidValue;

	@Override
	public final void appendText(String text) {
		// Each call overwrites, so only the last text passed in is kept.
		this.guidValue = text;
	}


	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'ST_GuidType' sholdn't have child element '", name, "'!"));
	}

	@Override
	public final void readAttributes(Attributes attr) {
	}
}
