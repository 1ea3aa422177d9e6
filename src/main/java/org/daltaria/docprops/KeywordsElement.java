/*
 * Collects the keywords property: each value child becomes a new KeywordElement, which is appended
 * to values in document order and returned. Any other child name throws a RuntimeException.
 * Attributes are read as in KeywordElement, including an optional xml:lang.
 */
package org.daltaria.docprops;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class KeywordsElement extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        String value = attributes.getValue("");
        if (value != null) {
            new String(value);
        }

        value = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        if (value != null) {
            new String(value);
        }
    }

    /**
     * A raw list holding only KeywordElement nodes. It starts empty, so a keywords element with no
     * value children leaves it empty rather than null.
     */
    public List values = new ArrayList();

    @Override
    public final XmlNode createChild(String localName) {
        if ("value".equals(localName)) {
            KeywordElement keywordElement = new KeywordElement();
            values.add(keywordElement);
            return keywordElement;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Keywords' sholdn't have child element '", localName, "'!"));
    }
}
