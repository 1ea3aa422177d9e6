/*
 * Reads one embedded-font entry. The element's attributes are ignored, and createChild turns the
 * font child and up to four style variants (regular, bold, italic, bold italic) into nodes that
 * are stored in fields and returned for further parsing.
 */
package app.pml.xml.slides;

import app.drawingml.parser.TextFont;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class EmbeddedFontListEntry extends XmlNode {

    // font
    public TextFont font;

    // regular embedded font data id
    public EmbeddedFontDataIdHandler regular;

    // bold embedded font data id
    public EmbeddedFontDataIdHandler bold;

    // italic embedded font data id
    public EmbeddedFontDataIdHandler italic;

    // bold italic embedded font data id
    public EmbeddedFontDataIdHandler boldItalic;

    @Override
    final public void readAttributes(Attributes attrs) { }

    /**
     * Each style tag gets its own EmbeddedFontDataIdHandler. A style that never appears leaves its
     * field null, and a repeated tag overwrites the earlier node. The font child is built as a
     * TextFont from the drawing parser package.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "font":
                    XmlNode node = font = new TextFont();
                    return node;
                case "regular":
                    node = regular = new EmbeddedFontDataIdHandler();
                    return node;
                case "bold":
                    node = bold = new EmbeddedFontDataIdHandler();
                    return node;
                case "italic":
                    node = italic = new EmbeddedFontDataIdHandler();
                    return node;
                case "boldItalic":
                    node = boldItalic = new EmbeddedFontDataIdHandler();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EmbeddedFontListEntry' sholdn't have child element '", qName, "'!"));
    }

}
