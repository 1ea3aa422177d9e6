package app.render;

/**
 * The list shared by all nodes of one table tree of the text writer; count is its current length.
 */
public final class CountedList {
    public int count;
}
