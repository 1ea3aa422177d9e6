/*
 * Node for an empty element with no attributes read; any child element at all throws a
 * RuntimeException that names it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_Path2DClose
public final class Path2DCloseParser extends XmlNode {
    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_Path2DClose' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
