/*
 * Holds a public array of ImageInfo entries and adds no behaviour.
 */
package app.render;

public final class CellArray {
   public ImageInfo[] items;
}
