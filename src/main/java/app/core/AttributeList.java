package app.core;

import java.util.ArrayList;

/**
 * Holds a list of TaggedValue entries.
 */
public final class AttributeList {

    // -----------------------------------------------------------------
    // Instance state
    // -----------------------------------------------------------------
    public ArrayList items;

    // -----------------------------------------------------------------
    // Constructor
    // Initializes the list to a new empty ArrayList.
    // -----------------------------------------------------------------
    public AttributeList() {
        // The list is raw, so any object can be added to it.
        this.items = new ArrayList();
    }

    /**
     * Returns the number of entries in the list.
     *
     * @return entry count
     */
    public final int count() {
        return this.items.size();
    }

    /**
     * Returns the TaggedValue entry at the given index.
     *
     * @param index the index of the entry to retrieve
     * @return the TaggedValue at the given index
     * @throws IndexOutOfBoundsException if index is out of range
     */
    public final TaggedValue itemAt(int index) {
        // An entry that is not a TaggedValue fails here with ClassCastException, not when it was
        // added.
        return (TaggedValue) this.items.get(index);
    }
}
