/*
 * A named byte channel contract: reading into a buffer, writing single bytes or ranges, querying
 * availability and flushing.
 */
package app.core;

public abstract interface ByteChannel {
  public abstract void flush();

  public abstract String getName();

  public abstract int readInto(byte[] buffer, int offset);

  public abstract int available();

  public abstract void writeBytes(byte[] buffer, int offset, int length);

  public abstract void writeByte(byte value);
}
