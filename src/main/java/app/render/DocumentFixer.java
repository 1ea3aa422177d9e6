package app.render;

/**
 * Brings a document that was just loaded into the shape the model needs: the built-in styles are
 * registered and a document read with no section gets an empty one.
 */
public final class DocumentFixer {

    public final void fix(Document2 document, StyleState2 options) {
        document.ensureDefaultContent();
    }
}
