/*
 * Builds the drawable fragments for a preset geometry. It sizes the geometry's guides to the
 * layout box, renders each subpath through DmlPathRenderer and collects the non-null results in
 * order. For a clipped "rect" whose result is one group holding one three-segment path, it then
 * moves the end points of those segments by an amount derived from the stroke width. The offsets
 * work on points packed into longs, whose low 32 bits hold the x coordinate as float bits.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.LongList2;
import app.core.PathBuilder;
import app.core.PathShape;
import doc.util.Strings;
import app.util.Helpers;
import java.util.Iterator;

public final class ShapeConverter {

    public static CloneableDictionary buildShape(Geometry geometry,
            Marker5 layoutModel) {
        GuideList measureResult = geometry.matrix;
        LayoutTransform placeholder = (LayoutTransform) layoutModel;
        // The layoutModel must be a LayoutTransform or the cast fails; its width and height size
        // the guides before any subpath is rendered.
        measureResult.buildGuides(placeholder.width, placeholder.height);

        CloneableDictionary shapeList = new CloneableDictionary();

        Iterator subpaths = geometry.subpaths.iterator();
        while (subpaths.hasNext()) {
            ContainerNode2 shapeFragment = DmlPathRenderer.render((LayoutOptions) subpaths.next(),
                    layoutModel);
            // Subpaths that render to null are dropped, so shapeList can hold fewer entries than
            // there are subpaths.
            if (shapeFragment != null) {
                shapeList.add(shapeFragment);
            }
        }

        // A clipped rectangle made of one three-segment path gets its segments shifted by a stroke-derived offset.
        if (placeholder.clipped) {
            if ("rect".equals(geometry.getName())
                    && shapeList.size() == 1) {
                ContainerNode2 outerGroup = (ContainerNode2) shapeList.get(0);
                if (outerGroup.size() == 1 && outerGroup.properties != null) {
                    PathBuilder rectPath = (PathBuilder) outerGroup.get(0);
                    if (rectPath.size() == 3) {
                        double minSize = Math.min(placeholder.width, placeholder.height);
                        float strokeWidth = outerGroup.properties.strokeWidth;
                        // The stroke width is divided by 2, or by the smaller box side when that
                        // side is thinner than the stroke. A stroke of 4 on a 100 by 50 box gives
                        // 2; on a 3 by 50 box it gives 4/3.
                        float diameterOffset = strokeWidth / (minSize < strokeWidth ? (float) minSize : 2.0F);
                        float radiusOffset = -diameterOffset;
                        // With d the offset above, segment 0 moves its first point by (-d, -d) and
                        // its second by (d, -d); segments 1 and 2 carry on round the corners the
                        // same way.
                        offsetSegment(rectPath, 0, radiusOffset, radiusOffset, diameterOffset, radiusOffset);
                        offsetSegment(rectPath, 1, diameterOffset, radiusOffset, diameterOffset, diameterOffset);
                        offsetSegment(rectPath, 2, diameterOffset, diameterOffset, radiusOffset, diameterOffset);
                    }
                }
            }
        }
        return shapeList;
    }

    public static void offsetElement(LongList2 list, int index, float xOffset,
            float yOffset) {
        // The index is checked against size minus one before the read and again before the write.
        Strings.checkIndex(index, list.size - 1, "index");
        long i = list.elements[index];
        // The low 32 bits of the packed element are read as the x coordinate and moved by xOffset;
        // toLongFloat builds the stored value from the old element, yOffset and the new x.
        float f = Float.intBitsToFloat((int) i);
        f += xOffset;
        long newValue = Helpers.toLongFloat(i, yOffset, f);
        Strings.checkIndex(index, list.size - 1, "index");
        list.elements[index] = newValue;
    }

    public static void offsetSegment(PathBuilder path, int type, float xOffset,
            float yOffset, float xController, float yController) {
        CopyableOperation op = path.children.get(
                type);
        // Only PathShape children are shifted, and any other operation at that index is left as it
        // is; point 0 takes the first offset pair and point 1 the second.
        if (op instanceof PathShape) {
            PathShape action = (PathShape) op;
            offsetElement(action.points, 0, xOffset, yOffset);
            offsetElement(action.points, 1, xController, yController);
        }
    }
}
