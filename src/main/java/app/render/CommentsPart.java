/*
 * Sets up the comments parts of a DOCX export through the exporter and holds the counters used to
 * assign paragraph ids. Each part is created and then immediately given its root element, so later
 * writes land inside that root.
 */
package app.render;

import app.core.IntHashMap2;

/**
 * nextParaId starts at 1. The comments part is always created, and the extended part only when the
 * comments mode is nonzero.
 */
public final class CommentsPart {

    public DocxBodyExporter exporter;
    public DocumentWriter writer;
    public DocumentWriter extendedWriter;
    public int nextParaId = 1;
    public IntHashMap2 paraIdsByCommentId = new IntHashMap2(0);

    public CommentsPart(DocxBodyExporter document) {
        this.exporter = document;
        // When needed, the extended part is created before the main comments part.
        if (this.exporter.compatMode() != 0) {
            String extendedPartName = "commentsExtended.xml";
            String extendedContentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml";
            this.extendedWriter = this.exporter.createPart(extendedPartName, extendedContentType, this.exporter.context.getRelationshipTypes().get(15));
            this.extendedWriter.writeDocumentRoot("w15:commentsEx");
        }
        String partName = "comments.xml";
        String contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml";
        this.writer = this.exporter.createPart(partName, contentType, this.exporter.context.getRelationshipTypes().get(14));
        this.writer.writeDocumentRoot("w:comments");
    }
}
