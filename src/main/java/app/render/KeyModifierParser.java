package app.render;

/**
 * Reads the built-in command that a keymap entry names. The saved form is the command index in
 * hexadecimal, such as "0041"; a value that is not one gives Integer.MIN_VALUE, the marker of a
 * missing value.
 */
public final class KeyModifierParser {
    public static int parse(String value) {
        if (value == null) {
            return Integer.MIN_VALUE;
        }
        String text = value.trim();
        if (text.length() == 0 || text.length() > 8) {
            return Integer.MIN_VALUE;
        }
        int result = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0) {
                return Integer.MIN_VALUE;
            }
            result = (result << 4) | digit;
        }
        return result;
    }
}
