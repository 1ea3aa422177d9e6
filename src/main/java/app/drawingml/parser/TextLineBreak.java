/*
 * Parses a line break element whose only allowed child is rPr, kept in runProperties as a
 * TextCharacterProperties. It reads no attributes, and any other child throws.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

/**
 * Not final, but both overrides are final, so a subclass cannot change how attributes or children
 * are parsed.
 */
public class TextLineBreak extends XmlNode {
    public TextCharacterProperties runProperties;

    public TextLineBreak() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // A repeated rPr replaces the earlier node, and runProperties stays null when no rPr child
        // is present.
        if ("rPr".equals(name)) {
            xmlNode = new TextCharacterProperties();
            runProperties = (TextCharacterProperties)xmlNode;
            return xmlNode;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TextLineBreak' sholdn't have child element '", name, "'!"));
        }
    }
}
