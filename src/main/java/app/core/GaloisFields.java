/*
 * Builds field descriptors: a prime-characteristic field object from a BigInteger, reusing shared
 * instances for 2 and 3, and a binary polynomial field from a checked list of exponents.
 */
package app.core;

import java.math.BigInteger;

public abstract class GaloisFields {
   public static final CurveParameters FIELD_GF2 = new BigIntegerValue(BigInteger.valueOf(2L));
   public static final CurveParameters FIELD_GF3 = new BigIntegerValue(BigInteger.valueOf(3L));

   public static CurveParameters fieldOf(BigInteger characteristic) {
      int bitLength = characteristic.bitLength();
      // Zero, negatives and 1 all fail here, since 1 has a bit length of 1.
      if (characteristic.signum() <= 0 || bitLength < 2) {
         throw new IllegalArgumentException("'characteristic' must be >= 2");
      } else if (bitLength < 3) {
         switch(characteristic.intValue()) {
         case 2:
            return FIELD_GF2;
         case 3:
            return FIELD_GF3;
         }
      }

      return new BigIntegerValue(characteristic);
   }

   public static PolynomialField polynomialFrom(int[] exponents) {
      // Exponents must start at 0 and rise strictly, so {0, 1, 3} passes while {0, 3, 3} or {1, 3}
      // is rejected; an empty array fails on the first index.
      if (exponents[0] != 0) {
         throw new IllegalArgumentException("Irreducible polynomials in GF(2) must have constant term");
      } else {
         for(int i = 1; i < exponents.length; ++i) {
            if (exponents[i] <= exponents[i - 1]) {
               throw new IllegalArgumentException("Polynomial exponents must be montonically increasing");
            }
         }

         return new BinaryField(FIELD_GF2, new PolynomialModulus(exponents));
      }
   }
}
