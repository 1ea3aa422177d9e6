/*
 * Implementations write themselves to a big-endian writer through writeTo.
 */
package app.render;

import app.core.BigEndianWriter;

public interface RecordWriter {
  void writeTo(BigEndianWriter out);
}
