/*
 * Formats Hijri dates with a shared Arabic (ar-SA) culture profile and a PersianCalendar2 passed
 * to the base matcher. matches restricts the month and day tokens to one or two repetitions and
 * accepts every other token. format maps the month number and the day-of-week number to fixed
 * transliterated names.
 */
package app.render;

import app.core.CalendarSource;
import app.core.CultureProfile;
import app.core.FontLoader;
import app.core.PersianCalendar2;

public final class HijriDateFormat extends TextMatcher {

    /**
     * Created once in the static initializer and returned by every instance from createReader.
     */
    public static CultureProfile arabicLocale;
    static {
        arabicLocale = CultureProfile.forLocale(FontLoader.parseLocale("ar-SA"));
    }

    public HijriDateFormat() {
        super(new PersianCalendar2());
    }

    @Override
    public final CultureProfile createReader() {
        return arabicLocale;
    }

    @Override
    public final boolean matches(char token, int count) {
        switch (token) {
            case 'M': {
                return (count <= 2);
            }
            case 'd': {
                return (count <= 2);
            }
            default: {
                return true;
            }
        }
    }

    @Override
    public final String format(CalendarSource ds, char token, int count) {
        // The count argument is not read here, so M and MM produce the same name.
        switch (token) {
            case 'M': {
                // Months are numbered 1 to 12 in calendar order; for example, 9 gives "Ramadan".
                // Any value outside that range throws IllegalArgumentException.
                switch (input.getMonth(ds)) {
                    case 1: {
                        return "Muharram";
                    }
                    case 2: {
                        return "Safar";
                    }
                    case 3: {
                        return "Rabi' Awwal";
                    }
                    case 4: {
                        return "Rabi' Thani";
                    }
                    case 5: {
                        return "Jamada El Oula";
                    }
                    case 6: {
                        return "Jamada El Thaniah";
                    }
                    case 7: {
                        return "Rajab";
                    }
                    case 8: {
                        return "Sha'ban";
                    }
                    case 9: {
                        return "Ramadan";
                    }
                    case 10: {
                        return "Shawwal";
                    }
                    case 11: {
                        return "Thoul Ki'dah";
                    }
                    case 12: {
                        return "Thoul Hijjah";
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
            case 'd': {
                // Day numbers run from 0 ("AlAhad") to 6 ("AsSabt"), and each case maps a single
                // value; anything else throws.
                switch (input.getDayOfWeek(ds)) {
                    case 6: {
                        return "AsSabt";
                    }
                    case 5: {
                        return "AlJumaa";
                    }
                    case 4: {
                        return "AlKhamis";
                    }
                    case 3: {
                        return "AlArbia'a";
                    }
                    case 2: {
                        return "AthThulatha";
                    }
                    case 1: {
                        return "AlEthnien";
                    }
                    case 0: {
                        return "AlAhad";
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
            // Every token other than M or d throws IllegalArgumentException.
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
}
