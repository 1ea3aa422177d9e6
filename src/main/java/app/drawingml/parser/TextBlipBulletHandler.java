/*
 * Handles a picture bullet, which has no attributes; its only accepted child is blip, kept in the
 * blip field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TextBlipBulletHandler extends XmlNode {
	public Blip blip;

	public TextBlipBulletHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String childName) {
		XmlNode ret;
		// A second blip replaces the first, and any other child name throws a RuntimeException
		// naming CT_TextBlipBullet.
		if ("blip".equals(childName)) {
			blip = new Blip();
			ret = blip;
		} else {
			throw new RuntimeException(
				Helpers.concatThreeStrings("Element 'CT_TextBlipBullet' sholdn't have child element '", 
			        childName, "'!"));
		}
		return ret; 
	}
}
