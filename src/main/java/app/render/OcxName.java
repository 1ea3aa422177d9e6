package app.render;

import common.BinaryReader;
import common.BinaryWriter;
import common.CompoundStorage;
import common.Encodings;
import common.StorageStream;
import common.TextUtil;
import doc.util.Strings;

public final class OcxName extends StyleWriter {
    public String ocxName;

    public static OcxName fromStream(CompoundStorage officeRoot) {
        boolean exists = officeRoot.indexOf("\u0003OCXNAME") >= 0;
        return exists ? new OcxName(officeRoot.openStream("\u0003OCXNAME")) : null;
    }

    public OcxName(StorageStream stream) {
        BinaryReader reader = new BinaryReader(stream,
                Encodings.getUnicodeEncoding());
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
    public final void writeBody(BinaryWriter writer) {
        if (TextUtil.hasText(this.ocxName)) {
            for (int i = 0; i < this.ocxName.length(); ++i) {
                char ch = this.ocxName.charAt(i);
                writer.writeByte((byte) ch);
                writer.writeByte((byte) 0);
            }
        }

        writer.writeWord(0);
    }
}
