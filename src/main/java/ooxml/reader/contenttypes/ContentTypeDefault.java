/*
 * Reads the Extension and ContentType attributes of a content-type default entry; the element
 * accepts no children.
 */
package ooxml.reader.contenttypes;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class ContentTypeDefault extends XmlNode {

    @Override
    public XmlNode createChild(final String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_Default' sholdn't have child element '", localName, "'!"));
    }

    @Override
    public void readAttributes(Attributes atts) {
        //Extension
        {
            final String s = atts.getValue("Extension");
            // Copying a null value throws NullPointerException, so a Default entry missing either
            // attribute ends the parse.
            new String(s);
        }
        //ContentType
        {
            final String s = atts.getValue("ContentType");
            new String(s);
        }
    }
}
