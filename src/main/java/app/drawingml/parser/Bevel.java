/*
 * Checks a bevel element's optional attributes: w and h must parse as long integers when present,
 * and prst is read as text. Any child element causes a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class Bevel extends XmlNode {

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("w");
        // An absent attribute is skipped, so only a value that is present but not numeric throws
        // NumberFormatException.
        if (val != null) {
            Long.parseLong(val);
        }

        val = attrs.getValue("h");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attrs.getValue("prst");
        if (val != null) {
            new String(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Bevel' sholdn't have child element '", name, "'!"));
    }
}
