/*
 * Gives read access to objects by integer index.
 */
package app.render;

public interface IndexedSource {
    Object get(int index);
}
