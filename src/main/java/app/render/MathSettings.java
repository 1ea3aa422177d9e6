package app.render;

/**
 * Settings shared by the math layout boxes. The radical sign is drawn in a font of fontSize
 * points, and its spacing is measured from that size.
 */
public final class MathSettings {
    /** The size in points of the font that math signs are drawn in. */
    public static float size = 11.0f;

    public static float fontSize() {
        return size;
    }
}
