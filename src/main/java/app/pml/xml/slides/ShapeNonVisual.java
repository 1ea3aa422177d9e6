/*
 * Groups three non-visual property children of a shape. createChild maps cNvPr, cNvSpPr and nvPr
 * to new nodes, stores each in the field of the same name and returns it. The element has no
 * attributes, so readAttributes does nothing.
 */
package app.pml.xml.slides;

import app.drawingml.parser.NonVisualDrawingProps;
import app.drawingml.parser.NonVisualDrawingShapeProps;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class ShapeNonVisual extends XmlNode
{
    /**
     * These fields stay null until the matching child is seen. A repeated child replaces the
     * earlier node.
     */
    public NonVisualDrawingProps cNvPr;
    public NonVisualDrawingShapeProps cNvSpPr;
    public ApplicationNonVisualDrawingProps nvPr;

    @Override
    public void readAttributes(Attributes attributes)
    {
        //TODO: What to do with Empty Elements?
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: How is the order of the child elements enforced?
        if ("cNvPr".equals(elementName))
        {
            return this.cNvPr = new NonVisualDrawingProps();
        }
        else if ("cNvSpPr".equals(elementName))
        {
            return this.cNvSpPr = new NonVisualDrawingShapeProps();
        }
        else if ("nvPr".equals(elementName))
        {
            return this.nvPr = new ApplicationNonVisualDrawingProps();
        }
        else
        {
            // Any other name throws RuntimeException.
            throw new RuntimeException(
                    "Element 'CT_ShapeNonVisual' sholdn't have child element '" + elementName + "'!");
        }
    }
}
