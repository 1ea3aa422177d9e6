package app.render;

/**
 * The native digits that ASCII digits become in right-to-left text, and which of them a run takes.
 * scriptFlags gives bit 2 for Arabic-Indic digits (Arabic languages), bit 4 for the extended
 * Arabic-Indic digits of Persian and bit 8 for those of Urdu; 0 keeps the ASCII digits.
 */
public final class DigitTables {
    public static final char[] arabicDigits = {
        '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
    public static final char[] indicDigits = {
        '\u06F0', '\u06F1', '\u06F2', '\u06F3', '\u06F4', '\u06F5', '\u06F6', '\u06F7', '\u06F8', '\u06F9'};

    /**
     * numeralMode 0 keeps ASCII digits, 1 always uses native digits, 2 uses them only in
     * right-to-left text, and any other mode follows the run's language. A language that has no
     * native digits of its own takes the Arabic-Indic ones where native digits are asked for.
     */
    public static int scriptFlags(int numeralMode, boolean rightToLeft, int localeId) {
        int primary = localeId & 0x3FF;
        int script = primary == 0x01 ? 2 : primary == 0x29 ? 4 : primary == 0x20 ? 8 : 0;
        switch (numeralMode) {
            case 0:
                return 0;
            case 1:
                return script != 0 ? script : 2;
            case 2:
                return rightToLeft ? (script != 0 ? script : 2) : 0;
            default:
                return script;
        }
    }
}
