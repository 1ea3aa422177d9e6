/*
 * Handles an empty marker element that carries no attributes and accepts no children; any child
 * throws a RuntimeException naming CT_TextUnderlineFillFollowText.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TextUnderlineFillFollowTextHandler extends XmlNode {

	public TextUnderlineFillFollowTextHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextUnderlineFillFollowText' sholdn't have child element '",
				localName, "'!"));
	}
}
