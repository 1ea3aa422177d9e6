/*
 * Holds one boolean record: it is written as a short of 1 or 0, and built from a stream by reading
 * one byte where any nonzero value means true.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class BoolFlagWriter implements RecordWriter {
   public boolean enabled;

   @Override
   public final void writeTo(BigEndianWriter writer) {
      writer.writeShort((short)(this.enabled ? 1 : 0));
   }

   public BoolFlagWriter() {
   }

   public BoolFlagWriter(DataReader stream) {
      this.enabled = stream.readByte() != 0;
   }
}
