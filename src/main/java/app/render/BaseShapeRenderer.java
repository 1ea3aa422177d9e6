/*
 * Builds renderable groups for shapes from cached layout entries and prunes that cache. A HashMap
 * shared with the caller holds BoundsComputer entries keyed by shape or element. createRender
 * reads one entry, copies its bounds, size and point list into the ShapeTransform2, and returns a
 * group made from the entry's canvas. removeTree drops the entry for a frame and, for
 * placeholders, the entries of its nested elements.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.Drawable;
import app.core.Rect2;
import app.core.StrokeStyle2;
import java.util.HashMap;

public abstract class BaseShapeRenderer {

    public HashMap map;
    public ElementHandler owner;

    public BaseShapeRenderer(final ElementHandler owner2, final HashMap map2) {
        this.owner = owner2;
        this.map = map2;
    }

    public final CloneableDictionary createRender(final ShapeTransform2 info,
                                                 final boolean flag) {
        // The map is keyed by the shape object itself, and a shape with no entry yields null
        // rather than an empty group.
        BoundsComputer bc = (BoundsComputer) map.get((Object) info.shape);
        if (bc == null) {
            return null;
        } else {
            Rect2 bounds = bc.bounds;
            info.origin = bounds;
            if (flag) {
                long pp = bounds.getSize();
                info.packedPoint = pp;
            }
            PointList pl = bc.owner;
            info.metrics = pl;
            CloneableDictionary group = (CloneableDictionary) bc.canvas.clone2();
            // The point outline is added only when a point list exists and the shape's document
            // has ignoreChanges set; it goes in as one nested dictionary holding a polyline
            // stroked at width 0.1.
            if ((info.metrics != null) && info.shape.getDocument().ignoreChanges) {
                // overlay the point outline as a thin stroke
                PointList points = info.metrics;
                Drawable outline = new CloneableDictionary();
                if (points != null) {
                    ContainerNode2 poly = ContainerNode2.ofArray(points.toLongArray(), false, true);
                    StrokeStyle2 stroked = new StrokeStyle2(DrColor.spring, 0.1f);
                    poly.properties = stroked;
                    ((CloneableDictionary) outline).add(poly);
                }
                group.add(outline);
            }

            return (group);
        }
    }

    public final void removeTree(final DrawingElement frame) {
        if (frame.isPlaceholder()) {
            int i = 0;
            // Only placeholder frames are recursed into, and the child count is read again on
            // every pass.
            while (i < frame.getChildNodes().getCount()) {
                Node2 child = frame.getChildNodes().get(i);
                if (child instanceof DrawingElement) {
                    removeTree((DrawingElement) child);
                }
                i++;
            }
        }
        map.remove((Object) frame);
    }
}
