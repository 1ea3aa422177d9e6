/*
 * Reads a table of int boundaries and passes each adjacent pair to a SprmHandler.
 */
package app.render;

import app.core.DataReader;

public final class FixedArrayReader {
    public static void readArray(DataReader reader, int totalSize, int elemBlock, SprmHandler processor, String label) {
        // A total size of zero reads nothing.
        if (totalSize == 0) {
            return;
        }
        // Each entry takes elemBlock bytes plus one boundary int, with one extra boundary overall.
        // For example, totalSize 28 and elemBlock 8 give (28 - 4) / 12 = 2 entries and 3 ints
        // read.
        int count = (totalSize - 4) / (elemBlock + 4);
        FixedArrayReader.readEntries(reader, count, processor);
    }

    public static void readEntries(DataReader reader, int count, SprmHandler processor) {
        int[] boundaries = new int[count + 1];
        // All count + 1 boundaries are read first; entry i then spans boundaries i and i + 1.
        for (int i = 0; i < boundaries.length; ++i) {
            boundaries[i] = reader.readInt();
        }
        for (int i = 0; i < count; ++i) {
            int start = boundaries[i];
            int end = boundaries[i + 1];
            processor.handleSprm(reader, start, end);
        }
    }
}
