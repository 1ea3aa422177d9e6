/*
 * Answers calendar queries for calendar number 4 by forwarding each one to a per-instance
 * CalendarMath built over the shared era table, so the class itself holds no date arithmetic. The
 * supported range runs from epoch up to CalendarSource.maxValue.
 */
package app.core;

public final class CalendarSystem extends BaseCalendar
{
    public static Era[] eras;

    public static final int YEAR_OFFSET = 1911;

    public static CalendarSource epoch;

    public CalendarMath calendarHelper;

    /**
     * The Taiwan calendar (number 4): Gregorian months and days, years counted from 1912. Eras
     * and epoch are shared by all instances.
     */
    static
    {
        eras = CalendarMath.getErasFor(4);
        // The first supported date, 1 January 1912.
        epoch = new CalendarSource(1912, 1, 1);
    }

    public CalendarSystem()
    {
        // Each instance gets its own helper, but every helper shares the static eras array loaded
        // once when the class initialises.
        calendarHelper = new CalendarMath(this, eras);
    }

    @Override
    public final int[] getEras()
    {
        return calendarHelper.getEraIds();
    }

    @Override
    public final int getId()
    {
        return 4;
    }

    @Override
    public final CalendarSource getMaxSupportedDateTime()
    {
        // The upper bound is the shared CalendarSource.maxValue, while the lower bound is this
        // calendar's own epoch.
        return CalendarSource.maxValue;
    }

    @Override
    public final CalendarSource getMinSupportedDateTime()
    {
        return epoch;
    }

    @Override
    public final int getYear(CalendarSource date)
    {
        return calendarHelper.getYearOfEra(date);
    }

    @Override
    public final int getMonth(CalendarSource date)
    {
        return calendarHelper.getMonth(date);
    }

    @Override
    public final int getEra(CalendarSource date)
    {
        return calendarHelper.getEra(date);
    }

    @Override
    public final int getDayOfWeek(CalendarSource date)
    {
        return calendarHelper.getDayOfWeek(date);
    }

    @Override
    public final int getDayOfMonth(CalendarSource date)
    {
        return calendarHelper.getDayOfMonth(date);
    }

    @Override
    public final CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era)
    {
        // The era is passed through unchanged; the helper turns the date and time fields into a
        // CalendarSource.
        return calendarHelper.createTime(year, month, day, hour, minute, second, era);
    }

    @Override
    public final boolean isLeapYear(int year, int era)
    {
        return calendarHelper.isLeapYear(year, era);
    }
}
