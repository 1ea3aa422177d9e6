package app.render;

/**
 * Bundles three per-document stores, each created fresh with its context.
 */
public final class DocumentContext3 {
    public BucketTable strings = new BucketTable();
    public ItemList9 lists = new ItemList9();
    public BooleanCache ranges = new BooleanCache();
}
