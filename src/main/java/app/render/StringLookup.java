/*
 * Declares lookup of a name by index and a membership test by name.
 */
package app.render;

public interface StringLookup {
   String nameAt(int index);

   boolean containsName(String name);
}
