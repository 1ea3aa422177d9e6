/*
 * Base for a tagged ASN.1 value made of a tag number, an explicit flag and the wrapped element,
 * which getBaseObject opens on demand. Equality compares the tag, the empty and explicit flags and
 * the opened contents. The DER and DL conversions build new tagged objects from the same three
 * fields, and the BER form is this object itself.
 */
package app.core;

public abstract class TaggedObject extends Asn1Object implements Asn1Node, StreamOpener {
   public boolean empty;
   public boolean explicit;
   public int tagNo;
   public StreamOpener obj;

   @Override
   public final Asn1Object toBerObject() {
      return this;
   }

   public TaggedObject(boolean explicit, int tagNo, StreamOpener obj) {
      // This constructor never sets empty, so it stays false.
      this.empty = false;
      // explicit and obj get defaults here before the real values are chosen below.
      this.explicit = true;
      this.obj = null;
      // An Asn1Element is always tagged explicitly, whatever the caller passed.
      if (obj instanceof Asn1Element) {
         this.explicit = true;
      } else {
         this.explicit = explicit;
      }

      this.tagNo = tagNo;
      if (this.explicit) {
         this.obj = obj;
      } else {
         // Implicit tagging opens the object at construction; the same object is stored in both
         // branches.
         obj.open();
         this.obj = obj;
      }

   }

   @Override
   public int hashCode() {
      int code = this.tagNo;
      if (this.obj != null) {
         code ^= this.obj.hashCode();
      }

      return code;
   }

   @Override
   public final boolean asn1Equals(Asn1Object o) {
      if (!(o instanceof TaggedObject)) {
         return false;
      } else {
         TaggedObject other = (TaggedObject) o;
         if (this.tagNo == other.tagNo && this.empty == other.empty && this.explicit == other.explicit) {
            if (this.obj == null) {
               if (other.obj != null) {
                  return false;
               }
            } else if (!this.obj.open().equals(other.obj.open())) {
               return false;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final Asn1Object toDlObject() {
      return new TaggedEncoding(this.explicit, this.tagNo, this.obj);
   }

   @Override
   public final Asn1Object toDerObject() {
      return new DerTaggedObject(this.explicit, this.tagNo, this.obj);
   }

   @Override
   public String toString() {
      // For example, tag 3 prints as "[3]" followed by the wrapped object's string.
      return "[" + this.tagNo + "]" + this.obj;
   }

   public final Asn1Object getBaseObject() {
      return this.obj != null ? this.obj.open() : null;
   }
}
