package app.core;

/**
 * Writes numbers in Hebrew letters, as dates of the Hebrew calendar show their day, month and
 * year: each letter has a value, hundreds come first (tav, 400, repeated as needed), then tens,
 * then units. 15 and 16 are written 9+6 and 9+7, and the thousands of a year above 5000 are left
 * out. A gershayim goes before the last letter, or a geresh after a single one.
 */
public final class DigitText {
    private static final char[] TENS = {
        0, '\u05D9', '\u05DB', '\u05DC', '\u05DE', '\u05E0', '\u05E1', '\u05E2', '\u05E4', '\u05E6' };

    private DigitText() {
    }

    public static String toText(int value) {
        int number = value > 5000 ? value - 5000 : value;
        StringBuilder sb = new StringBuilder();
        int hundreds = number / 100;
        number %= 100;
        for (int i = 0; i < hundreds / 4; i++) {
            sb.append('\u05EA');
        }
        if (hundreds % 4 > 0) {
            // Qof, resh, shin: 100, 200, 300.
            sb.append((char) ('\u05E6' + hundreds % 4));
        }
        char tens = TENS[number / 10];
        int units = number % 10;
        char unit = units > 0 ? (char) ('\u05D0' + units - 1) : 0;
        if (tens == '\u05D9' && (units == 5 || units == 6)) {
            tens = '\u05D8';
            unit = (char) ('\u05D0' + units);
        }
        if (tens != 0) {
            sb.append(tens);
        }
        if (unit != 0) {
            sb.append(unit);
        }
        if (sb.length() > 1) {
            sb.insert(sb.length() - 1, '"');
        } else {
            sb.append('\'');
        }
        return sb.toString();
    }
}
