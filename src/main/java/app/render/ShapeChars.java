package app.render;

/**
 * Characters that mark shapes in the text of a binary document.
 */
public final class ShapeChars {
    /**
     * Stands in the text where a floating (drawn) shape is anchored.
     */
    public static final String ANCHOR = "\u0008";

    private ShapeChars() {
    }
}
