package app.render;

public final class SeriesDefaults
        extends BaseTileProvider {
    public static StyleTable defaults;

    public SeriesDefaults(LayoutContext context) {
        super(context);
        // The tile set is looked up by the owner's chart style (depth) in the shared static table.
        this.tileSet = SeriesDefaults.defaults.getStyle(context.owner.depth);
    }

    static {
        defaults = new StyleTable();
        // Only type id 1 is registered, and all three of its styles are null.
        SeriesDefaults.defaults.setStyle(1, new StyleTriple(null, null, null));
    }
}
