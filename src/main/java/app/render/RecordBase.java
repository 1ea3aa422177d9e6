package app.render;

import app.core.DataReader;

/**
 * Base class for records that read a flag byte from their source.
 */

public abstract class RecordBase {
    /**
     * Stream position when the record was created.
     */
    public long position;
    public DataReader source;
    public int flags;


    /**
     * Captures the caller's stream position before the flag lookup moves it.
     */
    public RecordBase(DataReader source) {
        this.source = source;
        this.position = source.stream.getPosition();
        // Reads the flag byte at 511, then returns to the saved position.
        source.stream.seek(511L, 1);

        // Masking keeps the flag in 0..255 rather than a sign-extended negative value.
        this.flags = source.readByte() & 255;

        // Restoring the saved position lets the subclass read its own data from where the record
        // began.
        source.stream.seek(position, 0);
    }
}
