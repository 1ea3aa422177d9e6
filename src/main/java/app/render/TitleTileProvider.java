package app.render;

/**
 * The styles of minor gridlines (LayoutSegment.addPoints with its minor flag set). They take the
 * tile set of the major gridlines, by the same chart style level.
 */
public final class TitleTileProvider extends DefaultStyles4 {
    public TitleTileProvider(LayoutContext context) {
        super(context);
    }
}
