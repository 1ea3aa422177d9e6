/*
 * Pairs an algorithm identifier with its parameters and converts to and from a sequence: open
 * builds [algorithm, parameters] in the same order the constructor reads them back.
 */
package app.core;

public final class AlgorithmIdentifier extends ASN1Object {

   public ObjectIdentifier algorithm;
   public StreamOpener parameters;


   @Override
   public final Asn1Object open() {
      AsnVector v = new AsnVector();
      ObjectIdentifier algorithm = this.algorithm;
      v.items.addElement(algorithm);
      StreamOpener parameters = this.parameters;
      v.items.addElement(parameters);
      return new DerSequence(v);
   }

   public AlgorithmIdentifier(ASN1Sequence seq) {
      // Element 0 must be an ObjectIdentifier, or the cast throws ClassCastException.
      this.algorithm = (ObjectIdentifier)seq.elementAt(0);
      this.parameters = seq.elementAt(1);
   }

   public static AlgorithmIdentifier getInstance2(Object obj) {
      // Returns an existing instance as is, parses any other non-null object as a sequence, and
      // rejects null.
      if(obj instanceof AlgorithmIdentifier) {
         return (AlgorithmIdentifier)obj;
      } else if(obj != null) {
         return new AlgorithmIdentifier(ASN1Sequence.fromObject(obj));
      } else {
         throw new IllegalArgumentException("null value in getInstance()");
      }
   }
}
