package app.render;

import doc.util.Strings;

/**
 * Measures the shapes of a chain of linked text boxes for TextBoxLayout: one packed size per
 * shape, width in the low float and height in the high one, in points.
 */
public final class TransformResolver {
    public TransformResolver() {
    }

    /**
     * The sizes come back in the order of the shapes, so entry i belongs to shapes[i].
     */
    public final long[] measureAll(BoundsSource[] shapes) {
        long[] sizes = new long[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            DrawingElement shape = (DrawingElement) shapes[i];
            sizes[i] = Strings.packFloatPair((float) shape.getWidth(), (float) shape.getHeight());
        }
        return sizes;
    }
}
