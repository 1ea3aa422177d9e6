/*
 * Checks that the dx, dy and dz attributes of a vector element are whole numbers, and rejects any
 * child element by throwing RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class Vector3D extends XmlNode {


    @Override
    public final void readAttributes(Attributes attributes) {
        // Values are only validated, not stored
        String dx = attributes.getValue("dx");
        // An absent attribute reaches parseLong as null, which throws NumberFormatException just
        // like text such as "1.5", so all three attributes are required.
        Long.parseLong(dx);

        String dy = attributes.getValue("dy");
        Long.parseLong(dy);

        String dz = attributes.getValue("dz");
        Long.parseLong(dz);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Vector3D' sholdn\'t have child element '", nodeName, "'!"));
    }
}
