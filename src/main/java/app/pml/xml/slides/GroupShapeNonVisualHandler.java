/*
 * Handles CT_GroupShapeNonVisual. The cNvPr, cNvGrpSpPr and nvPr children are each created into
 * the field of the same name and returned, while other names throw; there are no attributes.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.NonVisualDrawingProps;
import app.drawingml.parser.NonVisualGroupDrawingShapeProps;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GroupShapeNonVisualHandler extends XmlNode {
	public NonVisualDrawingProps cNvPr;
	public NonVisualGroupDrawingShapeProps cNvGrpSpPr;
	public ApplicationNonVisualDrawingProps nvPr;

	@Override
	public final void readAttributes(Attributes attributes) {}

	@Override
	public final XmlNode createChild(String name) {
		// A repeated child name replaces the earlier node, and a field whose child never appears
		// stays null.
		if ("cNvPr".equals(name)) return this.cNvPr = new NonVisualDrawingProps();
		if ("cNvGrpSpPr".equals(name)) return this.cNvGrpSpPr = new NonVisualGroupDrawingShapeProps();
		if ("nvPr".equals(name)) return this.nvPr = new ApplicationNonVisualDrawingProps();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupShapeNonVisual' sholdn't have child element '",
																name, "'!"));
	}
}
