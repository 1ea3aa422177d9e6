/*
 * Base holding a mutable int index, which Unit uses for its table positions.
 */
package common;

public class IndexedValue
{
    public int index;

    public IndexedValue(int index)
    {
        this.index = index;
    }
}
