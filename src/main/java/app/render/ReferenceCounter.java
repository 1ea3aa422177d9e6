package app.render;

import app.core.ObjectIntMap;

public final class ReferenceCounter
{
    public ReferenceCounter()
    {
        mCounter = new ObjectIntMap();
    }

    /**
     * A missing key reads as the minimum-int marker and is then stored with count 1; otherwise the
     * count is incremented.
     */
    public final void increment(Object key)
    {
        int value = mCounter.get(key);
        if (!ObjectIntMap.isMinInt(value))
        {
            mCounter.insert(key, value + 1, false);
        }
        else
        {
            mCounter.insert(key, 1, true);
        }
    }

    public ObjectIntMap mCounter;
}
