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
            // 39 to 44: tab alignments; center and right are found at 6 and 16
            "center", "right", "decimal", "bar", "num", "list");

    private ValueTable() {
    }

    /** The leader of a tab (w:leader) as JcValues.leader codes it; 0 (none) when unknown. */
    public static int parseIndex(String value, NamespaceContext2 context) {
        return JcValues.leader.getIntOrDefault(value, 0);
    }
}
