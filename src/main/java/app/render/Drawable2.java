package app.render;

/**
 * A place that a field's index or reference entries are drawn from: a story, or the range of a
 * field, with its name, its kind and the ranges that entries are made of.
 */
public interface Drawable2 {
    /**
     * The story that holds the entries.
     */
    StyledBox getBounds();

    /**
     * The range that the entries of this place cover.
     */
    ElementRange getParent();

    /**
     * A new range holding the text, made in the story.
     */
    ElementRange createChild(String text);

    String getName();

    boolean isVisible();

    int getCount2();
}
