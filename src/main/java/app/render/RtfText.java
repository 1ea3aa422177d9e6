package app.render;

/**
 * Text of an RTF destination whose characters may be escaped with a backslash.
 */
public final class RtfText {
    /**
     * Each backslash-escaped character stands for itself: "a\:b" gives "a:b" and "\\" one
     * backslash. A backslash at the end is kept.
     */
    public static String decode(String value) {
        StringBuilder text = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                c = value.charAt(++i);
            }
            text.append(c);
        }
        return text.toString();
    }
}
