/*
 * Holds one Vector2 node, created when a vector child appears. The code matches VectorLpstrElement
 * apart from the element name in its error message. Attributes are ignored, other children throw,
 * and with no vector child the field stays null.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import org.daltaria.variant.Vector2;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class VectorVariantElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    public Vector2 vector;

    @Override
    public final XmlNode createChild(String localName) {
        if ("vector".equals(localName)) {
            return vector = new Vector2();
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_VectorVariant' sholdn't have child element '", localName, "'!"));
    }
}
