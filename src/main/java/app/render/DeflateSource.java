/*
 * A named reference whose value is its content string, written through a PsWriter with the
 * inherited source into a new in-memory buffer.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.PsWriter;

public final class DeflateSource extends AbstractNamedRef {
   public String content;

   @Override
   public final ByteBuffer2 createValue() {
      ByteBuffer2 buffer = new ByteBuffer2(0);
      PsWriter writer = new PsWriter(buffer, this.source, 1024);
      writer.write(this.content);
      writer.flush(true, true);
      // Rewinds the buffer so the caller reads from its start.
      buffer.seek(0L);
      return buffer;
   }

   public DeflateSource(CodePageEncoding encoding, String name, String type, String content) {
      super(encoding, name, type);
      this.content = content;
   }
}
