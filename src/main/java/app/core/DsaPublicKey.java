/*
 * DSA public value paired with domain parameters; two keys are equal only when the public values
 * and the base class state both match, and the hash XORs both.
 */
package app.core;

import java.math.BigInteger;

public final class DsaPublicKey extends AsymmetricKeyParams {

    public BigInteger publicValue;

    public DsaPublicKey(BigInteger publicValue, BigIntPair parameters) {
        super(false, parameters);
        this.publicValue = publicValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DsaPublicKey))
            return false;

        DsaPublicKey other = (DsaPublicKey)o;

        return other.publicValue.equals(publicValue) && super.equals(o);
    }

    @Override
    public final int hashCode() {
        return publicValue.hashCode() ^ super.hashCode();
    }
}
