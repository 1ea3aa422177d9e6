/*
 * Leaf node for a required val attribute that must parse as an int. Missing or non-numeric text
 * throws NumberFormatException, and every child element is refused with a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class FixedPercentage extends XmlNode {
    public FixedPercentage() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // The value is parsed for validation only.
        int val = Integer.parseInt(atts.getValue("val"));
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_FixedPercentage' sholdn't have child element '", name, "'!"));
    }
}
