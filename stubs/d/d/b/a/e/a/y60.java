package d.d.b.a.e.a;

/**
 * Stand-in for the ads SDK's protocol-buffer writer, of which only the size counts are called:
 * x(field, value) and t(field, value) give the bytes that an int32 or int64 field takes (its tag and
 * its varint), as a message's serialized size adds them up.
 */
public class y60 {

    public static int x(int field, int value) {
        // a negative int32 is written sign-extended, in ten bytes
        return varintSize(field << 3) + (value >= 0 ? varintSize(value) : 10);
    }

    public static int t(int field, long value) {
        return varintSize(field << 3) + varintSize(value);
    }

    static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
