/*
 * Supplies a metafile's bounds, which size the output bitmap, and its units-per-inch value.
 */
package app.gdi.core;

import android.graphics.Rect;

public interface MetaHeader {
  Rect getBounds();

  int getUnitsPerInch();
}
