/*
 * Collects points for a path segment: each pt child creates an AdjustPoint2D, appends it to points
 * and returns it, so points keep document order. Other child names throw a RuntimeException.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_Path2DCubicBezierTo
public final class Path2DCubicBezierParser extends XmlNode {
    /**
     * No count is enforced; zero or many pt children are all accepted.
     */
    public List<AdjustPoint2D> points = new ArrayList<AdjustPoint2D>();

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("pt".equals(childName)) {
            AdjustPoint2D _point = new AdjustPoint2D();
            points.add(_point);
            _handler = _point;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_Path2DCubicBezierTo' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
