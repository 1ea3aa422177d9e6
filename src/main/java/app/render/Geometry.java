/*
 * Holds a named shape with its guide matrix and its path, fill and stroke lists, and offers a copy
 * and bounds computed from the shape's four length strings.
 */
package app.render;

import java.util.ArrayList;
import app.core.Rect2;

public final class Geometry implements Cloneable {
  public String name;
  public TypedValue shape;

  public ArrayList subpaths = new ArrayList<>();
  public GuideList matrix = new GuideList();
  public ArrayList fills = new ArrayList<>();
  public ArrayList strokes = new ArrayList<>();

  /**
   * Starts from a shallow clone, then gives the copy its own matrix copy and new subpath and fill
   * list objects, while the list elements stay shared.
   */
  public final Geometry copy() {
    Geometry result;
    try {
      result = (Geometry) this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }

    result.matrix = this.matrix.copy();
    result.subpaths = (ArrayList) this.subpaths.clone();
    result.fills = (ArrayList) this.fills.clone();
    return result;
  }

  public final String getName() {
    String a0 = name;
    return a0 == null ? "" : a0;
  }

  public final Rect2 getBounds() {
    // Each of four shape fields is parsed as a length against the guide matrix; a null shape or
    // any exception while parsing gives EMPTY.
    if (shape == null) return Rect2.EMPTY;

    TypedValue value = shape;
    GuideList guides = matrix;
    Rect2 bounds;
    try {
      float mw = TypedValue.parseLength(value.name, guides);
      float mh = TypedValue.parseLength(value.type, guides);

      float mw2 = TypedValue.parseLength(value.value, guides);
      float mh2 = TypedValue.parseLength(value.unit, guides);

      bounds = Rect2.of(mw, mh, mw2, mh2);
    } catch (Exception e) {
      bounds = Rect2.EMPTY;
    }

    return bounds;
  }
}
