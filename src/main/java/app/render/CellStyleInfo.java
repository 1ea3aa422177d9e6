package app.render;

/**
 * What a table cell's automatic style is written from: its vertical alignment, background colour
 * and writing mode as attribute values, the revision its properties carry, if any, and the
 * borders and paddings of its four sides, which start as an empty set rather than null.
 */
public final class CellStyleInfo {

    public String verticalAlign;
    public String background;
    public String linkedStyle;
    public RevisionEntry link;
    public BorderSet3 attributes = new BorderSet3();
}
