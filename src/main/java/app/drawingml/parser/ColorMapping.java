/*
 * Parses a color mapping element. Twelve string attributes, bg1 through folHlink, become fields of
 * the same name. The only child allowed is extLst, stored in extLst. Any other child name throws
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class ColorMapping extends XmlNode {
    /**
     * Each field holds the attribute text unchanged; the values are not checked against any
     * allowed set here.
     */
    public String bg1;
    public String tx1;
    public String bg2;
    public String tx2;
    public String accent1;
    public String accent2;
    public String accent3;
    public String accent4;
    public String accent5;
    public String accent6;
    public String hlink;
    public String folHlink;
    /**
     * Null unless an extLst child was seen; a second extLst replaces the first.
     */
    public OfficeArtExtensionList extLst;


    @Override
    public final void readAttributes(Attributes attributes) {
        // Every attribute is required. getValue returns null when one is absent, and new
        // String(null) then throws NullPointerException, so a single absent mapping aborts the
        // element before the later fields are set.
        String attributeValue = attributes.getValue("bg1");
        this.bg1 = new String(attributeValue);
        attributeValue = attributes.getValue("tx1");
        this.tx1 = new String(attributeValue);
        attributeValue = attributes.getValue("bg2");
        this.bg2 = new String(attributeValue);
        attributeValue = attributes.getValue("tx2");
        this.tx2 = new String(attributeValue);
        attributeValue = attributes.getValue("accent1");
        this.accent1 = new String(attributeValue);
        attributeValue = attributes.getValue("accent2");
        this.accent2 = new String(attributeValue);
        attributeValue = attributes.getValue("accent3");
        this.accent3 = new String(attributeValue);
        attributeValue = attributes.getValue("accent4");
        this.accent4 = new String(attributeValue);
        attributeValue = attributes.getValue("accent5");
        this.accent5 = new String(attributeValue);
        attributeValue = attributes.getValue("accent6");
        this.accent6 = new String(attributeValue);
        attributeValue = attributes.getValue("hlink");
        this.hlink = new String(attributeValue);
        attributeValue = attributes.getValue("folHlink");
        this.folHlink = new String(attributeValue);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        if ("extLst".equals(nodeName)) {
            this.extLst = new OfficeArtExtensionList();
            return this.extLst;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorMapping' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
