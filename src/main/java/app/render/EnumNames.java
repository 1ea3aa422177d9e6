package app.render;

import java.util.Locale;

/**
 * Text forms of stored numbers.
 */
public final class EnumNames {
    /**
     * A revision save id as the eight upper-case hex digits documents write: 0x00A1B2 gives
     * "0000A1B2".
     */
    public static String toName(int value) {
        return String.format(Locale.ROOT, "%08X", value);
    }
}
