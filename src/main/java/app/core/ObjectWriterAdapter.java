/*
 * Visitor that lets its ObjectSource visit the writer at the start, then writes the source's
 * content raw at the end.
 */
package app.core;

public final class ObjectWriterAdapter extends VisitorBase {
    public ObjectSource os;

    public ObjectWriterAdapter(ObjectSource b) {
        os = b;
    }

    @Override
    public void visitStart(ObjectWriter w) {
        os.visit(w);
    }

    @Override
    public void visitEnd(ObjectWriter w) {
        w.writeRaw(os.getContent());
    }
}
