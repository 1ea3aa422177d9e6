/*
 * Reads and discards a short, then seeks forward by the next short, read as an unsigned length.
 */
package app.render;

import app.core.DataReader;
import app.core.OutputSink;

public final class SkippedElementReader {
  public SkippedElementReader(DataReader reader) {
    reader.readShort();
    long skip = (long)reader.readShort() & 65535L;
    OutputSink stream = reader.stream;
    stream.seek(stream.position() + skip);
  }
}
