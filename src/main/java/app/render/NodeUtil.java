package app.render;

/**
 * Tests on document nodes.
 */
public final class NodeUtil {

    /**
     * True for a shape node (type 18) that is a picture frame, the shape that shows an image.
     */
    public static boolean isImageNode(Node2 node) {
        return node.getNodeType() == 18 && node instanceof DrawingElement
                && ShapeTypes.isImage(((DrawingElement) node).getShapeType());
    }
}
