package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V>
{
	public LruCache(int capacity)
	{
		LruMap<K, V> cache = new LruMap<>(capacity);

		this.cache = cache;
	}

	public static final class LruMap<K, V> extends LinkedHashMap<K, V>
	{
		public LruMap(int capacity)
		{
			// access order, so the eldest entry is the least recently used one
			super(capacity, 0.8f, true);
			this.capacity = capacity;
		}

		@Override
		public final boolean removeEldestEntry(Map.Entry<K, V> eldest)
		{
			// Eviction runs after each insert once size exceeds capacity. The map therefore holds
			// at most capacity entries; capacity 3 keeps 3.
			return this.size() > this.capacity;
		}

		public final int capacity;
	}

	public final LruMap<K, V> cache;
}
