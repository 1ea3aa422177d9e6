package app.core;

import java.util.Locale;

/**
 * The culture of the current thread, which number and date formatting follow. A thread that has
 * set none uses the default culture.
 */
public final class CultureRegistry {
    public static final ThreadLocal<CultureProfile> currentCulture = new ThreadLocal<CultureProfile>();

    public static CultureProfile current() {
        CultureProfile culture = currentCulture.get();
        return culture != null ? culture : CultureProfile.getDefault();
    }

    public static void setCurrent(Locale locale) {
        currentCulture.set(CultureProfile.forLocale(locale));
    }
}
