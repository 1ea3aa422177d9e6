package app.render;

/**
 * {@link ChartReference} that additionally carries a {@link ContextData}.
 */
public final class ContextAdapter extends ChartReference {
    /**
     * The constructor leaves this null.
     */
    public ContextData context;

    public ContextAdapter(EntryIndex proxy) {
        super(proxy);
    }
}
