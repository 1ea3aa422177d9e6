package app.render;

import app.core.DataReader;

// Строка с предшествующей длиной; читается в Unicode или в однобайтовой кодировке.
public final class StringRecord2 {
    // Текст строки; `null`, если длина не положительна.
    public String text;

    // Значение, читаемое при отрицательной длине; по умолчанию 1.
    public int repeatCount = 1;
    public StringRecord2(DataReader s, boolean unicode) {
        // A positive length reads text of that length. A negative one reads repeatCount instead,
        // and zero reads nothing and leaves text null.
        int length = s.readInt();
        if (length > 0) {
            text = unicode ? WordStringCodec.readUnicode(s, length) : OdfEmbedder.readString(s, length);
        } else if (length < 0) {
            repeatCount = s.readInt();
        }
    }

    public StringRecord2(String text) {
        this.text = text;
    }
}
