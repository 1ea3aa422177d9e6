/*
 * Holds a 16-bit index and a byte payload, read and written either with a one-byte count of
 * two-byte units or with a 16-bit length that includes the index. The reader, writeTo and
 * getByteSize agree on the padded byte form.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.MathUtil;

public final class IndexedBytesRecord extends RenderResult implements Writable {
   public int index;

   public IndexedBytesRecord(DataReader reader, boolean isByte, int formatVersionNumber) {
      int cb;
      if (isByte) {
         cb = reader.readByte() & 255;
         if (cb == 0) {
            cb = (reader.readByte() & 255) * 2;
         } else {
            // A nonzero count n gives 2n bytes, one fewer unless Fib.isOldFormat; n = 5 in the
            // newer format gives 9: 2 for the index and 7 for data.
            cb = cb * 2 - (!Fib.isOldFormat(formatVersionNumber) ? 1 : 0);
         }
      } else {
         cb = reader.readUShort();
      }

      if (cb > 0) {
         this.index = reader.readUShort();
         cb -= 2;
      } else {
         cb = 0;
      }

      if (cb > 0) {
         this.data = reader.readBytes(cb);
      } else {
         this.data = ArrayUtils.EMPTY;
      }

   }

   public IndexedBytesRecord(int index, byte[] bytes) {
      this.index = index;
      this.data = bytes;
   }

   public IndexedBytesRecord() {
   }

   @Override
   public final void writeTo(BigEndianWriter encoder, boolean isByte) {
      int cb;
      if (isByte) {
         // Odd payloads fit one count byte: 7 bytes gives cb = 10 and writes 5. Even payloads get
         // a leading 0 byte, so 6 bytes writes 0 then 4.
         if (MathUtil.isOdd(this.data.length)) {
            cb = this.data.length + 3;
         } else {
            encoder.writeByte((byte)0);
            cb = this.data.length + 2;
         }

         encoder.writeByte((byte)(cb / 2));
      } else {
         encoder.writeShort((short)(this.data.length + 2));
      }

      encoder.writeShort((short)this.index);
      encoder.writeBytes(this.data);
   }

   @Override
   public final int getByteSize() {
      // Same padded size as writeTo's byte form: 7 data bytes give 10, and 6 give 9, rounded up to
      // 10.
      int size = 3 + this.data.length;
      if (MathUtil.isOdd(size)) {
         ++size;
      }

      return size;
   }

   public final void append(RenderResult cr) {
      byte[] buffer = new byte[this.data.length + cr.data.length];
      System.arraycopy(this.data, 0, buffer, 0, this.data.length);
      System.arraycopy(cr.data, 0, buffer, this.data.length, cr.data.length);
      this.data = buffer;
   }

   @Override
   public final int hashCode() {
      int hash = super.hashCode();
      return hash ^ this.index;
   }
}
