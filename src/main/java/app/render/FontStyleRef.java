package app.render;

/**
 * A style's reference to a theme font: count is the font collection, major (1) or minor (2),
 * as fontRefs reads its idx.
 */
public final class FontStyleRef extends CopyableNode3 {
    public int count;
}
