/*
 * Parses a shape target: a required spid attribute and optional child targets for the background,
 * a sub-shape, an OLE chart element, a text element or a graphic element.
 */
package app.pml.xml.slides;

import app.drawingml.parser.AnimationElementChoice;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ShapeTargetElement extends XmlNode {
	public EmptyElement background;
	public SubShapeId subShape;
	public OleChartTargetElement oleChart;
	public TLTextTargetElement textElement;
	public AnimationElementChoice graphicElement;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		// new String throws NullPointerException when spid is absent.
		String spid = new String(attributes.getValue("spid"));
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Each child tag fills its own field, so several fields can be set if the document holds
		// several of these children; unmatched fields stay null.
		if("bg".equals(tag)) return background = new EmptyElement();
		if("subSp".equals(tag)) return subShape = new SubShapeId();
		if("oleChartEl".equals(tag)) return oleChart = new OleChartTargetElement();
		if("txEl".equals(tag)) return textElement = new TLTextTargetElement();
		if("graphicEl".equals(tag)) return graphicElement = new AnimationElementChoice();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLShapeTargetElement' sholdn't have child element '", tag, "'!"));
	}
}
