/*
 * Parses a text list style. createChild maps defPPr and lvl1pPr through lvl9pPr each to a new
 * TextParagraphProperties stored in its own field, and maps extLst to an OfficeArtExtensionList.
 * Any other child throws. The element has no attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TextListStyle extends XmlNode {
    /**
     * Stays null when the element has no defPPr child.
     */
    public TextParagraphProperties defPPr;
    /**
     * One field per level, 1 to 9. Levels missing in the XML stay null, so a lookup by level has
     * to handle gaps, e.g. lvl1pPr and lvl3pPr set with lvl2pPr null.
     */
    public TextParagraphProperties lvl1pPr;
    public TextParagraphProperties lvl2pPr;
    public TextParagraphProperties lvl3pPr;
    public TextParagraphProperties lvl4pPr;
    public TextParagraphProperties lvl5pPr;
    public TextParagraphProperties lvl6pPr;
    public TextParagraphProperties lvl7pPr;
    public TextParagraphProperties lvl8pPr;
    public TextParagraphProperties lvl9pPr;
    /**
     * Stays null without an extLst child.
     */
    public OfficeArtExtensionList extensionList;

    public TextListStyle() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // Names match exactly and case-sensitively, so e.g. "lvl10pPr" or "LVL1PPR" reaches the
        // error branch. A repeated name replaces the earlier node in its field.
        if ("defPPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            defPPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl1pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl1pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl2pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl2pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl3pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl3pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl4pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl4pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl5pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl5pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl6pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl6pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl7pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl7pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl8pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl8pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("lvl9pPr".equals(name)) {
            xmlNode = new TextParagraphProperties();
            lvl9pPr = (TextParagraphProperties)xmlNode;
            return xmlNode;
        } else if ("extLst".equals(name)) {
            xmlNode = new OfficeArtExtensionList();
            extensionList = (OfficeArtExtensionList)xmlNode;
            return xmlNode;
        } else {
            // Throws for any name outside the eleven accepted ones, so nothing else is attached to
            // this style.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextListStyle' sholdn't have child element '", name, "'!"));
        }
    }
}
