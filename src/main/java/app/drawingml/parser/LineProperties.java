/*
 * Gathers a line's outline settings. Width, cap, compound and alignment come from attributes, and
 * fill, dash, join, line-end and extension children are created by name in createChild. Each child
 * goes into its own field and is returned for the caller to fill, so a repeated child replaces the
 * earlier one.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class LineProperties extends XmlNode {

    /**
     * Stays 0 when the w attribute is absent, so a value of 0 can't tell a missing width from an
     * explicit zero.
     */
    public int width;
    public String cap;
    public String compound;
    public String align;

    @Override
    public final void readAttributes(Attributes attributes) {
        String width = attributes.getValue("w");
        // int
        if (width != null) {
            this.width = Integer.parseInt(width);
        }
        // Unlike width, the string attributes stay null when absent, which gives callers a clear
        // unset value.
        String cap = attributes.getValue("cap");
        if (cap != null) {
            this.cap = new String(cap);
        }
        String compound = attributes.getValue("cmpd");
        if (compound != null) {
            this.compound = new String(compound);
        }
        String align = attributes.getValue("algn");
        if (align != null) {
            this.align = new String(align);
        }
    }

    /**
     * Fill, dash and join children each have a separate field; any that don't appear in the XML
     * stay null.
     */
    public NoFillProperties noFill;
    public SolidColorFillProperties solidFill;
    public GradientFillHandler gradFill;
    public PatternFillProperties pattFill;
    public PresetLineDashProperties prstDash;
    public DashStopListHandler custDash;
    public LineJoinRound round;
    public LineJoinBevel bevel;
    public LineJoinMiter miter;
    public LineEndProperties headEnd;
    public LineEndProperties tailEnd;
    public OfficeArtExtensionList extLst;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("noFill".equals(elementName)) {
            return this.noFill = new NoFillProperties();
        } else if ("solidFill".equals(elementName)) {
            return this.solidFill = new SolidColorFillProperties();
        } else if ("gradFill".equals(elementName)) {
            return this.gradFill = new GradientFillHandler();
        } else if ("pattFill".equals(elementName)) {
            return this.pattFill = new PatternFillProperties();
        } else if ("prstDash".equals(elementName)) {
            return this.prstDash = new PresetLineDashProperties();
        } else if ("custDash".equals(elementName)) {
            return this.custDash = new DashStopListHandler();
        } else if ("round".equals(elementName)) {
            return this.round = new LineJoinRound();
        } else if ("bevel".equals(elementName)) {
            return this.bevel = new LineJoinBevel();
        } else if ("miter".equals(elementName)) {
            return this.miter = new LineJoinMiter();
        } else if ("headEnd".equals(elementName)) {
            // headEnd and tailEnd share LineEndProperties, so only the element name decides which
            // end of the line the settings belong to.
            return this.headEnd = new LineEndProperties();
        } else if ("tailEnd".equals(elementName)) {
            return this.tailEnd = new LineEndProperties();
        } else if ("extLst".equals(elementName)) {
            return this.extLst = new OfficeArtExtensionList();
        } else {
            throw new RuntimeException(
                    "Element 'CT_LineProperties' sholdn't have child element '" + elementName + "'!");
        }
    }

}
