/*
 * Reads the optional dir attribute of a side-direction transition as a string and rejects any
 * child element with a RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SideDirectionTransition extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		String dir = attributes.getValue("dir");
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SideDirectionTransition' sholdn't have child element '", tag, "'!"));
	}
}
