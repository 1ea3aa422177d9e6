package app.render;

/**
 * Data that a document carries with it without reading it; a cloned document gets its own copy.
 */
public final class AttachedData implements Cloneable {
    public final AttachedData copy() {
        try {
            return (AttachedData) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
