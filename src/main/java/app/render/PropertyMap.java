/*
 * Keeps style rules in a copy-on-write StyleMap3, keyed by each rule's describe() text and paired
 * with an int index of flags. snapshot freezes the current map and shares it with a PropertyBag;
 * every change goes through ensureMutable, which first replaces a frozen map with a copy of its
 * entries and index so the snapshot keeps its contents. remove edits the index's bucket chains
 * directly.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringIntMap;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.HashMap;
import java.util.Iterator;

public final class PropertyMap implements Iterable<StyleRule> {

	public StyleMap3 map;

	/**
	 * Shares the bag's map rather than copying it; a write copies it first only if it is frozen.
	 */
	public PropertyMap(PropertyBag params) {
		map = params.entries;
	}

	public PropertyMap() {
		map = new StyleMap3();
	}

	/**
	 * Sets the lowest bit of the name's index value and keeps the others: 2 becomes 3.
	 */
	public final void setFlag(String name) {
		ensureMutable();
		int flags = map.indexOf(name);
		flags |= 1;
		map.addIndex(name, flags);
	}

	public final StyleRule get(String key) {
		return map.get(key);
	}

	/**
	 * Stores under the rule's describe() text and resets its index value to 0, which also clears a
	 * flag set earlier by setFlag.
	 */
	public final void put(StyleRule value) {
		ensureMutable();
		String key = value.describe();
		map.put(key, value);
		String id = value.describe();
		map.addIndex(id, 0);
	}

	// Callers use these names for ensureMutable and put.
	public final void ensureWritable() {
		ensureMutable();
	}

	public final void add(StyleRule value) {
		put(value);
	}

	public final void putAll(Iterable<StyleRule> values) {
		ensureMutable();
		for (StyleRule v : values) {
			map.put(v.describe(), v);
			map.addIndex(v.describe(), 0);
		}
	}

	public final int getCount() {
		return map.getCount();
	}

	/**
	 * Does nothing for null or for a rule whose key is already present, so the map is copied only
	 * when a rule is actually added.
	 */
	public final void putIfAbsent(StyleRule entry) {
		if (entry != null
				&& map.get(entry
						.describe()) == null) {
			ensureMutable();
			map.addEntry(entry);
		}
	}

	@Override
	public final Iterator<StyleRule> iterator() {
		return map.iterator();
	}

	/**
	 * Removes the normalized key from the entries and then unlinks the matching slot from the
	 * index: a head slot is replaced by its successor, otherwise the previous slot skips it. The
	 * freed slot gets hash -1, which the copy in ensureMutable treats as empty, and goes on the
	 * free list. Only the first match is removed.
	 */
	public final void remove(String key) {
		String name = MessageFormatter.normalizeName(key);
		MessageFormatter.matchesName(key, name);
		ensureMutable();
		StyleMap3 current = map;
		StringUtil.isNotBlank(key);
		current.checkMutable();
		String normalized = MessageFormatter.normalizeName(key);
		current.entries.remove(normalized);
		StringIntMap index = current.index;
		if (index != null) {
			StringIntMap.checkKey(normalized);
			if (index.buckets != null) {
				int hash = index.hashKey(normalized);
				int[] buckets = index.buckets;
				int bucket = hash % buckets.length;
				int slot = buckets[bucket];
				int previous = -1;
				while (slot >= 0) {
					if (index.hashes[slot] == hash && index.keyEquals(index.keys[slot], normalized)) {
						// unlink the slot from its bucket chain and put it on the free list
						if (previous < 0) {
							index.buckets[bucket] = index.next[slot];
						} else {
							index.next[previous] = index.next[slot];
						}
						index.hashes[slot] = -1;
						index.next[slot] = index.freeList;
						index.keys[slot] = null;
						index.values[slot] = 0;
						index.freeList = slot;
						index.freeCount++;
						index.modCount++;
						return;
					}
					int following = index.next[slot];
					previous = slot;
					slot = following;
				}
			}
		}
	}

	public final void ensureMutable() {
		StyleMap3 current = map;
		// Only a frozen map is replaced; an unfrozen one is written in place.
		if (current.frozen) {
			StringIntMap index = null;
			if (current.index != null) {
				int size = current.index.size();
				if (size > 0) {
					StringIntMap newIndex = new StringIntMap(
							current.index != null ? current.index.size() : 0);
					StringIntMap otherIndex = current.index;
					Strings.requireNonNull(otherIndex, "dictionary");

					int version = otherIndex.modCount;
					// Walks slots 0 to count - 1, skipping freed slots with a negative hash, and
					// copies each key and value; a change to modCount during the walk throws.
					int slot = -1;

					copy: {
						while (version == otherIndex.modCount) {
							boolean result;

							while (true) {
								slot++;
								if (slot >= otherIndex.count) {
									slot = -1;
									result = false;
									break;
								}
								if (otherIndex.hashes[slot] >= 0) {
									result = true;
									break;
								}
							}

							if (!result)
								break copy;

							if (slot == -1) {
								throw new IllegalStateException(
										"An enumeration should be started before accessing current key or value.");
							}

							String key = otherIndex.keys[slot];
							if (slot == -1) {
								throw new IllegalStateException(
										"An enumeration should be started before accessing current key or value.");
							}
							newIndex.put(key, otherIndex.values[slot], true);
						}

						throw new IllegalStateException(
								"The dictionary has been changed, the enumeration can not proceed.");
					}

					index = newIndex;
				}
			}

			// An empty or absent index leaves index null in the new map.
			HashMap<String, StyleRule> newEntries = new HashMap<String, StyleRule>(
					current.entries);

			map = new StyleMap3(newEntries, index);
		}

	}

	public final PropertyBag snapshot() {
		PropertyBag obj;
		// An empty map yields the shared EMPTY bag and is not frozen; otherwise freezing makes the
		// next write here copy the map, leaving the bag's view unchanged.
		if (map.getCount() != 0) {
			map.frozen = true;
			obj = new PropertyBag(map);
		} else {
			obj = PropertyBag.EMPTY;
		}
		return obj;
	}

}
