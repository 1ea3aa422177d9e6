/*
 * Declares a contract for items that can report an integer index.
 */
package app.render;

public interface IndexedItem {
   int getIndex();
}
