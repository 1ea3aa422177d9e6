/*
 * Marks a round line join. The element carries no data, so its attributes are ignored and any
 * child is rejected.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class LineJoinRound extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_LineJoinRound' sholdn't have child element '" + elementName + "'!");
    }
}
