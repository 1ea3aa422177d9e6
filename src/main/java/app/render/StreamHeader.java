/*
 * Reads a header in fixed order: border info, an enabled flag (any nonzero int), three ignored
 * ints, then 32 payload bytes.
 */
package app.render;

import app.core.DataReader;

public final class StreamHeader {

    public BorderInfo tableInfo;
    public boolean enabled;
    public byte[] payload;

    public StreamHeader(DataReader reader) {
        tableInfo = new BorderInfo(reader);
        enabled = reader.readInt() != 0;

        // Skip three values.
        reader.readInt();
        reader.readInt();
        reader.readInt();

        payload = reader.readBytes(32);
    }
}
