package app.render;

import java.util.ArrayList;

public final class ParagraphList extends ArrayList
{
    public final void applyProperties(ValueIndexer indexer)
    {
        // Every element must be a ValueHolder3, or the cast fails.
        for (ValueHolder3 je : (ArrayList<ValueHolder3>)this)
        {
            StyleNode4 obj = je.owner;
            if (je.first != null)
            {
                // First and third are looked up with a fixed limit of 4095, while second uses the
                // owner's maxIndex.
                obj.firstIndex = indexer.findIndex(je.first, 4095);
                obj.isDirty();
            }
            if (je.second != null)
            {
                obj.secondIndex = indexer.findIndex(je.second, obj.maxIndex);
            }
            if (je.third != null)
            {
                obj.thirdIndex = indexer.findIndex(je.third, 4095);
                obj.isDirty();
            }
        }
    }
}
