package app.render;

import app.core.CalendarSource;

/**
 * Type data of a date content control (type code 6): the date, how it is shown and stored.
 * changed tells that the date or its format no longer match the text shown.
 */
public final class TextStyle4 extends TypeBase {
    public boolean changed;
    public CalendarSource fullDate = CalendarSource.UNSET;
    public String dateFormat = "";
    /** Language id of the display format; -1 when none is given. */
    public int languageId = -1;
    /** An index of JcValues.calendar. */
    public int calendar;
    /** An index of JcValues.dateStorage; 2 stores date and time. */
    public int storeMappedDataAs = 2;

    @Override
    public final int getType() {
        return 6;
    }
}
