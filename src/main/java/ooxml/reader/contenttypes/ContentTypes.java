/*
 * Builds the root of a content-types part. Each Default child and each Override child becomes its
 * own node, is kept in one of two lists in document order and is returned so the handler can read
 * its attributes.
 */
package ooxml.reader.contenttypes;

import app.pptx.xml.parse.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class ContentTypes extends XmlNode {
    
    public List defaults;
    public List overrides;
    
    /**
     * Both lists start empty, so a part without entries yields empty lists rather than null.
     */
    public ContentTypes() {
        this.defaults = new ArrayList();
        this.overrides = new ArrayList();
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("Default".equals(localName)) {
            final XmlNode node = new ContentTypeDefault();
            this.defaults.add(node);
            return node;
        } else if ("Override".equals(localName)) {
            final XmlNode node = new ContentTypeOverride();
            this.overrides.add(node);
            return node;
        } else {
            // Any other child name throws, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_Types' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
