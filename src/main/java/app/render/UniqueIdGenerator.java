package app.render;

import app.core.ThreadCounters;
import app.core.WrappedKeySet;

public final class UniqueIdGenerator 
{
    public WrappedKeySet seen = new WrappedKeySet();

    public static int hashSeed()
    {
        return Math.abs(ThreadCounters.create().hashCode());
    }

    /**
     * Returns desired when it is new; on a collision it retries with a fresh hashSeed value,
     * recursing once per collision.
     */
    public final int uniqueId(int desired)
    {
        return !seen.add(Integer.valueOf(desired)) ? uniqueId(hashSeed())
                : desired;
    }
}
