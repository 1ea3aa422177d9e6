package app.render;

import app.core.BigEndianWriter;
import app.core.CodePageEncoding;
import app.core.OutputSink;

public final class StreamWriter extends BigEndianWriter 
{

    public StreamWriter(OutputSink writer)
    {
      super(writer);

      // Strings are written with the Unicode encoding by default.
      encoding = CodePageEncoding.getUnicodeEncoding();
    }

    /**
     * Writes a 16-bit value followed by a 32-bit value.
     */
    public final void writeShortInt(int value1, int value2)
    {
      // The casts keep only the low 16 or 8 bits; for example, 70000 is written as 4464.
      writeShort((short) value1);
      writeInt(value2);
    }

    /**
     * Writes two 16-bit values.
     */
    public final void writeShortPair(int value1, int value2)
    {
      writeShort((short) value1);
      writeShort((short) value2);
    }

    /**
     * Writes a 16-bit value followed by a byte.
     */
    public final void writeShortByte(int value1, int value2)
    {
      writeShort((short) value1);
      writeByte((byte) value2);
    }

    /**
     * Writes a 16-bit value followed by a boolean as one byte.
     */
    public final void writeShortFlag(int value1, boolean val)
    {
      writeShort((short) value1);
      writeByte((byte) (val ? 1 : 0));
    }

}
