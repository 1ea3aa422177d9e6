package app.render;

import java.util.ArrayList;

/**
 * Reads the VML shapes inside a w:pict element, such as the image of a picture bullet.
 */
public final class PictShapeReader {

    /**
     * The picture shapes among the pict element's children, in document order.
     */
    public static ArrayList<PictureShape2> readShapes(ReadContext context) {
        ArrayList<PictureShape2> shapes = new ArrayList<>();
        for (Object shape : VmlImporter.importChildShapes(context)) {
            if (shape instanceof PictureShape2) {
                shapes.add((PictureShape2) shape);
            }
        }
        return shapes;
    }
}
