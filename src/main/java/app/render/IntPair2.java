/*
 * Mutable pair of ints compared by value. INVALID holds Integer.MIN_VALUE in both fields.
 */
package app.render;

public final class IntPair2 {
    public static IntPair2 INVALID = new IntPair2(Integer.MIN_VALUE, Integer.MIN_VALUE);
    public int item1;
    public int item2;

    /**
     * Reads fields directly, so both arguments must be non-null.
     */
    public static boolean equalTo(IntPair2 lhs, IntPair2 that) {
        return lhs.item1 == that.item1 && lhs.item2 == that.item2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // An exact class check is equivalent to instanceof here because the class is final.
        if (IntPair2.class != obj.getClass()) {
            return false;
        }
        IntPair2 other = (IntPair2) obj;
        if (this.item1 == other.item1 && this.item2 == other.item2) {
            return true;
        }
        return false;
    }

    public IntPair2() {
    }

    public IntPair2(int uint, int written) {
        this.item1 = uint;
        this.item2 = written;
    }

    @Override
    public final int hashCode() {
        // Multiplication wraps on overflow. For example, (1, 2) hashes to 397 ^ 2 = 399.
        return (this.item1 * 397) ^ this.item2;
    }
}
