/*
 * Holds one table style: the required styleId and styleName attributes, a background, per-region
 * part styles and an extension list. createChild maps each region element, such as wholeTbl,
 * band1H, firstRow or nwCell, to a new TablePartStyleParser in the field of that name and returns
 * it. tblBg and extLst get their own node types.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TableStyle extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
        // Both attributes must be present: a missing styleId throws NullPointerException in new
        // String before styleName is read.
        String styleId = attributes.getValue("styleId");
        this.styleId = new String(styleId);

        String styleName = attributes.getValue("styleName");
        this.styleName = new String(styleName);
    }

    /**
     * Both are copied with new String, so they are never null once readAttributes has completed
     * without throwing.
     */
    public String styleId;
    public String styleName;

    public TableBackgroundStyle tblBg;
    /**
     * Every region field has the same type, so only the element name ties a part style to its
     * place in the table. A region that never appears leaves its field null.
     */
    public TablePartStyleParser wholeTbl;
    public TablePartStyleParser band1H;
    public TablePartStyleParser band2H;
    public TablePartStyleParser band1V;
    public TablePartStyleParser band2V;
    public TablePartStyleParser lastCol;
    public TablePartStyleParser firstCol;
    public TablePartStyleParser lastRow;
    public TablePartStyleParser seCell;
    public TablePartStyleParser swCell;
    public TablePartStyleParser firstRow;
    public TablePartStyleParser neCell;
    public TablePartStyleParser nwCell;
    public OfficeArtExtensionList extLst;

    @Override
    public final XmlNode createChild(String elementName) {
        // A repeated region element replaces the part style stored earlier, so the last one read
        // wins.
        if ("tblBg".equals(elementName)) {
            return this.tblBg = new TableBackgroundStyle();
        } else if ("wholeTbl".equals(elementName)) {
            return this.wholeTbl = new TablePartStyleParser();
        } else if ("band1H".equals(elementName)) {
            return this.band1H = new TablePartStyleParser();
        } else if ("band2H".equals(elementName)) {
            return this.band2H = new TablePartStyleParser();
        } else if ("band1V".equals(elementName)) {
            return this.band1V = new TablePartStyleParser();
        } else if ("band2V".equals(elementName)) {
            return this.band2V = new TablePartStyleParser();
        } else if ("lastCol".equals(elementName)) {
            return this.lastCol = new TablePartStyleParser();
        } else if ("firstCol".equals(elementName)) {
            return this.firstCol = new TablePartStyleParser();
        } else if ("lastRow".equals(elementName)) {
            return this.lastRow = new TablePartStyleParser();
        } else if ("seCell".equals(elementName)) {
            return this.seCell = new TablePartStyleParser();
        } else if ("swCell".equals(elementName)) {
            return this.swCell = new TablePartStyleParser();
        } else if ("firstRow".equals(elementName)) {
            return this.firstRow = new TablePartStyleParser();
        } else if ("neCell".equals(elementName)) {
            return this.neCell = new TablePartStyleParser();
        } else if ("nwCell".equals(elementName)) {
            return this.nwCell = new TablePartStyleParser();
        } else if ("extLst".equals(elementName)) {
            return this.extLst = new OfficeArtExtensionList();
        } else {
            throw new RuntimeException(
                    "Element 'CT_TableStyle' sholdn't have child element '" + elementName + "'!");
        }
    }

}
