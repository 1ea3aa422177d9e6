/*
 * Reads the properties of a table cell: attributes set margins plus vert, anchor, anchorCtr and
 * horzOverflow, and child elements build border lines, a 3D cell node, fills and an extension
 * list. Each attribute is optional and overrides a field default only when present, so an element
 * with no attributes leaves all eight defaults in place. createChild maps each child name to its
 * own field, creates the node, stores it and returns it; an unknown name throws a
 * RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TableCellPropertiesParser extends XmlNode {

    /**
     * Filled from lnL, lnR, lnT, lnB, lnTlToBr and lnBlToTr respectively; each stays null when its
     * child is absent.
     */
    public LineProperties leftBorder;
    public LineProperties rightBorder;
    public LineProperties topBorder;
    public LineProperties bottomBorder;
    public LineProperties diagonalDownBorder;
    public LineProperties diagonalUpBorder;
    public Cell3D scene3D;
    /**
     * Fill fields are set independently, so nothing here stops more than one fill child from being
     * stored.
     */
    public NoFillProperties noFill;
    public SolidColorFillProperties solidFill;
    public GradientFillHandler gradientFill;
    public BlipFillProperties blipFill;
    public PatternFillProperties patternFill;
    public GroupFillProperties groupFill;
    public OfficeArtExtensionList extensionList;

    /**
     * Defaults used when the matching attribute is missing; the top and bottom defaults are half
     * the left and right ones, 45720 against 91440.
     */
    public int marginLeft = 91440;
    public int marginRight = 91440;
    public int marginTop = 45720;
    public int marginBottom = 45720;
    /**
     * String defaults for vert, anchor and horzOverflow, replaced by the attribute text as given,
     * without checking it against any set of allowed values.
     */
    public String vertical = "horz";
    public String anchor = "t";
    public boolean anchorCenter = false;
    public String horzOverflow = "clip";


    @Override
    public final void readAttributes(final Attributes attributes) {
        String attrValue;
        attrValue = attributes.getValue("marL");
        if (null != attrValue) {
            // Integer.parseInt throws NumberFormatException on bad input, leaving fields read
            // before it already updated.
            marginLeft = Integer.parseInt(attrValue);
        }
        attrValue = attributes.getValue("marR");
        if (null != attrValue) {
            marginRight = Integer.parseInt(attrValue);
        }
        attrValue = attributes.getValue("marT");
        if (null != attrValue) {
            marginTop = Integer.parseInt(attrValue);
        }
        attrValue = attributes.getValue("marB");
        if (null != attrValue) {
            marginBottom = Integer.parseInt(attrValue);
        }
        attrValue = attributes.getValue("vert");
        if (null != attrValue) {
            vertical = new String(attrValue);
        }
        attrValue = attributes.getValue("anchor");
        if (null != attrValue) {
            anchor = new String(attrValue);
        }
        attrValue = attributes.getValue("anchorCtr");
        if (null != attrValue) {
            // Only true in any letter case or 1 gives true; a present anchorCtr of 0 or any other
            // text sets false explicitly.
            anchorCenter = Boolean.parseBoolean(attrValue) || "1".equals(attrValue);
        }
        attrValue = attributes.getValue("horzOverflow");
        if (null != attrValue) {
            horzOverflow = new String(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(final String childName) {
        XmlNode _handler;
        if ("lnL".equals(childName)) {
            leftBorder = new LineProperties();
            _handler = leftBorder;
        } else if ("lnR".equals(childName)) {
            rightBorder = new LineProperties();
            _handler = rightBorder;
        } else if ("lnT".equals(childName)) {
            topBorder = new LineProperties();
            _handler = topBorder;
        } else if ("lnB".equals(childName)) {
            bottomBorder = new LineProperties();
            _handler = bottomBorder;
        } else if ("lnTlToBr".equals(childName)) {
            diagonalDownBorder = new LineProperties();
            _handler = diagonalDownBorder;
        } else if ("lnBlToTr".equals(childName)) {
            diagonalUpBorder = new LineProperties();
            _handler = diagonalUpBorder;
        } else if ("cell3D".equals(childName)) {
            scene3D = new Cell3D();
            _handler = scene3D;
        } else if ("noFill".equals(childName)) {
            noFill = new NoFillProperties();
            _handler = noFill;
        } else if ("solidFill".equals(childName)) {
            solidFill = new SolidColorFillProperties();
            _handler = solidFill;
        } else if ("gradFill".equals(childName)) {
            gradientFill = new GradientFillHandler();
            _handler = gradientFill;
        } else if ("blipFill".equals(childName)) {
            blipFill = new BlipFillProperties();
            _handler = blipFill;
        } else if ("pattFill".equals(childName)) {
            patternFill = new PatternFillProperties();
            _handler = patternFill;
        } else if ("grpFill".equals(childName)) {
            groupFill = new GroupFillProperties();
            _handler = groupFill;
        } else if ("extLst".equals(childName)) {
            extensionList = new OfficeArtExtensionList();
            _handler = extensionList;
        } else {

            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_TableCellProperties' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
