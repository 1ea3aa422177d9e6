/*
 * Validates a spherical-coordinate element. lat, lon and rev are each required and must parse as
 * int. They are checked in that order, so the first missing or bad one throws
 * NumberFormatException, and children are rejected.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class SphereCoords extends XmlNode {

    @Override
    public final void readAttributes(Attributes attrs) {
        String lat = attrs.getValue("lat");
        Integer.parseInt(lat);

        String lon = attrs.getValue("lon");
        Integer.parseInt(lon);

        String rev = attrs.getValue("rev");
        Integer.parseInt(rev);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SphereCoords' sholdn't have child element '", name, "'!"));
    }
}
