package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ArrayUtils2
{
    public static final Integer[] INTEGER_CACHE;
    public static final Long LONG_MAX;
    public static final char[] EMPTY_CHARS = new char[0];

    public static <T> boolean containsAny(Collection<T> a, Collection<T> b)
    {
        // Iterate over the smaller collection
        if (a.size() > b.size())
        {
            Collection<T> tmp;
            tmp = a; a = b; b = tmp;
        }

        for (Iterator<T> it = a.iterator(); it.hasNext(); )
        {
            T temp = it.next();
            if (b.contains(temp))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Get a copy of the array that is 50% bigger than the passed in array. 
     *
     * @param currentArray A non null array that will be grown.
     * @return <code>currentArray</code> grown by 50%
     */
    public static Object growArray(Object currentArray) {
        if (currentArray == null) {
            throw new IllegalArgumentException(
                "Illegal to pass null; can not determine component type");
        }

        // New length is length plus half, rounded down: 10 gives 15 and 3 gives 4. Lengths 0 and 1
        // give the same length back.
        int length = Array.getLength(currentArray);
        // Uses the runtime component type, so an int[] gives an int[] and a String[] gives a
        // String[].
        Object newArray = Array.newInstance(
            currentArray.getClass().getComponentType(), length + (length >> 1));
        System.arraycopy(currentArray, 0, newArray, 0, length);

        return newArray;
    }

    /**
     * Returns a copy of the array with room for 8 more elements.
     */
    public static int[] growIntArray(int[] array) {
        // Always exactly 8 more slots, e.g. length 0 gives 8 and length 20 gives 28. A null array
        // throws NullPointerException.
        int[] result = new int[array.length + 8];
        System.arraycopy(array, 0, result, 0, array.length);
        return result;
    }

    public static Long longValueOf(long value)
    {
        // Only Long.MAX_VALUE returns the shared instance. Every other value gets a new object.
        if (value == Long.MAX_VALUE)
        {
            return LONG_MAX;
        }

        return new Long(value);
    }

    public static Integer integerValueOf(int value)
    {
        // Values 0 through 99 return shared cached instances. Negatives and values of 100 or more
        // get a new object.
        if (value >= 0 && value < INTEGER_CACHE.length)
        {
            return INTEGER_CACHE[value];
        }

        return new Integer(value);
    }

    static
    {
        // The cache covers exactly 100 values, and integerValueOf's range check depends on this
        // length.
        INTEGER_CACHE = new Integer[100];
        for (int i = 0; i < INTEGER_CACHE.length; ++i)
        {
            INTEGER_CACHE[i] = new Integer(i);
        }

        LONG_MAX = new Long(Long.MAX_VALUE);
    }
}
