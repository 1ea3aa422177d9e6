package app.core;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Hands out the platform's number formats by locale.
 */
public final class NumberFormats {
    public static final NumberFormats provider = new NumberFormats();

    /**
     * A new general number format of the locale; callers may change it freely.
     */
    public NumberFormat forLocale(Locale locale) {
        return NumberFormat.getNumberInstance(locale);
    }
}
