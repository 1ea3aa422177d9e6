package app.core;

/**
 * A fixed set of element names, tested by name.
 */
public abstract class a0 {

    /**
     * Appends the names to sb, with separator between them.
     */
    public abstract void a(StringBuilder sb, String separator);

    /**
     * Whether name is in the set.
     */
    public abstract boolean b(Payload name);

    /**
     * Whether the set holds more than one entry.
     */
    public abstract boolean c();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        this.a(sb, ", ");
        return sb.toString();
    }
}
