package app.core;

/**
 * A span of time, such as the offset of a time zone from UTC, held in ticks of 100 nanoseconds
 * (value); it may be negative.
 */
public final class TimeOffset {
    public static final long TICKS_PER_MILLISECOND = 10000L;
    public static final long TICKS_PER_SECOND = 10000000L;
    public static final long TICKS_PER_MINUTE = 600000000L;
    public static final long TICKS_PER_HOUR = 36000000000L;

    /**
     * No time at all; UTC is the same object, so a zero offset read from a date compares equal to
     * it with ==.
     */
    public static final TimeOffset ZERO = new TimeOffset(0L);
    public static final TimeOffset UTC = ZERO;

    public final long value;

    public TimeOffset(long ticks) {
        this.value = ticks;
    }

    /**
     * hours and minutes may have either sign; -5 and 30 make -4:30.
     */
    public TimeOffset(int hours, int minutes) {
        this(toTicks(hours, minutes, 0));
    }

    /**
     * The ticks in hours, minutes and seconds; more than a TimeOffset can hold throws.
     */
    public static long toTicks(int hours, int minutes, int seconds) {
        long totalSeconds = (long) hours * 3600L + (long) minutes * 60L + (long) seconds;
        if (totalSeconds > Long.MAX_VALUE / TICKS_PER_SECOND || totalSeconds < Long.MIN_VALUE / TICKS_PER_SECOND) {
            throw new IllegalArgumentException("Overflow_TimeSpanTooLong");
        }
        return totalSeconds * TICKS_PER_SECOND;
    }

    /**
     * value units of scale milliseconds each, rounded to the nearest millisecond, halves away from
     * zero: of(1.5, 60000) is a minute and a half.
     */
    public static TimeOffset of(double value, int scale) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Arg_CannotBeNaN");
        }
        double millis = value * scale + (value >= 0.0 ? 0.5 : -0.5);
        if (millis > Long.MAX_VALUE / TICKS_PER_MILLISECOND || millis < Long.MIN_VALUE / TICKS_PER_MILLISECOND) {
            throw new ArithmeticException("Overflow_TimeSpanTooLong");
        }
        return new TimeOffset((long) millis * TICKS_PER_MILLISECOND);
    }

    /**
     * The hours part, -23 to 23, with the sign of the whole span.
     */
    public final int getHours() {
        return (int) ((this.value / TICKS_PER_HOUR) % 24L);
    }

    /**
     * The minutes part, -59 to 59, with the sign of the whole span.
     */
    public final int getMinutes() {
        return (int) ((this.value / TICKS_PER_MINUTE) % 60L);
    }

    public final TimeOffset negate() {
        if (this.value == Long.MIN_VALUE) {
            throw new ArithmeticException("Overflow_NegateTwosCompNum");
        }
        return new TimeOffset(-this.value);
    }
}
