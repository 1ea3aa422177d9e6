package app.core;

/**
 * A metafile object made of a mode and a list of integer arguments, as the player reads it.
 */
public final class ArgRecord {
    public int mode;
    public IntWrapper[] items;
}
