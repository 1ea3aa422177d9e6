/*
 * Holds an int index and a DrColor, with no behaviour.
 */
package app.render;

import app.core.DrColor;

public final class IndexedKind
{
    public int index;
    public DrColor kind;

    public IndexedKind()
    {
    }
}
