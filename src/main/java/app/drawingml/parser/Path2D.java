/*
 * Parses one drawing path. readAttributes replaces the defaults for width, height, fill mode and
 * the stroke and extrusion flags with whatever attributes are present. createChild turns each of
 * six path command elements into a node, appends it to commands and returns it. As a result, the
 * list holds the path's commands in document order.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class Path2D extends XmlNode {
    /**
     * Raw list of command nodes of mixed types. It is empty when the path has no commands, and
     * repeated commands stay as separate entries.
     */
    public List commands = new ArrayList();
    /**
     * width and height stay 0 when absent. Present values parse as long, so non-numeric text
     * throws NumberFormatException.
     */
    public long width = 0L;
    public long height = 0L;
    /**
     * fill keeps "norm" unless a fill attribute is given, and the given text is copied without
     * checking.
     */
    public String fill = "norm";
    /**
     * stroke and extrusionOk default to true and become false only when the attribute is present
     * with a non-true value.
     */
    public boolean stroke = true;
    public boolean extrusionOk = true;

    public Path2D() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        String attrValue = atts.getValue("w");
        if (attrValue != null) {
            width = Long.parseLong(attrValue);
        }
        attrValue = atts.getValue("h");
        if (attrValue != null) {
            height = Long.parseLong(attrValue);
        }
        attrValue = atts.getValue("fill");
        if (attrValue != null) {
            fill = new String(attrValue);
        }
        attrValue = atts.getValue("stroke");
        if (attrValue != null) {
            // True for "true" in any letter case or for "1". Any other text, e.g. "0" or "yes",
            // gives false.
            stroke = Boolean.parseBoolean(attrValue) || "1".equals(attrValue);
        }
        attrValue = atts.getValue("extrusionOk");
        if (attrValue != null) {
            extrusionOk = Boolean.parseBoolean(attrValue) || "1".equals(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode child;
        if ("close".equals(name)) {
            child = new Path2DCloseParser();
        } else if ("moveTo".equals(name)) {
            child = new Path2DMoveTo();
        } else if ("lnTo".equals(name)) {
            child = new Path2DLineToParser();
        } else if ("arcTo".equals(name)) {
            child = new Path2DArcTo();
        } else if ("quadBezTo".equals(name)) {
            child = new QuadBezierTo();
        } else if ("cubicBezTo".equals(name)) {
            child = new Path2DCubicBezierParser();
        } else {
            // Unknown names throw before the add below, so commands holds only the six known
            // command types.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Path2D' sholdn't have child element '", name, "'!"));
        }
        commands.add(child);
        return child;
    }
}
