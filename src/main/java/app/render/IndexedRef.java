/*
 * Pairs a BoundsHolder with its extent's index as read at construction. Later index changes are
 * not picked up.
 */
package app.render;

public final class IndexedRef {
    public BoundsHolder source;
    public int index;

    public IndexedRef(BoundsHolder holder) {
        source = holder;
        index = source.extent.index;
    }
}
