package app.core;

/**
 * A fixed set of element names, tested by name.
 */
public abstract class NameSet {

    /**
     * Appends the names to sb, with separator between them.
     */
    public abstract void appendTo(StringBuilder sb, String separator);

    /**
     * Whether name is in the set.
     */
    public abstract boolean contains(Payload name);

    /**
     * Whether the set holds more than one entry.
     */
    public abstract boolean hasSeveral();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        this.appendTo(sb, ", ");
        return sb.toString();
    }
}
