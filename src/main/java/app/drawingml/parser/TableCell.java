/*
 * Parses one table cell. readAttributes replaces the span and merge defaults with any attributes
 * present. createChild keeps the txBody, tcPr and extLst children in their own fields and rejects
 * any other name.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class TableCell extends XmlNode {
    public TextBody textBody;
    public TableCellPropertiesParser properties;
    public OfficeArtExtensionList extensionList;
    /**
     * Spans default to 1, so a cell with no span attributes covers one row and one grid column.
     * Parsed values are not range-checked, so 0 or negative numbers pass through as given.
     */
    public int rowSpan = 1;
    public int gridSpan = 1;
    /**
     * Merge flags default to false. "true" in any case or "1" sets them; any other present text,
     * e.g. "0", leaves them false.
     */
    public boolean hMerge = false;
    public boolean vMerge = false;

    public TableCell() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        String attrValue = atts.getValue("rowSpan");
        if (attrValue != null) {
            // Non-numeric span text throws NumberFormatException from Integer.parseInt.
            rowSpan = Integer.parseInt(attrValue);
        }
        attrValue = atts.getValue("gridSpan");
        if (attrValue != null) {
            gridSpan = Integer.parseInt(attrValue);
        }
        attrValue = atts.getValue("hMerge");
        if (attrValue != null) {
            hMerge = Boolean.parseBoolean(attrValue) || "1".equals(attrValue);
        }
        attrValue = atts.getValue("vMerge");
        if (attrValue != null) {
            vMerge = Boolean.parseBoolean(attrValue) || "1".equals(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        XmlNode xmlNode;
       // A repeated child replaces the earlier node in its field, so the last txBody, tcPr or
       // extLst wins.
       if ("txBody".equals(name)) {
            xmlNode = new TextBody();
           textBody = (TextBody)xmlNode;
           return xmlNode;
        } else if ("tcPr".equals(name)) {
           xmlNode = new TableCellPropertiesParser();
           properties = (TableCellPropertiesParser)xmlNode;
           return xmlNode;
        } else if ("extLst".equals(name)) {
           xmlNode = new OfficeArtExtensionList();
           extensionList = (OfficeArtExtensionList)xmlNode;
           return xmlNode;
        } else {
           // Any other child name stops parsing with a RuntimeException naming this element type.
           throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TableCell' sholdn't have child element '", name, "'!"));
        }
    }
}
