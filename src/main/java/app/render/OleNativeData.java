package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class OleNativeData extends StyleWriter {
    public byte[] data;

    @Override
    public final String getElementName() {
        return "\u0001Ole10Native";
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeInt(this.data.length);
        writer.writeBytes(this.data);
    }

    public OleNativeData(DataReader reader) {
        this.data = reader.readBytes(reader.readInt());
    }

    public OleNativeData() {
    }
}
