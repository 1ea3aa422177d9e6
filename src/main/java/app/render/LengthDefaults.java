package app.render;

/**
 * A default length, read by StyleFormatter before it looks a colour up among the system colour
 * keywords. Nothing in the tree sets it, so it keeps the field default of 0.
 */
public final class LengthDefaults {
    public static int value;
}
