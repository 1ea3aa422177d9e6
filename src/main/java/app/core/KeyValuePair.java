package app.core;

/**
 * A key and its value, as a map hands out its entries.
 */
public final class KeyValuePair<K, V> implements java.util.Map.Entry<K, V> {
	public final K key;
	public final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public final K getKey() {
		return this.key;
	}

	public final V getValue() {
		return this.value;
	}

	/** The pair is fixed once made. */
	public final V setValue(V value) {
		throw new UnsupportedOperationException();
	}
}
