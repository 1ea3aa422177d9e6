/*
 * Reads the optional miter limit of a line join as an int. When lim is absent, limit keeps its
 * default of 0; a non-numeric value throws NumberFormatException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class LineJoinMiter extends XmlNode {

    public int limit;

    @Override
    public final void readAttributes(Attributes attributes) {
        String lim = attributes.getValue("lim");
        if (lim != null) {
            this.limit = Integer.parseInt(lim);
        }
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_LineJoinMiterProperties' sholdn't have child element '" + elementName
                        + "'!");
    }
}
