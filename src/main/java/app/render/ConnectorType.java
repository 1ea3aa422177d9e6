/*
 * Converts between the numeric codes of one document model and the string tokens of another, in
 * both directions. Static lookup tables are filled once by the static initializer, and the helper
 * methods read them. Each PropertyMap entry is written into a by-name side and a by-value side.
 * The PropertyMap and BiMap fields are public and not final, so any caller that changes them
 * changes every later lookup. Many methods find a string's position in stringIndex and switch on
 * that position, so inserting or reordering entries there shifts every such case number. Several
 * method pairs invert each other, such as getBorderStyleCode with getLineStyle and getSymbolCode
 * with getCodeLetter.
 */
package app.render;

import app.core.BiMap;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.PropertyMap;
import app.core.AttributeSet2;
import app.core.StringUtil;

/**
 * Holds only static tables and static helpers; none of the methods read instance state.
 */
public final class ConnectorType {
    /**
     * Language tags keyed both ways by numeric id, e.g. "az-AZ" with 1068. getLanguageTag and
     * getColorValue fall back to ColorUtil for ids or tags not listed here.
     */
    public static PropertyMap languages = new PropertyMap(true);

    /**
     * Style family names with the codes 1 for paragraph and 2 for text.
     */
    public static PropertyMap styleFamilies = new PropertyMap(true);

    /**
     * Pairs one set of style names with another, e.g. "Internet link" with "Hyperlink". The
     * forward and reverse sides are filled by separate puts, so every new pair needs both or
     * lookups in one direction will miss it.
     */
    public static BiMap styleNames = new BiMap();

    /**
     * Code 0 is paired with the empty string, so "no position" maps to "" rather than to a missing
     * entry.
     */
    public static PropertyMap scriptPositions = new PropertyMap(true);

    /**
     * Scope names with codes 0 to 3, where section is 0 and document is 3.
     */
    public static PropertyMap documentScopes = new PropertyMap(true);

    /**
     * Code 0 is paired with the empty string, so an unnamed family still maps to a code.
     */
    public static PropertyMap fontFamilies = new PropertyMap(true);

    public static PropertyMap pitchTypes = new PropertyMap(true);

    /**
     * Here "from-top" is -1 and "top" starts at 1, while verticalPositions uses 0 for "from-top";
     * the same word has different codes in the two maps.
     */
    public static PropertyMap verticalAligns = new PropertyMap(true);

    /**
     * "middle" is 1 here but 2 in verticalAligns, and "auto" is 4, so the map must match the
     * source field being read.
     */
    public static PropertyMap cellVerticalAligns = new PropertyMap(true);

    public static PropertyMap orientations = new PropertyMap(true);

    /**
     * Holds only "page" (1) and "char" (3); any other anchor name finds no entry.
     */
    public static PropertyMap anchorTypes = new PropertyMap(true);

    /**
     * Codes are zero-based and names one-based: code 0 pairs with "1", and code 8 pairs with "9".
     */
    public static PropertyMap outlineNumbers = new PropertyMap(true);

    /**
     * The empty string pairs with 2, not 0; "none" is 0.
     */
    public static PropertyMap guideTypes = new PropertyMap(true);

    /**
     * Change kinds 0 to 4, Insertion first and Moving last.
     */
    public static PropertyMap changeTypes = new PropertyMap(true);

    /**
     * Codes run in reverse of the listing: listtab 0, space 1, nothing 2.
     */
    public static PropertyMap followCharacters = new PropertyMap(true);
    /**
     * Horizontal anchors of a floating shape: margin, page, column and character.
     */
    public static PropertyMap horizontalRelations = new PropertyMap(true);
    /**
     * Vertical alignments of a floating shape; 0 is an absolute offset.
     */
    public static PropertyMap verticalPositions = new PropertyMap(true);
    /**
     * ProgIDs of OOXML objects (4 to 15, by document type) and class ids of embedded objects (16
     * to 58), upper case and without braces, in the positions that the ODF object reader switches
     * on.
     */
    public static final AttributeSet2 valueNames = new AttributeSet2(
        "Word.TemplateMacroEnabled.12", "PowerPoint.Template.12", "PowerPoint.TemplateMacroEnabled.12",
        "Excel.Application.12",
        "Word.Document.12", "Word.DocumentMacroEnabled.12", "Word.Template.12",
        "Excel.Sheet.12", "Excel.SheetMacroEnabled.12", "Excel.SheetBinaryMacroEnabled.12",
        "PowerPoint.Show.12", "PowerPoint.ShowMacroEnabled.12", "PowerPoint.SlideShow.12",
        "PowerPoint.Slide.12", "PowerPoint.SlideMacroEnabled.12", "PowerPoint.SlideShowMacroEnabled.12",
        "F4754C9B-64F5-4B40-8AF4-679732AC0607", "18A06B6B-2F3F-4E2B-A611-52BE631B2D22",
        "00020832-0000-0000-C000-000000000046", "00020830-0000-0000-C000-000000000046",
        "00020833-0000-0000-C000-000000000046", "CF4F55F4-8F87-4D47-80BB-5808164BB3F8",
        "DC020317-E6E2-4A62-B9FA-B3EFE16626F4", "048EB43E-2059-422F-95E0-557DA96038AF",
        "3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC",
        "B801CA65-A1FC-11D0-85AD-444553540000", "00021A14-0000-0000-C000-000000000046",
        "00021A15-0000-0000-C000-000000000046", "74B78F3A-C8C8-11D1-BE11-00C04FB6FAF1",
        "181D6C15-60A6-4BC7-A8E7-389D5BFE4841", "0002CE02-0000-0000-C000-000000000046",
        "E4C18D40-1CD5-101C-B325-00AA001F3168",
        "00020820-0000-0000-C000-000000000046", "00020906-0000-0000-C000-000000000046",
        "64818D10-4F9B-11CF-86EA-00AA00B929E8", "64818D11-4F9B-11CF-86EA-00AA00B929E8",
        "00030007-0000-0000-C000-000000000046", "0003000A-0000-0000-C000-000000000046",
        "0003000B-0000-0000-C000-000000000046", "0003000C-0000-0000-C000-000000000046",
        "0003000D-0000-0000-C000-000000000046", "0003000E-0000-0000-C000-000000000046",
        "0004C8D8-0000-0000-C000-000000000046", "EA7BAE70-FB3B-11CD-A903-00AA00510EA3",
        "EA7BAE71-FB3B-11CD-A903-00AA00510EA3", "75D01070-1234-44E9-82F6-DB5B39A47C13",
        "AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7", "00020900-0000-0000-C000-000000000046",
        "1B261B22-AC6A-4E68-A870-AB5080E8687B", "00020901-0000-0000-C000-000000000046",
        "00020907-0000-0000-C000-000000000046", "912ABC52-36E2-4714-8E62-A8B73CA5E390",
        "00024500-0000-0000-C000-000000000046", "00020811-0000-0000-C000-000000000046",
        "00020821-0000-0000-C000-000000000046", "EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8",
        "00020810-0000-0000-C000-000000000046", "D3E34B21-9D75-101A-8C3D-00AA001A1652",
        "0002CE03-0000-0000-C000-000000000046");

    // Known string tokens; the switches below branch on their position in this table.
    public static final AttributeSet2 stringIndex;

    static {
        // Every entry is put twice, once by name and once by value; a put on only one side would
        // leave the map answering in one direction only. stringIndex is final and is assigned only
        // here, after all maps are filled.
        ConnectorType.anchorTypes.byName.put("char", 3, true);
        ConnectorType.anchorTypes.byValue.put(3, "char", true);
        ConnectorType.anchorTypes.byName.put("page", 1, true);
        ConnectorType.anchorTypes.byValue.put(1, "page", true);
        ConnectorType.orientations.byName.put("portrait", 1, true);
        ConnectorType.orientations.byValue.put(1, "portrait", true);
        ConnectorType.orientations.byName.put("landscape", 2, true);
        ConnectorType.orientations.byValue.put(2, "landscape", true);
        ConnectorType.cellVerticalAligns.byName.put("bottom", 3, true);
        ConnectorType.cellVerticalAligns.byValue.put(3, "bottom", true);
        ConnectorType.cellVerticalAligns.byName.put("middle", 1, true);
        ConnectorType.cellVerticalAligns.byValue.put(1, "middle", true);
        ConnectorType.cellVerticalAligns.byName.put("top", 0, true);
        ConnectorType.cellVerticalAligns.byValue.put(0, "top", true);
        ConnectorType.cellVerticalAligns.byName.put("auto", 4, true);
        ConnectorType.cellVerticalAligns.byValue.put(4, "auto", true);
        ConnectorType.verticalAligns.byName.put("bottom", 3, true);
        ConnectorType.verticalAligns.byValue.put(3, "bottom", true);
        ConnectorType.verticalAligns.byName.put("middle", 2, true);
        ConnectorType.verticalAligns.byValue.put(2, "middle", true);
        ConnectorType.verticalAligns.byName.put("top", 1, true);
        ConnectorType.verticalAligns.byValue.put(1, "top", true);
        ConnectorType.verticalAligns.byName.put("from-top", -1, true);
        ConnectorType.verticalAligns.byValue.put(-1, "from-top", true);
        ConnectorType.pitchTypes.byName.put("fixed", 1, true);
        ConnectorType.pitchTypes.byValue.put(1, "fixed", true);
        ConnectorType.pitchTypes.byName.put("variable", 2, true);
        ConnectorType.pitchTypes.byValue.put(2, "variable", true);
        ConnectorType.fontFamilies.byName.put("", 0, true);
        ConnectorType.fontFamilies.byValue.put(0, "", true);
        ConnectorType.fontFamilies.byName.put("roman", 1, true);
        ConnectorType.fontFamilies.byValue.put(1, "roman", true);
        ConnectorType.fontFamilies.byName.put("swiss", 2, true);
        ConnectorType.fontFamilies.byValue.put(2, "swiss", true);
        ConnectorType.fontFamilies.byName.put("modern", 3, true);
        ConnectorType.fontFamilies.byValue.put(3, "modern", true);
        ConnectorType.fontFamilies.byName.put("script", 4, true);
        ConnectorType.fontFamilies.byValue.put(4, "script", true);
        ConnectorType.fontFamilies.byName.put("decorative", 5, true);
        ConnectorType.fontFamilies.byValue.put(5, "decorative", true);
        ConnectorType.documentScopes.byName.put("text", 2, true);
        ConnectorType.documentScopes.byValue.put(2, "text", true);
        ConnectorType.documentScopes.byName.put("page", 1, true);
        ConnectorType.documentScopes.byValue.put(1, "page", true);
        ConnectorType.documentScopes.byName.put("section", 0, true);
        ConnectorType.documentScopes.byValue.put(0, "section", true);
        ConnectorType.documentScopes.byName.put("document", 3, true);
        ConnectorType.documentScopes.byValue.put(3, "document", true);
        ConnectorType.scriptPositions.byName.put("", 0, true);
        ConnectorType.scriptPositions.byValue.put(0, "", true);
        ConnectorType.scriptPositions.byName.put("super 58%", 1, true);
        ConnectorType.scriptPositions.byValue.put(1, "super 58%", true);
        ConnectorType.scriptPositions.byName.put("sub 58%", 2, true);
        ConnectorType.scriptPositions.byValue.put(2, "sub 58%", true);
        // Both "none" (1024) and "zxx-none" (127) are listed, so either tag maps to its own id.
        ConnectorType.languages.byName.put("az-cyrillic", 2092, true);
        ConnectorType.languages.byValue.put(2092, "az-cyrillic", true);
        ConnectorType.languages.byName.put("az-AZ", 1068, true);
        ConnectorType.languages.byValue.put(1068, "az-AZ", true);
        ConnectorType.languages.byName.put("iu-CA", 2141, true);
        ConnectorType.languages.byValue.put(2141, "iu-CA", true);
        ConnectorType.languages.byName.put("om-ET", 1138, true);
        ConnectorType.languages.byValue.put(1138, "om-ET", true);
        ConnectorType.languages.byName.put("tg-TJ", 1064, true);
        ConnectorType.languages.byValue.put(1064, "tg-TJ", true);
        ConnectorType.languages.byName.put("none", 1024, true);
        ConnectorType.languages.byValue.put(1024, "none", true);
        ConnectorType.languages.byName.put("zxx-none", 127, true);
        ConnectorType.languages.byValue.put(127, "zxx-none", true);
        ConnectorType.styleFamilies.byName.put("paragraph", 1, true);
        ConnectorType.styleFamilies.byValue.put(1, "paragraph", true);
        ConnectorType.styleFamilies.byName.put("text", 2, true);
        ConnectorType.styleFamilies.byValue.put(2, "text", true);
        // Each pair writes forward with a third argument and reverse without one; "Standard" is
        // paired with itself, so both directions return it unchanged.
        ConnectorType.styleNames.forward.put("Heading 1", "heading 1", true);
        ConnectorType.styleNames.reverse.put("heading 1", "Heading 1");
        ConnectorType.styleNames.forward.put("Heading 2", "heading 2", true);
        ConnectorType.styleNames.reverse.put("heading 2", "Heading 2");
        ConnectorType.styleNames.forward.put("Heading 3", "heading 3", true);
        ConnectorType.styleNames.reverse.put("heading 3", "Heading 3");
        ConnectorType.styleNames.forward.put("Heading 4", "heading 4", true);
        ConnectorType.styleNames.reverse.put("heading 4", "Heading 4");
        ConnectorType.styleNames.forward.put("Heading 5", "heading 5", true);
        ConnectorType.styleNames.reverse.put("heading 5", "Heading 5");
        ConnectorType.styleNames.forward.put("Heading 6", "heading 6", true);
        ConnectorType.styleNames.reverse.put("heading 6", "Heading 6");
        ConnectorType.styleNames.forward.put("Heading 7", "heading 7", true);
        ConnectorType.styleNames.reverse.put("heading 7", "Heading 7");
        ConnectorType.styleNames.forward.put("Heading 8", "heading 8", true);
        ConnectorType.styleNames.reverse.put("heading 8", "Heading 8");
        ConnectorType.styleNames.forward.put("Heading 9", "heading 9", true);
        ConnectorType.styleNames.reverse.put("heading 9", "Heading 9");
        ConnectorType.styleNames.forward.put("Caption", "caption", true);
        ConnectorType.styleNames.reverse.put("caption", "Caption");
        ConnectorType.styleNames.forward.put("Footer", "footer", true);
        ConnectorType.styleNames.reverse.put("footer", "Footer");
        ConnectorType.styleNames.forward.put("Header", "header", true);
        ConnectorType.styleNames.reverse.put("header", "Header");
        ConnectorType.styleNames.forward.put("Standard", "Standard", true);
        ConnectorType.styleNames.reverse.put("Standard", "Standard");
        ConnectorType.styleNames.forward.put("Internet link", "Hyperlink", true);
        ConnectorType.styleNames.reverse.put("Hyperlink", "Internet link");
        ConnectorType.styleNames.forward.put("Endnote text", "endnote text", true);
        ConnectorType.styleNames.reverse.put("endnote text", "Endnote text");
        ConnectorType.styleNames.forward.put("Footnote text", "footnote text", true);
        ConnectorType.styleNames.reverse.put("footnote text", "Footnote text");
        ConnectorType.styleNames.forward.put("Endnote reference", "endnote reference", true);
        ConnectorType.styleNames.reverse.put("endnote reference", "Endnote reference");
        ConnectorType.styleNames.forward.put("Footnote reference", "footnote reference", true);
        ConnectorType.styleNames.reverse.put("footnote reference", "Footnote reference");
        // Outline level codes, zero-based as noted on the field.
        ConnectorType.outlineNumbers.byName.put("1", 0, true);
        ConnectorType.outlineNumbers.byValue.put(0, "1", true);
        ConnectorType.outlineNumbers.byName.put("2", 1, true);
        ConnectorType.outlineNumbers.byValue.put(1, "2", true);
        ConnectorType.outlineNumbers.byName.put("3", 2, true);
        ConnectorType.outlineNumbers.byValue.put(2, "3", true);
        ConnectorType.outlineNumbers.byName.put("4", 3, true);
        ConnectorType.outlineNumbers.byValue.put(3, "4", true);
        ConnectorType.outlineNumbers.byName.put("5", 4, true);
        ConnectorType.outlineNumbers.byValue.put(4, "5", true);
        ConnectorType.outlineNumbers.byName.put("6", 5, true);
        ConnectorType.outlineNumbers.byValue.put(5, "6", true);
        ConnectorType.outlineNumbers.byName.put("7", 6, true);
        ConnectorType.outlineNumbers.byValue.put(6, "7", true);
        ConnectorType.outlineNumbers.byName.put("8", 7, true);
        ConnectorType.outlineNumbers.byValue.put(7, "8", true);
        ConnectorType.outlineNumbers.byName.put("9", 8, true);
        ConnectorType.outlineNumbers.byValue.put(8, "9", true);
        // The guide type names are listed out of code order; only the pairs matter.
        ConnectorType.guideTypes.byName.put("", 2, true);
        ConnectorType.guideTypes.byValue.put(2, "", true);
        ConnectorType.guideTypes.byName.put("none", 0, true);
        ConnectorType.guideTypes.byValue.put(0, "none", true);
        ConnectorType.guideTypes.byName.put("segments", 1, true);
        ConnectorType.guideTypes.byValue.put(1, "segments", true);
        ConnectorType.guideTypes.byName.put("rectangle", 3, true);
        ConnectorType.guideTypes.byValue.put(3, "rectangle", true);
        // These four entries supply the margin, page, column and character anchors named on the
        // field.
        ConnectorType.horizontalRelations.byName.put("page-content", 0, true);
        ConnectorType.horizontalRelations.byValue.put(0, "page-content", true);
        ConnectorType.horizontalRelations.byName.put("page", 1, true);
        ConnectorType.horizontalRelations.byValue.put(1, "page", true);
        ConnectorType.horizontalRelations.byName.put("paragraph", 2, true);
        ConnectorType.horizontalRelations.byValue.put(2, "paragraph", true);
        ConnectorType.horizontalRelations.byName.put("char", 3, true);
        ConnectorType.horizontalRelations.byValue.put(3, "char", true);
        // from-top is 0 here, the absolute-offset case noted on the field.
        ConnectorType.verticalPositions.byName.put("from-top", 0, true);
        ConnectorType.verticalPositions.byValue.put(0, "from-top", true);
        ConnectorType.verticalPositions.byName.put("top", 1, true);
        ConnectorType.verticalPositions.byValue.put(1, "top", true);
        ConnectorType.verticalPositions.byName.put("middle", 2, true);
        ConnectorType.verticalPositions.byValue.put(2, "middle", true);
        ConnectorType.verticalPositions.byName.put("bottom", 3, true);
        ConnectorType.verticalPositions.byValue.put(3, "bottom", true);
        ConnectorType.changeTypes.byName.put("Insertion", 0, true);
        ConnectorType.changeTypes.byValue.put(0, "Insertion", true);
        ConnectorType.changeTypes.byName.put("Deletion", 1, true);
        ConnectorType.changeTypes.byValue.put(1, "Deletion", true);
        ConnectorType.changeTypes.byName.put("FormatChange", 2, true);
        ConnectorType.changeTypes.byValue.put(2, "FormatChange", true);
        ConnectorType.changeTypes.byName.put("StyleDefinitionChange", 3, true);
        ConnectorType.changeTypes.byValue.put(3, "StyleDefinitionChange", true);
        ConnectorType.changeTypes.byName.put("Moving", 4, true);
        ConnectorType.changeTypes.byValue.put(4, "Moving", true);
        ConnectorType.followCharacters.byName.put("nothing", 2, true);
        ConnectorType.followCharacters.byValue.put(2, "nothing", true);
        ConnectorType.followCharacters.byName.put("space", 1, true);
        ConnectorType.followCharacters.byValue.put(1, "space", true);
        ConnectorType.followCharacters.byName.put("listtab", 0, true);
        ConnectorType.followCharacters.byValue.put(0, "listtab", true);
        // Positions that the switches below depend on: 0 to 3 are the alignment words, 25 to 31
        // the MIME types read by getProgId, 60 and 62 "line" and "curve", 63 to 78 the dash keys
        // read by getDashValue, 85 to 90 the path strings read by applyLineStyle, 93 "solid", 102
        // "dotted", and 119 to 123 "wave", "dash", "long-dash", "dot-dash" and "dot-dot-dash".
        // Adding or removing any earlier string shifts these numbers.
        stringIndex = new AttributeSet2("distribute-letter", "distribute-space", "left", "right", "Word.Document.12",
                "Word.DocumentMacroEnabled.12", "Word.DocumentBinaryMacroEnabled.12", "Excel.Sheet.12",
                "Excel.SheetMacroEnabled.12", "Excel.SheetBinaryMacroEnabled.12", "PowerPoint.SlideShow.12",
                "PowerPoint.SlideShowMacroEnabled.12", "PowerPoint.SlideShowBinaryMacroEnabled.12",
                "PowerPoint.Slide.12", "PowerPoint.SlideMacroEnabled.12", "PowerPoint.SlideBinaryMacroEnabled.12",
                "F4754C9B-64F5-4B40-8AF4-679732AC0607", "18A06B6B-2F3F-4E2B-A611-52BE631B2D22",
                "00020832-0000-0000-C000-000000000046", "00020830-0000-0000-C000-000000000046",
                "00020833-0000-0000-C000-000000000046", "CF4F55F4-8F87-4D47-80BB-5808164BB3F8",
                "DC020317-E6E2-4A62-B9FA-B3EFE16626F4", "048EB43E-2059-422F-95E0-557DA96038AF",
                "3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC", "application/vnd.oasis.opendocument.presentation",
                "application/vnd.oasis.opendocument.graphics", "application/vnd.oasis.opendocument.spreadsheet",
                "application/vnd.oasis.opendocument.text", "application/vnd.openxmlformats-officedocument.oleObject",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.oasis.opendocument.chart", "00020820-0000-0000-C000-000000000046",
                "00020906-0000-0000-C000-000000000046", "64818D10-4F9B-11CF-86EA-00AA00B929E8",
                "64818D11-4F9B-11CF-86EA-00AA00B929E8", "00030007-0000-0000-C000-000000000046",
                "0003000A-0000-0000-C000-000000000046", "0003000B-0000-0000-C000-000000000046",
                "0003000C-0000-0000-C000-000000000046", "0003000D-0000-0000-C000-000000000046",
                "0003000E-0000-0000-C000-000000000046", "0004C8D8-0000-0000-C000-000000000046",
                "EA7BAE70-FB3B-11CD-A903-00AA00510EA3", "EA7BAE71-FB3B-11CD-A903-00AA00510EA3",
                "75D01070-1234-44E9-82F6-DB5B39A47C13", "AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7",
                "00020900-0000-0000-C000-000000000046", "1B261B22-AC6A-4E68-A870-AB5080E8687B",
                "00020901-0000-0000-C000-000000000046", "00020907-0000-0000-C000-000000000046",
                "912ABC52-36E2-4714-8E62-A8B73CA5E390", "00024500-0000-0000-C000-000000000046",
                "00020811-0000-0000-C000-000000000046", "00020821-0000-0000-C000-000000000046",
                "EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8", "00020810-0000-0000-C000-000000000046",
                "D3E34B21-9D75-101A-8C3D-00AA001A1652", "0002CE03-0000-0000-C000-000000000046", "lines", "line",
                "standard", "curve", "3 5 0.028cm 0.057cm", "1 0.508cm 1 0.508cm 0.508cm",
                "2 0.051cm 3 0.254cm 0.127cm", "1 0.457cm", "1 2.007cm 10 0.057cm", "1 0.0197cm 0.0197cm",
                "1 197% 197%", "3 0.0197cm 3 0.01cm", "3 197% 3 100%", "1 0.005cm", "1 50%", "1 0.0197cm 0.012cm",
                "1 197% 120%", "2 1 0.203cm 0.203cm", "1 0.0197cm 0.0127cm", "1 197% 127%", "0 0 20 30m10 0-10 30h20z",
                "0 0 1321 3493m1321 3493h-1321l702-3493z",
                "0 0 1131 1918m737 1131h394l-564-1131-567 1131h398l-398 787h1131z",
                "0 0 1013 1130m1009 1050-449-1008-22-30-29-12-34 12-21 26-449 1012-5 13v8l5 21 12 21 17 13 21 4h903l21-4 21-13 9-21 4-21v-8z",
                "0 0 1131 902m564 0-564 902h1131z",
                "0 0 1131 2256m1127 2120-449-2006-9-42-25-39-38-25-38-8-43 8-38 25-25 39-9 42-449 2006v13l-4 9 9 42 25 38 38 25 42 9h903l42-9 38-25 26-38 8-42v-9z",
                "0 0 10 10m0 0h10v10h-10z", "0 0 1131 1131m0 564 564 567 567-567-567-564z",
                "0 0 836 110m0 0h278 278 280v36 36 38h-278-278-280v-36-36z",
                "0 0 1131 1131m462 1118-102-29-102-51-93-72-72-93-51-102-29-102-13-105 13-102 29-106 51-102 72-89 93-72 102-50 102-34 106-9 101 9 106 34 98 50 93 72 72 89 51 102 29 106 13 102-13 105-29 102-51 102-72 93-93 72-98 51-106 29-101 13z",
                "0 0 1122 2243m0 2108v17 17l12 42 30 34 38 21 43 4 29-8 30-21 25-26 13-34 343-1532 339 1520 13 42 29 34 39 21 42 4 42-12 34-30 21-42v-39-12l-4 4-440-1998-9-42-25-39-38-25-43-8-42 8-38 25-26 39-8 42z",
                "0 0 1131 1580m1013 1491 118 89-567-1580-564 1580 114-85 136-68 148-46 161-17 161 13 153 46z", "bitmap",
                "gradient", "solid", "hatch", "axial", "linear", "rectangular", "ellipsoid", "radial", "square",
                "biggest", "dotted", "dashed", "double", "groove", "ridge", "outset", "inset", "none", "tb-rl",
                "lr-tb-v", "tb-rl-v", "page-content", "page", "center", "inside", "outside", "char", "wave", "dash",
                "long-dash", "dot-dash", "dot-dot-dash", "end", "justify");
    }

    /**
     * Returns the escaped display name of a list style. A null style yields the fixed
     * "No_20_List". When ThemeAttributes has a name for the style type, that name goes through
     * styleNames and getStyleDisplayName. Otherwise the style's own name is used.
     */
    public static String getListStyleName(StyleNode4 style) {
        if (style == null) {
            return "No_20_List";
        }
        int styleType = style.styleType;
        String builtInName = ThemeAttributes.getNameById(styleType, "");
        if (StringUtil.isNotEmpty(builtInName)) {
            // builtInName is passed as the fallback, so a built-in name with no styleNames pair
            // keeps its own text.
            return getStyleDisplayName(StringUtil.asString(styleNames.lookup(builtInName, builtInName)), styleType);
        }
        // Only a type-4094 style with an empty name is given a generated name; other unnamed
        // styles keep their empty name.
        if (styleType == 4094 && !StringUtil.isNotEmpty(style.styleName)) {
            // This writes the generated name into the caller's style object, so later calls and
            // other readers see "UnnamedUserStyle" followed by the primaryId.
            style.setStyleName(MessageFormatter.format("UnnamedUserStyle{0}", style.primaryId), false);
        }
        return getStyleDisplayName(style.styleName, styleType);
    }

    /**
     * Without property 462 this returns an empty DashStyleInfo. Values 3 and 7 share a preset, as
     * do 4, 8 and 10, and so do 5 and every unlisted value. Those values produce identical specs
     * for the same index.
     */
    public static DashStyleInfo getDashStyle(DrawingElement element, int index) {
        // The contains check comes first so that the cast and unboxing below run only on a stored
        // value.
        if (!element.properties.contains(462)) {
            return new DashStyleInfo();
        }
        // Each preset passes the spec parts in the order prefix, suffix, value3, unit, alias,
        // which is the order in which getDashValue joins them. For value 9 the parts are "1",
        // "2.007cm", "10", null and "0.057cm", giving "1 2.007cm 10 0.057cm", which is stringIndex
        // entry 67 and maps back to 9.
        switch ((Integer) element.properties.get(462)) {
            case 1:
                // The parts "1", "197%" and "120%" join to "1 197% 120%", entry 75, which
                // getDashValue maps back to 1.
                return createDashStyle("Line_20_Style_20_9", index, "Line Style 9", "1", "197%", null, null, "120%");
            case 2:
                return createDashStyle("_32__20_Dots_20_1_20_Dash", index, "2 Dots 1 Dash", "2", null, "1", "0.203cm", "0.203cm");
            case 3:
                return createDashStyle("Fine_20_Dashed", index, "Fine Dashed", "1", "0.508cm", "1", "0.508cm", "0.508cm");
            case 4:
                return createDashStyle("Ultrafine_20_2_20_Dots_20_3_20_Dashes", index, "Ultrafine 2 Dots 3 Dashes", "2", "0.051cm", "3", "0.254cm", "0.127cm");
            case 5:
                // The key "1 0.457cm" is entry 66; getDashValue breaks out with its default 5, so
                // this preset maps back to 5.
                return createDashStyle("Fine_20_Dotted", index, "Fine Dotted", "1", null, null, null, "0.457cm");
            case 6:
                return createDashStyle("Fine_20_Dashed_20__28_var_29_", index, "Fine Dashed (var)", "1", "197%", null, null, "197%");
            // Same preset as case 3; both come back from getDashValue as 7, entry 64.
            case 7:
                return createDashStyle("Fine_20_Dashed", index, "Fine Dashed", "1", "0.508cm", "1", "0.508cm", "0.508cm");
            // Same preset as cases 4 and 10; all three come back as 4, entry 65.
            case 8:
                return createDashStyle("Ultrafine_20_2_20_Dots_20_3_20_Dashes", index, "Ultrafine 2 Dots 3 Dashes", "2", "0.051cm", "3", "0.254cm", "0.127cm");
            case 9:
                return createDashStyle("Line_20_with_20_Fine_20_Dots", index, "Line with Fine Dots", "1", "2.007cm", "10", null, "0.057cm");
            case 10:
                return createDashStyle("Ultrafine_20_2_20_Dots_20_3_20_Dashes", index, "Ultrafine 2 Dots 3 Dashes", "2", "0.051cm", "3", "0.254cm", "0.127cm");
            // Any value without its own case, including 0 and negatives, gets the same spec as
            // case 5.
            default:
                return createDashStyle("Fine_20_Dotted", index, "Fine Dotted", "1", null, null, null, "0.457cm");
        }
    }

    /**
     * Maps a line style name plus a dash spec back to a numeric dash code, mostly inverting
     * getDashStyle. "solid", any other style, or "dash" with a null spec all give 0.
     */
    public static int getDashValue(String style, DashStyleInfo spec) {
        if ("solid".equals(style)) {
            return 0;
        }
        if ("dash".equals(style) && spec != null) {
            // 5 is returned only when the key hits entry 66, which breaks out of the switch
            // without setting a value.
            int value = 5;
            // Each non-empty part is followed by a space, and only the last part is passed through
            // trim. Example: the spec from getDashStyle value 3 gives "1 0.508cm 1 0.508cm
            // 0.508cm", which is entry 64 and returns 7.
            String key = MessageFormatter.format("{0}{1}{2}{3}{4}", prefixWithSpace(spec.prefix), prefixWithSpace(spec.suffix),
                    prefixWithSpace(spec.value3), prefixWithSpace(spec.unit), MessageFormatter.trim(prefixWithSpace(spec.alias)));
            switch (stringIndex.indexOf(key)) {
                // Entry 63 has no matching preset in getDashStyle but still maps to 4.
                case 63:
                    return 4;
                case 64:
                    // Reached by getDashStyle values 3 and 7, which build the same key.
                    return 7;
                case 65:
                    return 4;
                case 66:
                    break;
                // Entry 67 is the value-9 preset; it sets value and leaves the switch rather than
                // returning directly.
                case 67:
                    value = 9;
                    break;
                // Entry 69 is the value-6 preset "1 197% 197%"; 68 shares its result.
                case 68:
                case 69:
                    return 6;
                case 70:
                case 71:
                    return 4;
                case 72:
                case 73:
                    return 2;
                case 74:
                case 75:
                    return 1;
                // Entry 76 is the value-2 preset "2 1 0.203cm 0.203cm".
                case 76:
                    return 2;
                case 77:
                case 78:
                    return 6;
                // Any key not among entries 63 to 78 gives 0, the same as a solid line.
                default:
                    return 0;
            }
            return value;
        }
        return 0;
    }

    /**
     * Builds a dash spec whose key is idPrefix followed by index, so the same preset used at
     * different indexes gets different keys, e.g. "Fine_20_Dashed" with index 3 gives
     * "Fine_20_Dashed3". Across the calls in getDashStyle, each id prefix matches its display name
     * with spaces written as "_20_", e.g. "Fine Dotted" and "Fine_20_Dotted".
     */
    public static DashStyleInfo createDashStyle(String idPrefix, int index, String displayName, String prefix, String suffix,
            String value3, String unit, String alias) {
        DashStyleInfo spec = new DashStyleInfo();
        spec.key = MessageFormatter.format("{0}{1}", idPrefix, index);
        spec.value = displayName;
        spec.prefix = prefix;
        spec.suffix = suffix;
        spec.value3 = value3;
        spec.unit = unit;
        spec.alias = alias;
        return spec;
    }

    /**
     * Maps a wrap code and side code to a wrap token, or to null when no branch matches.
     */
    public static String getWrapType(int wrap, int side, DrawingElement element) {
        // This returns before element is read, so element may be null only when wrap is 1.
        if (wrap == 1) {
            return "none";
        }
        // Only the absence of a value for property 4097 matters here; its content is not read.
        boolean propertyMissing = element.properties.get(4097) == null;
        // True only when wrap is 3 and side is 0.
        boolean wrapThrough = wrap == 3 && (side == 0 || side == 0);
        // A null page counts as not being in a frame.
        boolean inTextFrame = element.getPage() != null && element.getPage().isInFrame();
        // Run-through has three routes: property 4097 is missing while the page is in a frame and
        // side is 0; or wrap is 3 with side 0; or wrap is 5. Example: wrap 2, side 0, property
        // missing and in a frame gives "run-through" rather than "parallel".
        if ((propertyMissing && inTextFrame && side == 0) || wrapThrough || wrap == 5) {
            return "run-through";
        }
        // The side checks come only after the run-through test, so wrap 3 with side 1 gives
        // "left".
        if (side == 1) {
            return "left";
        }
        if (side == 2) {
            return "right";
        }
        if (side == 3) {
            return "biggest";
        }
        // With side 0 and no run-through route, wrap 2 or 4 gives "parallel" and any other wrap,
        // e.g. 0, gives null.
        if (wrap != 2 && wrap != 4) {
            return null;
        }
        return "parallel";
    }

    /**
     * Reads a named line style from the registry and writes a line type code into bag, under 464
     * when primary and 465 otherwise. An unknown style name leaves the bag untouched.
     */
    public static void applyLineStyle(FieldContext reader, String styleName, PropertyBag2 bag, boolean primary) {
        // The name is unescaped before lookup, so callers pass the escaped form.
        AttributeBinding binding = (AttributeBinding) reader.styleRegistry.find(FieldUtils.unescapeIdentifier(styleName), null, false, false);
        if (binding == null) {
            return;
        }
        // 2 survives only for entry 90, whose case breaks without changing it.
        int lineType = 2;
        // The key is attributeName followed directly by attributeValue, matched against the path
        // strings at entries 85 to 90.
        switch (stringIndex.indexOf(MessageFormatter.format("{0}{1}", binding.attributeName, binding.attributeValue))) {
            case 85:
            case 86:
                lineType = 3;
                break;
            // Entry 87 also sets two more properties, 467 and 466 when primary and 469 and 468
            // otherwise, then falls through to use type 4 like entry 88.
            case 87:
                bag.set(primary ? 467 : 469, 0);
                bag.set(primary ? 466 : 468, 2);
                // falls through
            case 88:
                lineType = 4;
                break;
            case 89:
                lineType = 5;
                break;
            case 90:
                break;
            // Any other key, including one not in the table, gives type 1.
            default:
                lineType = 1;
                break;
        }
        bag.set(primary ? 464 : 465, lineType);
    }

    /**
     * Null or empty input gives "" so that missing parts add no extra space to a joined key;
     * anything else gets one trailing space.
     */
    public static String prefixWithSpace(String value) {
        if (!StringUtil.isNotEmpty(value)) {
            return "";
        }
        return MessageFormatter.format("{0} ", value);
    }

    /**
     * Maps a MIME type to a ProgID string using stringIndex entries 25 to 31. Entries 28, 29 and
     * 30 share one result. Any other input, null included, gives "Unknown" rather than null.
     */
    public static String getProgId(String mimeType) {
        switch (stringIndex.indexOf(mimeType)) {
            case 25:
                return "PowerPoint.OpenDocumentPresentation.12";
            case 26:
                return "opendocument.DrawDocument.1";
            case 27:
                return "Excel.OpenDocumentSpreadsheet.12";
            case 28:
            case 29:
            case 30:
                return "Word.OpenDocumentText.12";
            case 31:
                return "opendocument.ChartDocument.1";
            default:
                return "Unknown";
        }
    }

    /**
     * Maps a border style and its width, mode and type to a numeric line code. Each named style
     * has a plain and a bold code, and the bold check runs before the type check.
     */
    public static int getBorderStyleCode(String style, String width, String mode, String type) {
        // Only the exact width "bold" counts; "thick" is handled separately in the default branch.
        boolean bold = "bold".equals(width);
        int index = stringIndex.indexOf(style);
        // "dotted" (entry 102) skips the switch and gives 4, or 20 when bold.
        if (index != 102) {
            switch (index) {
                // "wave" gives 11, 43 when type is "double", or 27 when bold; getLineStyle maps
                // all three back to "wave".
                case 119:
                    if (bold) {
                        return 27;
                    }
                    if ("double".equals(type)) {
                        return 43;
                    }
                    return 11;
                // Each of these four styles gives a plain code and a bold code that getLineStyle
                // maps back to the same word, e.g. "dash" with 7 and 23.
                case 120:
                    if (bold) {
                        return 23;
                    }
                    return 7;
                case 121:
                    if (bold) {
                        return 55;
                    }
                    return 39;
                case 122:
                    if (bold) {
                        return 25;
                    }
                    return 9;
                case 123:
                    if (bold) {
                        return 26;
                    }
                    return 10;
                // The order decides ties: mode "skip-white-space" beats width "thick", which beats
                // type "double". Example: style "solid", width "thick", type "double" gives 6.
                default:
                    if ("skip-white-space".equals(mode)) {
                        return 2;
                    }
                    if ("thick".equals(width)) {
                        return 6;
                    }
                    if ("double".equals(type)) {
                        return 3;
                    }
                    // A style that is not "solid", with a type that is not "single", gives 0.
                    // Example: "groove" with a null type gives 0, which getLineStyle turns into
                    // "none".
                    if (!"solid".equals(style) && !"single".equals(type)) {
                        return 0;
                    }
                    return 1;
            }
        }
        if (bold) {
            return 20;
        }
        return 4;
    }

    /**
     * Maps a numeric alignment to a paragraph alignment token. When layoutType is 3,
     * verticalAlignment can replace the result; when it is not 3, verticalAlignment is ignored.
     */
    public static String getParagraphAlign(boolean explicitLeft, int alignment, int layoutType, int verticalAlignment) {
        switch (alignment) {
            case 0:
                // Example: alignment 0, layout 3 and vertical 2 gives "right" even though
                // alignment 0 is otherwise left.
                if (layoutType == 3) {
                    if (verticalAlignment == 2) {
                        return "right";
                    }
                    if (verticalAlignment == 1) {
                        return "center";
                    }
                }
                // Without an override, alignment 0 gives "left" only when explicitLeft is set, and
                // null otherwise.
                if (explicitLeft) {
                    return "left";
                }
                return null;
            case 1:
                if (layoutType == 3) {
                    if (verticalAlignment == 2) {
                        return "right";
                    }
                    if (verticalAlignment == 1) {
                        return "center";
                    }
                    // In layout 3 any vertical value other than 1 or 2 gives null here rather than
                    // "center".
                    return null;
                }
                return "center";
            case 2:
                if (layoutType == 3) {
                    // In layout 3, vertical 0 gives null, vertical 1 gives "center", and any other
                    // value gives "right".
                    if (verticalAlignment == 0) {
                        return null;
                    }
                    if (verticalAlignment == 1) {
                        return "center";
                    }
                }
                return "right";
            case 3:
            // Codes 3 and 4 give "justify" whatever the layout.
            case 4:
                return "justify";
            default:
                return null;
        }
    }

    /**
     * Maps a tab alignment code to a token. Codes 0 and 6 both give "left".
     */
    public static String getTabAlign(int alignment, ElementHandler handler) {
        switch (alignment) {
            case 0:
            case 6:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "char";
            default:
                // An unsupported code gives null; a message is raised only when a handler is
                // given.
                if (handler != null) {
                    // The message includes the rejected code; the values 65536 and 16 are passed
                    // through as given.
                    handler.handle(new IndexedLabel(65536, 16, MessageFormatter.format("Tab alignment '{0}' is not supported by ODT.", alignment)));
                }
                return null;
        }
    }

    /**
     * Maps a path command letter to a numeric code, ignoring case. Several letters collapse to one
     * code: H, V and L give 0; C and S give 1; Q and T give 169. getCodeLetter(0) returns "L", so
     * 'h' does not map back to itself.
     */
    public static int getLetterCode(char letter) {
        char upper = Character.toUpperCase(letter);
        switch (upper) {
            case 'A':
                return 163;
            case 'C':
                return 1;
            case 'H':
                return 0;
            case 'Q':
            case 'T':
                return 169;
            case 'V':
                return 0;
            case 'Z':
                return 3;
            case 'L':
                return 0;
            case 'M':
                return 2;
            case 'S':
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Case-sensitive, unlike getLetterCode; lower-case letters give -1. Every listed letter has
     * its own code, and getCodeLetter maps each code back, e.g. 'W' gives 165 and 165 gives "W".
     * The two methods differ for some letters: 'S' is 171 here and 1 there, 'T' 161 and 169, 'V'
     * 166 and 0.
     */
    public static int getSymbolCode(char letter) {
        switch (letter) {
            case 'F':
                return 170;
            case 'Q':
                return 169;
            case 'A':
                return 163;
            case 'B':
                return 164;
            case 'C':
                return 1;
            case 'L':
                return 0;
            case 'M':
                return 2;
            case 'N':
                return 4;
            case 'S':
                return 171;
            case 'T':
                return 161;
            case 'U':
                return 162;
            case 'V':
                return 166;
            case 'W':
                return 165;
            case 'X':
                return 167;
            case 'Y':
                return 168;
            case 'Z':
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Splits on '-' and returns one side. "10-20" gives "20" for index 1. "10" gives "10" for
     * index 0 and null for index 1. Input with three or more parts, null or empty gives null. With
     * two parts, an index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static String splitPart(String value, int index) {
        if (StringUtil.isNotEmpty(value)) {
            String[] parts = MessageFormatter.split(value, '-');
            if (parts.length == 2) {
                return parts[index];
            }
            if (parts.length == 1 && index == 0) {
                return parts[0];
            }
        }
        return null;
    }

    /**
     * Resolves name through the reverse side of styleNames (falling back to the name itself) and
     * asks ThemeAttributes for its id. A type-4094 style gets " (user)" appended unless its name
     * resolves to id 4094; other types keep the name as is. The result is escaped.
     */
    public static String getStyleDisplayName(String name, int styleType) {
        int styleId = ThemeAttributes.getIdByName(styleNames.reverseLookup(name, name));
        return FieldUtils.escapeIdentifier(styleType == 4094 && styleId != 4094 ? MessageFormatter.format("{0}{1}", name, " (user)") : name);
    }

    /**
     * The separator, when it is "-", "." or "_", decides the result before style is read.
     */
    public static int getSeparatorType(String style, String separator) {
        if ("-".equals(separator)) {
            return 2;
        }
        if (".".equals(separator)) {
            return 1;
        }
        if ("_".equals(separator)) {
            return 3;
        }
        // After the separator checks: "solid" (93) and "wave" (119, by its break) give 3, "dotted"
        // (102) gives 1, "dash" to "dot-dot-dash" (120 to 123) give 2, and any other style, null
        // included, gives 0.
        int index = stringIndex.indexOf(style);
        if (index != 93) {
            if (index == 102) {
                return 1;
            }
            switch (index) {
                case 119:
                    break;
                case 120:
                case 121:
                case 122:
                case 123:
                    return 2;
                default:
                    return 0;
            }
        }
        return 3;
    }

    /**
     * Mirrors getParagraphAlign: when layoutType is 3, horizontalAlignment can replace the result.
     * Example: alignment 0, layout 3 and horizontal 0 gives "bottom". Codes outside 0 to 2 give
     * null.
     */
    public static String getVerticalAlign(int alignment, int layoutType, int horizontalAlignment) {
        switch (alignment) {
            case 0:
                if (layoutType == 3) {
                    if (horizontalAlignment == 0) {
                        return "bottom";
                    }
                    if (horizontalAlignment == 1) {
                        return "middle";
                    }
                }
                return "top";
            case 1:
                // In layout 3, horizontal 0 gives "bottom" and horizontal 2 gives "top"; any other
                // horizontal value keeps "middle".
                if (layoutType == 3) {
                    if (horizontalAlignment == 0) {
                        return "bottom";
                    }
                    if (horizontalAlignment == 2) {
                        return "top";
                    }
                }
                return "middle";
            case 2:
                if (layoutType == 3) {
                    if (horizontalAlignment == 2) {
                        return "top";
                    }
                    if (horizontalAlignment == 1) {
                        return "middle";
                    }
                }
                return "bottom";
            default:
                return null;
        }
    }

    /**
     * Looks the id up in languages with "" as the default and hands unlisted ids to ColorUtil.
     * Example: 2141 gives "iu-CA".
     */
    public static String getLanguageTag(int languageId) {
        String tag = languages.getStringOrDefault(languageId, "");
        // An id paired with "" would also fall back here; no language entry holds "".
        if ("".equals(tag)) {
            return ColorUtil.localeName(languageId, true);
        }
        return tag;
    }

    /**
     * Inverts getDirection for its three results: 3 gives "90", 4 "0" and 5 "270"; any other code
     * gives null.
     */
    public static String getRotation(int direction) {
        switch (direction) {
            case 3:
                return "90";
            case 4:
                return "0";
            case 5:
                return "270";
            default:
                return null;
        }
    }

    /**
     * Codes 1 to 4 give the strings at stringIndex positions 0 to 3; 0 gives "center" and other
     * codes give null.
     */
    public static String getTextAlignment(int alignment) {
        switch (alignment) {
            case 0:
                return "center";
            case 1:
                return "distribute-letter";
            case 2:
                return "distribute-space";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                return null;
        }
    }

    /**
     * Inverts the codes made by getBorderStyleCode: each plain and bold pair maps to one word,
     * e.g. 9 and 25 to "dot-dash". Codes 1, 2, 3 and 6 all give "solid", 0 gives "none", and
     * unlisted codes such as 5 or 8 give null.
     */
    public static String getLineStyle(int style) {
        switch (style) {
            case 0:
                return "none";
            case 1:
            case 2:
            case 3:
                return "solid";
            case 4:
                return "dotted";
            case 6:
                return "solid";
            case 7:
                return "dash";
            case 9:
                return "dot-dash";
            case 10:
                return "dot-dot-dash";
            case 11:
                return "wave";
            case 20:
                return "dotted";
            case 23:
                return "dash";
            case 25:
                return "dot-dash";
            case 26:
                return "dot-dot-dash";
            case 27:
                return "wave";
            case 39:
                return "long-dash";
            case 43:
                return "wave";
            case 55:
                return "long-dash";
            default:
                return null;
        }
    }

    /**
     * Arrow codes 0 to 5 map to names starting with "None"; any other code gives null.
     */
    public static String getArrowType(int arrow) {
        switch (arrow) {
            case 0:
                return "None";
            case 1:
                return "Arrow";
            case 2:
                return "Stealth";
            case 3:
                return "Diamond";
            case 4:
                return "Oval";
            case 5:
                return "Open";
            default:
                return null;
        }
    }

    /**
     * Any code other than 1 or 2, negatives included, gives "left", so this never returns null.
     */
    public static String getHorizontalAlign(int alignment) {
        switch (alignment) {
            case 1:
                return "center";
            case 2:
                return "right";
            default:
                return "left";
        }
    }

    /**
     * Position codes 0 to 5; any other code gives null.
     */
    public static String getPositionType(int position) {
        switch (position) {
            case 0:
                return "from-left";
            case 1:
                return "left";
            case 2:
                return "center";
            case 3:
                return "right";
            case 4:
                return "inside";
            case 5:
                return "outside";
            default:
                return null;
        }
    }

    /**
     * Code 2 and any unlisted code give "paragraph", so this never returns null.
     */
    public static String getRelativeTo(int relative) {
        switch (relative) {
            case 0:
                return "page-content";
            case 1:
                return "page";
            case 3:
                return "line";
            default:
                return "paragraph";
        }
    }

    /**
     * Maps a pattern code to a fraction between 0 and 1.
     */
    public static double getPercentValue(int pattern) {
        // 0 and 65535 both give 0.0 before the switch.
        if (pattern == 0 || pattern == 65535) {
            return 0.0;
        }
        switch (pattern) {
            case 2:
                return 0.05;
            case 3:
                return 0.1;
            case 4:
                return 0.2;
            case 5:
                return 0.25;
            case 6:
                return 0.3;
            case 7:
                return 0.4;
            case 8:
                return 0.5;
            case 9:
                return 0.6;
            case 10:
                return 0.7;
            case 11:
                return 0.75;
            case 12:
                return 0.8;
            case 13:
                return 0.9;
            // Codes 14 to 25 all give 0.33.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return 0.33;
            case 35:
                return 0.025;
            case 36:
                return 0.075;
            case 37:
                return 0.125;
            case 38:
                return 0.15;
            case 39:
                return 0.175;
            case 40:
                return 0.225;
            case 41:
                return 0.275;
            case 42:
                return 0.325;
            case 43:
                return 0.35;
            case 44:
                return 0.375;
            case 45:
                return 0.425;
            case 46:
                return 0.45;
            case 47:
                return 0.475;
            case 48:
                return 0.525;
            case 49:
                return 0.55;
            case 50:
                return 0.575;
            case 51:
                return 0.625;
            case 52:
                return 0.65;
            case 53:
                return 0.675;
            case 54:
                return 0.725;
            case 55:
                return 0.775;
            case 56:
                return 0.825;
            case 57:
                return 0.85;
            case 58:
                return 0.875;
            case 59:
                return 0.925;
            case 60:
                return 0.95;
            case 61:
                return 0.975;
            // Unlisted codes, such as 1, 26 to 34 and anything above 61, give 1.0.
            default:
                return 1.0;
        }
    }

    /**
     * Unlisted codes give "solid", so this never returns null. Codes 3, 11 to 19 and 21 give
     * "double"; 7 to 9 and 22 give "dashed".
     */
    public static String getBorderStyle(int style) {
        switch (style) {
            case 0:
                return "none";
            case 3:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
                return "double";
            case 6:
                return "dotted";
            case 7:
            case 8:
            case 9:
            case 22:
                return "dashed";
            case 24:
                return "groove";
            case 25:
                return "ridge";
            case 26:
                return "outset";
            case 27:
                return "inset";
            default:
                return "solid";
        }
    }

    /**
     * Codes 4 to 8 all give "gradient"; codes 1 and 2 and any code above 8 give null.
     */
    public static String getFillType(int fill) {
        switch (fill) {
            case 0:
                return "solid";
            case 3:
                return "bitmap";
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return "gradient";
            default:
                return null;
        }
    }

    /**
     * Codes 2 and 3 both give "float"; other codes give null.
     */
    public static String getFieldType(int type) {
        switch (type) {
            case 0:
                return "boolean";
            case 1:
                return "date";
            case 2:
            case 3:
                return "float";
            default:
                return null;
        }
    }

    /**
     * Codes 0 and 3 give null, and unlisted codes such as 2, 6 or above 7 give "page".
     */
    public static String getWritingMode(int mode) {
        switch (mode) {
            case 0:
            case 3:
                return null;
            case 1:
                return "tb-rl";
            case 4:
                return "lr-tb-v";
            case 5:
                return "tb-rl-v";
            case 7:
                return "tb-lr-v";
            default:
                return "page";
        }
    }

    /**
     * Only codes 0 and 2 have tokens, "line" and "curve", the strings at stringIndex 60 and 62.
     */
    public static String getPathType(int type) {
        if (type == 0) {
            return "line";
        }
        if (type == 2) {
            return "curve";
        }
        return null;
    }

    /**
     * Inverse of getSymbolCode. The -1 that getSymbolCode or getLetterCode returns for an unknown
     * letter gives "L", the same as 0, and any other unlisted code gives "" rather than null.
     */
    public static String getCodeLetter(int code) {
        switch (code) {
            case -1:
            case 0:
                return "L";
            case 1:
                return "C";
            case 2:
                return "M";
            case 3:
                return "Z";
            case 4:
                return "N";
            case 161:
                return "T";
            case 162:
                return "U";
            case 163:
                return "A";
            case 164:
                return "B";
            case 165:
                return "W";
            case 166:
                return "V";
            case 167:
                return "X";
            case 168:
                return "Y";
            case 169:
                return "Q";
            case 170:
                return "F";
            case 171:
                return "S";
            default:
                return "";
        }
    }

    /**
     * Returns the part after '-' in a two-part value, or null; single-part values give null.
     */
    public static String getSecondPart(String value) {
        return splitPart(value, 1);
    }

    /**
     * Returns the part before '-', or the whole value when it has no '-'.
     */
    public static String getFirstPart(String value) {
        return splitPart(value, 0);
    }

    /**
     * Maps a language tag to its numeric id, e.g. "az-AZ" to 1068, and hands unlisted tags to
     * ColorUtil. -1 marks "not found", so no table id may be -1.
     */
    public static int getColorValue(String tag) {
        int languageId = languages.getIntOrDefault(tag, -1);
        if (languageId == -1) {
            return ColorUtil.localeId(tag, true);
        }
        return languageId;
    }

    /**
     * Unescapes the name, then asks styleNames.reverseLookup with the decoded name as its
     * fallback, so an unpaired name comes back decoded but otherwise unchanged.
     */
    public static String getStyleNameKey(String name) {
        String decoded = FieldUtils.unescapeIdentifier(name);
        return styleNames.reverseLookup(decoded, decoded);
    }

    /**
     * The remainder keeps the sign of the parsed value, so "450" becomes 90 and gives 3, while
     * "-90" stays -90, fits no range and gives 0. 0 to 44 and 315 to 359 give 4, 45 to 134 give 3,
     * and 135 to 314 give 5; getRotation maps 4, 3 and 5 back to "0", "90" and "270".
     */
    public static int getDirection(String value) {
        int angle = FormatUtils.parseIntTrimmed(value) % 360;
        if (angle >= 315 && angle < 360 || angle >= 0 && angle < 45) {
            return 4;
        }
        if (angle >= 45 && angle < 135) {
            return 3;
        }
        if (angle >= 135 && angle < 315) {
            return 5;
        }
        return 0;
    }

    /**
     * Both "end" and "right" give 2, "center" gives 1, and anything else, null included, gives 0.
     */
    public static int getHorizontalPosition(String value) {
        if ("center".equals(value)) {
            return 1;
        }
        if (!"end".equals(value) && !"right".equals(value)) {
            return 0;
        }
        return 2;
    }

    /**
     * Unlike getHorizontalPosition, "end" gives 0 here; only "right" gives 2.
     */
    public static int getAlignCode(String value) {
        if ("right".equals(value)) {
            return 2;
        }
        if ("center".equals(value)) {
            return 1;
        }
        return 0;
    }

    /**
     * "middle" gives 1, "bottom" gives 2, and anything else, null included, gives 0.
     */
    public static int getVerticalAlignCode(String value) {
        if ("middle".equals(value)) {
            return 1;
        }
        if ("bottom".equals(value)) {
            return 2;
        }
        return 0;
    }

    /**
     * The tokens returned by getWrapType map as follows: "none" gives 1, "left", "right",
     * "biggest" and "parallel" give 2, and "run-through" gives 3. "dynamic" also gives 2, and null
     * or any other token gives 3.
     */
    public static int getTabTypeCode(String value) {
        if ("parallel".equals(value) || "dynamic".equals(value) || "left".equals(value) || "right".equals(value)
                || "biggest".equals(value)) {
            return 2;
        }
        if ("none".equals(value)) {
            return 1;
        }
        return 3;
    }

    /**
     * Only "page" gives 2; every other value, null included, gives 0.
     */
    public static int getRelativeCode(String value) {
        if ("page".equals(value)) {
            return 2;
        }
        return 0;
    }
}
