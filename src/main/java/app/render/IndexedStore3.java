/*
 * Slot-indexed item storage with get, set, remove and clear operations.
 */
package app.render;

public interface IndexedStore3 {
    Object getItem(int slot);

    void setItem(int index, Object value);

    Object getSlot2(int slot);

    void clearItems();

    Object removeItem(int slot);
}
