/*
 * Reads a font scheme: the name attribute must be present, majorFont and minorFont children each
 * get a FontCollectionParser, and extLst gets an extension list. Any other child name throws a
 * RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_FontScheme
public final class FontSchemeParser extends XmlNode {
    public FontCollectionParser majorFont;
    public FontCollectionParser minorFont;
    public OfficeArtExtensionList extensionList;

    @Override
    public final void readAttributes(final Attributes attributes) {
        // Requires name: when it is absent, new String(null) throws NullPointerException.
        new String(attributes.getValue("name"));
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("majorFont".equals(childName)) {
            // Major and minor fonts use the same parser type, so each collection accepts the same
            // children; a repeated child replaces the earlier one.
            majorFont = new FontCollectionParser();
            _handler = majorFont;
        } else if ("minorFont".equals(childName)) {
            minorFont = new FontCollectionParser();
            _handler = minorFont;
        } else if ("extLst".equals(childName)) {
            extensionList = new OfficeArtExtensionList();
            _handler = extensionList;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_FontScheme' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
