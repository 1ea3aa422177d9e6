/*
 * Answers each calendar question from CalendarSource's own year, month, day and leap-year rules,
 * so no date is converted. Every time is in era 1, whatever era a caller asks about. The supported
 * range is CalendarSource's own. getId reports the calendarType chosen at construction.
 */
package app.core;

/**
 * The Gregorian calendar, of one era. calendarType says which language its names are in: 1
 * localized, 2 US English, 9 Middle East French, 10 Arabic, 11 and 12 transliterated English and
 * French; it is also the calendar's number.
 */
public final class GregorianCalendarImpl extends BaseCalendar {
    public int calendarType;

    public GregorianCalendarImpl() {
        this(1);
    }

    public GregorianCalendarImpl(int calendarType) {
        // Only 1, 2 and 9 to 12 pass: 5, for example, matches neither 1 nor 2 and lies below 9, so
        // it throws.
        if (calendarType != 1 && calendarType != 2 && (calendarType < 9 || calendarType > 12)) {
            throw new IllegalArgumentException("type");
        }
        this.calendarType = calendarType;
    }

    @Override
    public final int getYear(CalendarSource time) {
        return time.getYear();
    }

    @Override
    public final int getMonth(CalendarSource time) {
        return time.getMonth();
    }

    @Override
    public final int getDayOfMonth(CalendarSource time) {
        return time.getDay();
    }

    @Override
    public final int getDayOfWeek(CalendarSource time) {
        return time.getDayOfWeek();
    }

    @Override
    public final int getEra(CalendarSource time) {
        return 1;
    }

    @Override
    public final int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        return CalendarSource.isLeapYear(year);
    }

    @Override
    public final CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        // era is not checked here, and the fields pass straight to CalendarSource.
        return new CalendarSource(year, month, day, hour, minute, second);
    }

    @Override
    public final CalendarSource getMinSupportedDateTime() {
        return CalendarSource.MinValue;
    }

    @Override
    public final CalendarSource getMaxSupportedDateTime() {
        return CalendarSource.maxValue;
    }

    @Override
    public final int getId() {
        return this.calendarType;
    }
}
