/*
 * Mutable width and height pair held as two public ints.
 */
package app.core;

public final class Size {
    public int width;
    public int height;
}
