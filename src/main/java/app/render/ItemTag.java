package app.render;

/**
 * Plain holder; the constructor stores its arguments without checks.
 */
public final class ItemTag {
    public SizeValue target;
    public int level;
    public boolean enabled;

    public ItemTag(SizeValue target, int level, boolean enabled) {
        this.target = target;
        this.level = level;
        this.enabled = enabled;
    }
}
