package app.render;

/**
 * Where the notes of one kind are placed, read from the section's stored properties: 2500 for
 * footnotes (note type 0) and 2600 for endnotes (note type 1). The codes are 0 section end,
 * 1 page bottom, 2 beneath text and 3 document end.
 */
public final class PlacementProperty {
    public AttributeContainer store;
    public int noteType;

    public PlacementProperty(AttributeContainer store, int noteType) {
        this.store = store;
        this.noteType = noteType;
    }

    /**
     * Without a stored value, footnotes go to the page bottom and endnotes to the document end.
     */
    public final int getValue() {
        Object value = this.store.getOwn(2500 + 100 * this.noteType);
        if (value != null) {
            return (Integer) value;
        }
        return this.noteType == 1 ? 3 : 1;
    }
}
