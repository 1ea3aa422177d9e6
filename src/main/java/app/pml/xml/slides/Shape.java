/*
 * Builds a shape node from XML. readAttributes sets useBackgroundFill from useBgFill, and
 * createChild turns each of five child names into a typed node stored in its field. Several child
 * types come from the drawingml parser package. Child order is not checked, and a repeated child
 * overwrites the earlier one.
 */
package app.pml.xml.slides;

import app.drawingml.parser.ShapePropertiesHandler;
import app.drawingml.parser.ShapeStyle;
import app.drawingml.parser.TextBody;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class Shape extends XmlNode
{
    public ShapeNonVisual nonVisualProps;
    public ShapePropertiesHandler shapeProps;
    public ShapeStyle style;
    public TextBody textBody;
    public ExtensionListModify extensionList;

    /**
     * Starts false and stays false unless useBgFill is present and reads as true.
     */
    public boolean useBackgroundFill = false;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes - Default Value
        String useBgFill = attributes.getValue("useBgFill");
        if (useBgFill != null)
        {
            // "1" or case-insensitive "true" sets true; "0", "false" or any other text sets false.
            // So a present attribute always overwrites the initial value.
            this.useBackgroundFill = Boolean.parseBoolean(useBgFill) || "1".equals(useBgFill);
        }
        //TODO: Default Value: 0
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: How is the order of the child elements enforced?
        if ("nvSpPr".equals(elementName))
        {
            return this.nonVisualProps = new ShapeNonVisual();
        }
        else if ("spPr".equals(elementName))
        {
            return this.shapeProps = new ShapePropertiesHandler();
        }
        else if ("style".equals(elementName))
        {
            return this.style = new ShapeStyle();
        }
        else if ("txBody".equals(elementName))
        {
            return this.textBody = new TextBody();
        }
        else if ("extLst".equals(elementName))
        {
            return this.extensionList = new ExtensionListModify();
        }
        else
        {
            // Unknown child names throw, and the message names both the element type and the
            // child.
            throw new RuntimeException("Element 'CT_Shape' sholdn't have child element '" + elementName + "'!");
        }
    }
}
