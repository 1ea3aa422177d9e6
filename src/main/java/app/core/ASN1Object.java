/*
 * Base for ASN.1 values whose equality, hash and encoding all work on the Asn1Object that each
 * subclass builds in open(). equals accepts any StreamOpener and compares both opened forms, and
 * hashCode hashes the opened form, so the two stay consistent.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public abstract class ASN1Object implements StreamOpener, Asn1Encodable {

   @Override
   public abstract Asn1Object open();


   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof StreamOpener)) {
         return false;
      }

      StreamOpener opener = (StreamOpener)other;
      return this.open().equals(opener.open());
   }

   public final byte[] getEncoded() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      (new Asn1OutputStream(stream)).writeObject(this);
      return stream.toByteArray();
   }

   public final byte[] getEncoded(String encoding) {
      ByteArrayOutputStream stream;
      // A null encoding throws here; "DER" and "DL" each pick their own writer, and any other name
      // falls back to getEncoded().
      if(encoding.equals("DER")) {
         stream = new ByteArrayOutputStream();
         (new BufferedEncodingWriter(stream)).writeObject(this);
      } else {
         if(!encoding.equals("DL")) {
            return this.getEncoded();
         }
         stream = new ByteArrayOutputStream();
         (new DerOutputStream(stream)).writeObject(this);
      }

      return stream.toByteArray();
   }

   @Override
   public int hashCode() {
      return this.open().hashCode();
   }
}
