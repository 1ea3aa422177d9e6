package app.core;

/**
 * The standard header of a WMF metafile, as far as it is kept: length, the number of objects its
 * object table holds.
 */
public final class StandardHeader {
    public int length;
}
