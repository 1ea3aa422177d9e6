/*
 * Parses a slide element into public fields. readAttributes sets three boolean flags that default
 * to true, and createChild builds the common slide data, color map override, transition, timing
 * and extension list, collecting every AlternateContent child as a GenericElement in
 * alternateContents.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.drawingml.parser.ColorMappingOverride;
import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class Slide extends XmlNode {
	public CommonSlideData commonData;
	public ColorMappingOverride colorMapOverride;
	public SlideTransition transition;
	public SlideTiming timing;
	public ExtensionListModify extensionList;
	public List alternateContents = new ArrayList();
	/**
	 * These defaults hold whenever the matching attribute is absent, so a slide without a show
	 * attribute stays visible.
	 */
	public boolean showMasterShapes = true;
	public boolean showMasterAnimations = true;
	public boolean visible = true;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		String showMasterSp = attributes.getValue("showMasterSp");
		// A present attribute replaces the default: "0" or "false" sets false, and "1" or "TRUE"
		// keeps true.
		if(showMasterSp != null) showMasterShapes = Boolean.parseBoolean(showMasterSp) || "1".equals(showMasterSp);
		String showMasterPhAnim = attributes.getValue("showMasterPhAnim");
		if(showMasterPhAnim != null) showMasterAnimations = Boolean.parseBoolean(showMasterPhAnim) || "1".equals(showMasterPhAnim);
		String show = attributes.getValue("show");
		if(show != null) visible = Boolean.parseBoolean(show) || "1".equals(show);
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("cSld".equals(tag)) return commonData = new CommonSlideData();
		if("clrMapOvr".equals(tag)) return colorMapOverride = new ColorMappingOverride();
		if("transition".equals(tag)) return transition = new SlideTransition();
		if("timing".equals(tag)) return timing = new SlideTiming();
		if("extLst".equals(tag)) return extensionList = new ExtensionListModify();
		// AlternateContent may repeat, so each one is appended to the list in document order
		// instead of replacing a field.
		if("AlternateContent".equals(tag)) { final GenericElement g = new GenericElement(); alternateContents.add(g); return g; }
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Slide' sholdn't have child element '", tag, "'!"));
	}
}
