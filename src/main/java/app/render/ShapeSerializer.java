package app.render;

import java.util.ArrayList;

/**
 * Text box chains of shapes: property 138 of a shape is the id of the shape its text box story
 * continues into, 0 at the end of a chain.
 */
public final class ShapeSerializer {
    private ShapeSerializer() {
    }

    /**
     * Whether the shape is the first of a chain of linked text boxes: it links on to another
     * shape, and no other shape of its document links on to it.
     */
    public static boolean startsTextBoxChain(DrawingElement shape) {
        if (shape.getPriority() == 0) {
            return false;
        }
        Document3 document = shape.getDocument();
        if (document == null) {
            return true;
        }
        int id = shape.getShapeId();
        for (DrawingElement other : (ArrayList<DrawingElement>) new NodeIterable<>(document, 18, true).toList()) {
            if (other != shape && other.getPriority() == id) {
                return false;
            }
        }
        return true;
    }
}
