/*
 * Node for a text run: an rPr child becomes TextCharacterProperties in runProperties and a t child
 * becomes a StringType in text; other children throw a RuntimeException and no attributes are
 * read.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import xml.schema.builtintypes.StringType;

// CT_RegularTextRun
public class RegularTextRunParser extends XmlNode {
    public TextCharacterProperties runProperties;
    public StringType text;

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode node;
        if ("rPr".equals(childName)) {
            runProperties = new TextCharacterProperties();
            node = runProperties;
        } else if("t".equals(childName)) {
            text = new StringType();
            node = text;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_RegularTextRun' sholdn't have"
                    + " child element '", childName, "'!"));
        }

        return node;
    }

    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
