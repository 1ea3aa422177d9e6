/*
 * Converts between Persian year, month and day and a tick count, using an arithmetic 30-year cycle
 * of 10631 days in which 11 years have 355 days and the rest 354. A year's start comes from
 * daysBeforeYear, and the reverse direction estimates the year from the day count and then
 * corrects it by one year. Years run from 1 to 9666, and ticks are limited to MIN_DATE through
 * MAX_DATE.
 */
package app.core;

public final class PersianCalendar2 extends BaseCalendar {

    /**
     * Days before each month: the first eleven months alternate 30 and 29 days, and the final 355
     * stops the month search in getDatePart.
     */
    public static int[] MONTH_DAY_OFFSETS;
    public static CalendarSource MIN_DATE;
    public static CalendarSource MAX_DATE;

    /**
     * Integer.MIN_VALUE marks an unset offset; both conversions set it to 0 on first use and shift
     * day numbers by it.
     */
    public int yearOffset;

    static {
        MONTH_DAY_OFFSETS = new int[] { 0, 30, 59, 89, 118, 148, 177, 207,
                236, 266, 295, 325, 355 };

        MIN_DATE = new CalendarSource(622, 7, 18);
        MAX_DATE = CalendarSource.maxValue;
    }

    public PersianCalendar2() {
        yearOffset = Integer.MIN_VALUE;
    }

    @Override
    public final CalendarSource toDateTime(int year, int month, int day, int hour, int minute,
                                    int second, int era) {
        validateYearEra(year, era);
        if (year == 9666 && month > 4)
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        if (month <= 0 || month > 12)
            throw new IllegalArgumentException("ArgumentOutOfRange_Month");
        int daysOfMonth = 0;
        // Month 12 has 30 days only in leap years; odd months have 30 and the other even months
        // 29.
        if (month == 12)
            daysOfMonth = isLeapYear(year, 0) ? 30 : 29;
        else
            daysOfMonth = month % 2 == 1 ? 30 : 29;
        if (day <= 0 || day > daysOfMonth)
            throw new IllegalArgumentException("ArgumentOutOfRange_Day");
        // Day number of the date: year 1, month 2, day 1 gives 227013 + 30 + 0 = 227043.
        long dayNumber = daysBeforeYear(year) + MONTH_DAY_OFFSETS[month - 1]
                + day - 1;
        if (yearOffset == Integer.MIN_VALUE)
            yearOffset = 0;
        dayNumber -= yearOffset;
        if (dayNumber < 0)
            throw new IllegalArgumentException(
                    "ArgumentOutOfRange_BadYearMonthDay");
        else
            return new CalendarSource(dayNumber * CalendarSource.TICKS_PER_DAY
                    + BaseCalendar.timeOfDayTicks(hour, minute, second));
    }

    public final long daysBeforeYear(int persianYear) {
        // 10631 days is one full cycle of 30 years, 19 of 354 days and 11 of 355.
        int numCycles = (persianYear - 1) / 30;
        long days = 227013 + numCycles * 10631l;
        int remainder = persianYear - numCycles * 30 - 1;
        // Leftover years are counted by their position in the cycle, which gives the same leap
        // answer because the leap rule repeats every 30 years; year 3 adds 355 for position 2 and
        // 354 for position 1.
        for (; remainder > 0; remainder--)
            days += 354 + (isLeapYear(remainder, 0) ? 1 : 0);
        return days;
    }

    public final int getDatePart(long ticks, int part) {
        checkRange(ticks);
        int y = 0;
        int m = 0;
        int d = 0;
        long dayNumber = ticks / CalendarSource.TICKS_PER_DAY + 1;
        if (yearOffset == Integer.MIN_VALUE)
            yearOffset = 0;
        dayNumber += yearOffset;
        // First estimate from the average cycle length; it can be one year off, which the branches
        // below correct while setting firstDay to the count just before that year.
        int y2 = (int) ((30 * (dayNumber - 227013)) / 10631) + 1;
        long firstDay = daysBeforeYear(y2);
        long secondDay;
        // An estimate outside years 1 to 9666 throws here.
        validateYearEra(y2, 0);
        if (dayNumber < firstDay) {
            secondDay = (isLeapYear(y2, 0)) ? 355 : 354;
            firstDay -= secondDay;
            y2--;
        } else if (dayNumber == firstDay) {
            secondDay = (isLeapYear(y2 - 1, 0)) ? 355 : 354;
            y2--;
            firstDay -= secondDay;
        } else {
            secondDay = (isLeapYear(y2, 0)) ? 355 : 354;
            if (dayNumber > firstDay + secondDay) {
                y2++;
                firstDay += secondDay;
            }
        }
        y = y2;
        if (part == 0)
            return y;
        d = (int) (dayNumber - firstDay);
        if (part == 1)
            return d;
        m = 1;
        // Stops at the first month whose offset is not below d, then steps back one; d = 31 stops
        // at m = 3, so m becomes 2 and the day is 1.
        for (; m <= 12 && d > MONTH_DAY_OFFSETS[m - 1]; m++)
            ;
        m--;
        if (part == 2)
            return m;
        d = d - MONTH_DAY_OFFSETS[m - 1];
        if (part == 3)
            return d;
        // Part codes are 0 year, 1 day of year, 2 month and 3 day of month; any other value
        // throws.
        throw new IllegalStateException("InvalidOperation_DateTimeParsing");
    }

    @Override
    public final int getYear(CalendarSource datetime) {
        return getDatePart(datetime.getTicks(), 0);
    }

    @Override
    public final int getMonth(CalendarSource datetime) {
        return getDatePart(datetime.getTicks(), 2);
    }

    @Override
    public final int getEra(CalendarSource datetime) {
        checkRange(datetime.getTicks());
        return 1;
    }

    @Override
    public final int getDayOfMonth(CalendarSource datetime) {
        return getDatePart(datetime.getTicks(), 3);
    }

    @Override
    public final int getDayOfWeek(CalendarSource datetime) {
        long ticks = datetime.getTicks();
        // Day of week is the one-based day count modulo 7.
        return Integer.valueOf((int) (ticks / CalendarSource.TICKS_PER_DAY + 1) % 7);
    }

    @Override
    public final boolean isLeapYear(int persianYear, int era) {
        validateYearEra(persianYear, era);
        // 11 of every 30 residues fall below 11, so each cycle holds 11 leap years; year 1 gives
        // 25 and is not leap.
        int remainder = (persianYear * 11 + 14) % 30;
        return remainder < 11;
    }

    public static void checkRange(long ticks) {
        if (ticks < MIN_DATE.getTicks() || ticks > MAX_DATE.getTicks())
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
    }

    public static void validateYearEra(int year, int era) {
        if (era != 0 && era != 1)
            throw new IllegalArgumentException(
                    "ArgumentOutOfRange_InvalidEraValue");
        if (year <= 0 || year > 9666)
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
    }

    @Override
    public final CalendarSource getMaxSupportedDateTime() {
        return MAX_DATE;
    }

    @Override
    public final CalendarSource getMinSupportedDateTime() {
        return MIN_DATE;
    }

    @Override
    public final int[] getEras() {
        return new int[]{1};
    }

    @Override
    public final int getId() {
        return 6;
    }
}
