package app.render;

/**
 * What a table cell's automatic style is written from: the borders and paddings of its four sides,
 * its writing mode, vertical alignment and background colour as attribute values, and the
 * revision its properties carry, if any.
 */
public final class CellStyleInfo {
    public BorderSet3 attributes = new BorderSet3();
    public String linkedStyle;
    public String verticalAlign;
    public String background;
    public RevisionEntry link;
}
