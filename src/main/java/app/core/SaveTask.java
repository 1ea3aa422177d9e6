package app.core;

/**
 * Saves pages as one SVG document to a stream. output.begin opens the document; each page that
 * accepts this visitor becomes a row that the drawing nodes write into; output.end writes the
 * definitions and all rows, one under the other.
 */
public final class SaveTask extends AbstractRenderer {
    public ResourceExporter exporter;
    public Section output;
    public HtmlWriter page;

    public SaveTask(OutputSink stream, ExtendedState state) {
        SvgDocumentWriter svg = new SvgDocumentWriter(new MarkupWriter(stream, false), state);
        this.exporter = svg;
        this.output = new SvgPageWriter(svg);
    }

    @Override
    public GlyphRequest get() {
        return exporter.resourceMap;
    }

    @Override
    public void beginPage(PackedSize size) {
        page = output.addPage(size.packedDimensions);
        page.writeText(size);
    }

    @Override
    public void endPage(PackedSize size) {
        page.endDocument();
        page = null;
    }

    @Override
    public void beginGroup(CloneableDictionary group) {
        page.writeFontRef(group);
    }

    @Override
    public void endGroup(CloneableDictionary group) {
        page.writeResource(group);
    }

    @Override
    public void beginGraphicsPath(ContainerNode2 path) {
        page.writeTree(path);
    }

    @Override
    public void drawElement(LayerNode image) {
        page.writePath(image);
    }

    @Override
    public void drawGlyphs(ImageElement text) {
        page.writeGlyphs(text);
    }

    @Override
    public void visitGroupNode(GroupNode listBox) {
        page.writeCanvas(listBox);
    }

    @Override
    public void visitTimedEdge(TimedEdge checkBox) {
        page.writeClip(checkBox);
    }

    @Override
    public void addNamedDestination(PdfName bookmark) {
        page.writeTransform(bookmark);
    }
}
