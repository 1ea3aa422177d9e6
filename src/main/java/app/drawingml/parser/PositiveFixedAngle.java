/*
 * Checks an angle element: val must parse as an int, so a missing or non-numeric value throws
 * NumberFormatException, and any child element throws a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class PositiveFixedAngle extends XmlNode {

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("val");
        Integer.parseInt(val);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PositiveFixedAngle' sholdn't have child element '", name, "'!"));
    }
}
