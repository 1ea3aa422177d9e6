/*
 * Collects the points of a quadratic Bezier segment. Each pt child becomes a new AdjustPoint2D, is
 * appended to points in document order and is returned for reading; the list grows with every pt,
 * whatever the count.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class QuadBezierTo extends XmlNode {

    public List points = new ArrayList<XmlNode>();

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String elementName) {
        if ("pt".equals(elementName)) {
            AdjustPoint2D point = new AdjustPoint2D();
            this.points.add(point);
            return point;
        } else {
            throw new RuntimeException(
                    "Element 'CT_Path2DQuadBezierTo' sholdn't have child element '" + elementName
                            + "'!");
        }
    }
}
