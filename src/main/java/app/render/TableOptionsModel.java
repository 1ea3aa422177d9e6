/*
 * An XmlNamePair for table options. The constructor creates fresh defaults, borders and margins,
 * while headerStyle, footerStyle and styles start null and locked starts false.
 */
package app.render;

public class TableOptionsModel extends XmlNamePair {
    public WriterState defaults;
    public BorderColors borders;
    public BoundingBox margins;
    public NumberingState headerStyle;
    public NumberingState footerStyle;
    public PageSettings styles;
    public boolean locked;

    public TableOptionsModel() {
        this.defaults = new WriterState();
        this.borders = new BorderColors();
        this.margins = new BoundingBox();
        this.locked = false;
    }
}
