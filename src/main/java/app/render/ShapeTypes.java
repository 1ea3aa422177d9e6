package app.render;

/**
 * Tests on shape type numbers.
 */
public final class ShapeTypes {
    private ShapeTypes() {
    }

    /**
     * Type 75 is the picture frame, the shape that shows an image.
     */
    public static boolean isImage(int shapeType) {
        return shapeType == 75;
    }
}
