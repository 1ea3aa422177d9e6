/*
 * Gives read and write access to one integer index.
 */
package app.render;

public interface Indexed {
   int getIndex();

   void setIndex(int index);
}
