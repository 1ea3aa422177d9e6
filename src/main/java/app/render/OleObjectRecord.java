package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.StringUtil;

public final class OleObjectRecord extends StyleWriter {
    public int variant;
    public CalendarSource headerBuffer;
    public CalendarSource bodyBuffer;
    public CalendarSource trailerBuffer;

    @Override
    public final String getElementName() {
        return "\u0001Ole";
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        writer.writeInt(33554433);
        writer.writeInt(this.variant == 2 ? 1 : 0);
        writer.writeInt(2);
        writer.writeInt(0);
        writer.writeInt(0);
        if (this.variant == 2) {
            writer.writeInt(0);
            FileMetaItem1 ld = new FileMetaItem1();
            ld.content = null;
            ByteBuffer2 ext = new ByteBuffer2(0);
            BigEndianWriter bs = new BigEndianWriter(ext);
            bs.writeShort((short) 0);
            if (StringUtil.isNullOrEmpty(null)) {
                throw null;
            }
            bs.writeInt(0);
            bs.writeShort((short) 65535);
            bs.writeShort((short) 57005);

            byte[] bits10 = new byte[16];
            bs.stream.write(bits10, 0, 16);
            byte[] bits11 = new byte[4];
            bs.stream.write(bits11, 0, 4);
            byte[] data = CodePageEncoding.getUnicodeEncoding().getBytes(ld.content);
            bs.writeInt(data.length + 6);
            bs.writeInt(data.length);
            bs.writeShort((short) 3);
            bs.stream.write(data, 0, data.length);

            // Header: GUID (16 bytes) and length (4 bytes) precede the buffered data.
            writer.writeInt((int) ext.getLength() + 16 + 4);
            data = ext.toArray();
            byte[] bytes = ComGuids.guidA.toByteArray();
            writer.stream.write(bytes, 0, bytes.length);
            int length = data.length;
            writer.stream.write(data, 0, length);
            writer.writeInt(-1);
            throw null;
        }
    }

    public OleObjectRecord(int variant) {
        this.variant = variant;
        this.headerBuffer = CalendarSource.create();
        this.bodyBuffer = CalendarSource.create();
        this.trailerBuffer = CalendarSource.create();
    }
}
