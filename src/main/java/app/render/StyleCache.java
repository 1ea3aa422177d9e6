/*
 * Caches one ScopeStack2 per string key: the first request for a key builds it from the current
 * pageCount and inserts it, and later requests return that same object.
 */
package app.render;

import app.core.StringDictionary;

public final class StyleCache {
    public int pageCount;
    public StringDictionary cache = new StringDictionary();

    public final ScopeStack2 getOrCreateEntry(String key) {
        ScopeStack2 settings = (ScopeStack2) this.cache.getValue(key);
        if (settings == null) {
            settings = new ScopeStack2(this.pageCount);
            this.cache.insert(key, settings, true);
        }

        return settings;
    }
}
