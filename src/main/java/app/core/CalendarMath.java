/*
 * Converts between tick counts and proleptic Gregorian year, month, day and day-of-week values,
 * and maps those years to and from era-relative years using an Era table. computeField does all of
 * the date splitting and createTime does the reverse; both are bounded by checkRange against the
 * BaseCalendar's supported dates. Era lookups walk the eras array in order and take the first
 * entry whose startTicks is not after the date, so the tables from getErasFor list the latest
 * start first. getAbsoluteYear adds an era's yearOffset, and toEraYear and getYearOfEra subtract
 * it, so the two directions undo each other.
 */
package app.core;

public final class CalendarMath
{
    /**
     * Days before each month in a 365-day year, indexed 0..12: entry m is the day-of-year index
     * where month m+1 starts, and entry 12 is the year length. Both computeField and createTime
     * read it.
     */
    public static int[] cumulativeDaysNormal = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    /**
     * The same table for 366-day years; from March on, each entry is one higher than in the normal
     * table.
     */
    public static int[] cumulativeDaysLeap = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};

    public BaseCalendar range;
    public Era[] eras;
    /**
     * Lazy cache for getEraIds, filled from eras on the first call and never rebuilt.
     */
    public int[] eraIds = null;

    /**
     * The constructor reads eras[0], so eras must hold at least one entry; an empty table from
     * getErasFor makes construction throw.
     */
    public CalendarMath(BaseCalendar calendar, Era[] eras)
    {
        range = calendar;
        this.eras = eras;

        CalendarSource min = range.getMinSupportedDate();
        int max = this.eras[0].maxYear;
        int min_year = this.eras[0].minYear;
    }

    /**
     * Returns the id of the first era whose startTicks is at or before the date; with the eras in
     * descending start order, that is the era the date falls in. A date before every era start, or
     * any date when eras is empty, throws.
     */
    public final int getEra(CalendarSource date)
            throws IllegalArgumentException
    {
        long ticks = date.getTicks();
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return eras[i].id;
            }
        }
        // Parameter name: ArgumentOutOfRange_Era
        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Era");
    }

    /**
     * Subtracts the yearOffset of the era covering date, turning an absolute year into a year
     * within that era; this undoes getAbsoluteYear.
     */
    public final int toEraYear(int year, CalendarSource date)
            throws IllegalArgumentException
    {
        long ticks = date.getTicks();
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return year - eras[i].yearOffset;
            }
        }
        // Argument_NoEra
        throw new IllegalArgumentException("Argument_NoEra");
    }

    /**
     * Listed ids get an empty table, ids 3, 4, 5, 7 and 14 get fixed eras ordered by descending
     * start ticks, and any other id, including negative ones, throws.
     */
    public static Era[] getErasFor(int calendarId)
            throws IllegalArgumentException
    {
        switch (calendarId) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return new Era[] {};

            case 3:
                return new Era[] {
                    new Era(4, 627358176000000000L, 1988, 1, 8011),
                    new Era(3, 607779936000000000L, 1925, 1, 64),
                    new Era(2, 603234432000000000L, 1911, 1, 15),
                    new Era(1, 589167648000000000L, 1867, 1, 45),
                };

            case 4:
                return new Era[] {
                    new Era(1, 603052128000000000L, 1911, 1, 8088),
                };

            case 5:
                return new Era[] {
                    new Era(1, 0L, -2333, 2334, 12332),
                };

            case 7:
                return new Era[] {
                    new Era(1, 0L, -543, 544, 10542),
                };

            case 14:
                return new Era[] {
                    new Era(4, 627358176000000000L, 1988, 1, 8011),
                    new Era(3, 607779936000000000L, 1925, 1, 64),
                };
        }

        // Calendar ID
        throw new IllegalArgumentException("Calendar ID");
    }

    /**
     * Returns a copy, so callers cannot alter the cached ids; the ids come out in the order of
     * eras.
     */
    public final int[] getEraIds()
    {
        if (eraIds == null) {
            eraIds = new int[eras.length];
            for (int i = 0; i < eras.length; ++i) {
                eraIds[i] = eras[i].id;
            }
        }
        return eraIds.clone();
    }

    // field: 0 = year, 1 = day of year, 2 = month, otherwise day of month
    public final int computeField(long ticks, int field)
            throws IllegalArgumentException
    {
        // Out-of-range ticks throw here, before the date is split.
        checkRange(ticks);
        int days = (int)(ticks / CalendarSource.TICKS_PER_DAY);
        // Splits the day count by Gregorian cycle lengths: 146097 days per 400 years, 36524 per
        // century, 1461 per four years and 365 per year. Day 0 is 1 January of year 1: every
        // quotient is 0, so the year is 1, the day of year is 1, the month is 1 and the day is 1.
        int quadCenturies = days / 146097;
        int dayInPeriod = days - 146097 * quadCenturies;
        int centuries = dayInPeriod / 36524;
        // The last day of a 400-year cycle yields 4 centuries; clamping to 3 keeps it in the
        // fourth century. Example: dayInPeriod 146096 gives 4, which is clamped to 3 and leaves
        // 36524.
        if (centuries == 4) {
            centuries = 3;
        }
        dayInPeriod -= 36524 * centuries;
        int quadYears = dayInPeriod / 1461;
        int dayInQuadYear = dayInPeriod - 1461 * quadYears;
        int years = dayInQuadYear / 365;
        // In the same way, day 366 of a leap year yields years 4, which is clamped to 3.
        // Continuing the example: 36524 − 24·1461 = 1460, years becomes 3, and the year is
        // 300+96+3+1 = 400.
        if (years == 4) {
            years = 3;
        }

        if (field == 0) {
            return quadCenturies * 400 + centuries * 100 + quadYears * 4 + years + 1;
        }

        int days_of_year = dayInQuadYear - 365 * years;
        if (field == 1) {
            return days_of_year + 1;
        }

        // Only the fourth year of a four-year block is leap, and in block 24 (years ending in 00)
        // only when it lies in the fourth century of the cycle. So year 400 is leap and years 100
        // to 300 are not.
        boolean leap = years == 3 && (quadYears != 24 || centuries == 3);

        int[] cumulu_days = leap ? cumulativeDaysLeap : cumulativeDaysNormal;
        // Dividing by 64 gives a starting month that never overshoots, because no month exceeds 31
        // days. The loop then stops at the first table entry above the day, whose index is the
        // 1-based month. Example: leap-year day index 365 starts at 5 and stops at 12.
        int month = days_of_year >> 6;
        while (days_of_year >= cumulu_days[month]) {
            ++month;
        }

        if (field == 2) {
            return month;
        }
        return days_of_year - cumulu_days[month-1] + 1;

    }

    public final int getYearOfEra(CalendarSource date)
            throws IllegalArgumentException
    {
        long ticks = date.getTicks();
        // Runs the same era scan as toEraYear on the year computed from the ticks.
        int year = computeField(ticks, 0);
        for (int i = 0; i < eras.length; ++i) {
            if (ticks >= eras[i].startTicks) {
                return year - eras[i].yearOffset;
            }
        }
        throw new IllegalArgumentException("Argument_NoEra");
    }

    public final int getMonth(CalendarSource date)
            throws IllegalArgumentException
    {
        return computeField(date.getTicks(), 2);
    }

    public final int getDayOfMonth(CalendarSource date)
            throws IllegalArgumentException
    {
        return computeField(date.getTicks(), 3);
    }

    public final int getDayOfWeek(CalendarSource date)
            throws IllegalArgumentException
    {
        checkRange(date.getTicks());
        // The result is (days + 1) mod 7, in the range 0..6: day 0 gives 1 and day 6 gives 0.
        return (int) ((date.getTicks() / CalendarSource.TICKS_PER_DAY + 1) % 7);
    }

    public final boolean isLeapYear(int year, int era)
            throws IllegalArgumentException
    {
        // Converts to an absolute year first, so a bad era or year throws; then it applies the
        // Gregorian rule. Example: 1900 gives false and 2000 gives true.
        year = getAbsoluteYear(year, era);
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    public final CalendarSource createTime(int year, int month, int day, int hour, int minute, int second, int era)
            throws IllegalArgumentException
    {
        int absYear = getAbsoluteYear(year, era);
        if (absYear <= 0 || absYear > 9999 || month <= 0 || month > 12) {
            // Parameter name: ArgumentOutOfRange_BadYearMonthDay
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
        }

        // This grouping matches the Gregorian rule because every multiple of 400 is also a
        // multiple of 4.
        boolean leap = absYear % 4 == 0 && (absYear % 100 != 0) || (absYear % 400 == 0);
        int[] days = leap ? cumulativeDaysLeap : cumulativeDaysNormal;
        // A month's length is the difference of adjacent table entries; for example, February in a
        // leap year is 60 − 31 = 29.
        if (day <= 0 || day > days[month] - days[month - 1]) {
            // Parameter name: ArgumentOutOfRange_BadYearMonthDay
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
        }
        // Counts the days before 1 January of absYear, including the leap days of earlier years,
        // then adds the days into the year; this is the inverse of computeField. Example: 1
        // January of year 2 gives 365.
        int absDays = (absYear - 1) * 365
                + (absYear - 1) / 4
                - (absYear - 1) / 100
                + (absYear - 1) / 400
                + days[month - 1] + day - 1;

        long ticks = CalendarSource.TICKS_PER_DAY * absDays;
        // The time of day is checked only after the date part has been validated and converted.
        if (hour < 0 || hour >= 24 || minute < 0 ||minute >= 60 ||second < 0 || second >= 60) {
            // Parameter name: ArgumentOutOfRange_BadHourMinuteSecond
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadHourMinuteSecond");
        }
        ticks += TimeOffset.toTicks(hour, minute, second);
        // The finished tick value, time included, must still lie within the supported range.
        checkRange(ticks);
        return new CalendarSource(ticks);
    }

    /**
     * Era 0 is replaced by the calendar's default era. The year must lie within the matched era's
     * minYear..maxYear, and an era id with no match throws, as does every id when eras is empty.
     */
    public final int getAbsoluteYear(int year, int era)
            throws IllegalArgumentException
    {
        if (year < 0) {
            // Parameter name: ArgumentOutOfRange_NeedNonNegNum
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_NeedNonNegNum");
        }
        if (era == 0) {
            era = range.getDefaultEra();
        }
        for (int i = 0; i < eras.length; ++i) {
            if (era == eras[i].id) {
                if (year < eras[i].minYear || year > eras[i].maxYear) {
                    // Parameter name: ArgumentOutOfRange_Range
                    throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
                }
                return year + eras[i].yearOffset;
            }
        }

        // Parameter name: ArgumentOutOfRange_InvalidEraValue
        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
    }

    public final void checkRange(long ticks)
            throws IllegalArgumentException
    {
        // Both bounds are inclusive.
        if (ticks < range.getMinSupportedDate().getTicks() || ticks > range.getMaxSupportedDate().getTicks()) {
            // Parameter name: ArgumentOutOfRange_CalendarRange
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
        }
    }
}
