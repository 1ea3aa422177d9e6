/*
 * Holds one unsigned byte, 0 to 255, read from or written to a record stream.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class ByteAttribute
  implements RecordWriter {
  public int value;

  public ByteAttribute (int value) {
    this.value = value;
  }

  public ByteAttribute(DataReader dataReader, int version) {
    // Reading moves the stream on by 6 in the old format and by 12 otherwise, while writeTo always
    // moves it by 12.
    int skip = Fib.isOldFormat(version) ? 6 : 12;
    this.value = (dataReader.readByte() & 0xFF);
    dataReader.stream.seek(skip, 1);
  }

  @Override
  public final void writeTo(BigEndianWriter writer)
  {
    writer.writeByte((byte)this.value);
    writer.stream.seek(12L, 1);
  }
}
