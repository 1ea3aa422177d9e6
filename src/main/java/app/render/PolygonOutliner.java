package app.render;

import app.core.Polyline;
import app.core.ShapeGroup;
import app.core.Vector3;
import app.core.Vector32;
import java.util.ArrayList;

/**
 * Geometry tool of a solid 3D shape: builds the side walls between the front outlines and their
 * copies at depth -offset. Each edge of an outline gives one group of type 8 holding a four-point
 * polyline, the front edge (points 0 and 1) then the back edge (points 2 and 3), with the wall's
 * normal as the group's origin. Outer outlines run with a positive area and inner ones the other
 * way (ShapeTracer.finishPolygons), so the normal (dy, -dx) of an edge points away from the solid.
 */
public final class PolygonOutliner implements Transformer {
    @Override
    public final ShapeGroup[] transform(ShapeGroup[] groups, float offset) {
        ArrayList<ShapeGroup> walls = new ArrayList<>();
        for (ShapeGroup group : groups) {
            for (int i = 0; i < group.size(); i++) {
                Polyline outline = group.getChildAt(i);
                int count = outline.size();
                // A two-point line has one edge; a ring also closes from its last point to its
                // first.
                int edges = count == 2 ? 1 : count;
                for (int k = 0; k < edges && count > 1; k++) {
                    Vector32 a = outline.getStroke(k);
                    Vector32 b = outline.getStroke((k + 1) % count);
                    double dx = b.x - a.x;
                    double dy = b.y - a.y;
                    if (dx == 0.0D && dy == 0.0D) {
                        continue;
                    }
                    Vector3 normal = new Vector3(dy, -dx, 0.0D);
                    normal.normalize();
                    Polyline quad = new Polyline();
                    quad.addPoint(a.copy2());
                    quad.addPoint(b.copy2());
                    Vector32 backB = b.copy2();
                    backB.z = -offset;
                    Vector32 backA = a.copy2();
                    backA.z = -offset;
                    quad.addPoint(backB);
                    quad.addPoint(backA);
                    ShapeGroup wall = new ShapeGroup(normal, 8, group.width, group.stroke);
                    wall.addChild(quad);
                    walls.add(wall);
                }
            }
        }
        return walls.toArray(new ShapeGroup[0]);
    }
}
