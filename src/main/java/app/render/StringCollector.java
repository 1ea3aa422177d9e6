/*
 * Gathers each string read by the entry codec into items, calling skipBytes on the reader after
 * each; it only reads, so writing a body or asking for a count throws
 * UnsupportedOperationException.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;

public final class StringCollector extends EntryCodec {
   public ArrayList items = new ArrayList();

   @Override
   public final void writeBody(BigEndianWriter writer) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void onEntryRead(String value, DataReader reader) {
      Strings.addTo(this.items, value);
      reader.skipBytes();
   }

   @Override
   public final int getKind() {
      return 4;
   }

   @Override
   public final int getCount() {
      throw new UnsupportedOperationException();
   }
}
