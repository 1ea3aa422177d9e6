/*
 * Node for a table grid column: the w attribute is parsed as a long into width, an extLst child
 * becomes the extension list, and other children throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_TableCol
public final class TableColumnParser extends XmlNode {
    public long width;
    public OfficeArtExtensionList extensionList;

    // "w" is required
    @Override
    public final void readAttributes(final Attributes attributes) {
        // A missing or non-numeric w throws NumberFormatException and width keeps 0.
        width = Long.parseLong(attributes.getValue("w"));
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("extLst".equals(childName))
        {
            _handler = extensionList = new OfficeArtExtensionList();
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TableCol' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
