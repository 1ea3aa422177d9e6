package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * Geometry of a shape placed in the text: its own box and the rotation that places that box.
 */
public final class InlineUtil {

    /**
     * Whether the shape takes its bounds from its rendered content rather than from its own box:
     * every DrawingML shape (kind 1), and every legacy shape that is not a single picture shape.
     */
    public static boolean needsBreak(DrawingElement shape) {
        return shape.kind == 1 || !(shape instanceof PictureShape2);
    }

    /**
     * The shape's box in its own space, before rotation: at the origin, with the shape's size.
     */
    public static Rect2 computeBox(ShapeTransform2 transform) {
        long size = transform.shape.getPackedSize();
        return new Rect2(0.0f, 0.0f, Float.intBitsToFloat((int) size), DateParseHelper.highFloat(size));
    }

    /**
     * Turns the packed points in place by the shape's rotation, about the centre of its box.
     */
    public static void applyTransform(ShapeTransform2 transform, long[] points) {
        float rotation = (float) transform.shape.getRotation();
        if (rotation == 0.0f) {
            return;
        }
        Rect2 box = computeBox(transform);
        AffineTransform matrix = new AffineTransform();
        matrix.preRotateAround(rotation, DateParseHelper.packFloats(box.x + box.width / 2.0f, box.y + box.height / 2.0f));
        matrix.transformPoints(points);
    }
}
