/*
 * Wraps a single vector child, parsed by Vector2 and stored in the vector field. Attributes are
 * ignored, and any other child throws a RuntimeException. A later vector child replaces an earlier
 * one.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import org.daltaria.variant.Vector2;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class VectorLpstrElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    public Vector2 vector;

    @Override
    public final XmlNode createChild(String localName) {
        if ("vector".equals(localName)) {
            return vector = new Vector2();
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_VectorLpstr' sholdn't have child element '", localName, "'!"));
    }
}
