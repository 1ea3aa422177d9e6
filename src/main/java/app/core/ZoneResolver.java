package app.core;

import java.util.TimeZone;

/**
 * The local time zone: its offset from UTC at an instant, or for a local date and time.
 */
public final class ZoneResolver {
    public final TimeZone zone;

    public ZoneResolver(TimeZone zone) {
        this.zone = zone;
    }

    /**
     * The zone the machine is set to, read anew on each call so that a change is seen.
     */
    public static ZoneResolver current() {
        return new ZoneResolver(TimeZone.getDefault());
    }

    /**
     * The offset in ticks at the instant given in milliseconds since 1970 UTC.
     */
    public final long getOffset(long utcMillis) {
        return this.zone.getOffset(utcMillis) * TimeOffset.TICKS_PER_MILLISECOND;
    }

    /**
     * The offset of the local zone for a local date and time.
     */
    public static TimeOffset resolve(CalendarSource localTime) {
        TimeZone zone = TimeZone.getDefault();
        long localMillis = (localTime.getTicks() - CalendarSource.UNIX_EPOCH_TICKS) / TimeOffset.TICKS_PER_MILLISECOND;
        // The standard offset gives a first guess at the instant; the offset in force at that
        // guess gives the instant itself, and the offset in force there is the answer.
        int guess = zone.getOffset(localMillis - zone.getRawOffset());
        int offset = zone.getOffset(localMillis - guess);
        return new TimeOffset(offset * TimeOffset.TICKS_PER_MILLISECOND);
    }
}
