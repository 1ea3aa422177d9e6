/*
 * Indexed, iterable node collection with insertion at a position or the end, removal, lookup by
 * name and creation of styled elements.
 */
package app.render;

/**
 * Collection of document nodes.
 */
public interface NodeCollection extends Iterable {
    int getCount();
    DocTreeNode get(int index);
    void insertAt(int index, DocTreeNode node);
    void append(DocTreeNode node);
    /** The same as append. */
    default void add(DocTreeNode node) {
        append(node);
    }
    void remove(DocTreeNode node);
    StyledElement2 findByName(String name);
    StyledElement2 create(String type, int index, int lang);
}
