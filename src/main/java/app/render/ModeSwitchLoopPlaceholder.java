/*
 * Integer-keyed value store with get, put, lookup and a sorted view of its entries.
 */
package app.render;

import app.core.SortedArrayMap;

public interface ModeSwitchLoopPlaceholder {
  Object get(int key);

  SortedArrayMap getEntries();

  void put(int key, Object value);

  Object lookup(int key);
}
