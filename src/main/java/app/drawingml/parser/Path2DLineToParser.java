/*
 * Node for a path segment holding one point: a pt child becomes an AdjustPoint2D stored in point,
 * and anything else throws a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_Path2DLineTo
public final class Path2DLineToParser extends XmlNode {
    public AdjustPoint2D point;

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("pt".equals(childName))
        {
            // A second pt replaces the first, and with no pt child point stays null.
            point = new AdjustPoint2D();
            _handler = point;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_Path2DLineTo' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
