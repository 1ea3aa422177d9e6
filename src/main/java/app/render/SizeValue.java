package app.render;

/**
 * A resolved spacing length with a flag telling whether an explicit value set it.
 */
public final class SizeValue {
    /**
     * No spacing, not set explicitly.
     */
    public static final SizeValue DEFAULT = new SizeValue(0.0d, false);

    public final double add;
    public final boolean isCustom;

    public SizeValue(double add, boolean isCustom) {
        this.add = add;
        this.isCustom = isCustom;
    }
}
