package app.render;

import app.core.CalendarSource;

/**
 * The scale of a date axis (axis type 1). Its values are dates as OLE automation days; the base
 * time unit is 0 for days, 1 for months and 2 for years.
 */
public final class DateTimeAxis extends SeriesScale {
    public DateTimeAxis(ChartAxis axisNode) {
        super(axisNode);
    }

    /**
     * Adds count base time units to the date. Months and years keep the time of day and clamp the
     * day to the length of the month reached: 31 January plus one month gives 28 or 29 February.
     */
    public static CalendarSource addUnits(CalendarSource date, double count, int unit) {
        if (unit != 1 && unit != 2) {
            return date.add(count, 86400000);
        }
        int months = (int) Math.round(unit == 2 ? count * 12.0 : count);
        int total = date.getYear() * 12 + (date.getMonth() - 1) + months;
        int year = total / 12;
        int month = total % 12 + 1;
        int day = Math.min(date.getDay(), CalendarSource.daysInMonth(year, month));
        return new CalendarSource(year, month, day, date.getHour(), date.getMinute(), date.getSecond(), date.getKind())
                .add(date.getMillisecond(), 1);
    }

    @Override
    public final TextRun5[] filter(TextRun5[] ticks) {
        return extendWithBoundary(ticks);
    }

    /**
     * The axis crosses at its first date unless told otherwise.
     */
    @Override
    public final float computeStep() {
        return getFirst();
    }
}
