package app.core;

/**
 * One era of a calendar: its number, the tick count at which it starts, the offset that turns an
 * era year into a Gregorian year, and the range of its era years.
 */
public final class Era {
    public int id;
    public long startTicks;
    public int yearOffset;
    public int minYear;
    public int maxYear;

    public Era(int id, long startTicks, int yearOffset, int minYear, int maxYear) {
        this.id = id;
        this.startTicks = startTicks;
        this.yearOffset = yearOffset;
        this.minYear = minYear;
        this.maxYear = maxYear;
    }
}
