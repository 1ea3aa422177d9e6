/*
 * Parses the non-visual part of a connector, which has no attributes. Each of the three recognized
 * children (cNvPr, cNvCxnSpPr, nvPr) gets a new handler that is stored in a public field and
 * returned so it can be filled.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.drawingml.parser.NonVisualConnectorProperties;
import app.drawingml.parser.NonVisualDrawingProps;
import org.xml.sax.Attributes;

public final class ConnectorNonVisual extends XmlNode {

    // Non-Visual Drawing Properties
    public NonVisualDrawingProps nonVisualDrawingProps;
    // Shape Non-Visual Connector Properties
    public NonVisualConnectorProperties connectionProps;
    // Application Non-Visual Drawing Properties
    public ApplicationNonVisualDrawingProps applicationProps;
    
    public ConnectorNonVisual() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        // Matching uses String.equals, so it is exact and case-sensitive: 'CNvPr' falls through to
        // the exception below.
        if ("cNvPr".equals(name)) {
            nonVisualDrawingProps = new NonVisualDrawingProps();
            return nonVisualDrawingProps;
        }
        else if ("cNvCxnSpPr".equals(name)) {
            connectionProps = new NonVisualConnectorProperties();
            return connectionProps;
        }
        else if ("nvPr".equals(name)) {
            applicationProps = new ApplicationNonVisualDrawingProps();
            return applicationProps;
        }
        else {
            throw new RuntimeException("Element '" + "CT_ConnectorNonVisual"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
