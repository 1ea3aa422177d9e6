/*
 * Leaf node for a ratio with required n and d attributes, each checked with Long.parseLong.
 * Missing or non-numeric text throws NumberFormatException, with n checked first, and every child
 * element is refused.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Ratio extends XmlNode {
    public Ratio() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // Numerator and denominator are parsed for validation only.
        long l = Long.parseLong(atts.getValue("n"));
        // A d of 0 passes, because no division happens here.
        l = Long.parseLong(atts.getValue("d"));
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Ratio' sholdn't have child element '", name, "'!"));
    }
}
