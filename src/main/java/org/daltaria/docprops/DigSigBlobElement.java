/*
 * Wraps a digital-signature element whose only allowed child, blob, is parsed as base64 binary
 * into digSigBlob. Attributes are ignored, any other child name throws a RuntimeException, and a
 * second blob child replaces the first.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.Base64BinaryType;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class DigSigBlobElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    public Base64BinaryType digSigBlob;

    @Override
    public final XmlNode createChild(String localName) {
        if ("blob".equals(localName)) {
            return digSigBlob = new Base64BinaryType();
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_DigSigBlob' sholdn't have child element '", localName, "'!"));
    }
}
