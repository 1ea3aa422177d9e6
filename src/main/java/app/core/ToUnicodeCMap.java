package app.core;

/**
 * The CID map of a composite font: each character the text uses is written as the id of its glyph
 * in the embedded font (see EncodingWriter), and the ToUnicode CMap maps each CID back to the character.
 */
public final class ToUnicodeCMap extends CMapWriter {
    public final BaseTableAdapter encoding;

    public ToUnicodeCMap(BaseTableAdapter encoding) {
        super(false);
        this.encoding = encoding;
    }

    /**
     * The CIDs in use, each with the character code it stands for, in CID order.
     */
    public final EncodingTable entries() {
        EncodingTable used = this.encoding.provider.widthCache;
        EncodingTable result = new EncodingTable();
        for (int i = 0; i < used.size; i++) {
            int code = used.keyAt(i);
            result.put((Integer) used.valueAt(i) & 0xFFFF, code);
        }
        return result;
    }

    /**
     * One bfchar line per CID, at most 100 to a block as the CMap format allows. A CID stands for
     * the character of the glyph the font's cmap found, so a Symbol bullet (U+F0B7) drawn with
     * the bullet glyph reads back as U+2022.
     */
    @Override
    public final void writeBody(PdfWriter writer) {
        EncodingTable used = this.encoding.provider.widthCache;
        EncodingTable unicodes = new EncodingTable();
        for (int i = 0; i < used.size; i++) {
            int code = used.keyAt(i);
            Glyph glyph = this.encoding.provider.context.cmap.findGlyph(code);
            unicodes.put((Integer) used.valueAt(i) & 0xFFFF, glyph != null ? glyph.charCode : code);
        }
        for (int start = 0; start < unicodes.size; start += 100) {
            int end = Math.min(unicodes.size, start + 100);
            writer.writeLine(FormatUtils.formatPlainInt(end - start) + " beginbfchar");
            for (int i = start; i < end; i++) {
                String cid = String.format("%04X", unicodes.keyAt(i));
                writer.writeLine(MessageFormatter.format("<{0}> <{1}>", cid, glyphName((Integer) unicodes.valueAt(i))));
            }
            writer.writeLine("endbfchar");
        }
    }
}
