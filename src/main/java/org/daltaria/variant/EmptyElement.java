/*
 * Marker node for an empty variant value. It reads no attributes and accepts no children, so any
 * child element throws a RuntimeException naming it.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class EmptyElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Empty' sholdn't have child element '", localName, "'!"));
    }
}
