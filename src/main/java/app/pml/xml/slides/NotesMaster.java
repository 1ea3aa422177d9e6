/*
 * Parses a notes master element, which reads no attributes, building its shared slide data, color
 * map, header and footer, notes text style and extension list from the matching child tags.
 */
package app.pml.xml.slides;

import app.drawingml.parser.ColorMapping;
import app.drawingml.parser.TextListStyle;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NotesMaster extends XmlNode {
	public CommonSlideData commonData;
	public ColorMapping colorMap;
	public HeaderFooter headerFooter;
	public TextListStyle notesStyle;
	public ExtensionListModify extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("cSld".equals(tag)) return commonData = new CommonSlideData();
		// Color mapping and text style come from the drawing parser package, while the rest are
		// slide types; a repeated tag replaces the earlier node.
		if("clrMap".equals(tag)) return colorMap = new ColorMapping();
		if("hf".equals(tag)) return headerFooter = new HeaderFooter();
		if("notesStyle".equals(tag)) return notesStyle = new TextListStyle();
		if("extLst".equals(tag)) return extensionList = new ExtensionListModify();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NotesMaster' sholdn't have child element '", tag, "'!"));
	}
}
