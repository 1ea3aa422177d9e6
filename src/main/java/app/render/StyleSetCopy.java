/*
 * Holds an optional explicit line frame with a default fallback, an owner layer stack, and entries
 * whose first one is cached. copy clones the object, then gives the copy its own copies of the
 * explicit frame and owner when they are set. The default frame, the entries list and the cached
 * entry stay shared with the original.
 */
package app.render;

import java.util.ArrayList;

public final class StyleSetCopy implements Cloneable {
  public LineStyle explicitFrame;
  public LayerStack ownerRef;
  public StyledNode2 cachedEntry;
  public LineStyle defaultFrame = new LineStyle();
  public ArrayList entries = new ArrayList();

  public final StyleSetCopy copy() {
    Object copied;
    try {
      copied = this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }

    StyleSetCopy result = (StyleSetCopy)copied;
    LineStyle frame = this.explicitFrame;
    if (frame != null) {
      result.explicitFrame = frame.copy();
    }

    LayerStack owner = this.ownerRef;
    if (owner != null) {
      result.ownerRef = owner.copy();
    }

    return result;
  }

  public final LineStyle getFrameOrDefault() {
    LineStyle frame = this.explicitFrame;
    if (frame == null) {
      frame = this.defaultFrame;
    }

    return frame;
  }

  public final StyledNode4 getFormat() {
    return this.getFirstEntry().getFillStyle();
  }

  public final StyledNode2 getFirstEntry() {
    // The first call fixes the cache, and with no entries it keeps a new StyledNode2, so entries
    // added later are not returned.
    if (this.cachedEntry == null) {
      StyledNode2 entry;
      if (this.entries.size() > 0) {
        entry = (StyledNode2)this.entries.get(0);
      } else {
        entry = new StyledNode2();
      }

      this.cachedEntry = entry;
    }

    return this.cachedEntry;
  }
}
