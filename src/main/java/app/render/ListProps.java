package app.render;

/**
 * One paragraph's properties as ListWriter collects them for a style:paragraph-properties
 * element. indentLevel counts the properties that will be written; the strings are attribute
 * values, and null ones are not written.
 */
public final class ListProps {
    public int indentLevel;
    public BorderSet3 borders = new BorderSet3();
    public int basePosition;
    public String textAlign;
    public String textAlignLast;
    public String textIndent;
    public String verticalAlign;
    public String keepTogether;
    public String keepWithNext;
    public String breakBefore;
    public boolean pageBreakBefore;
    public boolean pageBreakAfter;
    public String pageNumber;
    public String punctuationWrap;
    public String lineNumber;
    public String lineNumberStart;
    public TabStops defaultTabs;
    public String textAutospace;
    public String snapToGrid;
    public String hyphenationLadder;
    public boolean orphansWidows;
    public String writingMode;
    public int lineSpacingMode;
    public String lineHeight;
    public RevisionEntry linkInfo;
    public String dropCapLines;
    public String dropCapDistance;
    public String backgroundColor;
}
