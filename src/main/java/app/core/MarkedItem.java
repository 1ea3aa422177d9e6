package app.core;

/**
 * One marked-content sequence of a page: its marked-content number and the structure element
 * it belongs to.
 */
public final class MarkedItem {
    public final int index;
    public final ObjectSource element;

    public MarkedItem(int index, ObjectSource element) {
        this.index = index;
        this.element = element;
    }
}
