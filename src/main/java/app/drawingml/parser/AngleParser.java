/*
 * Node for an element with a single required int attribute, val, that rejects every child element
 * with a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class AngleParser extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attributes) {
        String value = attributes.getValue("val");
        // Parsing null or non-numeric text throws NumberFormatException, so a missing val stops
        // reading.
        Integer.parseInt(value);
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_Angle' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
