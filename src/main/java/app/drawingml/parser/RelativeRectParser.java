/*
 * Reads four optional int edges, l, t, r and b, into left, top, right and bottom, and permits no
 * child elements.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_RelativeRect
public final class RelativeRectParser extends XmlNode {
    /**
     * Each edge defaults to 0 and keeps that value when its attribute is absent, so an element
     * with only l="5000" gives 5000, 0, 0, 0.
     */
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    @Override
    public final void readAttributes(final Attributes attributes) {
        String value;

        value = attributes.getValue("l");
        if (null != value) {
            // A non-numeric value throws NumberFormatException after any earlier edges were
            // already assigned.
            this.left = Integer.parseInt(value);
        }

        value = attributes.getValue("t");
        if (null != value) {
            this.top = Integer.parseInt(value);
        }

        value = attributes.getValue("r");
        if (null != value) {
            this.right = Integer.parseInt(value);
        }

        value = attributes.getValue("b");
        if (null != value) {
            this.bottom = Integer.parseInt(value);
        }
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_RelativeRect' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
