package app.core;

import java.util.Locale;

/**
 * The culture of the machine's default locale, used by threads that have set no culture of their
 * own.
 */
public final class DefaultCulture {
    private DefaultCulture() {
    }

    public static CultureProfile get() {
        return CultureProfile.forLocale(Locale.getDefault());
    }
}
