package app.render;

public abstract class StyleBase implements Cloneable {

    public abstract int kind();

    /**
     * Shallow clone. CloneNotSupportedException is rethrown unchecked.
     */
    public Object duplicate() {
        try {
            Object clone = clone();
            return clone;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public StyleBase copy() {
        return (StyleBase) this.duplicate();
    }
}
