package app.render;

/**
 * getNext returns the following cursor in a chain.
 */
public interface LayoutCursor {
    LayoutList getList();

    LayoutCursor getNext();
}
