package app.render;

import app.core.BigEndianWriter;

public final class OcxDataPart extends StyleWriter {
    public byte[] bytes;

    @Override
    public final String getElementName() {
        return "\u0003OCXDATA";
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeBytes(bytes);
    }
}
