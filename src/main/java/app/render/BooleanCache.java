/*
 * Memoizes run2.hasContent() per run in a hash map, storing the answer as a Sentinel2 token and
 * decoding that token on later lookups.
 */
package app.render;

import app.core.ObjectHashMap;
import app.core.Sentinel2;

public final class BooleanCache
{
    public ObjectHashMap cache;

    public BooleanCache() {
        this.cache = new ObjectHashMap();
    }

    public final boolean isSet(final StyledRun2 run2) {
        final Object value = this.cache.get(run2);
        if (value != null) {
            return Sentinel2.isTrueToken(value);
        }
        // Reached only on a cache miss.
        final boolean hasContent = run2.hasContent();
        this.cache.put(run2, Sentinel2.tokenFor(hasContent), true);
        return hasContent;
    }
}
