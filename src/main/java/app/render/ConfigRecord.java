/*
 * Parses a record from the reader: two shorts are skipped and an unsigned 32-bit mask is read. A
 * ParameterRecord bound to the same reader and this object's options then takes each optional
 * value for its mask bit, in the fixed order below.
 */
package app.render;

import app.core.DataReader;

public final class ConfigRecord extends OleObjectBase {
   public ConfigRecord(DataReader reader){
      reader.readShort();
      reader.readShort();
      // The mask keeps an int with its top bit set positive, e.g. 2147483648 instead of a negative
      // value.
      long copyBytes = reader.readInt() & 0xFFFFFFFFL;
      ParameterRecord parsed = new ParameterRecord(reader, this.options);
      parsed.mask = copyBytes;
      parsed.readValue(1L, 4, 31000);
      parsed.readValue(2L, 4, 31005);
      parsed.readValue(4L, 4, 31010);
      parsed.readValue(16L, 1, 31045);
      parsed.readValue(32L, 4, 31160);
      parsed.readValue(64L, 4, 31165);
      parsed.readValue(128L, 4, 31170);
      parsed.readValue(512L, 4, 31175);
      parsed.readValue(1024L, 4, 31180);
      parsed.readValue(2048L, 4, 31185);
      parsed.readValue(4096L, 4, 31186);
      parsed.readValue(8192L, 4, 31190);
      parsed.readValue(16384L, 2, 31490);
      parsed.readValue(32768L, 2, 31195);
      parsed.readValue(65536L, 2, 31070);
      // Bit 8 is not read; its masked value, 0 or 8, is written under 31025.
      parsed.writeValue(copyBytes & 8L, 31025);
   }
   
}
