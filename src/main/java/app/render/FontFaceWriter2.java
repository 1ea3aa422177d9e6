package app.render;

/**
 * Writes the font face declarations of an OpenDocument part for the export it belongs to.
 */
public final class FontFaceWriter2 {
    public ConvertContext exporter;

    public FontFaceWriter2(ConvertContext exporter) {
        this.exporter = exporter;
    }
}
