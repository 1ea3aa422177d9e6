package app.core;

/**
 * The calendar that the fixed date patterns (round trip, RFC 1123, sortable and universal) are
 * read and written in, whatever the culture: one shared Gregorian calendar.
 */
public final class CalendarProvider {
    public static BaseCalendar instance;

    private CalendarProvider() {
    }

    public static synchronized BaseCalendar current() {
        if (instance == null) {
            instance = new GregorianCalendarImpl();
        }
        return instance;
    }
}
