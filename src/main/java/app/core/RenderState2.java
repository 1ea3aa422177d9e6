/*
 * Holder of font and rendering state whose public fields callers fill in; the constructor sets
 * only offset, so the rest start at null, zero or false.
 */
package app.core;

public final class RenderState2
{
 public int flags;

 public ScaledFont hmtx;

 public StreamState kern;

 public FontSettings cmap;

 public GlyphMap glyphMap;



 public PathTrackerSnapshot encoding;



 public RenderPair fontFace;
 public StrokeStyle2 colorSpace;
 public DrColor outline;
 public int width;
 public int ascent;
 public int descent;
 public DrColor bounds;
 public int height;
 public long    offset;
 public IndexedSlot transform;


 public RenderState2()
 {
  offset = 0L;
  return;
 }






}
