package app.core;

/**
 * One marked-content sequence of a tagged PDF page: its marked-content id, the page it is on and
 * the structure element it belongs to, which is also the key it is filed under.
 */
public final class PageMarker {
    public int id;
    public int pageNumber;
    public int element;
    public int key;

    public PageMarker(int id, int pageNumber, int element) {
        this.id = id;
        this.pageNumber = pageNumber;
        this.element = element;
        this.key = element;
    }
}
