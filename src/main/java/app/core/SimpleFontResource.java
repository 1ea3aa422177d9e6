/*
 * Font resource that records used character codes in an encoding table and writes a simple font
 * dictionary from them. The constructor picks the table type from the font's cff and italic flags,
 * and seeds the table with codes 65 and 32. It then picks a font-file stream by the cff flag of
 * the table provider's context. writeFooter maps each recorded code through WinAnsiEncoding to
 * find the first and last byte codes. writeBody writes the descriptor writer's type name and
 * reference.
 */
package app.core;

public final class SimpleFontResource
extends FrequencyReport {
    public BaseTableAdapter encoding;
    public Action2 descriptorWriter;

    @Override
    public final boolean hasEntry(int code) {
        EncodingTable encodingTable = this.encoding.toTable();
        int idx = encodingTable.indexOf(code);
        return idx >= 0;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void writeFooter(ObjectWriter objectWriter) {
        WinAnsiEncoding.getMaxCode();
        // /LastChar is never below 32 and /FirstChar never above 255. With no mapped code, the
        // range is written as 255 to 32.
        int min = 255;
        int max = 32;
        EncodingTable list = this.encoding.toTable();
        int i = 0;
        while (i < list.size) {
            int code = list.keyAt(i);
            // Codes without a WinAnsi mapping are skipped and do not widen the range.
            boolean mapped = IntBiMap.lookup(WinAnsiEncoding.charMap.forward, code) != Integer.MIN_VALUE;
            if (mapped) {
                int mappedCode;
                byte b = (mappedCode = IntBiMap.lookup(WinAnsiEncoding.charMap.forward, code)) != Integer.MIN_VALUE ? (byte)mappedCode : 63;
                // The mask makes the byte unsigned, so a mapped code 200 stored as byte -56 reads
                // back as 200.
                int value = b & 255;
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            }
            ++i;
        }
        objectWriter.writeIntEntry("/FirstChar", min);
        objectWriter.writeIntEntry("/LastChar", max);
        objectWriter.writeNameValue("/Widths", formatRange(min, max));
    }

    @Override
    public final void writeBody(ObjectWriter objectWriter) {
        objectWriter.writeNameValue(this.descriptorWriter.getTypeName(), this.descriptorWriter.getReference());
    }

    @Override
    public final void processEntry(int code) {
        this.encoding.addCode(code);
    }

    public SimpleFontResource(Font fontFile, Context2 context) {
        super(fontFile, context);
        TextState textState = context.textState;
        boolean kerning = textState.kerning;
        boolean plain = !kerning && textState.state == 0;
        GlyphWidthProvider glyphWidthProvider = fontFile.createVariant(kerning, plain, false);
        BaseTableAdapter v = fontFile.cff && fontFile.italic ? new MetricsTable(glyphWidthProvider) : new NameTreeWriter(glyphWidthProvider);
        // Codes 65 and 32 are in the table before any text is processed, so hasEntry reports them
        // and writeFooter counts them.
        v.addCode(65);
        v.addCode(32);
        this.encoding = v;
        this.descriptorWriter = this.encoding.provider.context.cff ? new FontFile3Stream(context, "/CIDFontType0C", this.encoding) : new FontFile2Stream(context, this.encoding);
    }
}
