package app.core;

import java.math.BigInteger;

/**
 * A public key of the discrete-logarithm kind: the public value y, and the domain parameters
 * (p, q, g) it belongs to, which a certificate may leave out.
 */
public final class AlternateContentState extends AsymmetricKeyParams {
    public final BigInteger publicValue;
    public final StyleList domain;

    public AlternateContentState(BigInteger publicValue, StyleList domain) {
        super(false, null);
        this.publicValue = publicValue;
        this.domain = domain;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AlternateContentState)) {
            return false;
        }
        AlternateContentState other = (AlternateContentState) o;
        return other.publicValue.equals(this.publicValue)
                && (this.domain == null ? other.domain == null : other.domain != null
                        && this.domain.p.equals(other.domain.p) && this.domain.q.equals(other.domain.q)
                        && this.domain.g.equals(other.domain.g));
    }

    @Override
    public final int hashCode() {
        return this.publicValue.hashCode() ^ (this.domain == null ? 0 : this.domain.p.hashCode());
    }
}
