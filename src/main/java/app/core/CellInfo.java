package app.core;

public final class CellInfo {
    public int platformId;

    public int encodingId;

    public int format;

    public long offset;

    /**
     * One encoding record of a cmap table: platform, encoding, the subtable's format and its
     * offset. Stores the values as given, with no validation.
     */
    public CellInfo(int platformId, int encodingId, int format, long offset) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.format = format;
        this.offset = offset;
    }
}
