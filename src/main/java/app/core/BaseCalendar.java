package app.core;

/**
 * A calendar: splits a point in time into era, year, month and day, and builds one back. Time is
 * counted in ticks of 100 ns, 864000000000 to a day.
 */
public abstract class BaseCalendar implements Cloneable {

    public abstract int getYear(CalendarSource time);

    public abstract int getMonth(CalendarSource time);

    public abstract int getDayOfMonth(CalendarSource time);

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    public abstract int getDayOfWeek(CalendarSource time);

    public abstract int getEra(CalendarSource time);

    /**
     * The era numbers, the current one first.
     */
    public abstract int[] getEras();

    public abstract boolean isLeapYear(int year, int era);

    public abstract CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era);

    public abstract CalendarSource getMinSupportedDateTime();

    public abstract CalendarSource getMaxSupportedDateTime();

    /**
     * The calendar's number: 1 Gregorian, 3 Japanese, 4 Taiwan, 22 Persian and so on.
     */
    public abstract int getId();

    /**
     * The number of the calendar this one is based on; itself unless it says otherwise.
     */
    public int getBaseCalendarId() {
        return this.getId();
    }

    public final int getCalendarId() {
        return this.getId();
    }

    public final int getCalendarType() {
        return this.getId();
    }

    public final CalendarSource getMinSupportedDate() {
        return this.getMinSupportedDateTime();
    }

    public final CalendarSource getMaxSupportedDate() {
        return this.getMaxSupportedDateTime();
    }

    public final int getEraCount() {
        return this.getEras().length;
    }

    public final int getFieldCount() {
        return this.getEraCount();
    }

    /**
     * The era that era number 0 stands for: the current one.
     */
    public final int getDefaultEra() {
        return this.getEras()[0];
    }

    public final BaseCalendar copy() {
        try {
            return (BaseCalendar) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The ticks of a time of day; hours 0-23, minutes and seconds 0-59.
     */
    public static long timeToTicks(int hour, int minute, int second) {
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
        }
        return ((long) hour * 3600 + minute * 60L + second) * CalendarSource.TICKS_PER_SECOND;
    }

    public static long timeOfDayTicks(int hour, int minute, int second) {
        return timeToTicks(hour, minute, second);
    }
}
