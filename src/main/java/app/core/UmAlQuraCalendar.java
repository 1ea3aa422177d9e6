/*
 * Converts between CalendarSource ticks and Hijrah dates by way of epoch days: toHijrah divides
 * the ticks into whole days from 1 January 1, subtracts EPOCH_OFFSET_DAYS to get a LocalDate epoch
 * day and asks CHRONOLOGY for the date, while fromEpochDay goes back, adding the time of day as
 * ticks. Every getter but getDayOfWeek goes through toHijrah, so a time outside the chronology's
 * range throws IllegalArgumentException instead of DateTimeException.
 */
package app.core;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/**
 * The Umm al-Qura calendar of Saudi Arabia: the Islamic calendar with the months as observed there,
 * as the platform's Hijrah chronology tables them (the years 1300 to 1600 AH). It has the one era 1.
 */
public final class UmAlQuraCalendar extends BaseCalendar {
    public static final HijrahChronology CHRONOLOGY = HijrahChronology.INSTANCE;
    /** The days from 1 January 1 to 1 January 1970. */
    public static final long EPOCH_OFFSET_DAYS = CalendarSource.UNIX_EPOCH_TICKS / CalendarSource.TICKS_PER_DAY;

    /**
     * Era 0 is accepted as well as 1, so callers may pass either for the one era.
     */
    public static void checkEra(int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
    }

    public static HijrahDate toHijrah(CalendarSource time) {
        try {
            // The integer division drops the time of day before the date is looked up.
            return CHRONOLOGY.date(LocalDate.ofEpochDay(time.getTicks() / CalendarSource.TICKS_PER_DAY - EPOCH_OFFSET_DAYS));
        } catch (DateTimeException e) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange", e);
        }
    }

    public static CalendarSource fromEpochDay(long epochDay, long timeOfDay) {
        return new CalendarSource((epochDay + EPOCH_OFFSET_DAYS) * CalendarSource.TICKS_PER_DAY + timeOfDay);
    }

    @Override
    public int getYear(CalendarSource time) {
        return toHijrah(time).get(ChronoField.YEAR);
    }

    @Override
    public int getMonth(CalendarSource time) {
        return toHijrah(time).get(ChronoField.MONTH_OF_YEAR);
    }

    @Override
    public int getDayOfMonth(CalendarSource time) {
        return toHijrah(time).get(ChronoField.DAY_OF_MONTH);
    }

    @Override
    public int getDayOfWeek(CalendarSource time) {
        return time.getDayOfWeek();
    }

    @Override
    public int getEra(CalendarSource time) {
        // Called only for its range check: a time the chronology cannot convert throws here
        // instead of being reported as era 1.
        toHijrah(time);
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public boolean isLeapYear(int year, int era) {
        checkEra(era);
        try {
            // A year is leap when the HijrahDate of its first day says so; a year outside the
            // table throws.
            return CHRONOLOGY.date(year, 1, 1).isLeapYear();
        } catch (DateTimeException e) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range", e);
        }
    }

    @Override
    public CalendarSource toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        checkEra(era);
        HijrahDate date;
        try {
            date = CHRONOLOGY.date(year, month, day);
        } catch (DateTimeException e) {
            throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay", e);
        }
        return fromEpochDay(date.toEpochDay(), BaseCalendar.timeToTicks(hour, minute, second));
    }

    @Override
    public CalendarSource getMinSupportedDateTime() {
        int year = (int) CHRONOLOGY.range(ChronoField.YEAR).getMinimum();
        return fromEpochDay(CHRONOLOGY.date(year, 1, 1).toEpochDay(), 0L);
    }

    @Override
    public CalendarSource getMaxSupportedDateTime() {
        int year = (int) CHRONOLOGY.range(ChronoField.YEAR).getMaximum();
        HijrahDate last = CHRONOLOGY.date(year, 12, 1);
        // The first day of month 12 plus its length is the epoch day of the next year's first day,
        // and a time of day of -1 steps back to the last tick of this year: a 29-day month
        // starting on epoch day d ends at (d + 29 + EPOCH_OFFSET_DAYS) * TICKS_PER_DAY - 1.
        return fromEpochDay(last.toEpochDay() + last.lengthOfMonth(), -1L);
    }

    @Override
    public int getId() {
        return 23;
    }

    @Override
    public int getBaseCalendarId() {
        return 6;
    }
}
