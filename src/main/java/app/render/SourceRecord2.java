/*
 * Pairs a document host with a new StateStack and a sequence counter starting at 0.
 */
package app.render;

public final class SourceRecord2 {

    public DocumentHost source;

    public StateStack table;

    public long sequence = 0L;

    public SourceRecord2(DocumentHost source) {
        this.source = source;
        this.table = new StateStack();
    }
}
