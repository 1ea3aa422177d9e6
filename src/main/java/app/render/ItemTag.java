/*
 * Mutable holder for a spacing size, an integer kind and a collapse flag, set by its constructor.
 */
package app.render;

public final class ItemTag {
    public SizeValue spacing;
    public int kind;
    public boolean collapse;

    public ItemTag(SizeValue spacing, int kind, boolean collapse) {
        this.spacing = spacing;
        this.kind = kind;
        this.collapse = collapse;
    }
}
