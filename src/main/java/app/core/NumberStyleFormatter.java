package app.core;

import app.render.DocUtils;

/**
 * Writes a number in a numbering style, by style code (the style value plus one; 0 is no number,
 * 24 to 26 are the numbers padded to 3, 4 and 5 digits). A style that cannot show the number (0,
 * a negative number, a style this engine does not draw) gives plain digits when fallback is set,
 * and nothing otherwise.
 */
public final class NumberStyleFormatter {
    public static final String CHICAGO_SIGNS = "*\u2020\u2021\u00a7";

    public static String format(int number, int styleCode, boolean fallback) {
        String text = formatStyle(number, styleCode);
        if (text == null) {
            return fallback ? Integer.toString(number) : "";
        }
        return text;
    }

    private static String formatStyle(int n, int code) {
        if (code == 0) {
            return "";
        }
        if (code == 1 || code == 16) {
            return Integer.toString(n);
        }
        if (n < 0) {
            return null;
        }
        switch (code) {
            case 2:
                return n == 0 ? null : DocUtils.toRoman(n).toUpperCase();
            case 3:
                return n == 0 ? null : DocUtils.toRoman(n);
            case 4:
                return letters(n, 'A');
            case 5:
                return letters(n, 'a');
            case 6:
                return n + englishOrdinalSuffix(n);
            case 7:
                // the converter's flag is set for cardinal words, unset for ordinal ones
                return NumberToWordsConverter.convertToWords(n, true, false).toString();
            case 8:
                return NumberToWordsConverter.convertToWords(n, false, false).toString();
            case 9:
                return Integer.toHexString(n).toUpperCase();
            case 10:
                return n == 0 ? null : repeat(CHICAGO_SIGNS.charAt((n - 1) % 4), (n - 1) / 4 + 1);
            case 11:
            case 17:
            case 18:
                return NumberWords.toText(n);
            case 12:
                return NumberWords.toDigitText(n, 1);
            case 15:
            case 20:
                return fullWidth(Integer.toString(n));
            case 19:
                return n >= 1 && n <= 20 ? String.valueOf((char) (0x2460 + n - 1)) : null;
            case 23:
                return n < 10 ? "0" + n : Integer.toString(n);
            case 24:
            case 25:
            case 26: {
                StringBuilder sb = new StringBuilder(Integer.toString(n));
                while (sb.length() < code - 21) {
                    sb.insert(0, '0');
                }
                return sb.toString();
            }
            case 27:
                return "\u2022";
            default:
                return null;
        }
    }

    // 1 is A, 26 is Z, 27 is AA, 28 is BB: the letter repeated once more each round.
    private static String letters(int n, char first) {
        if (n == 0) {
            return null;
        }
        return repeat((char) (first + (n - 1) % 26), (n - 1) / 26 + 1);
    }

    private static String englishOrdinalSuffix(int n) {
        int lastTwo = n % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    private static String fullWidth(String digits) {
        StringBuilder sb = new StringBuilder(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            sb.append(c >= '0' && c <= '9' ? (char) (0xFF10 + c - '0') : c);
        }
        return sb.toString();
    }
}
