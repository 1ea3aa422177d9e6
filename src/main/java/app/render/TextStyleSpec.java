package app.render;

import app.core.CalendarSource;

public class TextStyleSpec {
    // A revision's author and date.
    public String author = "";
    public CalendarSource date;

    /**
     * DEFAULT is overwritten, so date ends as the passed argument.
     */
    public TextStyleSpec(String author, CalendarSource date) {
        this.date = CalendarSource.DEFAULT;
        this.author = author;
        this.date = date;
    }
}
