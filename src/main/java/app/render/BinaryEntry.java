package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * Stores the data of a record as raw bytes.
 */
public final class BinaryEntry extends BinaryRecord4 {
    public byte[] data2;

    @Override
    public final void readBody(DataReader stream) {
        // Reads exactly the length given in the record header; writeBody writes the same bytes
        // back unchanged.
        data2 = stream.readBytes(headerInfo.length);
    }

    @Override
    public final void writeBody(BigEndianWriter stream) {
        stream.writeBytes(data2);
    }
}
