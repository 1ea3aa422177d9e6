/*
 * Reads and writes a bitmap info header record. read takes its layout from the leading size field,
 * fills the fields that layout carries and leaves the rest zero, then seeks past the whole record.
 * write always emits the 40-byte layout, so a header read from a 12- or 16-byte record is written
 * back with zeros for the fields it lacked.
 */
package app.core;

public class BitmapInfoHeader extends Object {
   public int width;
   public int height;
   public int planes;
   public int bitCount;
   public int compression;
   public long imageSize;
   public int xPelsPerMeter;
   public int yPelsPerMeter;
   public long colorsUsed;
   public long colorsImportant;

   public int getHeaderSize() {
      return 40;
   }

   public static BitmapInfoHeader read(DataReader reader) {
      long start = reader.stream.getPosition();
      int headerSize = reader.readInt();
      BitmapInfoHeader header = new BitmapInfoHeader();
      if (headerSize == 12) {
         // 12-byte core header stores 16-bit dimensions
         header.width = reader.readUnsignedShort();
         header.height = reader.readUnsignedShort();
         header.planes = reader.readUnsignedShort();
         header.bitCount = reader.readUnsignedShort();
      } else {
         header.width = reader.readInt();
         header.height = reader.readInt();
         header.planes = reader.readUnsignedShort();
         header.bitCount = reader.readUnsignedShort();
         if (headerSize != 16) {
            header.compression = (int)(reader.readUnsignedInt() & 4294967295L);
            header.imageSize = reader.readUnsignedInt();
            header.xPelsPerMeter = reader.readInt();
            header.yPelsPerMeter = reader.readInt();
            header.colorsUsed = reader.readUnsignedInt();
            header.colorsImportant = reader.readUnsignedInt();
         }
      }

      // Seeking from the recorded start by the declared size skips any trailing fields a longer
      // header carries, so the stream ends up just past the header whatever its size.
      reader.stream.seek(start + (long)headerSize);
      return header;
   }

   /**
    * Byte size of the table after the header: 12 for 16- or 32-bit images with compression 3,
    * nothing above 8 bits, else four bytes per entry, with colorsUsed 0 meaning 1 << bitCount
    * entries; for example 8 bits and colorsUsed 0 give 256 * 4 = 1024.
    */
   public final int getColorTableSize() {
      if (((this.bitCount & '\uffff') == 32 || (this.bitCount & '\uffff') == 16) && this.compression == 3) {
         return 12;
      } else if ((this.bitCount & '\uffff') > 8) {
         return 0;
      } else {
         int entries = (this.colorsUsed & 4294967295L) != 0L ? (int)(this.colorsUsed & 4294967295L) : 1 << (this.bitCount & '\uffff');
         return entries * 4;
      }
   }

   public void write(BigEndianWriter writer) {
      writer.writeInt(this.getHeaderSize());
      writer.writeInt(this.width);
      writer.writeInt(this.height);
      writer.writeShort((short)(this.planes & '\uffff'));
      writer.writeShort((short)(this.bitCount & '\uffff'));
      writer.writeInt(this.compression);
      writer.writeInt((int)(this.imageSize & 4294967295L));
      writer.writeInt(this.xPelsPerMeter);
      writer.writeInt(this.yPelsPerMeter);
      writer.writeInt((int)(this.colorsUsed & 4294967295L));
      writer.writeInt((int)(this.colorsImportant & 4294967295L));
   }
}
