/*
 * A Collection2 whose items are read back by index as LayoutNode6 entries.
 */
package app.render;

public final class CellList2 extends Collection2 {
    public CellList2(int capacity) {
        super(capacity);
    }

    public final LayoutNode6 getEntry(int index) {
        return (LayoutNode6)this.items.get(index);
    }
}
