/*
 * Reads a record in its constructor: skips two fields, reads a 32-bit mask, then reads each value
 * through a ParameterRecord that holds that mask, each call naming a mask bit, a number and an
 * option key. The value returned for bit 0x8 is the length later passed to readString under the
 * same bit, so that read has to come first. Bit 0x200 of the mask is stored straight into boolean
 * option 31500.
 */
package app.render;

import app.core.DataReader;

public final class TableStyleInfoReader extends OleObjectBase
{
  public TableStyleInfoReader(DataReader reader)
  {
    reader.skipField();
    reader.skipField();
    // Masking to unsigned and casting back keeps all 32 bits unchanged in the int.
    int value = (int)(reader.readUInt32() & 0xFFFFFFFFL);

    ParameterRecord record = new ParameterRecord(reader, options);
    record.mask = value;

    record.readValue(0x0000000000000001L, 4, 31000);
    record.readValue(0x0000000000000002L, 4, 31005);
    record.readValue(0x0000000000000004L, 4, 31010);
    long length = record.readValue(0x0000000000000008L, 4, 31999);
    record.readValue(0x0000000000000010L, 4, 31040);
    record.readValue(0x0000000000000040L, 1, 31045);
    record.readValue(0x0000000000000080L, 2, 31060);
    record.readValue(0x0000000000000100L, 2, 31065);
    record.readValue(0x0000000000000400L, 2, 31070);
    record.readString(0x0000000000000008L, length, 31015);
    record.writeValue(0x0000000000000020L, 31025);
    options.setBooleanOption(31500, (value & 0x200) != 0);
  }
}
