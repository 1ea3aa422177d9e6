package app.core;

/**
 * The encoding of a composite (Type0) font: text is written as a hex string of two-byte codes,
 * each the id of the character's glyph in the embedded font, under Identity-H.
 */
public final class EncodingWriter extends AppearanceVisitor {
    public BaseTableAdapter encoding;

    public EncodingWriter(BaseTableAdapter encoding) {
        this.encoding = encoding;
    }

    @Override
    public final void writeDictionary(ObjectWriter writer) {
        writer.writeNameValue("/Encoding", "/Identity-H");
    }

    @Override
    public final void end(PdfWriter writer) {
        writer.writeRaw(">");
    }

    @Override
    public final void begin(PdfWriter writer) {
        writer.writeRaw("<");
    }

    @Override
    public final void writeCode(int code, PdfWriter writer) {
        int value = this.encoding.provider.widthOf(code) & 0xFFFF;
        writer.writeRaw(String.format("%04X", value));
    }
}
