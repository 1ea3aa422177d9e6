package app.core;

/**
 * A public or private key of an asymmetric scheme, with the domain parameters it belongs to.
 */
public abstract class AsymmetricKeyParams {
    public final boolean privateKey;
    public final BigIntPair parameters;

    public AsymmetricKeyParams(boolean privateKey, BigIntPair parameters) {
        this.privateKey = privateKey;
        this.parameters = parameters;
    }

    /**
     * Keys of the same kind with equal parameters; a missing parameter set matches only another.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AsymmetricKeyParams)) {
            return false;
        }
        AsymmetricKeyParams other = (AsymmetricKeyParams) o;
        return this.privateKey == other.privateKey
                && (this.parameters == null ? other.parameters == null : this.parameters.equals(other.parameters));
    }

    @Override
    public int hashCode() {
        int hash = this.privateKey ? 0 : 1;
        if (this.parameters != null) {
            hash ^= this.parameters.hashCode();
        }
        return hash;
    }
}
