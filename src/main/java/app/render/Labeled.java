package app.render;

/**
 * A node known by a name, such as the start and the end of a bookmark.
 */
public interface Labeled {
    String label();
}
