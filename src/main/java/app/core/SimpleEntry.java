/*
 * Mutable Map.Entry with public key and value; the no-argument constructor leaves both null.
 */
package app.core;

import java.util.Map;

public final class SimpleEntry<K, V>
    implements Map.Entry<K, V>
{

    public K key;
    public V value;

    public SimpleEntry()
    {
        key = null;
        value = null;
    }

    public SimpleEntry(K obj, V obj1)
    {
        key = obj;
        value = obj1;
    }

    @Override
    public final K getKey()
    {
        return key;
    }

    @Override
    public final V getValue()
    {
        return value;
    }

    /**
     * Replaces the value and returns the value just stored.
     */
    @Override
    public final V setValue(V obj)
    {
        value = obj;
        return obj;
    }
}
