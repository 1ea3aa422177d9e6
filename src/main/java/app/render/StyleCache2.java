/*
 * Keeps one process-wide CharFilter per font name. Lookup and insert happen under one lock, so
 * concurrent callers receive the same filter for a name.
 */
package app.render;

import app.core.StringDictionary;

public final class StyleCache2 {

	public static StringDictionary entries = new StringDictionary(false);
	public static Object lock = new Object();

	public static CharFilter getOrCreate(FontResolver resolver, String fontName) {
		synchronized (StyleCache2.lock) {
			var filter = (CharFilter) StyleCache2.entries.getValue(fontName);
			// Whichever resolver arrives first is used to build the filter, and later resolvers
			// are ignored for that name.
			if (filter == null) StyleCache2.entries.insert(fontName, (filter = new CharFilter(resolver, fontName)), true);
			return filter;
		}
	}

	public StyleCache2() {
	}

	public static StyleCache2 instance;
}
