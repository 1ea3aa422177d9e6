package app.core;

/**
 * A key and its value, as a map hands out its entries.
 */
public final class KeyValuePair<K, V> {
	public final K key;
	public final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
