/*
 * Builds the node tree for a connector element, which has no attributes. createChild turns each of
 * the four known child names (non-visual properties, shape properties, style, extension list) into
 * a fresh handler, stores it in its field and returns it so the child's own content can be filled
 * in.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.ShapePropertiesHandler;
import app.drawingml.parser.ShapeStyle;
import org.xml.sax.Attributes;

public final class Connector extends XmlNode {

    // Non-Visual Properties for Connectors
    public ConnectorNonVisual nonVisualProps;
    // Visual Shape Properties for Connected Shapes
    public ShapePropertiesHandler shapeProps;
    // Connector Shape Style
    public ShapeStyle style;
    // Extension list
    public ExtensionListModify extensionList;
    
    public Connector() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {               
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        // Each match overwrites its field, so if a child name appears twice only the last node is
        // kept.
        if ("nvCxnSpPr".equals(name)) {
            nonVisualProps = new ConnectorNonVisual();
            return nonVisualProps;
        }
        else if ("spPr".equals(name)) {
            shapeProps = new ShapePropertiesHandler();
            return shapeProps;
        }
        else if ("style".equals(name)) {
            style = new ShapeStyle();
            return style;
        }
        else if ("extLst".equals(name)) {
            extensionList = new ExtensionListModify();
            return extensionList;
        }
        else {
            // Any other child, including a misspelling of the four names, ends parsing with a
            // RuntimeException naming both elements.
            throw new RuntimeException("Element '" + "CT_Connector"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
