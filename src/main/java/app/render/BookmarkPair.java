package app.render;

/**
 * A bookmark start registered by name, the nesting level it was met at, and the end paired with
 * it once one is found at the same level.
 */
public final class BookmarkPair {

    /**
     * end starts null, and level holds the nesting level.
     */
    public BookmarkPair(NamedNode start, int level) {
        this.start = start;
        end = null;
        this.level = level;
    }

    public NamedNode start;
    public NamedElement end;
    public int level;
}
