package app.render;

/**
 * Saves a document as WordprocessingML 2003 (format 31): one XML file with the body's
 * paragraphs and the text of their runs. hasMath tells the math run writer that the document
 * being written holds math.
 */
public class WordmlExporter extends NodeVisitor4 implements SpanBuilder {
    public static final String WORDML_NAMESPACE = "http://schemas.microsoft.com/office/word/2003/wordml";

    public boolean hasMath;
    public Document2 document;
    public RevisionWriter2 writer;
    public WriteContext context;

    @Override
    public final ContentTypeHolder create(WriteContext context) {
        this.context = context;
        this.document = context.document;
        this.writer = new RevisionWriter2(context.stream, false, this.document.getDataSource());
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
}
