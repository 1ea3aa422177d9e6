/*
 * Plain holder for one metadata entry's name, size, type and value.
 */
package app.render;

public final class MetadataEntry {
   public String name;
   public int size;
   public String type;
   public String value;
}
