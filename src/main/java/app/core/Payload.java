package app.core;

/**
 * A qualified XML name: a prefix (or namespace) and a local name. Two names are equal when both
 * parts are; the parts may be null.
 */
public final class Payload {
    public String prefix;
    public String localName;

    public Payload(String prefix, String localName) {
        this.setNames(prefix, localName);
    }

    /**
     * Replaces both parts, so that one instance can serve as a lookup key again and again.
     */
    public final Payload setNames(String prefix, String localName) {
        this.prefix = prefix;
        this.localName = localName;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Payload)) {
            return false;
        }
        Payload name = (Payload) other;
        return (this.prefix == null ? name.prefix == null : this.prefix.equals(name.prefix))
                && (this.localName == null ? name.localName == null : this.localName.equals(name.localName));
    }

    @Override
    public int hashCode() {
        int hash = this.localName == null ? 0 : this.localName.hashCode();
        return this.prefix == null ? hash : hash ^ this.prefix.hashCode();
    }

    /**
     * "prefix:localName", or the local name alone when there is no prefix.
     */
    @Override
    public String toString() {
        if (this.prefix == null || this.prefix.length() == 0) {
            return this.localName;
        }
        return this.prefix + ":" + this.localName;
    }
}
