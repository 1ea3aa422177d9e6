package app.core;

/**
 * Saves pages as one fixed-layout HTML document to a stream. writer.begin opens the document;
 * each page that accepts this visitor becomes a page writer that the drawing nodes write into;
 * writer.end writes the head and all pages in the body.
 */
public final class HtmlSaveTask extends AbstractRenderer {
    public HtmlDocumentWriter exporter;
    public HtmlDocument writer;
    public HtmlWriter page;

    public HtmlSaveTask(OutputSink stream, ViewerOptions options) {
        HtmlDocumentWriter html = new HtmlDocumentWriter(new MarkupWriter(stream, options.format, false), options);
        this.exporter = html;
        this.writer = new HtmlDocument(html);
    }

    @Override
    public GlyphRequest get() {
        return exporter.resourceMap;
    }

    @Override
    public void beginPage(PackedSize size) {
        page = writer.addPage(size.packedDimensions);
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
