/*
 * Base reader shared by both formats. It wraps the input stream, counts every byte it consumes in
 * position, and leaves header and record parsing to subclasses. checkOverread compares position
 * with a record's start plus its length to realign the stream after each record.
 */
package app.gdi.core;

import android.util.Log;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public abstract class MetafileReader extends BinaryReader implements ByteSource {
  public long position = 0;
  public RecordSize currentRecord;

  public MetafileReader(InputStream i, boolean littleEndian) {
    super();
    this.input = i;
    this.littleEndian = littleEndian;
  }



  /**
   * Any IOException from the stream is rethrown unchanged through sneakyThrow, without a throws
   * clause.
   */
  @Override
  public final int read() {
    try {
      ++this.position;
      return this.input.read();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void skipBytes(int amount) throws IOException {
    InputStream i = input;
    // Inflating streams are drained by reading into a scratch buffer of at most 4096 bytes, while
    // other streams use skip. Both loops stop once a call reports no progress.
    if (i instanceof InflaterInputStream) {
      int maxBuffer = Math.min(amount, 4096);
      byte[] buffer = new byte[maxBuffer];
      int b;
      do {
        b = i.read(buffer, 0, Math.min(amount, maxBuffer));
        position += b;
        amount -= b;
      } while (amount > 0 && b > 0);
    } else {

      long skipped;
      do {
        skipped = i.skip(amount);
        position += skipped;
      } while (skipped > 0L && (amount -= skipped) > 0);
    }
  }

  @Override
  public final int readInto(byte[] buffer) throws IOException {
    int read = this.input.read(buffer);
    this.position += read;
    return read;
  }

  /**
   * With start 100 and length 40, position 130 skips the remaining 10 bytes. Position 145 can only
   * be logged, because bytes already read cannot be returned.
   */
  public final void checkOverread(long start, RecordSize size) throws IOException{
    if(position < (start + size.length)) {
      skipBytes(((int)(start + size.length - position)));
    } else if(position > (start + size.length)) {
      Log.e("READ", "OVERREAD HERE! POSSIBLE CRASH! current pos: " + position + " should be at pos: " + (start + size.length) + " starting pos: " + start + " len: "+ size.length);
    }
  }

  public abstract MetaHeader readHeader() throws IOException;
  public abstract MetaRecord readRecord() throws IOException;

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
