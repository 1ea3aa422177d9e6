/*
 * Counts how many times each key has been added, keeping one integer per key in an ObjectIntMap.
 */
package app.render;

import app.core.ObjectIntMap;

public final class ReferenceCounter
{
    public ReferenceCounter()
    {
        entries = new ObjectIntMap();
    }

    public final void add(Object key)
    {
        int value = entries.get(key);
        // A minimum-int result marks an absent key, so the first add stores 1 and each later add
        // increments the count; two adds give 2.
        if (!ObjectIntMap.isMinInt(value))
        {
            entries.insert(key, value + 1, false);
        }
        else
        {
            entries.insert(key, 1, true);
        }
    }

    public ObjectIntMap entries;
}
