/*
 * Shared one-character strings for control and whitespace characters, each built once with
 * Character.toString when the class loads, plus a two-character carriage return and line feed
 * pair. The fields are public and non-final, so any caller can reassign them for every other user.
 */
package app.render;

public class ControlChars {
    public static String ctrlSoh = Character.toString((char) 1);
    public static String ctrlStx = Character.toString((char) 2);
    public static String ctrlEnq = Character.toString((char) 5);
    public static String ctrlBel = Character.toString((char) 7);
    public static String tabChar = Character.toString('\t');
    public static String newlineChar = Character.toString('\n');
    public static String verticalTabChar = Character.toString((char) 11);
    public static String formFeedChar = Character.toString('\f');
    /**
     * Holds the same form feed character as formFeedChar; carriageReturnAlt likewise repeats
     * carriageReturnChar.
     */
    public static String formFeedAlt = Character.toString('\f');
    public static String carriageReturnChar = Character.toString('\r');
    public static String carriageReturnAlt = Character.toString('\r');
    public static String ctrlSo = Character.toString((char) 14);
    /**
     * Static initializers run in declaration order, so both parts are already set here and the
     * result is CR followed by LF.
     */
    public static String lineBreakChar = carriageReturnChar + newlineChar;
    public static String ctrlDc3 = Character.toString((char) 19);
    public static String ctrlDc4 = Character.toString((char) 20);
    public static String ctrlNak = Character.toString((char) 21);
    public static String spaceChar = Character.toString(' ');
    public static String nonBreakingSpace = Character.toString('\u00a0');
    public static String recordSeparatorChar = Character.toString((char) 30);
    public static String unitSeparatorChar = Character.toString((char) 31);
    /**
     * Decimal 8209 is code point U+2011.
     */
    public static String nonBreakingHyphen = Character.toString((char) 8209);
    public static String softHyphen = Character.toString('\u00ad');
    public static String enSpace = Character.toString('\u2002');

    static {
        Character.toString('\n');
        Character.toString('<');
        Character.toString('>');
    }
}
