package app.render;

import app.core.SortedArrayMap;

/**
 * A property store that hands out its values by key and keeps, in getLock, the sorted map of the
 * keys it knows; BorderSet2 reads its borders through it.
 */
public interface IndexedStore5 {
  Object getValue(int key);

  SortedArrayMap getLock();

  void setValue(int key, Object value);

  Object removeValue(int key);
}
