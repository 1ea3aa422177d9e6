/*
 * Holds the fill of a text underline, with one field per fill kind: no fill, solid, gradient,
 * blip, pattern or group. createChild sets the field named by the child element and returns the
 * new node for the SAX handler to fill.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class TextUnderlineFillGroup extends XmlNode {

    /**
     * Nothing here limits the group to one kind: if the XML holds both noFill and solidFill, both
     * fields are set.
     */
    public NoFillProperties noFill;
    public SolidColorFillProperties solidFill;
    public GradientFillHandler gradFill;
    public BlipFillProperties blipFill;
    public PatternFillProperties pattFill;
    public GroupFillProperties grpFill;
    
    /**
     * All six fields start null.
     */
    public TextUnderlineFillGroup() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("noFill".equals(localName)) {
            final XmlNode node = new NoFillProperties();
            this.noFill = (NoFillProperties)node;
            return node;
        } else if ("solidFill".equals(localName)) {
            final XmlNode node = new SolidColorFillProperties();
            this.solidFill = (SolidColorFillProperties)node;
            return node;
        } else if ("gradFill".equals(localName)) {
            final XmlNode node = new GradientFillHandler();
            this.gradFill = (GradientFillHandler)node;
            return node;
        } else if ("blipFill".equals(localName)) {
            final XmlNode node = new BlipFillProperties();
            this.blipFill = (BlipFillProperties)node;
            return node;
        } else if ("pattFill".equals(localName)) {
            final XmlNode node = new PatternFillProperties();
            this.pattFill = (PatternFillProperties)node;
            return node;
        } else if ("grpFill".equals(localName)) {
            final XmlNode node = new GroupFillProperties();
            this.grpFill = (GroupFillProperties)node;
            return node;
        } else {
            // Any other child throws, and the message names the wrapper type.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TextUnderlineFillGroupWrapper' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
