/*
 * Holds one FillStyle under the fixed node value 10.
 */
package app.render;

import doc.util.Strings;

public final class StopListEntry extends NodeValue
{
    public FillStyle stops;

    @Override
    public final int value()
    {
        return 10;
    }

    @Override
    public final int hashCode()
    {
        int sum = value();
        final FillStyle prime = this.stops;
        // With no stops the hash is just 10; otherwise it is 10 XOR the stops' hash.
        return (null == prime) ? sum : (sum ^ prime.hashCode());
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }
        // The base check runs first, and the stops are then compared in a way that accepts null on
        // either side.
        return Strings.equalsNullable(((StopListEntry) obj).stops, this.stops);
    }
}
