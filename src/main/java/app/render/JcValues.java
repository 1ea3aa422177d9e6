package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

/**
 * The names that WordprocessingML and Office Math give to enumerated values, and the numbers the
 * document model keeps for them. Each two-way table is read with getIntOrDefault and written with
 * getStringOrDefault.
 */
public final class JcValues {
    /**
     * Math justification (m:jc, m:defJc); the default is centerGroup.
     */
    public static final PropertyMap jcNames = table(1, "centerGroup", "center", "left", "right");
    /**
     * Top or bottom placement (m:pos, m:vertJc); the default is bot.
     */
    public static final PropertyMap posNames = table(0, "top", "bot");
    /**
     * Delimiter shape (m:shp).
     */
    public static final PropertyMap shpNames = table(0, "centered", "match");
    /**
     * Fraction type (m:type).
     */
    public static final PropertyMap typeNames = table(0, "bar", "skw", "lin", "noBar");
    /**
     * Math script (m:scr) and style (m:sty); the style default is italic (2).
     */
    public static final PropertyMap scriptValues = table(0, "roman", "script", "fraktur", "double-struck", "sans-serif", "monospace");
    public static final PropertyMap styleValues = table(0, "p", "b", "i", "bi");
    /**
     * Kind of footnote or endnote (w:type of w:footnote and w:endnote).
     */
    public static final PropertyMap footnoteFormat = table(0, "normal", "separator", "continuationSeparator", "continuationNotice");
    /**
     * Positional tab (w:ptab): alignment, leader character and what the position is measured from.
     */
    public static final PropertyMap alignment = table(0, "left", "center", "right");
    public static final PropertyMap leader = table(0, "none", "dot", "hyphen", "underscore", "heavy", "middleDot");
    public static final PropertyMap relativeTo = table(0, "margin", "indent");
    /**
     * Content control lock (w:lock): 1 locks the control, 3 its contents, 2 both.
     */
    public static final PropertyMap lockType = table(0, "unlocked", "sdtLocked", "sdtContentLocked", "contentLocked");
    /**
     * Date content controls: how the date is stored (w:storeMappedDataAs) and its calendar.
     */
    public static final PropertyMap dateStorage = table(0, "text", "date", "dateTime");
    public static final PropertyMap calendar = table(0, "gregorian", "hijri", "hebrew", "taiwan", "japan", "thai", "korea", "saka",
            "gregorianXlitEnglish", "gregorianXlitFrench", "none", "gregorianUs", "gregorianMeFrench", "gregorianArabic");
    /**
     * How a content control shows (w15:appearance).
     */
    public static final PropertyMap appearance = table(0, "boundingBox", "tags", "hidden");
    /**
     * Font family (w:family), numbered as the font table stores it.
     */
    public static final PropertyMap fontFamily = table(0, "auto", "roman", "swiss", "modern", "script", "decorative");
    /**
     * Style type (w:type of w:style).
     */
    public static final PropertyMap styleType = table(1, "paragraph", "character", "table", "numbering");
    /**
     * Who identifies a person (w15:providerId).
     */
    public static final PropertyMap providerId = table(0, "None", "Windows Live", "AD", "PeoplePicker");
    /**
     * Building blocks: gallery, behavior and type of a document part.
     */
    public static final PropertyMap galleries = table(0, "any", "placeholder", "default", "docParts", "coverPg", "eq", "ftrs",
            "hdrs", "pgNum", "tbls", "watermarks", "autoTxt", "txtBox", "pgNumT", "pgNumB", "pgNumMargins", "tblOfContents",
            "bib", "custQuickParts", "custCoverPg", "custEq", "custFtrs", "custHdrs", "custPgNum", "custTbls",
            "custWatermarks", "custAutoTxt", "custTxtBox", "custPgNumT", "custPgNumB", "custPgNumMargins",
            "custTblOfContents", "custBib", "custom1", "custom2", "custom3", "custom4", "custom5");
    public static final PropertyMap behaviors = table(0, "content", "p", "pg");
    public static final PropertyMap types = table(0, "none", "normal", "autoExp", "toolbar", "speller", "formFld", "bbPlcHdr");
    /**
     * Border line style (w:val of a border), numbered by the binary format's border codes.
     */
    public static final PropertyMap borders = codes(
            new int[] {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 255},
            "none", "single", "thick", "double", "hairline", "dotted", "dashed", "dotDash", "dotDotDash", "triple",
            "thinThickSmallGap", "thickThinSmallGap", "thinThickThinSmallGap", "thinThickMediumGap", "thickThinMediumGap",
            "thinThickThinMediumGap", "thinThickLargeGap", "thickThinLargeGap", "thinThickThinLargeGap", "wave",
            "doubleWave", "dashSmallGap", "dashDotStroked", "threeDEmboss", "threeDEngrave", "outset", "inset", "nil");
    /**
     * Number format (w:numFmt), numbered by the binary format's number format codes.
     */
    public static final PropertyMap numberFormats = codes(
            new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
                    28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54,
                    55, 56, 57, 58, 59, 255},
            "decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter", "ordinal", "cardinalText", "ordinalText",
            "hex", "chicago", "ideographDigital", "japaneseCounting", "aiueo", "iroha", "decimalFullWidth",
            "decimalHalfWidth", "japaneseLegal", "japaneseDigitalTenThousand", "decimalEnclosedCircle",
            "decimalFullWidth2", "aiueoFullWidth", "irohaFullWidth", "decimalZero", "bullet", "ganada", "chosung",
            "decimalEnclosedFullstop", "decimalEnclosedParen", "decimalEnclosedCircleChinese", "ideographEnclosedCircle",
            "ideographTraditional", "ideographZodiac", "ideographZodiacTraditional", "taiwaneseCounting",
            "ideographLegalTraditional", "taiwaneseCountingThousand", "taiwaneseDigital", "chineseCounting",
            "chineseLegalSimplified", "chineseCountingThousand", "koreanDigital", "koreanCounting", "koreanLegal",
            "koreanDigital2", "hebrew1", "arabicAlpha", "hebrew2", "arabicAbjad", "hindiVowels", "hindiConsonants",
            "hindiNumbers", "hindiCounting", "thaiLetters", "thaiNumbers", "thaiCounting", "vietnameseCounting",
            "numberInDash", "russianLower", "russianUpper", "none");

    private static final String[] LIMIT_LOCATIONS = {"undOvr", "subSup"};
    private static final String[] BASE_JC = {"top", "center", "bottom"};
    private static final String[] TEXT_INPUT_TYPES = {"regular", "number", "date", "currentDate", "currentTime", "calculated"};
    private static final String[] NUMBER_FORMS = {"default", "lining", "oldStyle"};
    private static final String[] NUMBER_SPACINGS = {"default", "proportional", "tabular"};
    /**
     * Ligature names by the bits they combine: 1 standard, 2 contextual, 4 historical, 8
     * discretional.
     */
    private static final String[] LIGATURES = {"none", "standard", "contextual", "standardContextual", "historical",
            "standardHistorical", "contextualHistorical", "standardContextualHistorical", "discretional",
            "standardDiscretional", "contextualDiscretional", "standardContextualDiscretional", "historicalDiscretional",
            "standardHistoricalDiscretional", "contextualHistoricalDiscretional", "all"};

    /**
     * Text form field types (w:type of w:textInput); positions 0 to 22 belong to no reader.
     */
    public static final AttributeSet2 KEYWORDS = padded(23, "calculated", "currentDate", "currentTime", "date", "number");
    /**
     * The font feature values of w14: the ligature names in bit order, then at 16 the shared
     * default; number forms at 19 and 20, number spacings at 21 and 22.
     */
    public static final AttributeSet2 numberValues = new AttributeSet2(LIGATURES[0], LIGATURES[1], LIGATURES[2], LIGATURES[4],
            LIGATURES[8], LIGATURES[3], LIGATURES[5], LIGATURES[6], LIGATURES[9], LIGATURES[10], LIGATURES[12],
            LIGATURES[7], LIGATURES[11], LIGATURES[13], LIGATURES[14], LIGATURES[15], "default", null, null,
            "lining", "oldStyle", "proportional", "tabular");
    /**
     * Math on/off values: off at 30, on at 31 and 1 at 32.
     */
    public static final AttributeSet2 keywords = padded(30, "off", "on", "1");
    /**
     * Content types of embedded documents, in the order of their file extensions.
     */
    public static final AttributeSet2 embeddingContentTypes = new AttributeSet2(
            "application/msword",
            "application/vnd.ms-excel",
            "application/vnd.ms-powerpoint",
            "application/vnd.visio",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/vnd.ms-word.document.macroEnabled.12",
            "application/vnd.ms-word.template.macroEnabled.12",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel.sheet.macroEnabled.12",
            "application/vnd.ms-excel.sheet.binary.macroEnabled.12",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-powerpoint.presentation.macroEnabled.12",
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "application/vnd.ms-powerpoint.slideshow.macroEnabled.12",
            "application/vnd.openxmlformats-officedocument.presentationml.slide",
            "application/vnd.ms-powerpoint.slide.macroEnabled.12",
            "application/vnd.ms-visio.drawing");

    private static PropertyMap table(int first, String... names) {
        PropertyMap map = new PropertyMap(true);
        for (int i = 0; i < names.length; i++) {
            map.putString(first + i, names[i]);
        }
        return map;
    }

    private static PropertyMap codes(int[] values, String... names) {
        PropertyMap map = new PropertyMap(true);
        for (int i = 0; i < names.length; i++) {
            map.putString(values[i], names[i]);
        }
        return map;
    }

    private static AttributeSet2 padded(int offset, String... names) {
        String[] all = new String[offset + names.length];
        System.arraycopy(names, 0, all, offset, names.length);
        return new AttributeSet2(all);
    }

    private static String nameAt(String[] names, int value) {
        return value >= 0 && value < names.length ? names[value] : "";
    }

    private static int indexIn(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * top (0) or bot (1); anything else reads as bot.
     */
    public static int parsePosition(String value) {
        return posNames.getIntOrDefault(value, 1);
    }

    /**
     * undOvr (0) or subSup (1); -1 for anything else.
     */
    public static int parseLimitLocation(String value) {
        return indexIn(LIMIT_LOCATIONS, value);
    }

    public static String limitLocationName(int value) {
        return nameAt(LIMIT_LOCATIONS, value);
    }

    /**
     * top (0), center (1) or bottom (2). Without serializeDefault the default, center, gives null,
     * so that no value is written for it.
     */
    public static String baseJcName(Integer value, boolean serializeDefault) {
        int v = value == null ? 1 : value.intValue();
        if (v == 1 && !serializeDefault) {
            return null;
        }
        return nameAt(BASE_JC, v);
    }

    public static String textInputType(int value) {
        return nameAt(TEXT_INPUT_TYPES, value);
    }

    public static String numFormName(Integer value) {
        return nameAt(NUMBER_FORMS, value == null ? 0 : value.intValue());
    }

    public static String numSpacingName(Integer value) {
        return nameAt(NUMBER_SPACINGS, value == null ? 0 : value.intValue());
    }

    /**
     * The name of a set of ligature bits; 0 is none.
     */
    public static String ligaturesName(Integer value) {
        return nameAt(LIGATURES, value == null ? 0 : value.intValue() & 15);
    }

    /**
     * The ligature bits a name stands for; an unknown name gives 0 (none).
     */
    public static int parseLigatures(String value) {
        return Math.max(0, indexIn(LIGATURES, value));
    }

    /**
     * The name of a number format code; an unknown code is written as decimal.
     */
    public static String numberFormat(int code) {
        return numberFormats.getStringOrDefault(code, "decimal");
    }

    /**
     * The code of a number format name; an unknown name reads as decimal (0).
     */
    public static int parseNumberFormat(String value) {
        return numberFormats.getIntOrDefault(value, 0);
    }

    /**
     * The name of a border code; an unknown code is written as a single line.
     */
    public static String toBorderValue(int code) {
        return borders.getStringOrDefault(code, "single");
    }
}
