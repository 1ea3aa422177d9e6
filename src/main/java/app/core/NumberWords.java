package app.core;

/**
 * Numbers in Chinese numerals, as East Asian date formats write them: counted (十二, 二十三) or
 * digit by digit (二〇二四).
 */
public final class NumberWords {
    public static final String DIGITS = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
    public static final char TEN = '\u5341';
    public static final char HUNDRED = '\u767e';

    /**
     * value (0 to 999) counted in numerals: 10 is 十, 12 十二, 20 二十, 105 一百〇五; other values are
     * written digit by digit.
     */
    public static String toText(int value) {
        if (value < 0 || value > 999) {
            return toDigitText(value, 1);
        }
        if (value < 10) {
            return String.valueOf(DIGITS.charAt(value));
        }
        StringBuilder sb = new StringBuilder();
        int hundreds = value / 100;
        int tens = value / 10 % 10;
        int units = value % 10;
        if (hundreds > 0) {
            sb.append(DIGITS.charAt(hundreds)).append(HUNDRED);
            if (tens == 0 && units != 0) {
                sb.append(DIGITS.charAt(0));
            }
        }
        if (tens > 0) {
            // a lone ten below a hundred is just 十
            if (tens > 1 || hundreds > 0) {
                sb.append(DIGITS.charAt(tens));
            }
            sb.append(TEN);
        }
        if (units > 0) {
            sb.append(DIGITS.charAt(units));
        }
        return sb.toString();
    }

    /**
     * Each decimal digit of value as its numeral, with leading 〇 up to minDigits digits.
     */
    public static String toDigitText(int value, int minDigits) {
        String digits = Integer.toString(Math.abs(value));
        StringBuilder sb = new StringBuilder(value < 0 ? "-" : "");
        for (int i = digits.length(); i < minDigits; i++) {
            sb.append(DIGITS.charAt(0));
        }
        for (int i = 0; i < digits.length(); i++) {
            sb.append(DIGITS.charAt(digits.charAt(i) - '0'));
        }
        return sb.toString();
    }
}
