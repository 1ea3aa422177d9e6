/*
 * Decodes a path record from the graphics stream into a ContainerNode2 of PathBuilder figures.
 * readGeometry reads a header, the point count and a style word, then reads the points in one of
 * three encodings through readPoints. Next comes one byte per point holding a type in the low
 * nibble and flags in the high nibble, after which the stream is padded to 4 bytes. Type 0 starts
 * a new figure, type 1 adds a line, and type 3 gathers points in threes into a cubic segment. Flag
 * bit 8 on a point closes the figure it ends.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;

public final class RleDecoder {
  public StreamReader stream;
  public DocumentContext reporter;

  public RleDecoder(final StreamReader stream, final DocumentContext reporter) {
    this.stream = stream;
    this.reporter = reporter;
  }
  /**
   * Reads from the reporter's own graphics stream.
   */
  public RleDecoder(final DocumentContext reporter) {
    final StreamReader stream = reporter.graphics;
    this.stream = stream;
    this.reporter = reporter;
  }

  public final ContainerNode2 readGeometry() {
    final ContainerNode2 path = new ContainerNode2();

    // The first 32-bit value is read and discarded; the second is the point count.
    this.stream.readInt32();
    final int p = this.stream.readInt32();

    // With zero or one point no segment can be formed, so the empty container is returned.
    if (p <= 1) {
      return path;
    }

    final BitField style = new BitField();
    style.value = this.stream.readUInt16();

    // When style bit 3 is set, a heading is reported and the path is returned empty without
    // reading the points.
    if (style.isBitSet(3)) {
      this.reporter.addHeading("RLE compression is not supported.");
      return path;
    }
    this.stream.readInt16();

    final long[] cpoints =
        readPoints(p, style.isRelative(), style.isCompressed());

    final int[] counts = new int[p];
    final int[] flags = new int[p];

    if (style.isBitSet(3)) {
      this.reporter.addHeading("RLE compression is not supported.");
    }
    else {
      for (int index = 0; index < p; ++index) {
        // For example, byte 0x81 gives flags 8 and type 1.
        final int unsigned = this.stream.readByte() & 0x00FF;
        flags[index] = (unsigned & 0x00F0) >> 4;
        counts[index] = (unsigned & 0x000F);
      }
    }

    // Skip to the next 4-byte boundary.
    if (((this.stream.input.getPosition() % 4)) != 0) {
      this.stream.input.seek(this.stream.input.getPosition() + (4 - (this.stream.input.getPosition() % 4)));
    }

    // last is the start of the next segment. last2 keeps a cubic's start point while its control
    // points go by.
    long last2 = cpoints[0];
    long last = cpoints[0];

    int step = 0;
    PathBuilder writer = Helpers.createAndWrite(path);

    for (int index = 1; index < cpoints.length; ++index) {
      switch (counts[index]) {
        case 0: {
          // The close flag is read from the previous point, the one that ended the figure being
          // left.
          if ((flags[index - 1] & 8) != 0) {
            writer.closed = true;
          }
          writer = Helpers.createAndWrite(path);
          break;
        }
        case 1: {
          writer.addLine(last, cpoints[index]);
          break;
        }
        case 3: {
          // On the second and third points of a cubic, last is restored from last2, so the segment
          // starts at the point before its first control point and not at the previous control
          // point.
          if (step != 0) {
            last = last2;
          }

          step += 1;
          if (step == 3) {
            writer.add(new PackedVector4(
                last,
                cpoints[index - 2],
                cpoints[index - 1],
                cpoints[index]));
            step = 0;
          }

          last2 = last;
          break;
        }
        default: {
          // Any type other than 0, 1 or 3 aborts decoding.
          throw new IllegalArgumentException();
        }
      }
      last = cpoints[index];
    }

    if ((flags[cpoints.length - 1] & 8) != 0) {
      writer.closed = true;
    }

    return path;
  }

  /**
   * separately reads each point as two readCount values combined with the previous point by
   * DateParseHelper.addFloatPair, starting from 0L. Otherwise omitBoth selects two 16-bit integers
   * per point, and when it is false each point is read with readFixed.
   */
  public final long[] readPoints(
      final int elems,
      final boolean separately,
      final boolean omitBoth) {
    long[] points;
    if (separately) {
      points = new long[elems];

      long last = 0L;
      for (int index = 0; index < elems; ++index) {
        last =
            DateParseHelper.addFloatPair(
                last,
                Strings.packPoint(readCount(this.stream), readCount(this.stream)));
        points[index] = last;
      }
    }
    else {
      points = new long[elems];

      if (omitBoth) {
        for (int index = 0; index < elems; ++index) {
          points[index] =
              DateParseHelper.packFloats(this.stream.readInt16(), this.stream.readInt16());
        }
      }
      else {
        for (int index = 0; index < elems; ++index) {
          points[index] = this.stream.readFixed();
        }
      }
    }

    return points;
  }
  // Reads a signed value stored in one byte (high bit set) or two bytes.
  public static int readCount(final StreamReader stream) {
    // One byte with the high bit set holds 0 to 63, and 64 to 127 map to -1 to -64. For example,
    // 0x85 gives 5 and 0xC1 gives 63 - 65 = -2. Two bytes (high bit clear) give 0 to 16383, and
    // larger values map to -1 down to -16384. For example, 0x7F 0xFF gives 16383 - 32767 = -16384.
    final int g = stream.readByte() & 0x00FF;
    if ((g & 0x0080) != 0) {
      final int leadingByte = g & 0x007f;
      if (leadingByte > 63) {
        return 63 - leadingByte;
      }
      return leadingByte;
    }
    else {
      final int second = stream.readByte() & 0x00FF;
      final int leadingInt = (g << 8) + second;
      if (leadingInt > 16383) {
        return 16383 - leadingInt;
      }
      return leadingInt;
    }
  }
}
