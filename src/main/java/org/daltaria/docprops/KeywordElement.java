/*
 * Represents one keyword value element that may carry an xml:lang attribute. It accepts no child
 * elements, and any child makes createChild throw a RuntimeException naming it.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class KeywordElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        String value = attributes.getValue("");
        if (value != null) {
            new String(value);
        }

        // The language attribute is looked up by namespace URI plus local name. A missing
        // attribute returns null, and the check below skips it.
        value = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if (value != null) {
            new String(value);
        }
    }

    @Override
    public final XmlNode createChild(String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Keyword' sholdn't have child element '", localName, "'!"));
    }
}
