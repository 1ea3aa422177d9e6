package app.render;

/**
 * Parse state for list-style elements. level starts at 1 and currentIndex at -1, and both flags
 * default to false.
 */
public class ParseState4 extends ListStyleElement {
    public String styleName;
    public int position;
    public BorderColors fontMap = new BorderColors();
    public WriterState listState = new WriterState();
    public BoundingBox counterState = new BoundingBox();
    public int currentIndex = -1;
    public int level = 1;
    public boolean hasFormat;
    public boolean hasLink;
    public boolean hidden = false;
    public boolean inHeading;
    public boolean inParagraph;
    public boolean visible = false;
}
