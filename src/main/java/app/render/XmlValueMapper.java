/*
 * Converts between integer codes and alignment, vertical-alignment, height-rule and restart
 * keywords. The ToString methods return "" for codes they don't know. The parse methods look the
 * keyword up in ALIGNMENT_KEYWORDS, map its position to a code and fall back to a default for any
 * other word.
 */
package app.render;

import app.core.AttributeSet2;

public final class XmlValueMapper {
    /**
     * The parsers switch on positions in this list, so its order must not change.
     */
    public static final AttributeSet2 ALIGNMENT_KEYWORDS = new AttributeSet2("left", "start", "center", "right", "end", "auto", "exact", "atLeast", "at-least", "continue", "restart", "top", "bottom");

    public static String justificationToString(int val, boolean t, int defVal) {
        // Only with t set and defVal 2 are codes 0 and 2 written as start and end instead of left
        // and right.
        boolean romanLevel = t && defVal == 2;
        switch (val) {
        default: return "";
        case 0: return romanLevel ? "start" : "left";
        case 2: return romanLevel ? "end" : "right";
        case 1: return "center";
        }
    }

    public static String verticalAlignToString(int val) {
        switch (val) {
        default: return "";
        case 0: return "top";
        case 1: return "center";
        case 2: return "bottom";
        }
    }

    public static String heightRuleToString(int val, boolean t) {
        switch (val) {
        default: return "";
        // t selects the atLeast spelling, otherwise at-least.
        case 0: return t ? "atLeast" : "at-least";
        case 1: return "exact";
        case 2: return "auto";
        }
    }

    public static String restartToString(int val) {
        switch (val) {
        default: return "";
        case 1: return "restart";
        case 2: return "continue";
        }
    }

    /**
     * Maps exact to 1, atLeast or at-least to 0 and any other word to 2, the same codes
     * heightRuleToString prints.
     */
    public static int parseJustification(String val) {
        switch (ALIGNMENT_KEYWORDS.indexOf(val)) {
        default: return 2;
        case 6: return 1;
        case 7: case 8: return 0;
        }
    }

    public static int parseTabAlign(String val, NamespaceContext2 infoSink) {
        switch (ALIGNMENT_KEYWORDS.indexOf(val)) {
        default: return 0;
        // start and end also call ensureMinimum on the sink before returning the codes for left
        // and right.
        case 1: infoSink.ensureMinimum(); return 0;
        case 2: return 1;
        case 3: return 2;
        case 4: infoSink.ensureMinimum(); return 2;
        }
    }

    /**
     * restart maps to 1 and continue to 2, matching restartToString; any other word gives 0.
     */
    public static int parseVerticalAlign(String val) {
        switch (ALIGNMENT_KEYWORDS.indexOf(val)) {
        default: return 0;
        case 9: return 2;
        case 10: return 1;
        }
    }
}
