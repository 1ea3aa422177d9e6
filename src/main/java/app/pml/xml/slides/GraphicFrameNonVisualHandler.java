/*
 * Handles CT_GraphicalObjectFrameNonVisual by creating the cNvPr, cNvGraphicFramePr and nvPr
 * children into three fields and refusing other names; it reads no attributes.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.NonVisualDrawingProps;
import app.drawingml.parser.NonVisualGraphicFrameProperties;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GraphicFrameNonVisualHandler extends XmlNode {
	/**
	 * Receives the NonVisualDrawingProps built for the cNvPr child.
	 */
	public NonVisualDrawingProps graphicFrameLocksHolder;
    public NonVisualGraphicFrameProperties cNvGraphicFramePr;
    public ApplicationNonVisualDrawingProps nvPr;

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(final String name) {
        if ("cNvPr".equals(name)) return this.graphicFrameLocksHolder = new NonVisualDrawingProps();
        if ("cNvGraphicFramePr".equals(name)) return this.cNvGraphicFramePr = new NonVisualGraphicFrameProperties();
        if ("nvPr".equals(name)) return this.nvPr = new ApplicationNonVisualDrawingProps();
        // Names are compared exactly, so a name with different letter case ends up here and
        // throws.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GraphicalObjectFrameNonVisual'"
                     + " sholdn't have child element '", name, "'!"));
    }
}
