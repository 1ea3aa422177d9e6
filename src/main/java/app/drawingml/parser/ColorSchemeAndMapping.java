/*
 * Builds the node for an element that pairs a color scheme with a color mapping. createChild
 * creates a ColorScheme for clrScheme or a ColorMapping for clrMap, stores it in the matching
 * public field and returns it. Any other child name throws.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class ColorSchemeAndMapping extends XmlNode {
    /**
     * Stays null until a clrScheme child is seen; colorMap likewise stays null until a clrMap
     * child is seen.
     */
    public ColorScheme colorScheme;
    public ColorMapping colorMap;

    public ColorSchemeAndMapping() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // A repeated clrScheme or clrMap replaces the earlier node in its field, so only the last
        // one stays reachable from this node.
        if ("clrScheme".equals(name)) {
            xmlNode = new ColorScheme();
            colorScheme = (ColorScheme)xmlNode;
            return xmlNode;
        } else if ("clrMap".equals(name)) {
            xmlNode = new ColorMapping();
            colorMap = (ColorMapping)xmlNode;
            return xmlNode;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorSchemeAndMapping' sholdn't have child element '", name, "'!"));
        }
    }
}
