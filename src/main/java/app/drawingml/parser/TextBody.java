/*
 * Builds a text body from its children: one body-properties node, one list-style node and any
 * number of paragraphs kept in document order. createChild makes each node, records it and returns
 * it for the handler to fill.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class TextBody extends XmlNode {
    
    public TextBodyProperties bodyProperties;
    public TextListStyle listStyle;
    /**
     * Starts empty, so a body without p children has an empty list. bodyProperties and listStyle
     * stay null when they are absent, and a repeat overwrites them.
     */
    public List paragraphs;
    
    public TextBody() {
        this.paragraphs = new ArrayList();
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("bodyPr".equals(localName)) {
            final XmlNode node = new TextBodyProperties();
            this.bodyProperties = (TextBodyProperties)node;
            return node;
        } else if ("lstStyle".equals(localName)) {
            final XmlNode node = new TextListStyle();
            this.listStyle = (TextListStyle)node;
            return node;
        } else if ("p".equals(localName)) {
            final XmlNode node = new TextParagraphParser();
            this.paragraphs.add(node);
            return node;
        } else {
            // Any other child name throws, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TextBody' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
