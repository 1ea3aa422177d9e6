/*
 * Fills a code table from (first, count) pairs read from a stream.
 */
package app.core;

public final class RangeDecoder
{
    public EncodingTable table;
    public byte[] data;
    
    /**
     * Codes start at 1, and each pair maps count + 1 consecutive codes to first through first +
     * count; first 10 and count 2 map codes 1 to 3 onto 10 to 12. The returned size starts at 1
     * and adds 3 per pair for single-byte counts, otherwise 4.
     */
    public static int readRanges(final StreamCursor streamCursor, final int limit, final boolean singleByteCounts, final RangeDecoder rangeDecoder) {
        int code = 1;
        int bytesRead = 1;
        while (code < limit) {
            final int first = streamCursor.reader.readUnsignedShort() & 0xFFFF;
            int count;
            if (singleByteCounts) {
                count = (int)streamCursor.readShort();
            }
            else {
                count = 0xFFFF & streamCursor.readUInt16();
            }
            for (int i = 0; i <= count; ++i) {
                rangeDecoder.table.put(code, first + i);
                ++code;
            }
            bytesRead += (singleByteCounts ? 1 : 2) + 2;
        }
        return bytesRead;
    }
}
