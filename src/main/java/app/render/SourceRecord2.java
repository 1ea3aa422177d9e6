package app.render;

public final class SourceRecord2 {

    public RecordSource source;

    public StateStack table;

    public long sequence = 0L;

    /**
     * Pairs the source with a fresh StateStack; sequence starts at zero.
     */
    public SourceRecord2(RecordSource source) {
        this.source = source;
        this.table = new StateStack();
    }
}
