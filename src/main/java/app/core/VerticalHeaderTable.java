/*
 * Reads a font vertical header table field by field and writes the same fields back in the same
 * order: a 32-bit version followed by sixteen 16-bit fields. The constructor rejects unknown
 * versions before reading anything else.
 */
package app.core;

public final class VerticalHeaderTable extends ByteWriter {
   /**
    * Holds an unsigned 32-bit value in a long.
    */
   public long version;
   public short ascender;
   public short descender;
   public short lineGap;
   /**
    * Holds an unsigned 16-bit count in an int, so values above 32767 stay positive.
    */
   public int advanceHeightMax;
   public short minTopSideBearing;
   public short minBottomSideBearing;
   public short yMaxExtent;
   public short caretSlopeRise;
   public short caretSlopeRun;
   public short caretOffset;
   public short reserved1;
   public short reserved2;
   public short reserved3;
   public short reserved4;
   public short metricDataFormat;
   public int numberOfVMetrics;

   public VerticalHeaderTable(ColorRef reader) {
      this.version = reader.readUInt32();
      // Only 0x10000 and 0x11000 are accepted, compared on the low 32 bits; any other version
      // throws before the remaining fields are read.
      if ((this.version & 4294967295L) != 65536L && (this.version & 4294967295L) != 69632L) {
         throw new UnsupportedOperationException("Unsupported font vertical header version.");
      } else {
         this.ascender = reader.readShort();
         this.descender = reader.readShort();
         this.lineGap = reader.readShort();
         this.advanceHeightMax = reader.readUInt16();
         this.minTopSideBearing = reader.readShort();
         this.minBottomSideBearing = reader.readShort();
         this.yMaxExtent = reader.readShort();
         this.caretSlopeRise = reader.readShort();
         this.caretSlopeRun = reader.readShort();
         this.caretOffset = reader.readShort();
         this.reserved1 = reader.readShort();
         this.reserved2 = reader.readShort();
         this.reserved3 = reader.readShort();
         this.reserved4 = reader.readShort();
         this.metricDataFormat = reader.readShort();
         this.numberOfVMetrics = reader.readUInt16();
      }
   }

   @Override
   public final void writeTo(CffOutput out) {
      out.writeUInt32(this.version);
      out.writeUInt16(this.ascender);
      out.writeUInt16(this.descender);
      out.writeUInt16(this.lineGap);
      // Masks to the low 16 bits, so 65535 is written as 65535 and 65536 would be written as 0.
      out.writeUInt16(this.advanceHeightMax & '\uffff');
      out.writeUInt16(this.minTopSideBearing);
      out.writeUInt16(this.minBottomSideBearing);
      out.writeUInt16(this.yMaxExtent);
      out.writeUInt16(this.caretSlopeRise);
      out.writeUInt16(this.caretSlopeRun);
      out.writeUInt16(this.caretOffset);
      out.writeUInt16(this.reserved1);
      out.writeUInt16(this.reserved2);
      out.writeUInt16(this.reserved3);
      out.writeUInt16(this.reserved4);
      out.writeUInt16(this.metricDataFormat);
      out.writeUInt16(this.numberOfVMetrics & '\uffff');
   }
}
