package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class DashStop extends XmlNode {
    // Both lengths are in thousandths of a percent of the line width.
    public int dashLength;
    public int spaceLength;

    /**
     * Both "d" and "sp" are required. A missing or non-integer value makes Integer.parseInt throw
     * a NumberFormatException.
     */
    @Override
    public final void readAttributes(Attributes attributes) {
        // dashLength, spaceLength
        dashLength = Integer.parseInt(attributes.getValue("d"));
        spaceLength = Integer.parseInt(attributes.getValue("sp"));
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_DashStop' sholdn't have child element '" + elementName + "'!");
    }

}
