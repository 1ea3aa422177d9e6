package app.core;

/**
 * Case handling for CSS names, which ignore the case of ASCII letters only.
 */
public final class AsciiHelpers {

    /**
     * s with ASCII capitals made small; other characters stay as they are. Null stays null.
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                if (chars == null) {
                    chars = s.toCharArray();
                }
                chars[i] = (char) (c + ('a' - 'A'));
            }
        }
        return chars == null ? s : new String(chars);
    }

    /**
     * Equal when the two are the same apart from the case of ASCII letters; null equals only null.
     */
    public static boolean equalsNormalized(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.length() == b.length() && compareStrings(a, b) == 0;
    }

    /**
     * Orders the two by their characters, ignoring the case of ASCII letters.
     */
    public static int compareStrings(String a, String b) {
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            char x = a.charAt(i);
            char y = b.charAt(i);
            if (x >= 'A' && x <= 'Z') {
                x += 'a' - 'A';
            }
            if (y >= 'A' && y <= 'Z') {
                y += 'a' - 'A';
            }
            if (x != y) {
                return x - y;
            }
        }
        return a.length() - b.length();
    }
}
