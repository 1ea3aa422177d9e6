package app.render;

import app.core.AttributeSet2;

/**
 * The keyword values of paragraph properties (frames, alignment, tabs), looked up by position:
 * the readers switch on the index a value has here. Values of WordprocessingML 2003 that are
 * spelled with a hyphen follow the current spelling.
 */
public final class ValueTable {
    public static final AttributeSet2 keywords = new AttributeSet2(
            // 0 to 4: w:textboxTightWrap
            "allLines", "firstAndLastLine", "firstLineOnly", "lastLineOnly", "none",
            // 5 to 8: w:textAlignment, also y alignments of frames
            "top", "center", "baseline", "bottom",
            // 9 to 26: frame drop caps, anchors, alignments, wrapping and height rules
            "auto", "drop", "margin", "inline", "inside", "outside", "left", "right", "text", "page", "notBeside",
            "not-beside", "around", "tight", "through", "exact", "atLeast", "at-least",
            // 27 to 38: w:jc
            "start", "end", "both", "distribute", "mediumKashida", "medium-kashida", "highKashida", "high-kashida",
            "lowKashida", "low-kashida", "thaiDistribute", "thai-distribute",
            // 39 to 44: tab leaders (w:leader), 1 to 5, the middle dot in both spellings
            "dot", "hyphen", "underscore", "heavy", "middleDot", "middle-dot");

    /**
     * The kinds of tab stops (w:val of w:tab) at the numbers LengthMeasure.kind keeps: 0 left, 1
     * centre, 2 right, 3 decimal, 4 bar, 6 list (num) and 7 clear.
     */
    public static final AttributeSet2 tabKinds = new AttributeSet2(
            "left", "center", "right", "decimal", "bar", "", "num", "clear");

    private ValueTable() {
    }

    /**
     * The kind of a tab stop (w:val of w:tab; start, end and list as left, right and num); 0 when
     * unknown.
     */
    public static int parseIndex(String value, NamespaceContext2 context) {
        switch (value) {
            case "start":
                return 0;
            case "end":
                return 2;
            case "list":
                return 6;
            default:
                return Math.max(0, tabKinds.indexOf(value));
        }
    }
}
