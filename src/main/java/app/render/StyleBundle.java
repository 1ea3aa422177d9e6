package app.render;

/**
 * Holds a ChildPairVisitor and a CellAlignment, with no behaviour.
 */
public final class StyleBundle
{
    public ChildPairVisitor paragraph;
    public CellAlignment frame;
}
