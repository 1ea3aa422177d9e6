/*
 * Reads a view portion element: a required integer sz and an optional autoAdjust flag; children
 * are rejected.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NormalViewPortion extends XmlNode {
	@Override
	public final void readAttributes(Attributes attributes) {
		// A missing or non-integer sz throws NumberFormatException before autoAdjust is read.
		int size = Integer.parseInt(attributes.getValue("sz"));
		{
			String autoAdjust = attributes.getValue("autoAdjust");
			// "true" in any case or "1" counts as true; other values give false.
			if(autoAdjust != null) { boolean booleanAutoAdjust = Boolean.parseBoolean(autoAdjust) || "1".equals(autoAdjust); }
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NormalViewPortion' sholdn't have child element '", tag, "'!"));
	}
}
