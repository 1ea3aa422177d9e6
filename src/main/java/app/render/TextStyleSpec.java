package app.render;

import app.core.CalendarSource;

public class TextStyleSpec {
    public String fontName = "";
    public CalendarSource color;

    /**
     * DEFAULT is overwritten, so color ends as the passed argument.
     */
    public TextStyleSpec(String requestedFont, CalendarSource fontColor) {
        color = CalendarSource.DEFAULT;
        fontName = requestedFont;
        color = fontColor;
    }
}
