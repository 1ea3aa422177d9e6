/*
 * Holds a public value with optional domain parameters, and compares them by value so equal keys
 * hash alike.
 */
package app.core;

import java.math.BigInteger;

/**
 * A Diffie-Hellman or DSA public key: its public value y with the domain parameters (p, q, g) it
 * belongs to.
 */
public final class DsaKeyParameters extends AsymmetricKeyParams {
    public BigInteger publicValue;
    public DomainParameters domainParameters;

    public DsaKeyParameters(BigInteger publicValue, DomainParameters domainParameters) {
        super(false, null);
        if (publicValue == null) {
            throw new NullPointerException("publicValue");
        }
        this.publicValue = publicValue;
        this.domainParameters = domainParameters;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DsaKeyParameters)) {
            return false;
        }
        DsaKeyParameters other = (DsaKeyParameters) o;
        // A null domainParameters matches only another null.
        return other.publicValue.equals(this.publicValue)
                && (this.domainParameters == null ? other.domainParameters == null : this.domainParameters.equals(other.domainParameters));
    }

    @Override
    public final int hashCode() {
        // XOR of both hashes, with 0 for absent parameters, stays consistent with equals.
        return this.publicValue.hashCode() ^ (this.domainParameters != null ? this.domainParameters.hashCode() : 0);
    }
}
