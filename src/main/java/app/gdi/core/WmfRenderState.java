/*
 * A RenderContext built with a null source and null options, adding a window matrix and a window
 * rectangle.
 */
package app.gdi.core;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class WmfRenderState extends RenderContext {
  public Matrix windowMatrix;

  public Rect windowRect;
  public WmfRenderState() {
    super(null, null);
  }
}
