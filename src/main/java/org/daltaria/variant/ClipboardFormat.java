/*
 * Leaf node for a clipboard-format element. readAttributes looks up its attributes, including an
 * optional format attribute, and createChild rejects every child name with a RuntimeException.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ClipboardFormat extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        String value = attributes.getValue("");
        byte[] data = new String(value).getBytes();

        // format is optional: when the lookup returns null, the copy is skipped.
        value = attributes.getValue("format");
        if (value != null) {
            String format = new String(value);
        }
    }

    @Override
    public final XmlNode createChild(String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Cf' sholdn't have child element '", localName, "'!"));
    }
}
