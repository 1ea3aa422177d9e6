package app.core;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cultures by language tag, built once each from the platform's locale data, and their date
 * formats. "Invariant" is the culture-independent one, with fixed English patterns.
 */
public final class Fonts {
    public static final ConcurrentHashMap<String, CultureProfile> cultures = new ConcurrentHashMap<String, CultureProfile>();

    public static CultureProfile getCulture(String languageTag) {
        return cultures.computeIfAbsent(languageTag, Fonts::createCulture);
    }

    /**
     * The date formats of the invariant culture.
     */
    public static LocaleDateFormats getInvariant() {
        return formatsOf(getCulture("Invariant"));
    }

    /**
     * The date formats of the current thread's culture.
     */
    public static LocaleDateFormats getDefaultFormats() {
        return formatsOf(CultureRegistry.current());
    }

    static LocaleDateFormats formatsOf(CultureProfile culture) {
        return CultureProfile.cache.computeIfAbsent(culture, LocaleDateFormats::new);
    }

    /**
     * The arguments follow CultureProfile.create's order, which LocaleDateFormats reads as: long
     * date, long time, short date, short time, month-day and year-month patterns, time and date
     * separators, currency symbol, PM and AM designators, then the RFC 1123, sortable and
     * universal patterns.
     */
    static CultureProfile createCulture(String languageTag) {
        if ("Invariant".equals(languageTag)) {
            return CultureProfile.create(languageTag, "Invariant Language (Invariant Country)", "dddd, dd MMMM yyyy",
                    "HH:mm:ss", "MM/dd/yyyy", "HH:mm", "MMMM dd", "yyyy MMMM", ":", "/", "\u00a4", "PM", "AM",
                    RFC1123, SORTABLE, UNIVERSAL, "", 0, 1, "6;0");
        }
        Locale locale = Locale.forLanguageTag(languageTag);
        String shortDate = toNetPattern(DateFormat.getDateInstance(DateFormat.SHORT, locale));
        String longDate = toNetPattern(DateFormat.getDateInstance(DateFormat.FULL, locale));
        String shortTime = toNetPattern(DateFormat.getTimeInstance(DateFormat.SHORT, locale));
        String longTime = toNetPattern(DateFormat.getTimeInstance(DateFormat.MEDIUM, locale));
        DecimalFormatSymbols numbers = DecimalFormatSymbols.getInstance(locale);
        String[] amPm = new java.text.DateFormatSymbols(locale).getAmPmStrings();
        int firstDay = Calendar.getInstance(locale).getFirstDayOfWeek() - 1;
        return CultureProfile.create(languageTag, locale.getDisplayName(Locale.ENGLISH), longDate, longTime, shortDate,
                shortTime, "MMMM dd", "MMMM yyyy", ":", separatorOf(shortDate), numbers.getCurrencySymbol(), amPm[1],
                amPm[0], RFC1123, SORTABLE, UNIVERSAL, "", firstDay, 1, "6;0");
    }

    static final String RFC1123 = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    static final String SORTABLE = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    static final String UNIVERSAL = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";

    /**
     * The first character of a date pattern that is neither a letter nor quoted, or "/".
     */
    static String separatorOf(String pattern) {
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                return "/";
            }
            if (!Character.isLetter(c) && !Character.isWhitespace(c)) {
                return String.valueOf(c);
            }
        }
        return "/";
    }

    /**
     * A platform date pattern in the letters that the date formatting here reads: day names as
     * ddd and dddd, the AM/PM marker as tt, a lone y as a four-digit year.
     */
    static String toNetPattern(DateFormat format) {
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "MM/dd/yyyy";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int run = 1;
            while (i + run < pattern.length() && pattern.charAt(i + run) == c && c != '\'') {
                run++;
            }
            if (c == '\'') {
                int end = pattern.indexOf('\'', i + 1);
                end = end < 0 ? pattern.length() - 1 : end;
                sb.append(pattern, i, end + 1);
                i = end + 1;
                continue;
            }
            switch (c) {
                case 'E':
                    sb.append(run >= 4 ? "dddd" : "ddd");
                    break;
                case 'a':
                    sb.append("tt");
                    break;
                case 'y':
                    sb.append(run == 2 ? "yy" : "yyyy");
                    break;
                case 'L':
                    sb.append(repeat('M', run));
                    break;
                case 'k':
                    sb.append(repeat('H', Math.min(run, 2)));
                    break;
                case 'z':
                case 'Z':
                case 'X':
                    sb.append("zzz");
                    break;
                default:
                    sb.append(repeat(c, run));
                    break;
            }
            i += run;
        }
        return sb.toString();
    }

    static String repeat(char c, int count) {
        char[] chars = new char[count];
        java.util.Arrays.fill(chars, c);
        return new String(chars);
    }
}
