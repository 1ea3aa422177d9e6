/*
 * Gathers the color, font and format schemes and the extension list of a base-styles element.
 * createChild maps each known child name to a new node, stores it in the matching field and
 * returns it so the handler can push and fill it.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class BaseStyles extends XmlNode {
    
    /**
     * Each field stays null until its child element appears, and a repeated child overwrites the
     * earlier node.
     */
    public ColorScheme colorScheme;
    public FontSchemeParser fontScheme;
    public StyleMatrix formatScheme;
    public OfficeArtExtensionList extensions;
    
    public BaseStyles() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("clrScheme".equals(localName)) {
            final XmlNode node = new ColorScheme();
            this.colorScheme = (ColorScheme)node;
            return node;
        } else if ("fontScheme".equals(localName)) {
            final XmlNode node = new FontSchemeParser();
            this.fontScheme = (FontSchemeParser)node;
            return node;
        } else if ("fmtScheme".equals(localName)) {
            final XmlNode node = new StyleMatrix();
            this.formatScheme = (StyleMatrix)node;
            return node;
        } else if ("extLst".equals(localName)) {
            final XmlNode node = new OfficeArtExtensionList();
            this.extensions = (OfficeArtExtensionList)node;
            return node;
        } else {
            // Any other child name throws, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_BaseStyles' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
