/*
 * Handles CT_TLTimeNodeSequence. concurrent is read as an optional boolean, and prevAc and nextAc
 * as optional strings. The cTn child goes to timeNode, and prevCondLst and nextCondLst go to two
 * TLTimeConditionList fields.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TimeNodeSequenceHandler extends XmlNode {
	public CommonTimeNodeData timeNode;
	/**
	 * Both fields share one type, so only the child name decides which one is filled; a repeated
	 * name replaces the earlier list.
	 */
	public TLTimeConditionList prevCondList, nextCondList;

	@Override
	public final void readAttributes(Attributes attributes) {
		String concurrent = attributes.getValue("concurrent");
		if (concurrent != null) {
			boolean result = Boolean.parseBoolean(concurrent);
			// "true" in any letter case counts as true, and "1" is tested separately.
			if (!result) "1".equals(concurrent);
		}
		String prevAc = attributes.getValue("prevAc");
		if (prevAc != null) {
			new String(prevAc);
		}
		String nextAc = attributes.getValue("nextAc");
		if (nextAc != null) {
			new String(nextAc);
		}
	}

	@Override
	public final XmlNode createChild(String name) {
		if ("cTn".equals(name)) return this.timeNode = new CommonTimeNodeData();
		if ("prevCondLst".equals(name)) return this.prevCondList = new TLTimeConditionList();
		if ("nextCondLst".equals(name)) return this.nextCondList = new TLTimeConditionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTimeNodeSequence'"
				+ " sholdn't have child element '", name, "'!"));
	}
}
