package app.core;

import java.math.BigInteger;

public final class RsaEngine {
    public boolean outputPadded;
    public RsaKey key;
    public final BigInteger processBlock(BigInteger input) {
        BigInteger result;
        // The CRT path does two half-size exponentiations and recombines them with Garner's
        // formula, m = mQ + q * h.
        if (key instanceof RsaPrivateCrtKey) {
            BigInteger p = ((RsaPrivateCrtKey)key).prime1;
            BigInteger q = ((RsaPrivateCrtKey)key).prime2;
            BigInteger dP = ((RsaPrivateCrtKey)key).exponent1;
            BigInteger dQ = ((RsaPrivateCrtKey)key).exponent2;
            BigInteger qInv = ((RsaPrivateCrtKey)key).coefficient;

            BigInteger mP, mQ, h, m;

            // mP = ((input Mod p) ^ dP)) Mod p
            mP = (input.remainder(p)).modPow(dP, p);

            // mQ = ((input Mod q) ^ dQ)) Mod q
            mQ = (input.remainder(q)).modPow(dQ, q);

            // h = qInv * (mP - mQ) Mod p
            h = mP.subtract(mQ);
            h = h.multiply(qInv);
            h = h.mod(p); // Mod (in Java) returns the positive residual

            // m = h * q + mQ
            m = h.multiply(q);
            m = m.add(mQ);

            result = m;
        } else {
            result = input.modPow(key.exponent, key.modulus);
        }

        return result;
    }
    public int getInputBlockSize() {
        int bitSize = key.modulus.bitLength();
        // Here k is the modulus length in bytes; for example, 2048 bits gives 256. The side with k
        // - 1 bytes keeps values below 2^(8(k-1)), which the modulus always exceeds.
        return outputPadded ? ((bitSize + 7) / 8) : ((bitSize + 7) / 8) - 1;
    }
    public int getOutputBlockSize() {
        int bitSize = key.modulus.bitLength();
        return outputPadded ? ((bitSize + 7) / 8) - 1 : ((bitSize + 7) / 8);
    }
}
