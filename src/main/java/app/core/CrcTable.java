package app.core;

/**
 * The lookup table of the reflected CRC-32 (polynomial 0xEDB88320) that zip and PNG use: entry n
 * is the remainder of the byte n after eight shifts.
 */
public final class CrcTable {
    public static final long[] table = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320L ^ (c >>> 1) : c >>> 1;
            }
            table[n] = c;
        }
    }
}
