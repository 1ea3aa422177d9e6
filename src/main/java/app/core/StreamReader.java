/*
 * Reads typed values, packed pairs and count-prefixed arrays from the underlying DataReader. Array
 * methods read the given number of elements in order and grow their array as they go. Each read
 * advances the stream, so calls must follow the data's layout.
 */
package app.core;

import doc.util.Strings;
import java.util.Arrays;

public final class StreamReader extends DataReader
{
 // arrays start small and grow as elements are actually read from the stream
 private static int initialCapacity(int count)
 {
  // e.g. a count of 3000 allocates 1024, then grows to 2048, then to 3000; a negative count makes
  // the allocation throw NegativeArraySizeException.
  return Math.min(count, 1024);
 }

 private static int grownCapacity(int length, int count)
 {
  // Doubling in long arithmetic keeps a large length from overflowing before the cap at count.
  return (int) Math.min((long) count, length * 2L);
 }

 public long[] readShortLongs(int arraySize)
 {
  long[] dataArray = new long[initialCapacity(arraySize)];

  for (int i = 0; i < arraySize; i++)
  {
   if (i == dataArray.length)
   {
    dataArray = Arrays.copyOf(dataArray, grownCapacity(dataArray.length, arraySize));
   }
   // The first short becomes x, the second y.
   dataArray[i] = DateParseHelper.packFloats(super.readShort(), super.readShort());
  }
  return dataArray;
 }

 public AffineTransform readMatrix()
 {
  // Six floats in stream order go straight to the constructor.
  return new AffineTransform(
   super.readFloat(),
   super.readFloat(),
   super.readFloat(),
   super.readFloat(),
   super.readFloat(),
   super.readFloat());
 }

 public long[][] readPointLists()
 {
  // Layout: list count, one skipped int, one length per list, then each list of int pairs.
  int arraySize1 = super.readInt();
  super.readInt();

  int[] lengthArray = this.readInts(arraySize1);
  long[][] dataMatrix = new long[arraySize1][];
  for (int i = 0; i < arraySize1; i++)
  {
   dataMatrix[i] = this.readLongs(lengthArray[i]);
  }
  return dataMatrix;
 }

 public int[] readInts(int numValues)
 {
  int[] array = new int[initialCapacity(numValues)];

  for (int i = 0; i < numValues; i++)
  {
   if (i == array.length)
   {
    array = Arrays.copyOf(array, grownCapacity(array.length, numValues));
   }
   array[i] = super.readInt();
  }
  return array;
 }

 public DrColor readArgb()
 {
  int a = (super.readByte() & 0xFF);
  int r = (super.readByte() & 0xFF);
  int g = (super.readByte() & 0xFF);
  int b = (super.readByte() & 0xFF);

  return new DrColor(b, g, r, a);
 }

 public long[] readLongMatrixArray()
 {
  return this.readShortLongs(super.readInt());
 }

 public String readUtf16(int numChars)
 {

  // Two bytes per character, decoded with the Unicode code page encoding.
  int length = numChars * 2;

  byte[] b = super.readRaw(length);

  CodePageEncoding enc = CodePageEncoding.getUnicodeEncoding();

  return enc.decodeToString(b);
 }

 public UnitScale readBox()
 {
  return new UnitScale(this.readInt(), this.readInt(), this.readInt(), this.readInt());
 }

 public long readLong()
 {
  int x = super.readInt();
  int y = super.readInt();

  // The two ints are packed as float x and y.
  return DateParseHelper.packFloats(x, y);
 }

 public String readString(int numChars)
 {

  byte[] b = super.readRaw(numChars);

  StringBuilder sb = new StringBuilder();

  for (byte octet : b)
  {
   // Each byte maps to the character with the same code, 0 to 255.
   sb.append((char)(octet & 0xFF));
  }

  return sb.toString();
 }

 public float[] readFloats(int arraySize)
 {
  float[] dataArray = new float[initialCapacity(arraySize)];

  for (int i = 0; i < arraySize; i++)
  {
   if (i == dataArray.length)
   {
    dataArray = Arrays.copyOf(dataArray, grownCapacity(dataArray.length, arraySize));
   }
   dataArray[i] = super.readFloat();
  }
  return dataArray;
 }

 public Rect2 readRectF()
 {
  return new Rect2(this.readFloat(), this.readFloat(), this.readFloat(), this.readFloat());
 }

 public long readFixed()
 {
  float tmp = super.readFloat();
  float tmp2 = super.readFloat();
  return DateParseHelper.packFloats(tmp, tmp2);
 }

 public long readOffset()
 {
  int tmp = super.readInt();
  int tmp2 = super.readInt();
  return Strings.packSize(tmp, tmp2);
 }

 public long[] readFixedLongs(int arraySize)
 {
  long[] dataArray = new long[initialCapacity(arraySize)];

  for (int i = 0; i < arraySize; i++)
  {
   if (i == dataArray.length)
   {
    dataArray = Arrays.copyOf(dataArray, grownCapacity(dataArray.length, arraySize));
   }
   dataArray[i] = this.readFixed();
  }

  return dataArray;
 }

 public long[][] readShortPointLists()
 {
  int arraySize1 = super.readInt();
  super.readInt();

  // Same layout as readPointLists, but each point is two shorts.
  int[] lengthArray = this.readInts(arraySize1);
  long[][] dataMatrix = new long[arraySize1][];
  for (int i = 0; i < arraySize1; i++)
  {
   dataMatrix[i] = this.readShortLongs(lengthArray[i]);
  }
  return dataMatrix;
 }



 public int[] readIntArray()
 {
  return this.readInts(super.readInt());
 }

 public long[] readLongMatrixB()
 {
  return this.readLongs(super.readInt());
 }

 /**
  * Orders the four ints so the first pair holds the minima, e.g. 10, 5, 2, 8 gives Rect2.of(2, 5,
  * 10, 8).
  */
 public Rect2 readRectangle()
 {
  int top = this.readInt();
  int left = this.readInt();
  int bottom = this.readInt();
  int right = this.readInt();

  return Rect2.of(Math.min(top, bottom),
   Math.min(left, right),
   Math.max(top, bottom),
   Math.max(left, right));
 }



 public long[] readLongs(int arraySize)
 {
  long[] dataArray = new long[initialCapacity(arraySize)];

  for (int i = 0; i < arraySize; i++)
  {
   if (i == dataArray.length)
   {
    dataArray = Arrays.copyOf(dataArray, grownCapacity(dataArray.length, arraySize));
   }
   dataArray[i] = this.readLong();
  }
  return dataArray;
 }

 public int[] readUInt16Array(int numValues)
 {
  int[] array = new int[initialCapacity(numValues)];

  for (int i = 0; i < numValues; i++)
  {
   if (i == array.length)
   {
    array = Arrays.copyOf(array, grownCapacity(array.length, numValues));
   }
   array[i] = super.readUInt16();
  }
  return array;
 }

 public int[] readShortInts(int numValues)
 {
  int[] array = new int[initialCapacity(numValues)];

  for (int i = 0; i < numValues; i++)
  {
   if (i == array.length)
   {
    array = Arrays.copyOf(array, grownCapacity(array.length, numValues));
   }
   // Signed shorts widened to int.
   array[i] = (int)super.readShort();
  }
  return array;
 }

 // reads red, green and blue; the fourth byte is skipped and the color is opaque
 public DrColor readColor()
 {
  int r = super.readByte() & 0xFF;
  int g = super.readByte() & 0xFF;
  int b = super.readByte() & 0xFF;
  super.readByte();

  return new DrColor(255, r, g, b);
 }

 public int[] readUnsignedBytes(int arraySize)
 {
  int[] dataArray = new int[initialCapacity(arraySize)];

  for (int i = 0; i < arraySize; i++)
  {
   if (i == dataArray.length)
   {
    dataArray = Arrays.copyOf(dataArray, grownCapacity(dataArray.length, arraySize));
   }
   // Masking yields 0 to 255 instead of a negative value.
   dataArray[i] = super.readByte() & 0xFF;
  }
  return dataArray;
 }

 public StreamReader(OutputSink stream)
 {
  super(stream);
  return;
 }
}
