/*
 * Reads a header as a 32-bit size and a bounds rectangle, discarding whatever bytes the size
 * declares past 24; units per inch is always 0.
 */
package app.gdi;

import android.graphics.Rect;

import app.gdi.core.MetaHeader;

import java.io.IOException;

public final class BoundsRecord implements MetaHeader{
   public Rect bounds;

  public BoundsRecord(ChunkReader reader) throws IOException{
    int size = reader.readIntNarrow();
    bounds = reader.readRect();

    if(24 < size)
      reader.readBytes(size - 24);

  }

  @Override
  public final Rect getBounds(){
    return this.bounds;
  }

  @Override
  public final int getUnitsPerInch(){
    return 0;
  }
}
