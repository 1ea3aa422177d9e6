/*
 * Parses slide show settings. readAttributes reads four optional boolean flags, and createChild
 * keeps eight kinds of child: three presentation modes, the slide selection as all slides, a range
 * or a custom show, a pen color and an extension list.
 */
package app.pml.xml.slides;

import app.drawingml.parser.Color2;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ShowProperties extends XmlNode {
	public EmptyElement presentOptions;
	public ShowInfoBrowse browseOptions;
	public ShowInfoKiosk kioskOptions;
	public EmptyElement allSlides;
	public IndexRange slideRange;
	public CustomShowId customShow;
	public Color2 penColor;
	public ExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		{
			String loop = attributes.getValue("loop");
			// Each flag is true for "true" in any case or "1"; for example "1" gives true and "0"
			// or "yes" gives false, while an absent attribute is skipped.
			if(loop != null) { boolean booleanLoop = Boolean.parseBoolean(loop) || "1".equals(loop); }
		}
		{
			String showNarration = attributes.getValue("showNarration");
			if(showNarration != null) { boolean booleanShowNarration = Boolean.parseBoolean(showNarration) || "1".equals(showNarration); }
		}
		{
			String showAnimation = attributes.getValue("showAnimation");
			if(showAnimation != null) { boolean booleanShowAnimation = Boolean.parseBoolean(showAnimation) || "1".equals(showAnimation); }
		}
		{
			String useTimings = attributes.getValue("useTimings");
			if(useTimings != null) { boolean booleanUseTimings = Boolean.parseBoolean(useTimings) || "1".equals(useTimings); }
		}
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// The three mode children and the three slide selection children each get their own field,
		// so nothing here limits the document to one mode or one selection.
		if("present".equals(tag)) return presentOptions = new EmptyElement();
		if("browse".equals(tag)) return browseOptions = new ShowInfoBrowse();
		if("kiosk".equals(tag)) return kioskOptions = new ShowInfoKiosk();
		if("sldAll".equals(tag)) return allSlides = new EmptyElement();
		if("sldRg".equals(tag)) return slideRange = new IndexRange();
		if("custShow".equals(tag)) return customShow = new CustomShowId();
		// penClr is parsed as a Color2, the same color node type used by the color animation
		// behavior.
		if("penClr".equals(tag)) return penColor = new Color2();
		if("extLst".equals(tag)) return extensionList = new ExtensionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ShowProperties' sholdn't have child element '", tag, "'!"));
	}
}
