/*
 * Parses normal view settings. readAttributes reads three optional boolean flags and two optional
 * bar-state strings, and createChild keeps the restoredLeft and restoredTop portions and an
 * extension list in separate fields.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NormalViewProperties extends XmlNode {
	public NormalViewPortion restoredLeft;
	public NormalViewPortion restoredTop;
	public ExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		{
			String showOutlineIcons = attributes.getValue("showOutlineIcons");
			// Each boolean flag follows the same rule: "true" in any case or "1" gives true, any
			// other present value gives false, and an absent one is skipped.
			if(showOutlineIcons != null) { boolean booleanShowOutlineIcons = Boolean.parseBoolean(showOutlineIcons) || "1".equals(showOutlineIcons); }
		}
		{
			String snapVertSplitter = attributes.getValue("snapVertSplitter");
			if(snapVertSplitter != null) { boolean booleanSnapVertSplitter = Boolean.parseBoolean(snapVertSplitter) || "1".equals(snapVertSplitter); }
		}
		{
			// vertBarState and horzBarState are read as plain strings with no check of their
			// values.
			String vertBarState = attributes.getValue("vertBarState");
		}
		{
			String horzBarState = attributes.getValue("horzBarState");
		}
		{
			String preferSingleView = attributes.getValue("preferSingleView");
			if(preferSingleView != null) { boolean booleanPreferSingleView = Boolean.parseBoolean(preferSingleView) || "1".equals(preferSingleView); }
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// restoredLeft and restoredTop share the NormalViewPortion type, so each requires its own
		// integer sz attribute.
		if("restoredLeft".equals(tag)) return restoredLeft = new NormalViewPortion();
		if("restoredTop".equals(tag)) return restoredTop = new NormalViewPortion();
		if("extLst".equals(tag)) return extensionList = new ExtensionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NormalViewProperties' sholdn't have child element '", tag, "'!"));
	}
}
