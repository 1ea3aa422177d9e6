/*
 * Maps BlipRecord items to integer positions and back.
 */
package app.render;

public interface ItemLookup {
    int indexOf(BlipRecord p0);
    
    BlipRecord getItem(final int p0);
}
