/*
 * Describes a cell style with optional children: borders from tcBdr, a fill, a fillRef style
 * matrix reference and cell3D. Each is created by createChild into its own field and returned for
 * parsing; no attributes are read.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TableStyleCellStyle extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    public TableCellBorderStyle borders;
    public FillProperties fill;
    public StyleMatrixReference fillRef;
    public Cell3D cell3D;

    @Override
    public final XmlNode createChild(String elementName) {
        // The field for tcBdr is named borders, so here the element name and the field name
        // differ.
        if ("tcBdr".equals(elementName)) {
            return this.borders = new TableCellBorderStyle();
        } else if ("fill".equals(elementName)) {
            return this.fill = new FillProperties();
        } else if ("fillRef".equals(elementName)) {
            return this.fillRef = new StyleMatrixReference();
        } else if ("cell3D".equals(elementName)) {
            return this.cell3D = new Cell3D();
        } else {
            throw new RuntimeException(
                    "Element 'CT_TableStyleCellStyle' sholdn't have child element '" + elementName
                            + "'!");
        }
    }
}
