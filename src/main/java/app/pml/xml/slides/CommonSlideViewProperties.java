/*
 * Parses common slide view settings: three optional boolean flags are read from attributes, and
 * the cViewPr and guideLst children are kept in viewProperties and guides.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CommonSlideViewProperties extends XmlNode {
	public CommonViewProperties viewProperties;
	public GuideListHandler guides;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		{
			String snapToGrid = attributes.getValue("snapToGrid");
			// A flag counts as true when it is "true" in any letter case or exactly "1"; "0",
			// "false" and any other text give false, and an absent attribute is skipped.
			if(snapToGrid != null) { boolean booleanSnapToGrid = Boolean.parseBoolean(snapToGrid) || "1".equals(snapToGrid); }
		}
		{
			String snapToObjects = attributes.getValue("snapToObjects");
			if(snapToObjects != null) { boolean booleanSnapToObjects = Boolean.parseBoolean(snapToObjects) || "1".equals(snapToObjects); }
		}
		{
			String showGuides = attributes.getValue("showGuides");
			if(showGuides != null) { boolean booleanShowGuides = Boolean.parseBoolean(showGuides) || "1".equals(showGuides); }
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Both children are optional; a missing one leaves its field null, and a repeated one
		// replaces the earlier node.
		if("cViewPr".equals(tag)) return viewProperties = new CommonViewProperties();
		if("guideLst".equals(tag)) return guides = new GuideListHandler();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CommonSlideViewProperties' sholdn't have child element '", tag, "'!"));
	}
}
