package app.core;

import java.util.HashMap;

/**
 * A two-way table: values by key through the forward map and keys by value through the reverse
 * map. The files fill the two maps themselves, under the names they give them.
 */
public final class BiMap {
    public final Forward forward = new Forward();
    public final Forward byName = this.forward;
    public final Forward byId = this.forward;
    public final HashMap<Object, Object> reverse = new HashMap<Object, Object>();
    public final HashMap<Object, Object> byColor = this.reverse;
    public final HashMap<Object, Object> byParagraph = this.reverse;

    /**
     * The value of key, or defaultValue when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T lookup(Object key, T defaultValue) {
        Object value = this.forward.map.get(key);
        return value != null ? (T) value : defaultValue;
    }

    /**
     * The value of key, or null when the key is absent.
     */
    public Object lookup(Object key) {
        return this.forward.map.get(key);
    }

    public <T> T getValue(Object key, T defaultValue) {
        return this.lookup(key, defaultValue);
    }

    /**
     * The key of value, or defaultValue when no key has it.
     */
    @SuppressWarnings("unchecked")
    public <T> T reverseLookup(Object value, T defaultValue) {
        Object key = this.reverse.get(value);
        return key != null ? (T) key : defaultValue;
    }

    public <T> T getKey(Object value, T defaultValue) {
        return this.reverseLookup(value, defaultValue);
    }

    public static final class Forward {
        public final HashMap<Object, Object> map = new HashMap<Object, Object>();

        /**
         * With throwIfPresent, a key that is already there throws; otherwise its value is
         * replaced.
         */
        public void put(Object key, Object value, boolean throwIfPresent) {
            if (throwIfPresent && this.map.containsKey(key)) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            this.map.put(key, value);
        }

        public void add(Object key, Object value, boolean throwIfPresent) {
            this.put(key, value, throwIfPresent);
        }

        public Object get(Object key) {
            return this.map.get(key);
        }
    }
}
