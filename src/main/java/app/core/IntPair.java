/*
 * Holds two ints and orders pairs by second alone, ignoring first; compareTo(null) returns 1, so
 * null sorts before any pair.
 */
package app.core;

import doc.util.Strings;

public final class IntPair
    implements Comparable
{

    public int first;
    public int second;

    public IntPair(int i, int j)
    {
        first = i;
        second = j;
    }

    @Override
    public final int compareTo(Object obj)
    {
        if (obj == null)
        {
            return 1;
        } else
        {
            IntPair other = (IntPair)obj;
            return Strings.compareInts(second, other.second);
        }
    }
}
