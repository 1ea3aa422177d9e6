package app.render;

import app.core.PropertyMap;

/**
 * The names that WordprocessingML and RTF writers give to settings the document model keeps as
 * numbers, and the numbers that readers take back from them.
 */
public final class Formatter {
    /**
     * w:targetScreenSz; the default, 800x600, is 3.
     */
    public static final PropertyMap screenSizes = table("544x376", "640x480", "720x512", "800x600",
            "1024x768", "1152x882", "1152x900", "1280x1024", "1600x1200", "1800x1440", "1920x1200");
    /**
     * w:pitch of a font.
     */
    public static final PropertyMap pitches = table("default", "fixed", "variable");
    /**
     * The RTF keywords of the conditional formats of a table style, by conditional type: 0 the
     * whole table, 1 to 12 the kinds in the order that w:tblStylePr names them.
     */
    public static final PropertyMap conditionKeywords = table("", "\\tscbandhorzodd", "\\tscbandvertodd",
            "\\tscbandhorzeven", "\\tscbandverteven", "\\tscfirstcol", "\\tscfirstrow", "\\tsclastcol",
            "\\tsclastrow", "\\tscnecell", "\\tscnwcell", "\\tscsecell", "\\tscswcell");
    /**
     * w:tblStylePr/@w:type, by the same conditional types.
     */
    public static final PropertyMap conditionalTypes = table("wholeTable", "band1Horz", "band1Vert",
            "band2Horz", "band2Vert", "firstCol", "firstRow", "lastCol", "lastRow", "neCell", "nwCell",
            "seCell", "swCell");

    /**
     * The names of the built-in styles, by style identifier.
     */
    public static final String[] builtInStyleNames = {
        "Normal", "heading 1", "heading 2", "heading 3", "heading 4", "heading 5", "heading 6",
        "heading 7", "heading 8", "heading 9", "index 1", "index 2", "index 3", "index 4", "index 5",
        "index 6", "index 7", "index 8", "index 9", "toc 1", "toc 2", "toc 3", "toc 4", "toc 5",
        "toc 6", "toc 7", "toc 8", "toc 9", "Normal Indent", "footnote text", "annotation text",
        "header", "footer", "index heading", "caption", "table of figures", "envelope address",
        "envelope return", "footnote reference", "annotation reference", "line number",
        "page number", "endnote reference", "endnote text", "table of authorities", "macro",
        "toa heading", "List", "List Bullet", "List Number", "List 2", "List 3", "List 4", "List 5",
        "List Bullet 2", "List Bullet 3", "List Bullet 4", "List Bullet 5", "List Number 2",
        "List Number 3", "List Number 4", "List Number 5", "Title", "Closing", "Signature",
        "Default Paragraph Font", "Body Text", "Body Text Indent", "List Continue",
        "List Continue 2", "List Continue 3", "List Continue 4", "List Continue 5",
        "Message Header", "Subtitle", "Salutation", "Date", "Body Text First Indent",
        "Body Text First Indent 2", "Note Heading", "Body Text 2", "Body Text 3",
        "Body Text Indent 2", "Body Text Indent 3", "Block Text", "Hyperlink", "FollowedHyperlink",
        "Strong", "Emphasis", "Document Map", "Plain Text", "E-mail Signature"};

    private static PropertyMap table(String... names) {
        PropertyMap map = new PropertyMap(true);
        for (int i = 0; i < names.length; i++) {
            map.putString(i, names[i]);
        }
        return map;
    }

    /**
     * The name of a built-in style identifier; for a user style (4094) or an identifier without a
     * built-in name, the style's own name.
     */
    public static String styleName(int styleIdentifier, String name) {
        if (styleIdentifier >= 0 && styleIdentifier < builtInStyleNames.length) {
            return builtInStyleNames[styleIdentifier];
        }
        return name;
    }

    public static String conditionalStyleType(int type) {
        return conditionalTypes.getStringOrDefault(type, "wholeTable");
    }

    /**
     * A text flow: 0 lrTb, 1 tbRl, 3 btLr, 4 lrTbV, 5 tbRlV, 7 tbLrV. The strict schema (compliance
     * 2) names them by the edge the lines start from; WordprocessingML 2003 writes them with
     * hyphens.
     */
    public static String formatTextDirection(int textFlow, boolean isOoxml, int compliance) {
        String[] names;
        if (!isOoxml) {
            names = new String[] {"lr-tb", "tb-rl", "bt-lr", "lr-tb-v", "tb-rl-v", "tb-lr-v"};
        } else if (compliance == 2) {
            names = new String[] {"tb", "rl", "lr", "tbV", "rlV", "lrV"};
        } else {
            names = new String[] {"lrTb", "tbRl", "btLr", "lrTbV", "tbRlV", "tbLrV"};
        }
        switch (textFlow) {
            case 0: return names[0];
            case 1: return names[1];
            case 3: return names[2];
            case 4: return names[3];
            case 5: return names[4];
            case 7: return names[5];
            default: throw new IllegalArgumentException("textFlow");
        }
    }

    /**
     * The style pane sort method of a numeric w:stylePaneSortMethod value: 0 name, 1 priority,
     * 2 default, 3 font, 4 based on, 5 type; any other number is the default.
     */
    public static int toSizeUnits(int value) {
        return value >= 0 && value <= 5 ? value : 2;
    }

    /**
     * The RTF \stylesortmethod of a style pane sort method. RTF has no priority order, which is
     * written as the default.
     */
    public static int toStyleSortMethod(int method) {
        switch (method) {
            case 0: return 0;
            case 3: return 2;
            case 4: return 3;
            case 5: return 4;
            default: return 1;
        }
    }

    /**
     * m:mcJc of a matrix column: left 0, center 1, right 2; center when missing or unknown.
     */
    public static int parseJustification(String value) {
        return value == null ? 1 : JcValues.alignment.getIntOrDefault(value, 1);
    }
}
