/*
 * Reads a tagged block into the inherited options. After two skipped 16-bit fields, an unsigned
 * 32-bit mask selects which fixed-size values are read and which flags are set. When bit 0x400 is
 * present, a 16-byte block, a 16-bit field and a length-prefixed data block follow.
 */
package app.render;

import app.core.ByteStream;
import app.core.DataReader;

public final class TagBlockReader extends app.render.OleObjectBase
{

    public TagBlockReader(DataReader reader)
    {
      reader.readUInt16();
      reader.readUInt16();

      long val = reader.readInt32() & 0x0ffffffffL;
      ParameterRecord parameters = new ParameterRecord(reader, this.options);
      parameters.mask = val;
      parameters.readValue(8L, 4, 31050);
      parameters.readValue(16L, 4, 31005);
      parameters.readValue(32L, 1, 31020);
      parameters.readValue(64L, 1, 31045);
      parameters.readValue(128L, 1, 31235);
      parameters.readValue(256L, 1, 31055);
      parameters.readValue(1024L, 2, 31060);
      parameters.readValue(2048L, 1, 31230);
      parameters.readValue(8192L, 4, 31010);
      parameters.readValue(16384L, 2, 31070);
      options.setFlag(31400, (val & 0x004L) != 0);
      options.setFlag(31405, (val & 0x01000L) != 0);
      parameters.writeValue(0x0200L & val, 31025);

      if ((val & 0x0400L) != 0)
      {
        ByteStream holder = new ByteStream(reader.readBytes(16));
        reader.readInt16();
        long size = reader.readInt32() & 0x0ffffffffL;

        // The length is read unsigned, so sizes above Integer.MAX_VALUE are rejected before the
        // cast to int.
        if (size > Integer.MAX_VALUE)
        {
          throw new IllegalStateException("Invalid data size.");
        }

        options.setData(31505, reader.readBytes((int) size));
      }
    }

}
