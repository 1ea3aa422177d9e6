package app.render;

/** Property helpers of the .docx writer that the chart writer's statics leave to their caller. */
public final class DocxWriterUtil {

    /**
     * Writes the w:pPr of a style, of a conditional table style or of the document defaults.
     * ChartWriter.writeParagraphProperties leaves the element open for the paragraph mark's run
     * properties; a style has none, so it is closed here. Empty properties write nothing.
     */
    public static void writeStyleParagraphProperties(KeyWriter props, DocxBodyExporter exporter) {
        if (ChartWriter.writeParagraphProperties(props, exporter)) {
            exporter.writer.endElement(false);
        }
    }
}
