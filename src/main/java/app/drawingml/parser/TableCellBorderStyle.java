/*
 * Parses a table cell's border set. Each of eight border element names creates a
 * ThemeableLineStyle, stored in the field of the same name. extLst is kept in extensionList, and
 * any other child throws. The element has no attributes to read.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TableCellBorderStyle extends XmlNode {
    /**
     * Each field stays null unless a child with the same name appears, so null means this element
     * did not list that border.
     */
    public ThemeableLineStyle left;
    public ThemeableLineStyle right;
    public ThemeableLineStyle top;
    public ThemeableLineStyle bottom;
    public ThemeableLineStyle insideH;
    public ThemeableLineStyle insideV;
    public ThemeableLineStyle tl2br;
    public ThemeableLineStyle tr2bl;
    /**
     * Stays null without an extLst child.
     */
    public OfficeArtExtensionList extensionList;

    public TableCellBorderStyle() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
        // A repeated border name replaces the earlier node in its field, so the last one wins.
        if ("left".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            left = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("right".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            right = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("top".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            top = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("bottom".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            bottom = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("insideH".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            insideH = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("insideV".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            insideV = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("tl2br".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            tl2br = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("tr2bl".equals(name)) {
            xmlNode = new ThemeableLineStyle();
            tr2bl = (ThemeableLineStyle)xmlNode;
            return xmlNode;
        } else if ("extLst".equals(name)) {
            xmlNode = new OfficeArtExtensionList();
            extensionList = (OfficeArtExtensionList)xmlNode;
            return xmlNode;
        } else {
            // Names match exactly and case-sensitively, so e.g. "Left" falls through to this
            // error.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TableCellBorderStyle' sholdn't have child element '", name, "'!"));
        }
    }
}
