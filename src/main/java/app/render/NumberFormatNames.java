/*
 * Turns a binary number style code into its OOXML number format name, using the code as an index
 * into a fixed table of names.
 */
package app.render;

/**
 * Names of the number formats (ST_NumberFormat) that OOXML writes for the number style codes
 * of the binary format.
 */
public final class NumberFormatNames {
    /**
     * The position in the array is the code: 0 is decimal, 4 lowerLetter, 23 bullet and 47 none.
     * The 60 names cover codes 0 to 59, so entries must keep this order.
     */
    public static final String[] names = {
        "decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter", "ordinal",
        "cardinalText", "ordinalText", "hex", "chicago", "ideographDigital", "japaneseCounting",
        "aiueo", "iroha", "decimalFullWidth", "decimalHalfWidth", "japaneseLegal",
        "japaneseDigitalTenThousand", "decimalEnclosedCircle", "decimalFullWidth2", "aiueoFullWidth",
        "irohaFullWidth", "decimalZero", "bullet", "ganada", "chosung", "decimalEnclosedFullstop",
        "decimalEnclosedParen", "decimalEnclosedCircleChinese", "ideographEnclosedCircle",
        "ideographTraditional", "ideographZodiac", "ideographZodiacTraditional", "taiwaneseCounting",
        "ideographLegalTraditional", "taiwaneseCountingThousand", "taiwaneseDigital",
        "chineseCounting", "chineseLegalSimplified", "chineseCountingThousand", "koreanDigital",
        "koreanCounting", "koreanLegal", "koreanDigital2", "vietnameseCounting", "russianLower",
        "russianUpper", "none", "numberInDash", "hebrew1", "hebrew2", "arabicAlpha", "arabicAbjad",
        "hindiVowels", "hindiConsonants", "hindiNumbers", "hindiCounting", "thaiLetters",
        "thaiNumbers", "thaiCounting"
    };

    /** Code 255 is "none"; other codes without a name fall back to "decimal". */
    public static String toOoxml(int style) {
        // 255 lies outside the table, so it is tested before the range check, which would
        // otherwise turn it into decimal.
        if (style == 255) {
            return "none";
        }
        // Negative codes and codes from 60 up fall outside the table and give decimal; for
        // example, code 100 gives decimal.
        return style >= 0 && style < names.length ? names[style] : "decimal";
    }
}
