/*
 * Builds a paragraph from its children: pPr sets paragraphProperties, endParaRPr sets
 * endParagraphProperties, and r, br and fld each create a run node that is appended to runs. Each
 * branch returns the node it created; unknown names throw a RuntimeException, and no attributes
 * are read.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_TextParagraph
public final class TextParagraphParser extends XmlNode {
    public TextParagraphProperties paragraphProperties;
    /**
     * Holds RegularTextRunParser, TextLineBreak and TextField objects mixed in document order, so
     * code reading it has to check each entry's type.
     */
    public List<Object> runs = new ArrayList<Object>();
    public TextCharacterProperties endParagraphProperties;

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("pPr".equals(childName)) {
            this.paragraphProperties = new TextParagraphProperties();
            _handler = this.paragraphProperties;
        } else if ("r".equals(childName)) {
            final RegularTextRunParser run = new RegularTextRunParser();
            this.runs.add(run);
            _handler = run;
        } else if ("br".equals(childName)) {
            final TextLineBreak line = new TextLineBreak();
            this.runs.add(line);
            _handler = line;
        } else if ("fld".equals(childName)) {
            final TextField field = new TextField();
            this.runs.add(field);
            _handler = field;
        } else if ("endParaRPr".equals(childName)) {
            // A second pPr or endParaRPr replaces the first, while run children always accumulate.
            this.endParagraphProperties = new TextCharacterProperties();
            _handler = this.endParagraphProperties;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TextParagraph' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }

    @Override
    public final void readAttributes(final Attributes attributes) {
    }
}
