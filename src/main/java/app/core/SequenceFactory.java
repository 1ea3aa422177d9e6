/*
 * Returns a shared EMPTY SequenceValue for an empty vector and otherwise wraps the vector in a new
 * SequenceValue.
 */
package app.core;

import java.util.Vector;

public final class SequenceFactory {
    public static final SequenceValue EMPTY = new SequenceValue();

    static {
        new Vector<>();
    }

    public static SequenceValue of(AsnVector vector) {
        if (vector.size() <= 0) {
            return EMPTY;
        }
        return new SequenceValue(vector);
    }
}
