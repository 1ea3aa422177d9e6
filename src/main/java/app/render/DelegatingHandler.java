/*
 * Renderer that forwards run and paragraph visits to another renderer held in next. It does
 * nothing when next is null.
 */
package app.render;

public final class DelegatingHandler extends Renderer {
    public Renderer next;

    @Override
    public final void visitRun(StyledBox box, BoxPadding padding) {
        // The field is read once into a local, so the null check and the call use the same
        // renderer.
        Renderer next = this.next;
        if (next != null) {
            next.visitRun(box, padding);
        }

    }

    @Override
    public final void visitParagraph(Table table, BoxPadding padding) {
        Renderer next = this.next;
        if (next != null) {
            next.visitParagraph(table, padding);
        }

    }

    @Override
    public final void reset() {
    }

    public DelegatingHandler(Renderer next) {
        this.next = next;
    }

}
