package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;
import java.util.HashMap;
import java.util.Locale;

/**
 * The names WordprocessingML and VML give to enumerated values of settings, frames, tables and
 * styles, and the numbers the document model keeps for them.
 */
public final class ThemeAttributes {
    /**
     * Width types and shading patterns as the readers look them up. Width types sit at 17 to 20
     * (pct, dxa, auto, nil); then come clear and solid, and each other pattern twice, under its
     * WordprocessingML 2003 and its current name.
     */
    public static final AttributeSet2 valueNames;

    /**
     * The frameset keywords: the splitbar borders (flatBorders 0, noBorder 1) and the frame
     * layouts (rows 2, cols 3).
     */
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("flatBorders", "noBorder", "rows", "cols");

    /**
     * Font pitch (w:pitch): default, fixed, variable.
     */
    public static final PropertyMap attributes = names("default", "fixed", "variable");

    /**
     * Target screen sizes of web settings (w:targetScreenSz); 3 is 800x600.
     */
    public static final PropertyMap screenSizes = names("544x376", "640x480", "720x512", "800x600", "1024x768",
            "1152x882", "1152x900", "1280x1024", "1600x1200", "1800x1440", "1920x1200");

    /**
     * What a floating table's vertical position is measured from (w:vertAnchor), coded as
     * CssNames.anchors: margin 0, page 1, text 2.
     */
    public static final PropertyMap vertAnchorValues = names(CssNames.anchors.values);
    public static final PropertyMap xSpecs = names(CssNames.horizontal.values);
    public static final PropertyMap ySpecs = names(CssNames.names.values);

    /**
     * Shading pattern names (w:shd) by the binary format's pattern codes.
     */
    public static final PropertyMap shadingPatterns = new PropertyMap(true);

    /**
     * Built-in style names by style identifier; 4094 is a user style.
     */
    public static final String[] styleNames = {
        "Normal", "heading 1", "heading 2", "heading 3", "heading 4", "heading 5", "heading 6", "heading 7",
        "heading 8", "heading 9", "index 1", "index 2", "index 3", "index 4", "index 5", "index 6", "index 7",
        "index 8", "index 9", "toc 1", "toc 2", "toc 3", "toc 4", "toc 5", "toc 6", "toc 7", "toc 8", "toc 9",
        "Normal Indent", "footnote text", "annotation text", "header", "footer", "index heading", "caption",
        "table of figures", "envelope address", "envelope return", "footnote reference", "annotation reference",
        "line number", "page number", "endnote reference", "endnote text", "table of authorities", "macro",
        "toa heading", "List", "List Bullet", "List Number", "List 2", "List 3", "List 4", "List 5",
        "List Bullet 2", "List Bullet 3", "List Bullet 4", "List Bullet 5", "List Number 2", "List Number 3",
        "List Number 4", "List Number 5", "Title", "Closing", "Signature", "Default Paragraph Font", "Body Text",
        "Body Text Indent", "List Continue", "List Continue 2", "List Continue 3", "List Continue 4",
        "List Continue 5", "Message Header", "Subtitle", "Salutation", "Date", "Body Text First Indent",
        "Body Text First Indent 2", "Note Heading", "Body Text 2", "Body Text 3", "Body Text Indent 2",
        "Body Text Indent 3", "Block Text", "Hyperlink", "FollowedHyperlink", "Strong", "Emphasis",
        "Document Map", "Plain Text", "E-mail Signature", "HTML Top of Form", "HTML Bottom of Form",
        "Normal (Web)", "HTML Acronym", "HTML Address", "HTML Cite", "HTML Code", "HTML Definition",
        "HTML Keyboard", "HTML Preformatted", "HTML Sample", "HTML Typewriter", "HTML Variable", "Normal Table",
        "annotation subject", "No List", "Outline List 1", "Outline List 2", "Outline List 3", "Table Simple 1",
        "Table Simple 2", "Table Simple 3", "Table Classic 1", "Table Classic 2", "Table Classic 3",
        "Table Classic 4", "Table Colorful 1", "Table Colorful 2", "Table Colorful 3", "Table Columns 1",
        "Table Columns 2", "Table Columns 3", "Table Columns 4", "Table Columns 5", "Table Grid 1",
        "Table Grid 2", "Table Grid 3", "Table Grid 4", "Table Grid 5", "Table Grid 6", "Table Grid 7",
        "Table Grid 8", "Table List 1", "Table List 2", "Table List 3", "Table List 4", "Table List 5",
        "Table List 6", "Table List 7", "Table List 8", "Table 3D effects 1", "Table 3D effects 2",
        "Table 3D effects 3", "Table Contemporary", "Table Elegant", "Table Professional", "Table Subtle 1",
        "Table Subtle 2", "Table Web 1", "Table Web 2", "Table Web 3", "Balloon Text", "Table Grid",
        "Table Theme", "Placeholder Text", "No Spacing"
    };

    /** Built-in style identifiers by lower-case name. */
    public static final HashMap<String, Integer> styleIds = new HashMap<String, Integer>();

    public static final String[] POSITIONS_H = {"absolute", "left", "center", "right", "inside", "outside"};
    public static final String[] POSITIONS_V = {"absolute", "top", "center", "bottom", "inside", "outside"};
    public static final String[] RELATIONS_H = {"margin", "page", "text", "char", "left-margin-area",
        "right-margin-area", "inner-margin-area", "outer-margin-area"};
    public static final String[] RELATIONS_V = {"margin", "page", "text", "line", "top-margin-area",
        "bottom-margin-area", "inner-margin-area", "outer-margin-area"};
    public static final String[] SIZE_RELATIONS_H = {"margin", "page", "left-margin-area", "right-margin-area",
        "inner-margin-area", "outer-margin-area"};
    public static final String[] SIZE_RELATIONS_V = {"margin", "page", "top-margin-area", "bottom-margin-area",
        "inner-margin-area", "outer-margin-area"};
    public static final String[] WIDTH_TYPES = {"nil", "auto", "pct", "dxa"};

    static {
        String[][] patterns = {
            {"horz-stripe", "horzStripe"}, {"vert-stripe", "vertStripe"}, {"reverse-diag-stripe", "reverseDiagStripe"},
            {"diag-stripe", "diagStripe"}, {"horz-cross", "horzCross"}, {"diag-cross", "diagCross"},
            {"thin-horz-stripe", "thinHorzStripe"}, {"thin-vert-stripe", "thinVertStripe"},
            {"thin-reverse-diag-stripe", "thinReverseDiagStripe"}, {"thin-diag-stripe", "thinDiagStripe"},
            {"thin-horz-cross", "thinHorzCross"}, {"thin-diag-cross", "thinDiagCross"}, {"pct-5", "pct5"},
            {"pct-10", "pct10"}, {"pct-12", "pct12"}, {"pct-15", "pct15"}, {"pct-20", "pct20"}, {"pct-25", "pct25"},
            {"pct-30", "pct30"}, {"pct-35", "pct35"}, {"pct-37", "pct37"}, {"pct-40", "pct40"}, {"pct-45", "pct45"},
            {"pct-50", "pct50"}, {"pct-55", "pct55"}, {"pct-60", "pct60"}, {"pct-62", "pct62"}, {"pct-65", "pct65"},
            {"pct-70", "pct70"}, {"pct-75", "pct75"}, {"pct-80", "pct80"}, {"pct-85", "pct85"}, {"pct-87", "pct87"},
            {"pct-90", "pct90"}, {"pct-95", "pct95"}
        };
        // The pattern codes of the pairs above, in the same order.
        int[] codes = {14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 2, 3, 37, 38, 4, 5, 6, 43, 44, 7, 46, 8, 49, 9,
            51, 52, 10, 11, 12, 57, 58, 13, 60};
        String[] all = new String[23 + patterns.length * 2];
        all[17] = "pct";
        all[18] = "dxa";
        all[19] = "auto";
        all[20] = "nil";
        all[21] = "clear";
        all[22] = "solid";
        shadingPatterns.putInt("nil", 0xFFFF);
        shadingPatterns.putInt("clear", 0);
        shadingPatterns.putInt("solid", 1);
        for (int i = 0; i < patterns.length; i++) {
            all[23 + i * 2] = patterns[i][0];
            all[24 + i * 2] = patterns[i][1];
            shadingPatterns.putInt(patterns[i][1], codes[i]);
        }
        valueNames = new AttributeSet2(all);
        for (int i = 0; i < styleNames.length; i++) {
            styleIds.put(styleNames[i].toLowerCase(Locale.ROOT), i);
        }
    }

    private ThemeAttributes() {
    }

    /** Keywords coded by their position in the list; null places are left out. */
    public static PropertyMap names(String... names) {
        PropertyMap map = new PropertyMap(true);
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                map.putInt(names[i], i);
            }
        }
        return map;
    }

    private static String nameAt(String[] names, int code) {
        return code >= 0 && code < names.length ? names[code] : "";
    }

    /** The splitbar border of a frameset (w:flatBorders, w:noBorder), or "" for none. */
    public static String priorityName(int priority) {
        return priority == 1 ? "flatBorders" : priority == 0 ? "noBorder" : "";
    }

    /** w:frameLayout: 1 rows, 0 cols, anything else none. */
    public static String frameLayoutName(int layout) {
        return layout == 1 ? "rows" : layout == 0 ? "cols" : "none";
    }

    /** w:horzAnchor of a floating table, coded as w:vertAnchor; text (2) when missing or unknown. */
    public static int parseHorzAnchor(String value) {
        return vertAnchorValues.getIntOrDefault(value, 2);
    }

    /** w:tblpXSpec, coded as CssNames.horizontal; 0 when missing or unknown. */
    public static int parseXSpec(String value) {
        return xSpecs.getIntOrDefault(value, 0);
    }

    /** w:tblpYSpec, coded as CssNames.names; 0 (inline) when missing or unknown. */
    public static int parseYSpec(String value) {
        return ySpecs.getIntOrDefault(value, 0);
    }

    /** w:type of a width: 0 nil, 1 auto, 2 pct, 3 dxa. */
    public static String toWidthType(int type) {
        return nameAt(WIDTH_TYPES, type);
    }

    /**
     * w:val of a shading. Pattern 0 is "clear" when writeClear is set, else "" so that a shading
     * with nothing else set is left out; an unknown pattern gives "".
     */
    public static String shadingPatternName(int pattern, boolean writeClear) {
        if (pattern == 0 && !writeClear) {
            return "";
        }
        String name = shadingPatterns.findString(pattern);
        return name != null ? name : "";
    }

    /** mso-position-horizontal: 0 absolute, then left, center, right, inside, outside. */
    public static String horizontalPositionToString(int position) {
        return nameAt(POSITIONS_H, position);
    }

    /** mso-position-horizontal-relative: 0 margin, 1 page, 2 text, 3 char, then margin areas. */
    public static String horizontalRelationToString(int relation) {
        return nameAt(RELATIONS_H, relation);
    }

    /** mso-position-vertical: 0 absolute, then top, center, bottom, inside, outside. */
    public static String verticalPositionToString(int position) {
        return nameAt(POSITIONS_V, position);
    }

    /** mso-position-vertical-relative: 0 margin, 1 page, 2 text, 3 line, then margin areas. */
    public static String verticalRelationToString(int relation) {
        return nameAt(RELATIONS_V, relation);
    }

    /** mso-width-relative: 0 margin, 1 page, then the left, right, inner and outer margin areas. */
    public static String widthRelationToString(int relation) {
        return nameAt(SIZE_RELATIONS_H, relation);
    }

    /** mso-height-relative: 0 margin, 1 page, then the top, bottom, inner and outer margin areas. */
    public static String heightRelationToString(int relation) {
        return nameAt(SIZE_RELATIONS_V, relation);
    }

    /** anchorx of w10:wrap, coded as the horizontal relations: margin, page, text, char. */
    public static String fitModeName(int mode) {
        return mode >= 0 && mode <= 3 ? RELATIONS_H[mode] : "";
    }

    /** anchory of w10:wrap, coded as the vertical relations: margin, page, text, line. */
    public static String stretchModeName(int mode) {
        return mode >= 0 && mode <= 3 ? RELATIONS_V[mode] : "";
    }

    /**
     * The legacy number of a style pane sort method (w:stylePaneSortMethod): name 0, priority 1,
     * default 2, font 3, basedOn 4, type 5 keep their place in the list.
     */
    public static int toLegacyCode(int sortMethod) {
        if (sortMethod < 0 || sortMethod > 5) {
            throw new IllegalArgumentException("Parameter name: sortMethod");
        }
        return sortMethod;
    }

    /**
     * The text flow of a table cell: w:textDirection in DOCX, with the strict names when the
     * compliance is 2, or w:textFlow in WordprocessingML 2003. Codes as TextDirectionParser gives.
     */
    public static String resolveValue(int direction, boolean docx, int compliance) {
        String[] names;
        if (!docx) {
            names = new String[] {"lr-tb", "tb-rl", "", "bt-lr", "lr-tb-v", "tb-rl-v", "", "tb-lr-v"};
        } else if (compliance == 2) {
            names = new String[] {"tb", "rl", "", "lr", "tbV", "rlV", "", "lrV"};
        } else {
            names = new String[] {"lrTb", "tbRl", "", "btLr", "lrTbV", "tbRlV", "", "tbLrV"};
        }
        return nameAt(names, direction);
    }

    /** The built-in name of a style identifier, or fallback for a user or unknown style. */
    public static String getNameById(int id, String fallback) {
        return id >= 0 && id < styleNames.length ? styleNames[id] : fallback;
    }

    /** The identifier of a built-in style name, case ignored; 4094 for any other name. */
    public static int getIdByName(String name) {
        Integer id = name != null ? styleIds.get(name.toLowerCase(Locale.ROOT)) : null;
        return id != null ? id : 4094;
    }
}
