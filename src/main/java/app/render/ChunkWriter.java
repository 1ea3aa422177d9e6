/*
 * Handles one property entry whose operand byte is a word offset. It reads the length-prefixed
 * bytes stored at that offset and stores them in painter under the two given keys.
 */
package app.render;

import app.core.DataReader;

public final class ChunkWriter extends RecordBase implements SprmHandler {
  public DefaultRoot  painter;

  // Reads the properties at the given word offset and restores the stream position afterwards.
  @Override
  public final void handleSprm(DataReader reader, int first, int second) {
    int offset = reader.readByte() & 255;
    long savedPosition = reader.stream.getPosition();

    try {
      LengthPrefixedBytes bytes;
      if (offset != 0) {
        // The offset counts two-byte words from this.position, so an offset of 3 reads at position
        // + 6; an offset of zero stores empty bytes without seeking.
        long target = this.position + offset * 2;
        reader.stream.seek(target, 0);
        bytes = new LengthPrefixedBytes(reader, true);
      } else {
        bytes = new LengthPrefixedBytes();
      }

      this.painter.put(first, second, bytes);
    } finally {
      reader.stream.seek(savedPosition, 0);
    }

  }


  public ChunkWriter(DataReader reader) {
    super(reader);
  }
}
