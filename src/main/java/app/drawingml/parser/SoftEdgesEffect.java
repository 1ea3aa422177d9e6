/*
 * Reads the single rad attribute of a soft-edges effect; the element takes no children.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class SoftEdgesEffect extends XmlNode {

    @Override
    public XmlNode createChild(final String localName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_SoftEdgesEffect' sholdn't have child element '", localName, "'!"));
    }

    @Override
    public void readAttributes(Attributes atts) {
        //rad
        {
            final String s = atts.getValue("rad");
            // An absent or non-integer rad makes Long.parseLong throw NumberFormatException, which
            // ends the parse.
            Long.parseLong(s);
        }
    }
}
