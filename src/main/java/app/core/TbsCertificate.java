/*
 * Parses a certificate body sequence in a fixed order: an optional tagged first element, an
 * integer kept as version, an element read by TwoPartSequence, the issuer, a two-element validity
 * sequence, the subject and the key info, then tagged trailing elements. open returns the original
 * sequence unchanged.
 */
package app.core;

import java.math.BigInteger;

public final class TbsCertificate extends ASN1Object {
   public ASN1Sequence seq;
   public ASN1Integer version;
   public DistinguishedName issuer;
   public Validity validity;
   public DistinguishedName subject;
   public SubjectPublicKeyInfo subjectPublicKeyInfo;
   public OrderedAttributes attributes;

   public TbsCertificate(ASN1Sequence seq1) {
      this.seq = seq1;
      // an explicitly tagged first element shifts all following indices by one
      int i = 1;
      // The tagged first element is read as an explicitly tagged integer.
      if (seq1.getObjectAt(0) instanceof DerTaggedObject) {
         ASN1Integer.getTagged((TaggedObject) seq1.getObjectAt(0), true);
      } else {
         BigInteger secureIntVal1 = BigInteger.valueOf(0L);
         secureIntVal1.toByteArray();
         i = 0;
      }

      this.version = ASN1Integer.getInstance(seq1.getObjectAt(i));
      TwoPartSequence.getInstance(seq1.getObjectAt(i + 1));
      this.issuer = DistinguishedName.getInstance(seq1.getObjectAt(i + 2));
      ASN1Sequence validityObj = (ASN1Sequence) seq1.getObjectAt(i + 3);
      // Both validity elements are read, but only the second is stored.
      Validity.getInstance(validityObj.getObjectAt(0));
      this.validity = Validity.getInstance(validityObj.getObjectAt(1));
      this.subject = DistinguishedName.getInstance(seq1.getObjectAt(i + 4));
      StreamOpener t = seq1.getObjectAt(i + 5);
      // Accepts ready key info or wraps a plain sequence; a null element leaves the field null.
      if (t instanceof SubjectPublicKeyInfo) {
         this.subjectPublicKeyInfo = (SubjectPublicKeyInfo) t;
      } else if (t != null) {
         this.subjectPublicKeyInfo = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(t));
      }

      // Counts the elements after the key info. For example, size 9 with i 1 gives 9 - 6 - 1 = 2
      // extras, at indices 7 and 8.
      int extraMax = seq1.size() - (i + 5) - 1;

      // The extras are walked from the last element back, and each one is cast to DerTaggedObject.
      for (int extraObj = extraMax; extraObj > 0; --extraObj) {
         DerTaggedObject extra = (DerTaggedObject) seq1.getObjectAt(i + 5 + extraObj);
         switch (extra.tagNo) {
         case 1:
         case 2:
            DerBitString.parseBitString((TaggedObject) extra);
            break;
         case 3:
            // Tag 3 is read as an explicitly tagged attribute sequence and kept. Tags 1 and 2 are
            // read as bit strings and not kept, and any other tag is skipped.
            this.attributes = OrderedAttributes.getInstance(ASN1Sequence.getTagged((TaggedObject) extra, true));
            break;
         default:
            break;
         }
      }

   }

   @Override
   public final Asn1Object open() {
      return this.seq;
   }
}
