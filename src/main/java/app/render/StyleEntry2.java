package app.render;

import app.core.CalendarSource;

/** Pairs a name with a CalendarSource value. */
public final class StyleEntry2 {
    public String name;
    public CalendarSource value;

    /**
     * Both references are stored as given, including null.
     */
    public StyleEntry2(String name, CalendarSource value) {
        this.name = name;
        this.value = value;
    }
}
