package app.core;

import doc.util.Strings;

public final class ArrayUtils {

    public static byte[] EMPTY = new byte[0];
    public static final byte[] EMPTY_BYTE_ARRAY = EMPTY;

    /**
     * Indicates whether the specified array is non-null and has at least one element.
     * 
     * @param array The array to test.
     * @return true if the array is not null and not empty; otherwise, false.
     */
    public static boolean isNotEmpty(byte[] array) {
        return array != null && array.length > 0;
    }

    public static boolean hasElements(String[] values) {
        return values != null && values.length > 0;
    }

    /**
     * Get a hexadecimal string representation of a byte array.
     *
     * Each byte is written as two hexadecimal digits followed by a space.
     *
     * @param bytes The target array.
     * @return the hexadecimal string, or "Null" for a null array
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null)
            return "Null";

        return toHexRange(bytes, 0, bytes.length);
    }

    /**
     * Concatenates all the elements of a string array without a separator.
     * 
     * @param strings An array that contains the elements to concatenate.
     * @return the joined string, or an empty string for a null or empty array
     */
	public static String join(String[] strings) {
		if (hasElements(strings))
        	return MessageFormatter.join("", strings);

		return "";
	}

    /**
     * A null str matches null elements. strings itself must not be null.
     */
    public static boolean containsString(String[] strings, String str) {
        if (str == null) {
            for (String s : strings)
                if (s == null)
                    return true;
        } else for (String s : strings) {
            if (str.equals(s))
                return true;
        }
        return false;
    }

    /**
     * The first len elements must be sorted ascending. Returns the index of val, or
     * ~insertionPoint when absent. For example, [1, 3, 5] with val 4 returns ~2 = -3.
     */
    public static int binarySearchInt(int[] array, int len, int val) {
        int begin = 0;
        int end = begin + len - 1;
        while (begin <= end) {
            // + binds tighter than >>, so this is (begin + end) / 2.
            final int middle = begin + end >> 1;

            final int middleValue = array[middle];
            if (middleValue == val) {
                return middle;
            }
            if (middleValue < val) {
                begin = middle + 1;
            } else {
                end = middle - 1;
            }
        }
        return ~begin;
    }

    public static int binarySearchShort(short[] array, int len, short val) {
        int begin = 0;
        int end = begin + len - 1;
        while (begin <= end) {
            final int middle = begin + end >> 1;

            final short middleValue = array[middle];
            if (middleValue == val) {
                return middle;
            }
            if (middleValue < val) {
                begin = middle + 1;
            } else {
                end = middle - 1;
            }
        }
        return ~begin;
    }

    /**
     * Get a hexadecimal string representation of a range of a byte array.
     *
     * Each byte is written as two hexadecimal digits followed by a space.
     *
     * @param start The starting element in the array.
     * @param count The number of elements in the range.
     * @return the hexadecimal string of bytes[start] ... bytes[start + count - 1]
     */
    public static String toHexRange(byte[] bytes, int start, int count) {
        StringBuilder sb = new StringBuilder();
        
        // The output keeps a trailing space. For example, {0x0A, 0xFF} gives "0A FF ".
        while (count-- > 0)
        	Strings.appendFormat(sb, "{0:X2} ", bytes[start++]);
        
        return sb.toString();
    }

    /**
     * Writes the least significant byte first. For example, 0x12345678 is stored as 78 56 34 12
     * from baseIndex on.
     */
    public static void writeIntLe(int value, byte[] bytes, int baseIndex) {
        for (int i = 0; i < 4; ++i) {
            bytes[baseIndex + i] = (byte) value;
            value >>= 8;
        }
    }

	/**
	 * Both arrays must be non-null.
	 */
	public static boolean arraysEqual(byte[] th, byte[] oth) {
        if (th.length != oth.length) return false;
        for (int i = 0; i < th.length; ++i) {
            if (th[i] != oth[i])
                return false;
        }
        return true;
    }

    /**
     * Both arrays need at least labelLen elements; labelLen 0 always gives true.
     */
    public static boolean prefixEquals(byte[] filterBytes, byte[] rangeLimitBytes, int labelLen) {
        for (int i = 0; i < labelLen; ++i) {
            if (filterBytes[i] != rangeLimitBytes[i])
                return false;
        }
        return true;
    }

    public static boolean intArraysEqual(int[] th, int[] oth) {
        // Also true when both arrays are null.
        if (th == oth) return true;
        if (th == null || oth == null || th.length != oth.length) return false;
        for (int i = 0; i < th.length; ++i)
            if (th[i] != oth[i]) return false;
        return true;
    }
}
