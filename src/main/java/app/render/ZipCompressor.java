/*
 * A FormulaValue of kind 7 holding a settings list, initially empty.
 */
package app.render;

public final class ZipCompressor extends FormulaValue
{
    public NestedItemList settings = new NestedItemList();

    @Override
    public final int getKind()
    {
        return 7;
    }
}
