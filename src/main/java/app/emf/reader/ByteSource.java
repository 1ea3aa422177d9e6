/*
 * Byte input contract that BinaryReader's decoders are built on.
 */
package app.emf.reader;

import java.io.IOException;

public interface ByteSource {
  int read();

  void skipBytes(int byteLen) throws IOException;

  int readInto(byte[] byteBuff) throws IOException;

}
