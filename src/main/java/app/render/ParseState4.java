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
    public boolean columnBreakBefore;
    public boolean pageBreakAfter;
    public boolean columnBreakAfter;
    /** The line-number value: where line numbering restarts, 0 when not given. */
    public int depth;
    /** The paragraph properties read for this style; the first bag read, later ones merged in. */
    public KeyWriter pendingProps;
}
