/*
 * Formats the y, M and d pattern letters against a Hebrew calendar, with names in Latin
 * transliteration, and every instance shares one he-IL culture profile through createReader.
 * format throws IllegalArgumentException for any other letter, and for a month or weekday number
 * outside its table.
 */
package app.render;

import app.core.HebrewCalendar;
import app.core.CalendarSource;
import app.core.CultureProfile;
import app.core.FontLoader;

/**
 * Formats date parts of the Hebrew calendar.
 */
public final class HebrewDateFormat extends TextMatcher {
    /**
     * Built once at class load and shared by all instances.
     */
    public static CultureProfile locale = CultureProfile.forLocale(FontLoader.parseLocale("he-IL"));

    @Override
    public final boolean matches(char patternChar, int length) {
        return (patternChar != 'M') && (patternChar != 'd') && (patternChar != 'y');
    }

    @Override
    public final CultureProfile createReader() {
        return locale;
    }

    public HebrewDateFormat() {
        super(new HebrewCalendar());
    }

    @Override
    public final String format(CalendarSource source, char patternChar, int length) {
        switch (patternChar) {
            case 'y':
                // The year is written in full with no padding.
                return Integer.toString(input.getYear(source));

            case 'M':
                int month = input.getMonth(source);

                // The calendar's month number is shifted onto one 1-to-14 table that holds both
                // Adar forms. In a leap year months above 5 move up one, e.g. 6 gives Adar Alef
                // and 7 Adar Beit; otherwise months above 6 move up two, so 6 stays Adar and 7
                // becomes 9, Nissan.
                if (input.isLeapYear(input.getYear(source), 0)) {
                    if (month > 5) {
                        month++;
                    }
                } else {
                    if (month > 6) {
                        month += 2;
                    }
                }

                switch (month) {
                    case 1:
                        return "Tishrei";
                    case 2:
                        return "Cheshvan";
                    case 3:
                        return "Kislev";
                    case 4:
                        return "Tevet";
                    case 5:
                        return "Shevat";
                    case 6:
                        return "Adar";
                    case 7:
                        return "Adar Alef";
                    case 8:
                        return "Adar Beit";
                    case 9:
                        return "Nissan";
                    case 10:
                        return "Iyar";
                    case 11:
                        return "Sivan";
                    case 12:
                        return "Tamuz";
                    case 13:
                        return "Av";
                    case 14:
                        return "Elul";
                    default:
                        throw new IllegalArgumentException();
                }

            case 'd':
                // Three or more d letters give the weekday name, numbered from 0 for Yom Rishon to
                // 6 for Shabat.
                if (length > 2) {
                    int ds = input.getDayOfWeek(source);
                    switch (ds) {
                        case 0:
                            return "Yom Rishon";
                        case 1:
                            return "Yom Sheni";
                        case 2:
                            return "Yom Shlishi";
                        case 3:
                            return "Yom Revi'i";
                        case 4:
                            return "Yom Chamishi";
                        case 5:
                            return "Yom Shishi";
                        case 6:
                            return "Shabat";
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                // Otherwise the day of month is written without padding, so d and dd both give 5
                // on the fifth.
                return Integer.toString(input.getDayOfMonth(source));

            default:
                throw new IllegalArgumentException();
        }
    }
}
