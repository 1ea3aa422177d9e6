package app.render;

/**
 * The values a chart text style node falls back to for the properties it does not set: not bold
 * (1), alignment 0 (4), not italic (7), width and depth 0 (16, 18).
 */
public final class BaseStyle {
    public static final Scope defaults = new Scope();

    static {
        Integer zero = Integer.valueOf(0);
        defaults.put(1, Boolean.FALSE);
        defaults.put(4, zero);
        defaults.put(7, Boolean.FALSE);
        defaults.put(16, zero);
        defaults.put(18, zero);
    }

    private BaseStyle() {
    }
}
