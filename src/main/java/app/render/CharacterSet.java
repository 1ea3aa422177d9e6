package app.render;

/**
 * The letters that lettered list numbers run through: standard holds A to Z (upper-letter
 * numbering) and DEFAULT a to z (lower-letter numbering).
 */
public final class CharacterSet {
    public static final char[] standard = letters('A');
    public static final char[] DEFAULT = letters('a');

    public static char[] letters(char first) {
        char[] chars = new char[26];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (first + i);
        }
        return chars;
    }
}
