/*
 * Turns each visited image, layer and shape into a PathList and passes it to addPaths, which
 * combines it with the innermost container's outline, applies every enclosing container's
 * transform and adds each path to pathSink. enterContainer and exitContainer push and pop one
 * context per container, so they must pair up and visits must happen between them.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractRenderer;
import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageElement;
import app.core.ImageShape;
import app.core.LayerNode;
import app.core.Rect2;
import app.core.Brush;
import app.core.StrokeStyle2;
import app.util.Helpers;
import java.util.ArrayList;

/**
 * Collects the outlines of rendered items as paths, clipped and transformed by their enclosing containers.
 */
public final class PathEmitter extends AbstractRenderer {

    public Rect2 baseColor;

    public PathList pathSink;

    public ArrayList contextStack;

    @Override
    public void exitContainer(CloneableDictionary container) {
        contextStack.remove(contextStack.size() - 1);
    }

    @Override
    public void enterContainer(CloneableDictionary container) {
        // When the container has a value, a copy of it gets a black one-unit stroke at zero
        // opacity so an outline can be built from it; only the first path becomes the clip, and
        // none is kept when the outline is empty.
        ChartBinding context = new ChartBinding(container.parent);
        if (container.value != null) {
            ContainerNode2 newContainer = new NodeCopier().copyNode(container.value, false, false);
            (newContainer.properties = new StrokeStyle2(DrColor.black, 1.0f)).opacity = 0.0f;
            PathList paths = PathBuilder.buildOutline(newContainer);
            context.renderer = paths.size() > 0 ? paths.getPath(0) : null;
        }

        Strings.addItem(contextStack, context);
    }

    @Override
    public void visitImage(ImageElement image) {
        Rect2 bounds = image.getBounds();
        PointList point = new PointList(bounds);
        PathList result = new PathList();
        Strings.addItem(result.paths, point);
        addPaths(result);
    }

    @Override
    public void visitLayer(LayerNode text) {
        PathList paths = PathDecoder.decode(text.data, text.getBounds());
        addPaths(paths);
    }

    @Override
    public void visitShape(ContainerNode2 shape) {
        PathList paths = null;

        if (shape.properties == null) {
            Brush content = shape.attributes;
            ImageShape pict = ImageShape.class.isInstance(content) ? (ImageShape) content : null;
            if (pict != null) {
                // A shape without properties whose attributes hold an ImageShape is decoded from
                // its image data, with baseColor passed as the bounding rectangle; any other
                // shape, or a null decode result, uses the built outline.
                paths = PathDecoder.decode(pict.imageData, baseColor);
            }
        }

        if (paths == null) {
            paths = PathBuilder.buildOutline(shape);
        }

        addPaths(paths);
    }

    public final void addPaths(PathList path) {
        ChartBinding context = (ChartBinding) Helpers.getFromStart(contextStack, -1);

        //Clip with the outline of the innermost container.
        if (context.renderer != null) {
            path.unionWith(context.renderer);
        }

        // Transforms run from the last context to the first, so a path is mapped by its innermost
        // container before the outer ones; contexts without a dataSource are skipped.
        int i = 0;
        for (; i < path.size(); i++) {
            PointList prevPath = path.getPath(i);
            // Transform the path before adding it to pathSink.

            int idx = contextStack.size();

            while (--idx >= 0) {
                AffineTransform matrix = ((ChartBinding) contextStack.get(idx)).dataSource;

                if (matrix == null) {
                    matrix = null;
                }

                if (matrix != null) {
                    prevPath.transform(matrix);
                }
            }

            pathSink.addPath(path.getPath(i));
        }
    }
}
