package app.render;

import app.core.ByteBuffer2;
import app.core.ByteSource;
import app.core.OutputSink;

/**
 * The state of a MOBI read: the big-endian reader over the Palm database, its record table
 * (streamTable), the PalmDOC header (sectTable), the MOBI header (fib), the EXTH records
 * (pieceTable) and the decompressed text (dataStream).
 */
public final class PartStreamReader {
    public ByteSource reader;
    public MobiHeaderReader streamTable;
    public Bounds2 sectTable;
    public LayoutMetrics fib;
    public CellArray pieceTable;
    public ByteBuffer2 dataStream;

    public PartStreamReader(OutputSink input) {
        this.reader = new ByteSource(input);
    }

    /**
     * An image or other resource record by the number a MOBI document gives it: 1 is the first
     * image record the MOBI header names.
     */
    public final byte[] getRecord(int index) {
        return readBytes((int) this.fib.firstImageIndex + index - 1);
    }

    /**
     * The whole record at index, which runs to the next record's offset or, for the last record,
     * to the end of the file.
     */
    public final byte[] readBytes(int record) {
        long[] offsets = this.streamTable.recordOffsets;
        OutputSink input = this.reader.input;
        long start = offsets[record] & 0xFFFFFFFFL;
        long end = record + 1 < offsets.length ? offsets[record + 1] & 0xFFFFFFFFL : input.length();
        input.seek(start);
        return this.reader.readBytes((int) (end - start));
    }
}
