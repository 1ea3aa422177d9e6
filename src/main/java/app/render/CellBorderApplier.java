/*
 * For a flagged condition index, copies that condition's frame into the resolver context and then
 * applies border defaults; entries that are null or have no frame are skipped.
 */
package app.render;

public final class CellBorderApplier extends ShapeStyleResolver
{
    @Override
    public final void onStyleFlag(int index)
    {
        ParagraphState ps = shape.conditions[index];
        if(ps != null && ps.frame != null)
        {
            ps.frame.copyTo(context, null);
            ps.frame.applyBorderDefaults(context);
        }
    }
}
