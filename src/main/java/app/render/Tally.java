/*
 * Holds a single mutable int field, bits, and no behavior.
 */
package app.render;

public final class Tally
{
    public int bits;
}
