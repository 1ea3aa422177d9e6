/*
 * Writes a PDF /FontDescriptor dictionary for a font. writeTo emits the object header, then "<<",
 * the attributes, ">>" and the footer. It then calls the writeTrailer hook, which is empty here
 * and may be overridden. writeAttributes writes metrics scaled through the font, descriptor flags
 * and a bounding box. It finishes by letting the font program object add its own entries inside
 * the same dictionary.
 */
package app.core;

public class FontDescriptorWriter
extends PdfObject {
    public FrequencyReport fontProgram;
    public PdfFont font;

    @Override
    public final void writeTo(ObjectWriter objectWriter) {
        objectWriter.writeObjectHeader(this);
        objectWriter.writeRaw("<<");
        this.writeAttributes(objectWriter);
        objectWriter.writeRaw(">>");
        objectWriter.writeObjectFooter();
        this.writeTrailer(objectWriter);
    }

    /**
     * Hook called after the object footer; subclasses can write further objects here.
     */
    public void writeTrailer(ObjectWriter objectWriter) {
    }

    public void writeAttributes(ObjectWriter objectWriter) {
        objectWriter.writeNameValue("/Type", "/FontDescriptor");
        objectWriter.writeNameValue("/FontName", MessageFormatter.format("/{0}", this.font.baseFontName));
        objectWriter.writeIntEntry("/StemV", 80);
        // The second glyph-width value is written negated as the descent.
        objectWriter.writeIntEntry("/Descent", -this.font.scale(this.font.face.glyphWidths.second));
        objectWriter.writeIntEntry("/Ascent", this.font.scale(this.font.face.glyphWidths.first));
        objectWriter.writeIntEntry("/CapHeight", this.font.scale(this.font.face.capHeight));
        // PDF descriptor flags: 32 nonsymbolic, 64 italic, 262144 force bold
        objectWriter.writeIntEntry("/Flags", ((this.font.face.weightClass & 2) != 0 ? 64 : 0) | 0x20 | ((1 & this.font.face.weightClass) != 0 ? 262144 : 0));
        objectWriter.writeFloatEntry("/ItalicAngle", this.font.face.scale);
        // The last two arguments are spans, xMax−xMin and yMax−yMin, each scaled like the corners.
        objectWriter.writeRect("/FontBBox", new Rect2(this.font.scale(this.font.face.xMin), this.font.scale(this.font.face.yMin), this.font.scale(this.font.face.xMax - this.font.face.xMin), this.font.scale(this.font.face.yMax - this.font.face.yMin)));
        // Must run before writeTo closes the dictionary with ">>", since the font program writes
        // entries into it.
        this.fontProgram.writeBody(objectWriter);
    }

    public FontDescriptorWriter(Context2 context2, PdfFont font, FrequencyReport fontProgram) {
        super(context2);
        this.font = font;
        this.fontProgram = fontProgram;
    }
}
