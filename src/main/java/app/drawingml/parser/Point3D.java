/*
 * Reads the x, y and z attributes of a 3D point and accepts no child elements.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class Point3D extends XmlNode {

    @Override
    public XmlNode createChild(final String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_Point3D' sholdn't have child element '", localName, "'!"));
    }

    @Override
    public void readAttributes(Attributes atts) {
        //x
        {
            final String s = atts.getValue("x");
            // Long.parseLong throws NumberFormatException when the attribute is absent or is not a
            // whole number, which ends the parse. For example, "120" passes and "1.5" throws.
            Long.parseLong(s);
        }
        //y
        {
            final String s = atts.getValue("y");
            Long.parseLong(s);
        }
        //z
        {
            final String s = atts.getValue("z");
            Long.parseLong(s);
        }
    }
}
