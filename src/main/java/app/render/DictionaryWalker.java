/*
 * Decides once, at construction, whether the dictionary's list id map differs from identity,
 * storing the answer in hasMore; writeKey later uses the same map to renumber a KeyWriter's
 * indent.
 */
package app.render;

import app.core.IntHashMap;

public final class DictionaryWalker
{
    public boolean hasMore;
    public ElementHandler callback;
    public WriteContext context;
    public DictionaryMap dictionary;

    public DictionaryWalker(DictionaryMap dictionary, WriteContext context, ElementHandler callback)
    {
        this.dictionary = dictionary;
        // A walk is needed when some key maps to a different value, or when key 1 does not map to itself.
        boolean more = false;
        // An empty dictionary leaves hasMore false without scanning.
        if (dictionary.getCount() != 0)
        {
            IntHashMap map = this.dictionary.listIdMap;
            // Any change to the map during the scan throws.
            int version = map.modCount;
            int index = -1;
            while (true)
            {
                if (version != map.modCount)
                {
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }

                // Advance to the next occupied slot.
                do
                {
                    // Slots with a negative hash are free; starting at -1 makes the first check
                    // slot 0.
                    index++;
                }
                while (index < map.size && map.hashes[index] < 0);

                // All keys map to themselves here, so key 1 decides: absent throws, and 1 mapped
                // to 1 gives false.
                if (index >= map.size)
                {
                    int value = this.dictionary.listIdMap.get(1);
                    if (IntHashMap.isEmptyKey(value))
                    {
                        throw new IllegalStateException();
                    }
                    more = value != 1;
                    break;
                }

                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = map.keys[index];
                if (index == -1)
                {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                if (key != map.values[index])
                {
                    more = true;
                    break;
                }
            }
        }
        this.hasMore = more;
        this.context = context;
        this.callback = callback;
    }

    public final void writeKey(KeyWriter context)
    {
        // Indent 0 is never remapped, and an unmapped indent stays as is; indent 3 mapped to 5
        // becomes 5.
        if (context.getIndent() == 0)
        {
            return;
        }

        int value2 = dictionary.listIdMap.get(context.getIndent());
        if (!IntHashMap.isEmptyKey(value2))
        {
            context.setIndentValue(value2);
        }
    }
}
