/*
 * Property value holding a locale tag string; sameAs compares strings with equals, so the
 * receiver's value must not be null, which it is after the no-argument constructor.
 */
package app.style;

import java.util.Locale;

public class LocaleValue implements PropertyValue {

    /**
     * Built once at class load from the JVM default locale; for example, language "en" and country
     * "US" give "en-US", while an empty country leaves a trailing hyphen.
     */
    public static final LocaleValue DEFAULT = new LocaleValue(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

    public String value;

    public LocaleValue() {
    }

    public LocaleValue(String value) {
        this.value = value;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof LocaleValue) {
            LocaleValue that = (LocaleValue)lib;
            return this.value.equals(that.value);
        } else
            return false;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
