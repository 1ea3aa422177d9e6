/*
 * Defers decoding: each open or toASN1Object call asks the ByteSource again, without caching, for
 * an object with the stored explicit flag and tag number. open rethrows an IOException as
 * CausedStateException keeping only the message, so StreamOpener callers face no checked
 * exception.
 */
package app.core;

import java.io.IOException;

public final class LazyEncodable implements Asn1Node, StreamOpener {

   public boolean explicit;
   public int tagNumber;
   public ByteSource encodable;


   public LazyEncodable(boolean explicit, int tagNumber, ByteSource encodable) {
      this.explicit = explicit;
      this.tagNumber = tagNumber;
      this.encodable = encodable;
   }

   @Override
   public final Asn1Object open() {
      try {
         return this.toASN1Object();
      } catch (IOException e) {
         throw new CausedStateException(e.getMessage());
      }
   }

   @Override
   public final Asn1Object toASN1Object() throws IOException {
      return this.encodable.readObject(this.explicit, this.tagNumber);
   }
}
