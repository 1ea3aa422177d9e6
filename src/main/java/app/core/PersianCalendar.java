/*
 * Converts between tick values and Persian-style year, month and day for years 1 to 9378, using a
 * 33-year leap cycle. ticks(y) gives the day count at which year y starts. getDatePart estimates
 * the year from a day number, corrects it by one year, then finds the month from
 * cumulativeMonthDays. toDateTime runs the other way. Year 9378 ends on the tenth day of month 10.
 */
package app.core;

public final class PersianCalendar extends BaseCalendar {
    public static CalendarSource minDate = new CalendarSource(622, 3, 21);
    public static CalendarSource maxDate = CalendarSource.maxValue;
    /**
     * Indexed by year % 33. Its eight 1s make a cycle 33*365 + 8 = 12053 days long, the constant
     * used in ticks and getDatePart.
     */
    public static int[] leapYearPattern = new int[] {
            0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0,
            0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0,
            0, 0, 1, 0, 0, 0, 1, 0, 0,
    };
    public final int getDatePart(long ticks, int part) {
        checkTicksRange(ticks);
        long g = ticks / CalendarSource.TICKS_PER_DAY + 1;
        // Estimate the year from the day number, then correct the estimate by one year if needed.
        int y = (int) ((g - 226894) * 33L / 12053L) + 1;
        long d = ticks(y);

        long daysInYear = getDaysInYear(y);
        if (g < d) {
            d -= daysInYear;
            y--;
        } else if (g == d) {
            y--;
            d -= getDaysInYear(y);
        } else {
            long l = daysInYear + d;
            if (g > l) {
                y++;
                d = l;
            }
        }

        if (part == 0) {
            return y;
        }

        long k = g - d;
        if (part == 1) {
            return (int) k;
        }

        int m = 0;
        // m ends as the 1-based month. Day of year 32 passes the entries 0 and 31 and stops at 62,
        // giving month 2 and day 32 - 31 = 1.
        while (m < 12 && k > cumulativeMonthDays[m]) {
            m++;
        }

        if (part == 2) {
            return m;
        }

        int dayOfMonth = (int) (k - cumulativeMonthDays[m - 1]);
        // Any part outside 0 to 3 throws here, after the date has been worked out.
        if (part != 3) {
            throw new IllegalStateException("InvalidOperation_DateTimeParsing");
        }
        return dayOfMonth;
    }
    public final long ticks(int y) {
        long ticks;
        // Returns a day count, not ticks: 226894 days before year 1, plus 12053 for each whole
        // cycle, plus 365 or 366 for each earlier year of the current cycle.
        int i = y - 1;
        int d = i / 33;
        int m = i % 33;
        ticks = d * 12053L + 226894L;
        while (m > 0) {
            ticks += 365L;
            ticks += (isLeapYear(m--, 0) ? 1 : 0);
        }
        return ticks;
    }
    public final int getDaysInYear(int y) {
        checkYearEra(y, 0);
        // The last supported year stops after the tenth day of month 10: 276 + 10 = 286 days.
        if (y == 9378) {
            return cumulativeMonthDays[9] + 10;
        }
        return (isLeapYear(y, 0)) ? 366 : 365;
    }
    /**
     * Days before each month: six 31-day months, then 30-day months. Month 12 has 29 days, or 30
     * in a leap year.
     */
    public static int[] cumulativeMonthDays = new int[] {
            0, 31, 62, 93, 124, 155, 186, 216,
            246, 276, 306, 336
    };
    public static void checkTicksRange(long ticks)
    {
        if (ticks < minDate.getTicks() || ticks > maxDate.getTicks())
        {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_CalendarRange");
        }
    }
    public static void checkYearEra(int year, int era)
    {
        if (era != 0 && era != 1)
        {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_InvalidEraValue");
        }
        if (year <= 0 || year > 9378) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_Range");
        }
    }
    @Override
    public int getMonth(CalendarSource time) {
        return getDatePart(time.getTicks(), 2);
    }

    @Override
    public int getEra(CalendarSource time) {
        checkTicksRange(time.getTicks());
        return 1;
    }

    @Override
    public int getDayOfWeek(CalendarSource time) {
        return (int)((time.getTicks() / CalendarSource.TICKS_PER_DAY + 1) % 7);
    }

    @Override
    public int getDayOfMonth(CalendarSource time) {
        return getDatePart(time.getTicks(), 3);
    }
    @Override
    public int getYear(CalendarSource time) {
        return getDatePart(time.getTicks(), 0);
    }
    @Override
    public final boolean isLeapYear(int year, int era) {
        checkYearEra(year, era);
        return leapYearPattern[year % 33] == 1;
    }
    @Override
    public int getBaseCalendarId() { return 1; }

    @Override
    public int getId() { return 22; }

    @Override
    public int[] getEras() { return new int[] { 1 }; }

    @Override
    public CalendarSource getMaxSupportedDateTime() { return maxDate; }

    @Override
    public CalendarSource getMinSupportedDateTime() { return minDate; }
    @Override
    public CalendarSource toDateTime(int year, int month, int day, int hour, int minute,
                                      int second, int era)
    {
        checkYearEra(year, era);
        if (year == 9378 && month > 10) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_Range");
        }
        if (month <= 0 || month > 12) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_Month");
        }
        int daysInMonth;
        if (month == 10 && year == 9378) {
            daysInMonth = 10;
        }
        else if (month != 12)
        {
            daysInMonth = 30;
            if (month <= 6) {
                daysInMonth = 31;
            }
        }
        else
        {
            daysInMonth = !isLeapYear(year, 0) ? 29 : 30;
        }

        if (day <= 0 || day > daysInMonth) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_Day");
        }
        if (year <= 0 || year > 9378 || month <= 0 || month > 12) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_BadYearMonthDay");
        }
        // The same day count as getDatePart's d, so year 1, month 1, day 1 maps to day 226894 at
        // midnight, with the time of day added in ticks.
        long ticks = ticks(year) + cumulativeMonthDays[month - 1] + day - 1;
        if (ticks < 0) {
            throw new IllegalArgumentException("Parameter name: " + "ArgumentOutOfRange_BadYearMonthDay");
        }

        return new CalendarSource((ticks * CalendarSource.TICKS_PER_DAY) + BaseCalendar.timeToTicks(hour, minute, second));

    }
}
