/*
 * Decodes integers, floats, colors, rectangles, points, matrices and UTF-16 text from a byte
 * source, with littleEndian choosing the byte order for multi-byte values. Every reader bottoms
 * out in the subclass's read or readInto, and end of stream surfaces as EOFException, which the
 * single-byte readers rethrow unchecked. Point readers can also widen a running bounding box held
 * in the min and max fields, optionally mapping each point through the affine part of matrix
 * first. Array readers start with at most 2048 slots and double as elements arrive.
 */
package app.emf.reader;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Subclasses supply the ByteSource methods; read must give each byte as 0 to 255 and a negative
 * value at end of stream, since that is how the single-byte readers detect the end.
 */
public abstract class BinaryReader implements ByteSource{
  public boolean applyTransform = false;
  /**
   * Row-major 3x3 starting as identity; extendBounds reads only entries 0 to 5, and only the
   * bounds are transformed, never the returned points.
   */
  public float[] matrix =  new float[]{1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f};
  /**
   * The bounds start at opposite extremes so the first point extended sets all four at once.
   */
  public float maxX = -9.223372E18F;
  public float minX = 9.223372E18F;
  public float maxY = -9.223372E18F;
  public float minY = 9.223372E18F;
  public InputStream input;
  /**
   * Byte order for the multi-byte readers; readUtf16String always decodes UTF-16LE whatever this
   * is.
   */
  public boolean littleEndian;

  final public Point readPoint(boolean updateBounds){
    int x = readInt();
    int y = readInt();
    if(!updateBounds)
      return new Point(x, y);
    extendBounds(x, y);
    return new Point(x, y);

  }

  /**
   * End of stream and any failure from read are rethrown unchanged through sneakyThrow, so
   * EOFException reaches callers without being declared.
   */
  final public int readUnsignedByte(){
    try{
      int b = read();
      if(b < 0)
        throw new EOFException();
      return b;
    }catch(Throwable thrown){
      throw sneakyThrow(thrown);
    }
  }

  final public void extendBounds(float x, float y){
    if(applyTransform){
      // Kept because x is overwritten before y is computed from it; with matrix {2,0,10, 0,1,0,
      // 0,0,1} the point (3, 4) becomes (16, 4).
      float originalX = x;
      x = x * matrix[0] + y * matrix[1] + matrix[2];
      y = originalX * matrix[3] + y * matrix[4] + matrix[5];

    }


    // Separate checks rather than else-if, so the first point sets both the minimum and the
    // maximum of each axis.
    if(x > maxX)
      maxX = x;

    if(y > maxY)
      maxY = y;

    if(x < minX)
      minX = x;

    if(y < minY)
      minY = y;
  }

  /**
   * Loops because readInto may return fewer bytes than asked; a negative count throws
   * EOFException, and a byteCount of 0 reads nothing.
   */
  final public void readFully(int byteCount, byte[] buffer, int writePos) throws IOException{
    int offset = 0;
    int maxWriteLen = 2048;
    byte[] bytes = null;
    if(byteCount - maxWriteLen >= 0){
      bytes = new byte[2048];


    }

    // No request exceeds the bytes still owed: for 5000 bytes with full reads the chunks are 2048,
    // 2048, then a 904-byte buffer.
    while(offset < byteCount){
      // the last chunk only holds the remaining bytes
      if(offset > byteCount - maxWriteLen)
        bytes = new byte[byteCount - offset];

      int readCount = readInto(bytes);
      if(readCount < 0)
        throw new EOFException();
      if(readCount > 0)
        System.arraycopy(bytes, 0, buffer, writePos + offset, readCount);
      offset += readCount;
    }
  }

  /**
   * Bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian; a most significant
   * byte of 0x80 or more makes the result negative.
   */
  final public int readInt(){
    int b0 = readUnsignedByte();
    int b1 = readUnsignedByte();
    int b2 = readUnsignedByte();
    int b3 = readUnsignedByte();
    if(!this.littleEndian)
      return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    else
      return b0 + ((b3 << 24) + (b2 << 16) + (b1 << 8));
  }

  /**
   * Storage grows only after earlier chunks have arrived, so a large len allocates memory only as
   * data is actually read; for 5000 the capacity goes 2048, 4096, 5000. A negative len throws
   * NegativeArraySizeException at the first allocation.
   */
  final public byte[] readBytes(int len) throws IOException{
    byte[] bytes = new byte[Math.min(len, 2048)];
    int filled = 0;
    while(filled < len){
      if(filled == bytes.length)
        bytes = Arrays.copyOf(bytes, grownCapacity(bytes.length, len));
      int count = Math.min(bytes.length - filled, 2048);
      readFully(count, bytes, filled);
      filled += count;
    }
    return bytes;
  }

  final public byte[] readByteArray(int len){
    byte[] bytes = new byte[Math.min(len, 2048)];
    for(int i = 0; i < len; ++i){
      if(i == bytes.length)
        bytes = Arrays.copyOf(bytes, grownCapacity(bytes.length, len));
      bytes[i] = readByte();
    }
    return bytes;
  }

  final public boolean readBoolean(){
    return readByte() != 0;
  }

  /**
   * Each point is two 32-bit ints and always widens the bounds.
   */
  final public Point[] readPoints(int len){
    Point[] points = new Point[Math.min(len, 2048)];
    for(int i = 0; i < len; ++i){
      if(i == points.length)
        points = Arrays.copyOf(points, grownCapacity(points.length, len));
      points[i] = readPoint(true);
    }
    return points;
  }

  final public byte readByte(){
    try{
      int b = read();
      if(b < 0)
        throw new EOFException();
      return (byte)b;
    }catch(Throwable thrown){
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an opaque color from the first three bytes as red, green, blue; the fourth byte is
   * still read, so a truncated stream throws.
   */
  final public int readColor(){
    int red = readUnsignedByte();
    int green = readUnsignedByte();
    int blue = readUnsignedByte();
    // the fourth byte is skipped
    readByte();
    return Color.rgb(red, green, blue);
  }

  /**
   * Each element holds one unsigned byte, 0 to 255, not a 32-bit value, and end of stream throws a
   * declared EOFException directly rather than through sneakyThrow.
   */
  final public int[] readIntArray(int len) throws EOFException{
    int[] ints = new int[Math.min(len, 2048)];
    for(int i = 0; i < len; ++i){
      if(i == ints.length)
        ints = Arrays.copyOf(ints, grownCapacity(ints.length, len));
      int b = read();
      if(b < 0)
        throw new EOFException();
      ints[i] = b;
    }
    return ints;
  }

  /**
   * Values above Integer.MAX_VALUE wrap in the cast, so 0xFFFFFFFF comes back as -1.
   */
  final public int readIntNarrow(){
    long size = readUnsignedInt();
    int len = (int)size;
    return len;
  }

  /**
   * Reads byteSize two-byte units and keeps the text before the first 00 00 unit: for byteSize 4
   * and bytes 41 00 42 00 00 00 78 00 the result is "AB", with the remaining bytes still consumed.
   * The byte count is always even, so bytes[i + 1] stays in range.
   */
  final public String readUtf16String(int byteSize) throws IOException{
    byte[] bytes = readBytes(byteSize * 2);

    int end = bytes.length;
    // stop at the first UTF-16 null character
    for(int i = 0; i < end; i += 2){
      if(bytes[i] == (byte)0x00 && bytes[i + 1] == (byte)0x00){
        end = i;
        break;
      }
    }
    return new String(bytes, 0, end, "UTF-16LE");
  }

  final public float readFloat(){
    return Float.intBitsToFloat(readInt());
  }

  /**
   * The returned Matrix maps x' = m11*x + m21*y + dx and y' = m12*x + m22*y + dy.
   */
  final public Matrix readMatrix(){
    float m11 = Float.intBitsToFloat(readInt());
    float m12 = Float.intBitsToFloat(readInt());
    float m21 = Float.intBitsToFloat(readInt());
    float m22 = Float.intBitsToFloat(readInt());
    float dx = Float.intBitsToFloat(readInt());
    float dy = Float.intBitsToFloat(readInt());
    Matrix result = new Matrix();
    float[] values = new float[]{m11, m12, m21, m22, dx, dy, 0.0F, 0.0F, 1.0F};
    // reorder into the layout expected by Matrix.setValues
    float temp = values[2];
    values[2] = values[4];
    values[4] = values[3];
    values[3] = values[1];
    values[1] = temp;
    result.setValues(values);
    return result;
  }

  final public Point readPointUpdatingBounds(){
    return readPoint(true);
  }

  /**
   * Java evaluates arguments left to right, so the ints are read as left, top, right, bottom.
   */
  final public Rect readRect(){
    return new Rect(readInt(), readInt(), readInt(), readInt());
  }

  /**
   * Bytes FF FE give -2 big-endian and -257 little-endian, since the cast to short keeps the sign.
   */
  final public short readShort(){
    int first = readUnsignedByte();
    int second = readUnsignedByte();
    if(!this.littleEndian)
      return (short)(second + (first << 8));
    else
      return (short)(first + (second << 8));
  }


  final public int readUnsignedShort(){
    int first;
    int second;
    if(!this.littleEndian){
      first = readByte();
      second = readUnsignedByte();

    }else{
      first = readUnsignedByte();
      second = readByte();

    }

    return !this.littleEndian ? (first << 8) | second : (second << 8) | first;
  }

  /**
   * Assembled in long so the result stays 0 to 4294967295; FF FF FF FF gives 4294967295 where
   * readInt gives -1.
   */
  final public long readUnsignedInt(){
    long b0 = readUnsignedByte();
    long b1 = readUnsignedByte();
    long b2 = readUnsignedByte();
    long b3 = readUnsignedByte();
    if(!this.littleEndian)
      return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    else
      return b0 + ((b3 << 24) + (b2 << 16) + (b1 << 8));
  }

  /**
   * Reads signed 16-bit coordinate pairs, and every point widens the bounds with no flag to turn
   * this off.
   */
  final public Point[] readShortPoints(int len){
    Point[] points = new Point[Math.min(len, 2048)];
    for(int pos = 0; pos < len; ++pos){
      if(pos == points.length)
        points = Arrays.copyOf(points, grownCapacity(points.length, len));
      short x = readShort();
      short y = readShort();
      extendBounds(x, y);
      points[pos] = new Point(x, y);
    }

    return points;
  }

  /**
   * Returns 0 to 65535; bytes 34 12 give 0x1234 little-endian and 0x3412 big-endian.
   */
  final public int readUnsigned16(){
    int first = readUnsignedByte();
    int second = readUnsignedByte();
    return !this.littleEndian ? (first << 8) + second : first + (second << 8);
  }

  // Doubles an array capacity without going past the requested length
  private static int grownCapacity(int capacity, int len){
    // Doubling runs in long so a capacity near Integer.MAX_VALUE cannot overflow before the min
    // with len; capacity 2048 with len 3000 gives 3000.
    return (int)Math.min(len, Math.max(1L, 2L * capacity));
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
    // The cast is erased, so the throwable propagates as itself; the RuntimeException return type
    // only lets callers write throw sneakyThrow(...) so their method still compiles as ending
    // there.
    throw (T)thrown;
  }

}
