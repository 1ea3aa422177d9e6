/*
 * Stores one named guide and its formula text, both copied from attributes.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

/**
 * Name: CT_GeomGuide
 */
public final class GeomGuide extends XmlNode {

    public String name;
    public String formula;

    @Override
    public final void readAttributes(Attributes attributes) {
        // Both name and fmla are required: if either is missing, new String(null) throws
        // NullPointerException.
        String name = attributes.getValue("name");
        this.name = new String(name);

        String fmla = attributes.getValue("fmla");
        this.formula = new String(fmla);
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_GeomGuide' sholdn't have child element '" + elementName + "'!");
    }

}
