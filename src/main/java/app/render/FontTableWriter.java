package app.render;

/**
 * The font table part of a package document being written: its writer, the document's fonts to
 * list in it, and the number of the next embedded font part (fonts/font1.odttf first).
 */
public final class FontTableWriter {
    public DocxBodyExporter exporter;
    public DocumentWriter writer;
    public FontTable fonts;
    public int fontCount = 1;

    public FontTableWriter(DocxBodyExporter exporter) {
        this.exporter = exporter;
        this.fonts = exporter.getDocument().getProperties();
        this.writer = exporter.createPart("fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml",
                exporter.getRelationshipTypes().getUriForIndex(5));
    }
}
