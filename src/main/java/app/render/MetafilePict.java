/*
 * An OLE format that holds metafile bytes. It reads them from, or writes them to, a stream that
 * frames them with fixed header integers and a size field that counts 8 bytes beyond the payload.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;

public final class MetafilePict extends OleFormat {
    public MetafilePict(byte[] data) {
        this.data = data;
    }

    public MetafilePict(DataReader reader) {
        // Skip two header values.
        reader.readInt();
        reader.readInt();

        // A stored size of 108 yields 100 data bytes; write adds the 8 back.
        int dataSize = reader.readInt() - 8;
        reader.readInt();
        reader.readInt();
        // Before the read, dataSize is checked against the reader through Strings.checkRemaining.
        Strings.checkRemaining(reader, dataSize);
        this.data = reader.readBytes(dataSize);
    }

    public byte[] data;

    @Override
    public final void write(BigEndianWriter writer) {
        writer.writeInt(0x0501);
        writer.writeInt(5);
        // The five integers after the name match what the DataReader constructor consumes: two
        // integers, the size, then two more.
        OdfEmbedder.writeOptionalString(writer, "METAFILEPICT");
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(data.length + 8);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeBytes(data);
    }
}
