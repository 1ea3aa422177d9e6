/*
 * Holds one tree entry with its parent link, index, title and description; depth, type and label
 * keep their defaults until set elsewhere.
 */
package app.core;

public final class TextNode {

    public int depth;
    public int index;
    public String description;
    public String title;
    public String type;
    public String label;
    public TextNode parent;

    public TextNode(TextNode parent, int index, String title, String description) {
        this.parent = parent;
        this.index = index;
        this.title = title;
        this.description = description;
    }
}
