/*
 * A one-shot action. The first reset releases the document through DocumentCleanup, and later
 * resets do nothing. getValue reports ReleaseAction's class.
 */
package app.render;

public final class ReleaseAction implements Resettable {

    public boolean released;
    public Document2 document;

    public ReleaseAction(Document2 document) {
        this.document = document;
    }

    @Override
    public final void reset() {
        if (released) return;
        DocumentCleanup.release(document);
        released = true;
    }

    @Override
    public final Object getValue() {
        return ReleaseAction.class;
    }
}
