/*
 * Abstract base giving each record an integer code set on construction.
 */
package app.render;

public abstract class IndexedRecord {
    public int code;

    public IndexedRecord(final int n) {
        this.code = n;
    }
}
