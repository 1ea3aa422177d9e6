package app.render;

import app.core.IntHashMap2;

/**
 * nextId starts at 1. The comments part is always created, and the extended part only when the
 * comments mode is nonzero.
 */
public final class CommentsPart {

    public DocxBodyExporter document;
    public DocumentWriter commentsPart;
    public DocumentWriter extendedPart;
    public int nextId = 1;
    public IntHashMap2 commentIds = new IntHashMap2(0);

    public CommentsPart(DocxBodyExporter document) {
        this.document = document;
        // The extended part is created and its root written before comments.xml, using
        // relationship type 15; comments.xml uses 14.
        if (this.document.compatMode() != 0) {
            String str = "commentsExtended.xml";
            String str2 = "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml";
            this.extendedPart = this.document.createPart(str, str2, this.document.context.getRelationshipTypes().get(15));
            this.extendedPart.writeDocumentRoot("w15:commentsEx");
        }
        String str3 = "comments.xml";
        String str4 = "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml";
        this.commentsPart = this.document.createPart(str3, str4, this.document.context.getRelationshipTypes().get(14));
        this.commentsPart.writeDocumentRoot("w:comments");
    }
}
