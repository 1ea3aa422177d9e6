/*
 * Holds one arc command of a path. readAttributes copies its four required attributes, the two
 * radii and the start and swing angles, as unparsed strings. createChild refuses every child.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Path2DArcTo extends XmlNode {
    /**
     * Kept as strings, so no numeric check happens in this class. Each field stays null until
     * readAttributes succeeds.
     */
    public String widthRadius;
    public String heightRadius;
    public String startAngle;
    public String swingAngle;

    public Path2DArcTo() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // All four attributes are required. A missing one yields null, and new String(null) throws
        // NullPointerException, but fields copied before it are already set.
        String attrValue = atts.getValue("wR");
        widthRadius = new String(attrValue);
        attrValue = atts.getValue("hR");
        heightRadius = new String(attrValue);
        attrValue = atts.getValue("stAng");
        startAngle = new String(attrValue);
        attrValue = atts.getValue("swAng");
        swingAngle = new String(attrValue);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Path2DArcTo' sholdn't have child element '", name, "'!"));
    }
}
