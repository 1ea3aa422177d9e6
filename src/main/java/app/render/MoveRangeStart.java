package app.render;

import app.core.CalendarSource;

/**
 * The start of a range of moved text (moveFrom or moveTo): its id, the revision's author, date
 * and name, and for a range over table columns the first column in bits 0-6 and the column after
 * the last in bits 8-14, with bit 15 set.
 */
public final class MoveRangeStart {
    public int id;
    public String author = "";
    public CalendarSource date = CalendarSource.NONE;
    public String name = "";
    public int columnFlags;
}
