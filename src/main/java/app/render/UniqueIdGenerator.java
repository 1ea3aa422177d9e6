package app.render;

import app.core.ThreadCounters;
import app.core.WrappedKeySet;
import java.util.HashMap;

public final class UniqueIdGenerator 
{
    public WrappedKeySet seen = new WrappedKeySet();
    // ids already given out by map, by the id they replace
    public HashMap<Integer, Integer> mapped = new HashMap<Integer, Integer>();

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

    /**
     * The unique id standing for id: the first call takes uniqueId(id), later calls with the same
     * id give that same result, so every reference to one id moves together.
     */
    public final int map(int id)
    {
        Integer known = mapped.get(Integer.valueOf(id));
        if (known == null)
        {
            known = Integer.valueOf(uniqueId(id));
            mapped.put(Integer.valueOf(id), known);
        }
        return known.intValue();
    }
}
