package app.core;

/**
 * The frequency of each symbol of an alphabet, as an adaptive coder keeps it: add counts one more
 * use of a symbol. The bits are read and written through cursor.
 */
public final class CodeTable {
    public int[] counts;
    public int total;
    public BitCursor cursor;

    public CodeTable(int symbolCount, BitCursor cursor) {
        this.counts = new int[symbolCount];
        this.cursor = cursor;
    }

    public final void add(int symbol) {
        this.counts[symbol]++;
        this.total++;
    }
}
