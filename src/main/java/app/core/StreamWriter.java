/*
 * Writes binary records through one BigEndianWriter. Floats go out as their raw IEEE bit patterns
 * through writeInt, and matrices, rectangles, float arrays, tags, a fixed version word and padding
 * are all built on top of that.
 */
package app.core;

public final class StreamWriter {
  public BigEndianWriter buffer;
  /**
   * The same writer as buffer, under the names the EMF+ writers use.
   */
  public BigEndianWriter binary;
  public BigEndianWriter stream;

  public StreamWriter(final BigEndianWriter buffer) {
    // All three fields refer to one writer, so writes through any of them interleave in a single
    // output.
    this.buffer = this.binary = this.stream = buffer;
  }

  /**
   * Writes enough zero bytes to bring a length of align up to a multiple of 4. For example, align
   * 5 gives rem 1 and 3 bytes, and align 8 gives none.
   */
  public final void writePadding(final int align) {
    final int rem = (align % 4);
    final int afterAlign = (rem == 0) ? 0 : (4 - rem);

    for (int index = 0; index < afterAlign; ++index) {
      this.writeByte((byte)(0x00));
    }
  }

  public final void writeMatrix(final Rect2 rawTransform) {
    this.writeFloat(rawTransform.x);
    this.writeFloat(rawTransform.y);
    this.writeFloat(rawTransform.width);
    this.writeFloat(rawTransform.height);
  }

  public final void writeTag(final DrColor tag) {
    this.buffer.writeInt(tag.value);
  }

  public final void writeByte(final byte bt) {
    // This goes through the writer's shared scratch array, so it assumes no concurrent use of that
    // writer.
    this.buffer.scratch[0] = bt;
    this.buffer.out.write(this.buffer.scratch, 0, 1);
  }

  /**
   * The element count is written as an int before the values, so a reader knows how many floats
   * follow.
   */
  public final void writeFloats(final float[] floats) {
    final int l = floats.length;
    this.buffer.writeInt(l);
    for (final float flt : floats) {
      this.writeFloat(flt);
    }
  }

  /**
   * Written in the order scaleX, skewY, skewX, scaleY, translateX, translateY.
   */
  public final void writeBounds(final AffineTransform m) {
    this.writeFloat(m.scaleX);
    this.writeFloat(m.skewY);

    this.writeFloat(m.skewX);
    this.writeFloat(m.scaleY);

    this.writeFloat(m.translateX);
    this.writeFloat(m.translateY);
  }

  public final void writeVersion() {
    this.buffer.writeInt(0xDBC01002);
  }

  public final void writeShort(final int value) {
    this.buffer.writeShort((short)value);
  }

  public final void writeFloat(final float value) {
    this.buffer.writeInt(Float.floatToIntBits(value));
  }
}
