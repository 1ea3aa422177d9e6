/*
 * Wraps a field and reaches its cell and page. getWordHandler takes ancestor level 7 of the field
 * context's start marker as a CellRef, and getPage returns that cell's section's parent sprite, or
 * null when there is no cell.
 */
package app.render;

public final class ContextHolder3
{
    public FieldBase context;

    public final Table getPage()
    {
        return getWordHandler() != null ? getWordHandler().getSection().getParentSprite() : null;
    }

    public final CellRef getWordHandler()
    {
        // The cast throws if the ancestor at level 7 is not a CellRef; getPage calls this twice.
        return (CellRef)context.context.startMarker.getAncestor(7);
    }

    public ContextHolder3(FieldBase context)
    {
        this.context = context;
    }
}
