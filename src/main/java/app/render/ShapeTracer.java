/*
 * Builds groups of outlines from packed point lists and hands each finished group to pathBuilder.
 * addPoints decodes one list into a Polyline whose points get z equal to scale, and appends it to
 * the current group. If no group is open, it opens one at z 0 first. startPolygon finishes the
 * current group and opens a new one numbered by pathBuilder's size.
 */
package app.render;

import app.core.Brush;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.render.FilterVisitor;
import app.core.GroupShape;
import app.core.LongList2;
import app.core.Matrix3D;
import app.core.Polyline;
import app.core.ShapeGroup;
import app.core.StrokeStyle2;
import app.core.Vector32;

/*
 * Collects traced outlines into polygon groups; an outline lying wholly
 * inside another one of its group is marked as inner.
 */
public final class ShapeTracer {
  public float originX, originY;
  public FilterVisitor surface;
  public Transformer tool;
  public StrokeStyle2 pointSource;
  public Brush pointList;
  public SceneVisitor marker;
  public EmptyHolder2 mode;
  public float scale;
  public ShapeGroup polygons;
  public GroupShape pathBuilder;
  public Matrix3D path;
  public PlaceholderHolder tracer;

  /**
   * Packs each vertex and the point with DateParseHelper.packFloats and delegates the test to
   * BrushWriter.isPointInPolygon.
   */
  public static boolean isInside(Vector32 point, Polyline polygon) {
    long[] hull = new long[polygon.size()];
    for (int i = 0; i < polygon.size(); i++) {
      Vector32 p = polygon.getStroke(i);
      hull[i] = DateParseHelper.packFloats((float)p.x, (float)p.y);
    }
    long packed = DateParseHelper.packFloats((float)point.x, (float)point.y);
    return BrushWriter.isPointInPolygon(packed, null, hull);
  }

  public final void finishPolygons() {
    ShapeGroup ob = polygons;
    if (ob == null) {
      return;
    }
    final int size = ob.size();
    boolean[] inner = new boolean[size];
    /* Mark outlines whose points all lie inside another outline as inner */
    for (int i = 0; i < size; i++) {
      if (inner[i]) continue;
      Polyline a = ob.getChildAt(i);
      for (int j = 0; j < size; j++) {
        if (i == j) continue;
        if (inner[j]) continue;
        Polyline b = ob.getChildAt(j);
        if (b.size() == 0) continue;
        // inner[j] ends true only if every point of b lies inside a, because the first outside
        // point stops the loop with it false. Outlines already marked are skipped both as
        // container and as candidate, and empty outlines are never marked.
        boolean intersect = inner[j] =  isInside(b.getStroke(0), a);
        for (int k = 1; k < b.size() && intersect; k++) {
          intersect = inner[j] = isInside(b.getStroke(k), a);
        }
      }
    }
    // Inner outlines get orientation false and all others true, before the group is added to
    // pathBuilder.
    for (int i = 0; i < size; i++) {
      Polyline a = ob.getChildAt(i);
      if (inner[i]) {
        a.setOrientation(false);
      } else {
        a.setOrientation(true);
      }
    }
    pathBuilder.indexOf(polygons);
  }

  public final void addPoints(LongList2 map) {
    Polyline path = new Polyline();
    for(int a = 0; a < map.size; a++) {
      long val = map.get(a);
      // The low 32 bits hold the float bits of x; y is read from the high part through highFloat.
      int x = (int) val;
      float y = DateParseHelper.highFloat(val);
      Vector32 point = new Vector32(Float.intBitsToFloat(x), y, scale);
      path.indexOf(point);
    }
    if (polygons == null) {
      startPolygon(0, null);
    }
    ShapeGroup par = polygons;
    if (path.size() > 1) {
      Vector32 p1 = path.getStroke(0);
      Vector32 p2 = path.getStroke(path.size() - 1);
      // A closing point equal to the first is dropped, so the outline does not repeat its starting
      // vertex.
      if (p1.x == p2.x && p1.y == p2.y && p1.z == p2.z) {
        path.children.remove(path.size() - 1);
      }
    }
    par.indexOfChild(path);
  }

  public ShapeTracer(float x, float y) {
    originX = x;
    originY = y;
    pathBuilder = new GroupShape();
  }

  public final void startPolygon(float z, StrokeStyle2 tag) {
    finishPolygons();
    scale = z;
    polygons = new ShapeGroup(pathBuilder.size(), tag);
  }
}
