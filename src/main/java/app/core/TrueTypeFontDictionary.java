/*
 * Writes a PDF TrueType font dictionary using WinAnsiEncoding, then writes its font descriptor as
 * a separate object right after it. The dictionary names the base font with a leading slash and
 * lets the font program and the encoder add their own entries. /FontDescriptor points at the
 * descriptor's reference.
 */
package app.core;

public final class TrueTypeFontDictionary extends PdfFont {
    public FontDescriptorWriter descriptor;

    public TrueTypeFontDictionary(
            Context2 context, boolean isVertical, boolean isRuby,
            FrequencyReport report) {
        super(context, isVertical, isRuby,
                new WinAnsiEncoding(), report);
        this.descriptor = new FontDescriptorWriter(context, this,
                report);
    }

    @Override
    public final void writeTo(ObjectWriter writer) {
        writer.writeObjectHeader(this);

        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/Font");

        writer.writeNameValue("/Subtype", "/TrueType");
        writer.writeNameValue("/BaseFont", MessageFormatter.format("/{0}", baseFontName));

        program.writeFooter(writer);
        encoder.writeDictionary(writer);

        writer.writeNameValue("/FontDescriptor", descriptor.getReference());
        writer.writeRaw(">>");
        writer.writeObjectFooter();
        // Writing the descriptor after the footer makes it a separate object following the
        // dictionary, reached only through its reference.
        descriptor.writeTo(writer);
    }
}
