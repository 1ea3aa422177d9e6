package app.render;

/**
 * The layout engine of one document: the font cache whose fonts come from the document's own font
 * resolver (its font table, embedded fonts and substitutions).
 */
public final class DocumentLayoutEngine extends FontCache {
    public DocumentLayoutEngine(Document3 document) {
        this.context.fontFactory = document.createLayout();
    }
}
