/*
 * Writes the document as a XAML flow document. create opens a MarkupWriter on the context's
 * stream, starts the FlowDocument root with the XAML namespace, and has the document walk this
 * visitor. Each paragraph becomes a Paragraph element, and each run becomes a Run element holding
 * its text.
 */
package app.render;

import app.core.MarkupWriter;

/**
 * Saves a document as a XAML flow document (formats 71 and 72): a FlowDocument with the body's
 * paragraphs and the text of their runs.
 */
public final class XamlDocumentWriter extends NodeVisitor4 implements SpanBuilder {
    public static final String XAML_NAMESPACE = "http://schemas.microsoft.com/winfx/2006/xaml/presentation";

    public MarkupWriter writer;

    @Override
    public final ContentTypeHolder create(WriteContext context) {
        this.writer = new MarkupWriter(context.stream, false);
        this.writer.startElement("FlowDocument");
        this.writer.writeAttribute("xmlns", XAML_NAMESPACE);
        // The root element and its namespace are written before the walk, so every Paragraph is
        // nested inside FlowDocument.
        context.document.acceptVisitor(this);
        this.writer.close();
        return new ContentTypeHolder("application/xaml+xml");
    }

    @Override
    public int visitStyledBoxPre(StyledBox paragraph) {
        this.writer.startElement("Paragraph");
        return 0;
    }

    @Override
    public int visitStyledBoxPost(StyledBox paragraph) {
        // This ends the Paragraph that the pre-visit opened, so the runs visited in between land
        // inside it.
        this.writer.endElement(false);
        return 0;
    }

    @Override
    public int visitTextSpan(TextSpan run) {
        this.writer.startElement("Run");
        this.writer.writeText(run.getText());
        this.writer.endElement(false);
        return 0;
    }
}
