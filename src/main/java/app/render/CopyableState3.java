/*
 * Holds a margins map and copies itself through Object.clone, which is shallow here, so a copy
 * shares the same margins map with its source.
 */
package app.render;

import app.core.IntHashMap2;

public final class CopyableState3 implements Cloneable
{
    public IntHashMap2 margins;

    public CopyableState3()
    {
        margins = new IntHashMap2(0);
    }

    public final CopyableState3 copy()
    {
        try
        {
            return (CopyableState3)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
