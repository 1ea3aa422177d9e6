package app.render;

/**
 * {@link ChartReference} that additionally carries a {@link Scope}.
 */
public final class ContextAdapter extends ChartReference {
    /**
     * The constructor leaves this null.
     */
    public Scope context;

    public ContextAdapter(EntryIndex proxy) {
        super(proxy);
    }
}
