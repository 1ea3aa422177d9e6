/*
 * Finds a value's index, searching from a given start position.
 */
package app.render;

public interface ValueIndexer {
  int findIndex(Object value, int start);
}
