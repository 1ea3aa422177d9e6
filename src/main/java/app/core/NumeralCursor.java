/*
 * An IntList whose size reads the inherited count and whose getTokenCounts returns the base
 * toArray result; add and removeAt only delegate to the base list.
 */
package app.core;

public final class NumeralCursor extends IntList {
    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final void add(int i) {
        super.add(i);
    }

    @Override
    public final void removeAt(int i) {
        super.removeAt(i);
    }

    public final int[] getTokenCounts() {
        return super.toArray();
    }
}
