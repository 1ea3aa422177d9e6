/*
 * Keeps the four edges of a geometry rectangle as raw strings taken from the l, t, r and b
 * attributes.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class GeomRect extends XmlNode {

    public String left;
    public String top;
    public String right;
    public String bottom;

    @Override
    public final void readAttributes(Attributes attributes) {
        // Every edge attribute is mandatory: a missing one reaches new String(null), which throws
        // NullPointerException and leaves the edges after it unread.
        String guideLeft = attributes.getValue("l");
        this.left = new String(guideLeft);
        String guideTop = attributes.getValue("t");
        this.top = new String(guideTop);
        String guideRight = attributes.getValue("r");
        this.right = new String(guideRight);
        String guideBottom = attributes.getValue("b");
        this.bottom = new String(guideBottom);
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_GeomRect' sholdn't have child element '" + elementName + "'!");
    }

}
