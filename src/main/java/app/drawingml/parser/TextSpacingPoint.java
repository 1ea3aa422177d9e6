/*
 * Reads a point spacing from the required val attribute as an int. A missing or non-numeric value
 * throws NumberFormatException, and any child element throws a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TextSpacingPoint extends XmlNode {

    public int points;

    @Override
    public final void readAttributes(Attributes attributes) {
        this.points = Integer.parseInt(attributes.getValue("val"));
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_TextSpacingPoint' sholdn't have child element '" + elementName + "'!");
    }

}
