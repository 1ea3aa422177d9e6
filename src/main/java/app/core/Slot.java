/*
 * Holds a source buffer, a target cipher context and an integer kind.
 */
package app.core;

public final class Slot
{
    public InputBuffer source;
    public CipherContext target;
    public int kind;

    public Slot(int kind)
    {
        this.kind = kind;
    }

    public final boolean isKindTwo()
    {
        return kind == 2;
    }
}
