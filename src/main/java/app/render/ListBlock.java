/*
 * A PointIndexer whose record type is the rank returned by rankOf(false).
 */
package app.render;

public final class ListBlock extends PointIndexer
{
    public ListBlock(final ModelLookup model,final PresentationPoint point,final LayoutArrays arrays) {
        super(model,point,arrays);
    }
    
    @Override
    public final int getRecordType() {
        return this.rankOf(false);
    }
}
