package app.render;

/**
 * The end of a range of moved text; id matches the id of its MoveRangeStart.
 */
public final class MoveRangeEnd {
    public int id;
}
