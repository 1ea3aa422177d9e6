package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.StringUtil;
import doc.util.Strings;

public final class OcxName extends StyleWriter {
    public String ocxName;

    public static OcxName fromStream(ElementSink officeRoot) {
        boolean exists = officeRoot.indexOf("\u0003OCXNAME") >= 0;
        return exists ? new OcxName(officeRoot.openStream("\u0003OCXNAME")) : null;
    }

    public OcxName(ByteBuffer2 stream) {
        DataReader reader = new DataReader(stream,
                CodePageEncoding.getUnicodeEncoding());
        StringBuilder builder = new StringBuilder();

        while (Strings.canRead(reader, 2)) {
            char ch = reader.readChar();
            if (ch == 0) {
                break;
            }

            builder.append(ch);
        }

        this.ocxName = builder.toString();
    }

    public OcxName(String ocxName) {
        this.ocxName = ocxName;
    }

    @Override
    public final String getElementName() {
        return "\u0003OCXNAME";
    }

    @Override
    public final void writeBody(BigEndianWriter writer) {
        if (StringUtil.hasText(this.ocxName)) {
            for (int i = 0; i < this.ocxName.length(); ++i) {
                char ch = this.ocxName.charAt(i);
                writer.writeByte((byte) ch);
                writer.writeByte((byte) 0);
            }
        }

        writer.writeShort((short) 0);
    }
}
