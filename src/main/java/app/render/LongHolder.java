/*
 * Mutable box around a single long that callers can read and overwrite.
 */
package app.render;

public final class LongHolder {
    public long value;

    public LongHolder(long initial) {
        this.value = initial;
    }
}
