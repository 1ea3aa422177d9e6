/*
 * Holds two integers read in order from a DataReader. It prints them as "first, second", or as "-"
 * when both are zero.
 */
package app.render;

import app.core.DataReader;
import app.core.MessageFormatter;

/** Pair of integers. */
public final class IntPair4 {
    public int first, second;

    public IntPair4() { }

    public IntPair4(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final void readFrom(DataReader reader) {
        first = reader.readInt();
        second = reader.readInt();
    }

    @Override
    public final String toString() {
        // Only both zero prints a dash: (0, 0) gives "-" while (0, 5) gives "0, 5".
        if (first == 0 && second == 0) return "-";
        return MessageFormatter.format("{0}, {1}", first, second);
    }
}
