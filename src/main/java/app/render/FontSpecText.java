package app.render;

/**
 * Texts that the layout measures in place of special characters.
 */
public final class FontSpecText {
    /**
     * A space character stands for the width of a space.
     */
    public static final String SPACE = " ";
}
