/*
 * Resolves each entry's first, second and third names through the indexer into the owner's
 * parentId, nextId and linkedId.
 */
package app.render;

import java.util.ArrayList;

public final class ParagraphList extends ArrayList
{
    public final void applyProperties(ValueIndexer indexer)
    {
        for (ValueHolder3 je : (ArrayList<ValueHolder3>)this)
        {
            StyleNode4 obj = je.owner;
            if (je.first != null)
            {
                obj.parentId = indexer.findIndex(je.first, 4095);
                obj.markDirty();
            }
            if (je.second != null)
            {
                // The next id falls back to the owner's own primaryId rather than 4095, and it
                // does not call markDirty.
                obj.nextId = indexer.findIndex(je.second, obj.primaryId);
            }
            if (je.third != null)
            {
                obj.linkedId = indexer.findIndex(je.third, 4095);
                obj.markDirty();
            }
        }
    }
}
