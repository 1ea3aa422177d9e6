/*
 * Parses a template element: an optional lvl attribute read as a long, and at most one retained
 * tnLst child, stored in tnList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class AnimTemplate extends XmlNode {
	public TimeNodeList tnList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		String lvl = attributes.getValue("lvl");
		// Long.parseLong accepts lvl values above the int range; a non-numeric lvl throws
		// NumberFormatException.
		if(lvl != null) { final long unsignedInt = Long.parseLong(lvl); }
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("tnLst".equals(tag)) return tnList = new TimeNodeList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTemplate' sholdn't have child element '", tag, "'!"));
	}
}
