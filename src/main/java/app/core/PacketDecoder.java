/*
 * Turns one buffered record into an object, according to objectType, for the shared pool. The
 * caller sets objectType, objectId and buffer before calling decode. Types 1–7 each read their own
 * layout through a DrawingRecordReader over the buffer. An unknown type or any exception leaves
 * the result null.
 */
package app.core;

import doc.util.Strings;

/**
 * Decodes the buffered record according to objectType and stores the result in the context's pool
 * under objectId. The buffer is released and continuing cleared only when a non-null result is stored.
 */
public final class PacketDecoder {
  public DocumentContext context;

  public int objectType;

  public int objectId;

  public int totalSize;

  public boolean continuing;

  public ByteBuffer2 buffer;

  public PacketDecoder(DocumentContext dc) {
    context = dc;
  }

  /**
   * buffer must be non-null; because a stored result clears it, a new buffer must be assigned
   * before decode runs again.
   */
  public final void decode() {
    // Rewinds so reading starts at the beginning of the record, whatever was read from the buffer
    // earlier.
    buffer.seek(0L);
    Object parsed = null;
    DrawingRecordReader reader = new DrawingRecordReader(buffer, context);
    int remaining = (int) buffer.length();
    try {
      long startPos = reader.stream.cursor.position();
      // Position just past the buffered bytes, passed as the limit to readObject and
      // styleReader.read; for example, start 0 with 40 buffered bytes gives 40.
      final long base = startPos + remaining;
      switch (objectType) {
        case 1:
          parsed = reader.readObject(base);
          break;
        case 2:
          // Two leading ints are read and discarded, so that the flags field is read from the
          // right offset.
          reader.stream.readInt();
          reader.stream.readInt();
          int currentFlags = reader.stream.readInt();
          int nestingDepth = reader.stream.readInt();
          final float baseline = reader.stream.readFloat();
          StrokeStyle2 obj = new StrokeStyle2();
          // Opacity is derived from the baseline scaled by convertValue using nestingDepth.
          float computed = (float) reader.drawOptions.cache.convertValue(baseline, nestingDepth);
          obj.opacity = computed;
          // Each flag bit gates one optional field, and they must be read in this order to stay
          // aligned with the stream; for example, flags 130 (2 + 128) read one line-end int and
          // then the stroke-width float.
          if ((currentFlags & 1) != 0) {
            reader.stream.skip();
          }
          if ((currentFlags & 2) != 0) {
            obj.transform.scale = baseline;
            Strings.applyLineEnd(obj, reader.stream.readInt(), true);
          }
          if ((currentFlags & 4) != 0) {
            obj.transform.scale = baseline;
            Strings.applyLineEnd(obj, reader.stream.readInt(), false);
          }
          if ((currentFlags & 8) != 0) {
            obj.dashOffset = reader.stream.readInt();
          }
          if ((currentFlags & 16) != 0) {
            obj.miterLimit = reader.stream.readFloat();
          }
          if ((currentFlags & 32) != 0) {
            obj.setDashStyle(reader.stream.readInt());
          }
          if ((currentFlags & 64) != 0) {
            obj.lineCap = reader.stream.readInt();
          }
          if ((currentFlags & 128) != 0) {
            obj.strokeWidth = reader.stream.readFloat();
          }
          if ((currentFlags & 256) != 0) {
            // Each array is preceded by its element count, which sets how many floats are read.
            int size = reader.stream.readInt();
            float[] dps = reader.stream.readFloats(size);
            obj.setDashPattern(dps);
          }
          if ((currentFlags & 512) != 0) {
            obj.lineJoin = reader.stream.readInt();
          }
          if ((currentFlags & 1024) != 0) {
            int size = reader.stream.readInt();
            float[] das = reader.stream.readFloats(size);
            obj.setDashArray(das);
          }
          // A flagged readLineCap that returns false marks the token unresolved; when bit 4096 is
          // set, its result decides the value.
          boolean unresolved =
              (currentFlags & 2048) != 0 ? !reader.readLineCap(obj.transform.primary) : false;
          unresolved =
              (currentFlags & 4096) != 0 ? !reader.readLineCap(obj.transform.secondary) : unresolved;
          FlaggedToken desc = new FlaggedToken(obj, unresolved);
          // The brush comes after all flagged fields and is read against the same limit.
          desc.token.brush = reader.readObject(base);
          parsed = desc;
          break;
        case 3:
          parsed = reader.geometryReader.readGeometry();
          break;
        case 4:
          reader.stream.readInt();
          reader.stream.readInt();
          ClipRegion path = reader.buildPath();
          parsed = path;
          break;
        case 5:
          parsed = reader.styleReader.read(base);
          break;
        case 6:
          {
            reader.stream.readInt();
            float dpmr = reader.stream.readFloat();
            int curveType = reader.stream.readInt();
            int curveDirection = reader.stream.readInt();
            reader.stream.readInt();
            // The name is stored with its length first; the count sets how much is read, and the
            // text is normalized before building the FontSpec.
            int count = reader.stream.readInt();
            String name = reader.stream.readString(count);
            name = Strings.normalize(name);
            parsed = new FontSpec(dpmr, curveType, curveDirection, name, reader.drawOptions);
            break;
          }
        case 7:
          parsed = SpaceParams.read(reader.stream);
          break;
      }
    } catch (Exception e) {
      parsed = null;
    }
    if (parsed == null) {
      // A failed decode stores nothing, keeps the buffer and leaves continuing as it was.
      return;
    }
    // The decoded object replaces nothing in the buffer itself; only after storing it is the
    // buffer released.
    context.shapeWriter.pool.put(objectId, parsed, false);
    buffer.release();
    buffer = null;
    continuing = false;
  }
}
