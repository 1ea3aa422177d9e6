/*
 * Mutable holder for a single int in a public field.
 */
package app.render;

public final class IntValue {
    public IntValue( int n )
    {
        value = n;
    }

    public int value;
}
