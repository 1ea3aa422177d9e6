package app.render;

/**
 * Saves a document as WordprocessingML 2003 (format 31): one XML file with the body's
 * paragraphs and the text of their runs. hasMath tells the math run writer that the document
 * being written holds math.
 */
public class WordmlExporter extends NodeVisitor4 implements SpanBuilder, StyleHost {
    public static final String WORDML_NAMESPACE = "http://schemas.microsoft.com/office/word/2003/wordml";

    public boolean hasMath;
    public Document2 document;
    public RevisionWriter2 writer;
    public WriteContext context;
    public StyleIdRegistry styleIds;
    public int idCounter;

    @Override
    public final ContentTypeHolder create(WriteContext context) {
        this.context = context;
        this.document = context.document;
        this.writer = new RevisionWriter2(context.stream, false, this.document.getDataSource());
        this.styleIds = new StyleIdRegistry(this.document.layoutCache);
        this.writer.startElement("w:wordDocument");
        this.writer.writeAttribute("xmlns:w", WORDML_NAMESPACE);
        this.writer.startElement("w:body");
        this.document.acceptVisitor(this);
        this.writer.close();
        return new ContentTypeHolder("application/xml");
    }

    @Override
    public int visitStyledBoxPre(StyledBox paragraph) {
        this.writer.startElement("w:p");
        return 0;
    }

    @Override
    public int visitStyledBoxPost(StyledBox paragraph) {
        this.writer.endElement(false);
        return 0;
    }

    @Override
    public int visitTextSpan(TextSpan run) {
        this.writer.startElement("w:r");
        this.writer.startElement("w:t");
        this.writer.writeText(run.getText());
        this.writer.endElement(false);
        this.writer.endElement(false);
        return 0;
    }

    /**
     * WordprocessingML 2003 keeps a header or footer inline in the section properties: w:hdr or
     * w:ftr with its odd, even or first type, holding the story's content.
     */
    @Override
    public final void writeHeaderFooter(ModeBox headerFooter) {
        if (headerFooter.isIdle()) {
            return;
        }
        this.writer.startElement(headerFooter.isActiveMode() ? "w:hdr" : "w:ftr");
        this.writer.writeAttribute("w:type", OdfTokens.getHeaderFooterName(headerFooter.getMode(), false));
        headerFooter.acceptChildren(this);
        this.writer.endElement(false);
    }

    /** Gives the style at styleIndex the identifier it is written under. */
    @Override
    public final void setNameAt(int styleIndex, String styleId) {
        this.styleIds.idsByIndex.put(styleIndex, styleId);
        this.styleIds.used.add(styleId);
    }

    @Override
    public final Document3 getStyle() {
        return this.getDocument();
    }

    @Override
    public final String lookupStyleName(int styleIndex) {
        return this.styleIds.lookupName(styleIndex);
    }

    /** Only Office Open XML nests the former properties of a change in their own element. */
    @Override
    public final boolean isEmpty() {
        return this.isOpenXml();
    }

    @Override
    public final ElementWriter getFont() {
        return this.writer;
    }

    /**
     * The whole document goes through one stream (getWriter); there are no package parts with
     * writers of their own.
     */
    @Override
    public final DocumentWriter getXmlWriter() {
        throw new UnsupportedOperationException("WordprocessingML 2003 is written as a single stream.");
    }

    /** The next revision id; the same counter as nextId. */
    @Override
    public final int getCount3() {
        return this.nextId();
    }

    @Override
    public final int nextId() {
        return this.idCounter++;
    }

    /** Section note settings are written for the kinds of notes the document holds. */
    @Override
    public final void notifyAttributeChanged(AttributeContainer properties, boolean value) {
        if (this.context.hasFootnotes) {
            ChartWriter.writeNotePr(this, 0, properties, value);
        }
        if (this.context.hasEndnotes) {
            ChartWriter.writeNotePr(this, 1, properties, value);
        }
    }

    /** The conformance level of the document: 0 ECMA-376, 1 transitional, 2 strict. */
    @Override
    public final int getIndex() {
        return NamespaceContext2.resolveLevel(this.document.revisions, null);
    }

    @Override
    public final boolean isOpenXml() {
        return false;
    }

    @Override
    public final int getMode() {
        return this.getIndex();
    }

    @Override
    public final ElementWriter getWriter() {
        return this.writer;
    }

    @Override
    public final Document3 getDocument() {
        return this.document;
    }

    @Override
    public final void logMessage(int category, String message) {
        if (this.document.getDataSource() != null) {
            app.util.Helpers.reportWarning(category, 14, message, this.document.getDataSource());
        }
    }
}
