/*
 * Mutable pair holding an integer index and a Border payload.
 */
package app.render;

public final class IndexedValue implements Cloneable {
    public int index;
    public Border payload;

    public IndexedValue(int index, Border value) {
        this.index = index;
        this.payload = value;
    }
}
