package app.render;

/**
 * Writes the font face declarations of an OpenDocument part for the export it belongs to.
 */
public final class FontFaceWriter2 {
    public ConvertContext exporter;

    public FontFaceWriter2(ConvertContext exporter) {
        this.exporter = exporter;
    }

    /**
     * Writes office:font-face-decls into the part being written, with one style:font-face for each
     * font of the document's font table, named as the text properties name it in style:font-name.
     */
    public final void write() {
        XmlWriter writer = this.exporter.xmlWriter;
        FontTable fonts = this.exporter.document.document.getProperties();
        writer.startElement("office:font-face-decls");
        for (int i = 0; i < fonts.getCount(); i++) {
            String name = fonts.getFamilyName(i);
            writer.startElement("style:font-face");
            writer.writeAttribute("style:name", name);
            // A family name with spaces is quoted, as svg:font-family takes a CSS font list.
            writer.writeAttribute("svg:font-family", name.indexOf(' ') >= 0 ? "'" + name + "'" : name);
            writer.endElement(false);
        }
        writer.endElement(false);
    }
}
