/*
 * Describes a culture: its locale, date and time patterns, separators, currency and AM/PM
 * designators, week settings and calendar type. create fills a profile from flat strings and
 * numbers, turning the language tag into a Locale and the weekend list into ints. forType maps a
 * calendar type number to a new calendar object. getOrCreateProvider keeps one LocaleDateFormats
 * per profile in a shared concurrent cache.
 */
package app.core;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CultureProfile {
    /**
     * Keyed by the profile itself. Because equals and hashCode are not overridden, each instance,
     * a copy included, gets its own entry.
     */
    public static final Map<CultureProfile, LocaleDateFormats> cache = new ConcurrentHashMap<>(10);
    public String languageTag, displayName, longDatePattern, longTimePattern, shortDatePattern, shortTimePattern, monthDayPattern,
            yearMonthPattern, timeSeparator, dateSeparator, currencySymbol,
            pmDesignator, amDesignator, rfcDatePattern, sortableDatePattern, universalDatePattern;
    public Locale locale;
    /**
     * create stores the options string in its value; copy shares this same object with the new
     * profile.
     */
    public FieldStart options = new FieldStart();

    public int firstDayOfWeek;

    public int calendarType;

    /**
     * Parsed from a semicolon-separated list in create, so "0;6" gives {0, 6}.
     */
    public int[] weekendDays;

    public BaseCalendar calendar;

    /**
     * The calendar types (as forType takes them) that dates of this culture can be written in:
     * the culture's own calendar, and the Gregorian one beside it.
     */
    public int[] optionalCalendars = {1};

    /**
     * firstDayOfWeek and calendarType are unboxed, so a null for either throws
     * NullPointerException. weekendDays must be non-null and each piece a base-10 integer,
     * otherwise NumberFormatException; an empty string splits into one empty piece and fails the
     * same way.
     */
    public static CultureProfile create(String languageTag, String displayName, String longDatePattern,
                                        String longTimePattern, String shortDatePattern, String shortTimePattern, String monthDayPattern, String yearMonthPattern,
                                        String timeSeparator, String dateSeparator, String currencySymbol,
                                        String pmDesignator, String amDesignator, String rfcDatePattern, String sortableDatePattern,
                                        String universalDatePattern, String options, Integer firstDayOfWeek, Integer calendarType, String weekendDays) {

        CultureProfile profile = new CultureProfile();
        if (!"".equals(languageTag)) {
            // the invariant culture uses the en-US locale, but keeps its own tag
            String tag = languageTag;
            if ("Invariant".equals(tag))
                tag = "en-US";
            // Only the first two parts are used: "zh-Hant-TW" gives Locale("zh", "Hant") and "fr"
            // gives Locale("fr"). A tag made only of hyphens splits into nothing and leaves locale
            // null.
            String[] tags = tag.split("-");
            if (tags.length > 1)
                profile.locale = new Locale(tags[0], tags[1]);
            else if (tags.length == 1)
                profile.locale = new Locale(tags[0]);
        }

        profile.languageTag = languageTag;
        profile.displayName = displayName;
        profile.longDatePattern = longDatePattern;
        profile.longTimePattern = longTimePattern;
        profile.shortDatePattern = shortDatePattern;
        profile.shortTimePattern = shortTimePattern;
        profile.monthDayPattern = monthDayPattern;
        profile.yearMonthPattern = yearMonthPattern;
        profile.timeSeparator = timeSeparator;
        profile.dateSeparator = dateSeparator;
        profile.currencySymbol = currencySymbol;
        profile.pmDesignator = pmDesignator;
        profile.amDesignator = amDesignator;
        profile.rfcDatePattern = rfcDatePattern;
        profile.sortableDatePattern = sortableDatePattern;
        profile.universalDatePattern = universalDatePattern;
        profile.options.value = options;
        profile.firstDayOfWeek = firstDayOfWeek;
        profile.calendarType = calendarType;
        // For example, type 3 gives {3, 1}, while type 1 gives just {1}.
        profile.optionalCalendars = calendarType == 1 ? new int[] {1} : new int[] {calendarType, 1};
        String[] weekendArray = weekendDays.split(";");
        profile.weekendDays = new int[weekendArray.length];
        for (int i = 0; i < weekendArray.length; i++) {
            profile.weekendDays[i] = Integer.parseInt(weekendArray[i], 10);
        }
        return profile;
    }

    public static LocaleDateFormats getProvider() {
        return Fonts.getDefaultFormats();
    }

    public static CultureProfile getDefault() {
        return DefaultCulture.get();
    }

    /**
     * Types 2 and 9 to 12 build GregorianCalendarImpl and pass it the type. Type 1 and every
     * unlisted number, including 0 and negatives, give the plain GregorianCalendarImpl.
     */
    public static BaseCalendar forType(int value) {
        switch (value) {
            case 14:
                return new JapaneseLunisolarCalendar();

            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
                return new GregorianCalendarImpl(value);

            case 3:
                return new JapaneseCalendar();
            case 4:
                return new CalendarSystem();

            case 5:
                return new KoreanCalendar();
            case 6:
                return new PersianCalendar2();

            case 7:
                return new ThaiBuddhistCalendar();

            case 8:
                return new HebrewCalendar();
            case 15:
                return new ChineseLunisolarCalendar();

            case 23:
                return new UmAlQuraCalendar();

            case 20:
                return new KoreanLunisolarCalendar();

            case 21:
                return new TaiwanLunisolarCalendar();

            case 22:
                return new PersianCalendar();

            case 1:
            default:
                return new GregorianCalendarImpl();
        }
    }

    public static CultureProfile forTag(String languageTag) {
        return Fonts.getCulture(languageTag);
    }

    public static CultureProfile forLocale(Locale locale) {
        // The tag is built as language-country, so a locale with no country gives a tag such as
        // "en-".
        return Fonts.getCulture(locale.getLanguage() + "-" + locale.getCountry());
    }

    /**
     * Shallow copy: locale, options, weekendDays and optionalCalendars are shared, so changing an
     * array element or options.value through one profile shows in the other. calendar is not
     * carried over and stays null.
     */
    public final CultureProfile copy() {
        CultureProfile profile = new CultureProfile();
        profile.locale = locale;
        profile.languageTag = languageTag;
        profile.displayName = displayName;
        profile.longDatePattern = longDatePattern;
        profile.longTimePattern = longTimePattern;
        profile.shortDatePattern = shortDatePattern;
        profile.shortTimePattern = shortTimePattern;
        profile.monthDayPattern = monthDayPattern;
        profile.yearMonthPattern = yearMonthPattern;
        profile.timeSeparator = timeSeparator;
        profile.dateSeparator = dateSeparator;
        profile.currencySymbol = currencySymbol;
        profile.pmDesignator = pmDesignator;
        profile.amDesignator = amDesignator;
        profile.rfcDatePattern = rfcDatePattern;
        profile.sortableDatePattern = sortableDatePattern;
        profile.universalDatePattern = universalDatePattern;
        profile.options = options;
        profile.firstDayOfWeek = firstDayOfWeek;
        profile.calendarType = calendarType;
        profile.weekendDays = weekendDays;
        profile.optionalCalendars = optionalCalendars;
        return profile;
    }

    /**
     * The Windows locale id of the language tag; an unknown tag gives 127, the invariant locale.
     */
    public final int getLocaleId() {
        return app.render.ColorUtil.localeId(languageTag, false);
    }

    public final Integer getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Reads without a lock first; on a miss it locks and checks again, so callers of this method
     * racing on one profile share a single provider.
     */
    public final LocaleDateFormats getOrCreateProvider() {
        LocaleDateFormats provider = cache.get(this);
        if (provider == null) {
            synchronized (cache) {
                if (!cache.containsKey(this)) {
                    provider = new LocaleDateFormats(this);
                    cache.put(this, provider);
                } else {
                    provider = cache.get(this);
                }
            }
        }
        return provider;
    }

    @Override
    public final String toString() {
        // Throws NullPointerException when locale is null, for example after an empty tag. The
        // invariant culture prints "en-US", not its own tag.
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
