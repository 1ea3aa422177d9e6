/*
 * Static helpers around CalendarSource. The tick conversions in both directions reject values
 * below the offset point with an IllegalArgumentException that names the parameter. Construction
 * failures fall back to the MinValue sentinel instead of throwing.
 */
package app.core;

import app.util.Helpers;

// Converts between CalendarSource tick counts and counts relative to a fixed epoch offset.
public final class DateTimeUtils {

    public static long toTicks(CalendarSource value, String paramName)
    {
        // A source exactly at FILE_TIME_OFFSET gives 0, and one tick earlier throws.
        long ticks = value.getTicks() - CalendarSource.FILE_TIME_OFFSET;
        if (ticks < 0L) {
            throw new IllegalArgumentException(Helpers.concatStrings("Parameter name: ", paramName));
        } else {
            return ticks;
        }
    }

    public static CalendarSource now()
    {
        return CalendarSource.now();
    }

    public static CalendarSource normalize(CalendarSource source)
    {
        return source.normalize();
    }

    public static CalendarSource tryCreate(int year, int month, int day, int hour, int minute, int second, long nanos)
    {
        try {
            // Any exception from the constructor, such as one for out-of-range fields, yields
            // MinValue instead.
            return new CalendarSource(year, month, day, hour, minute, second, nanos);
        } catch (Exception e) {
            return CalendarSource.MinValue;
        }
    }

    public static CalendarSource fromTicks(long ticks, String paramName)
    {
        if (ticks < 0L) {
            throw new IllegalArgumentException(Helpers.concatStrings("Parameter name: ", paramName));
        } else {
            // This reverses toTicks: adding the offset back means fromTicks(toTicks(v)) has v's
            // tick count.
            return new CalendarSource(ticks + CalendarSource.FILE_TIME_OFFSET, 1L);
        }
    }

    public static CalendarSource defaultDate;

    static  {
        defaultDate = new CalendarSource(2006, 1, 5, 19, 9, 1);
    }
}
