/*
 * Leaf node for a versioned stream element. readAttributes looks up an optional version attribute
 * and skips it when absent, and createChild rejects every child with a RuntimeException naming
 * CT_Vstream.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class VersionedStream extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        String value = attributes.getValue("");
        if (value != null) {
            byte[] bytes = new String(value).getBytes();
        }

        value = attributes.getValue("version");
        if (value != null) {
            new String(value);
        }
    }

    @Override
    public final XmlNode createChild(String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Vstream' sholdn't have child element '", localName, "'!"));
    }
}
