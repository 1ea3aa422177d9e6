/*
 * Holds CellStyleFlags values in an EncodingTable and can make a deep copy whose entries change
 * without touching this list.
 */
package app.render;

import app.core.EncodingTable;

public final class ShapeList implements Cloneable {
    public EncodingTable items = new EncodingTable();

    public final int size() {
        return items.count;
    }

    /**
     * Starts from a shallow clone, then gives the clone a new table filled in index order. Keys
     * are reused and each value is copied, so no flags object is shared.
     */
    public final ShapeList copy() {
        ShapeList clone;
        try {
            clone = (ShapeList) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        clone.items = new EncodingTable();
        int i = 0;
        while (true) {
            EncodingTable encodingTable = items;
            if (i >= encodingTable.count) {
                return clone;
            }
            CellStyleFlags f = (CellStyleFlags) encodingTable.valueAt(i);
            clone.items.put(items.keyAt(i), f.copy());
            i++;
        }
    }

    public final CellStyleFlags get(int i) {
        return (CellStyleFlags) items.valueAt(i);
    }
}
