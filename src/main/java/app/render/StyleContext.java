package app.render;

public final class StyleContext extends BaseTileProvider {
    public static StyleTable registry = new StyleTable();

    public StyleContext(LayoutContext context) {
        super(context);
        tileSet = registry.getStyle(context.owner.styleIndex);
    }

    static {
        // Style 1 is set at class load, before any constructor reads registry.
        registry.setStyle(1, new StyleTriple(null, null, null));
    }
}
