/*
 * Holds a 2D scale as two Ratio children, sx and sy, each created when its element appears and
 * returned for parsing. The element has no attributes, and a field stays null if its child is
 * absent.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

/**
 * Name: CT_Scale2D
 *
 */
public final class Scale2D extends XmlNode {

    public Ratio sx;
    public Ratio sy;

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String elementName) {
        if ("sx".equals(elementName)) {
            return this.sx = new Ratio();
        } else if ("sy".equals(elementName)) {
            return this.sy = new Ratio();
        } else {
            throw new RuntimeException(
                    "Element 'CT_Scale2D' sholdn't have child element '" + elementName + "'!");
        }
    }
}
