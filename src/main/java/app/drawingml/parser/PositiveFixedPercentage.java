/*
 * Stores a percentage element's required val attribute as an int in value. It throws
 * NumberFormatException if the attribute is absent or not numeric, and rejects child elements with
 * a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class PositiveFixedPercentage extends XmlNode {

    public int value;

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("val");
        value = Integer.parseInt(val);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PositiveFixedPercentage' sholdn't have child element '", name, "'!"));
    }
}
