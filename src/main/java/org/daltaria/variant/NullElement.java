/*
 * Marker node for a null variant value, built the same way as EmptyElement. Attributes are
 * ignored, and every child element name is rejected with a RuntimeException.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NullElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Null' sholdn't have child element '", localName, "'!"));
    }
}
