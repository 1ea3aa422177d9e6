/*
 * Element holding a string, built from a code and length or from a value whose length
 * WordStringCodec.byteLength supplies; emit reads it with readUnicode using code, and emitEnd
 * writes it back with writeUnicodeChars.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class StringAttribute extends AbstractElement {

    public String value;

    public StringAttribute(int code, int length) {
        super(code, length);
    }

    public StringAttribute(int code, String value) {
        super(code, WordStringCodec.byteLength(value));
        this.value = value;
    }

    @Override
    public final void emit(DataReader reader) {
        value = WordStringCodec.readUnicode(reader, code);
    }

    @Override
    public final void emitEnd(BigEndianWriter writer) {
        WordStringCodec.writeUnicodeChars(value, writer);
    }
}
