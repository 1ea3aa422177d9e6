/*
 * Render result over raw bytes, given directly or read length-prefixed from a DataReader.
 */
package app.render;

import app.core.DataReader;

public final class ByteBackedValue extends RenderResult {
   public ByteBackedValue(DataReader reader) {
      this.data = reader.readBytes(reader.readLength());
   }

   public ByteBackedValue(byte[] payload) {
      super(payload);
   }
}
