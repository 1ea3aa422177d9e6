/*
 * Builds a font collection from child elements: latin, ea and cs each create a TextFont in its own
 * field, every font child is appended to fonts, and extLst creates an extension list. Each branch
 * returns the new node it stored; unknown names throw a RuntimeException, and no attributes are
 * read.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_FontCollection
public final class FontCollectionParser extends XmlNode {
    public TextFont latin;
    public TextFont eastAsian;
    public TextFont complexScript;
    /**
     * Keeps font children in the order they were created.
     */
    public List<SupplementalFont> fonts = new ArrayList<>();
    public OfficeArtExtensionList extensionList;

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("latin".equals(childName)) {
            // A second latin, ea or cs child overwrites the earlier one, unlike font children,
            // which accumulate.
            latin = new TextFont();
            _handler = latin;
        } else if ("ea".equals(childName)) {
            eastAsian = new TextFont();
            _handler = eastAsian;
        } else if ("cs".equals(childName)) {
            complexScript = new TextFont();
            _handler = complexScript;
        } else if ("font".equals(childName)) {
            final SupplementalFont f = new SupplementalFont();
            fonts.add(f);
            _handler = f;
        } else if ("extLst".equals(childName)) {
            extensionList = new OfficeArtExtensionList();
            _handler = extensionList;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_FontCollection' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
