package common;

/**
 * Names of the Windows character sets, by the code that fonts and text records carry.
 */
public final class CodePages
{
    public static final int[] CODES = {0, 1, 2, 77, 128, 129, 130, 134, 136, 161, 162, 163, 177, 178, 186,
            204, 222, 238, 255};
    public static final String[] NAMES = {"ANSI", "Default", "Symbol", "Mac", "ShiftJIS", "Hangul", "Johab",
            "GB2312", "Big5", "Greek", "Turkish", "Vietnamese", "Hebrew", "Arabic", "Baltic", "Russian", "Thai",
            "EastEurope", "OEM"};

    /**
     * The name of a character set, such as "Symbol" for 2; a code no set has gives its number.
     */
    public static String charsetName(int charset)
    {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == charset) {
                return NAMES[i];
            }
        }
        return Integer.toString(charset);
    }
}
