/*
 * Holds a fixed table of 128 parameter rows, each with a component count, two bit depths, two
 * shift values and two offsets. The rows are built once in the static block and reached by index
 * through TABLE. The class has only its constructor, which copies the seven arguments into the
 * matching public fields in order.
 */
package app.core;

public final class FilterParams
{
    /**
     * Filled in the static block below; an index into it picks one row, and the row layout is
     * given at the initializer.
     */
    public static FilterParams[] TABLE;

    /**
     * Arguments map one to one, in order, onto the seven fields, and no ranges are checked.
     */
    public FilterParams(final int components, final int bitDepthA,
            final int bitDepthB, final int shiftA, final int shiftB,
            final int offsetX, final int offsetY)
    {
        components_ = components;
        bitDepthA_  = bitDepthA;
        bitDepthB_  = bitDepthB;
        shiftA_     = shiftA;
        shiftB_     = shiftB;
        offsetX_    = offsetX;
        offsetY_    = offsetY;
    }

    /**
     * Rows are grouped by component count: indices 0–83 have 2, 84–119 have 3, 120–123 have 4 and
     * 124–127 have 5. Rows 0–9 have bitDepthA 0 with shiftB stepping 0, 256, 512, 768, 1024 and
     * offsetY −1 then 1. Rows 10–19 mirror this, with bitDepthB 0, shiftA stepping and offsetX −1
     * then 1. So within rows 0–9 the index is 2 × (shiftB / 256) plus 1 when offsetY is 1: shiftB
     * 768 with offsetY 1 is row 7.
     */
    static
    {
        // Where both offsets are nonzero, each block of four runs (−1,−1), (1,−1), (−1,1), (1,1),
        // and shiftB changes faster than shiftA. For count 2 with depths 4 the index is 20 + 16a +
        // 4b + o, where a and b are the positions of shiftA and shiftB in 1, 17, 33, 49 and o is
        // the offset position; shiftA 17, shiftB 33 and offsets (1,1) give 20 + 16 + 8 + 3 = 47.
        // For count 3 it is 84 + 12a + 4b + o over 1, 257, 513; shiftA 257, shiftB 1 and offsets
        // (−1,1) give 98.
        TABLE = new FilterParams[]
        {
            new FilterParams(2,  0,  8,    0,    0,    0,   -1),
            new FilterParams(2,  0,  8,    0,    0,    0,    1),
            new FilterParams(2,  0,  8,    0,  256,    0,   -1),
            new FilterParams(2,  0,  8,    0,  256,    0,    1),
            new FilterParams(2,  0,  8,    0,  512,    0,   -1),
            new FilterParams(2,  0,  8,    0,  512,    0,    1),
            new FilterParams(2,  0,  8,    0,  768,    0,   -1),
            new FilterParams(2,  0,  8,    0,  768,    0,    1),
            new FilterParams(2,  0,  8,    0, 1024,    0,   -1),
            new FilterParams(2,  0,  8,    0, 1024,    0,    1),
            new FilterParams(2,  8,  0,    0,    0,   -1,    0),
            new FilterParams(2,  8,  0,    0,    0,    1,    0),
            new FilterParams(2,  8,  0,  256,    0,   -1,    0),
            new FilterParams(2,  8,  0,  256,    0,    1,    0),
            new FilterParams(2,  8,  0,  512,    0,   -1,    0),
            new FilterParams(2,  8,  0,  512,    0,    1,    0),
            new FilterParams(2,  8,  0,  768,    0,   -1,    0),
            new FilterParams(2,  8,  0,  768,    0,    1,    0),
            new FilterParams(2,  8,  0, 1024,    0,   -1,    0),
            new FilterParams(2,  8,  0, 1024,    0,    1,    0),
            new FilterParams(2,  4,  4,    1,    1,   -1,   -1),
            new FilterParams(2,  4,  4,    1,    1,    1,   -1),
            new FilterParams(2,  4,  4,    1,    1,   -1,    1),
            new FilterParams(2,  4,  4,    1,    1,    1,    1),
            new FilterParams(2,  4,  4,    1,   17,   -1,   -1),
            new FilterParams(2,  4,  4,    1,   17,    1,   -1),
            new FilterParams(2,  4,  4,    1,   17,   -1,    1),
            new FilterParams(2,  4,  4,    1,   17,    1,    1),
            new FilterParams(2,  4,  4,    1,   33,   -1,   -1),
            new FilterParams(2,  4,  4,    1,   33,    1,   -1),
            new FilterParams(2,  4,  4,    1,   33,   -1,    1),
            new FilterParams(2,  4,  4,    1,   33,    1,    1),
            new FilterParams(2,  4,  4,    1,   49,   -1,   -1),
            new FilterParams(2,  4,  4,    1,   49,    1,   -1),
            new FilterParams(2,  4,  4,    1,   49,   -1,    1),
            new FilterParams(2,  4,  4,    1,   49,    1,    1),
            new FilterParams(2,  4,  4,   17,    1,   -1,   -1),
            new FilterParams(2,  4,  4,   17,    1,    1,   -1),
            new FilterParams(2,  4,  4,   17,    1,   -1,    1),
            new FilterParams(2,  4,  4,   17,    1,    1,    1),
            new FilterParams(2,  4,  4,   17,   17,   -1,   -1),
            new FilterParams(2,  4,  4,   17,   17,    1,   -1),
            new FilterParams(2,  4,  4,   17,   17,   -1,    1),
            new FilterParams(2,  4,  4,   17,   17,    1,    1),
            new FilterParams(2,  4,  4,   17,   33,   -1,   -1),
            new FilterParams(2,  4,  4,   17,   33,    1,   -1),
            new FilterParams(2,  4,  4,   17,   33,   -1,    1),
            new FilterParams(2,  4,  4,   17,   33,    1,    1),
            new FilterParams(2,  4,  4,   17,   49,   -1,   -1),
            new FilterParams(2,  4,  4,   17,   49,    1,   -1),
            new FilterParams(2,  4,  4,   17,   49,   -1,    1),
            new FilterParams(2,  4,  4,   17,   49,    1,    1),
            new FilterParams(2,  4,  4,   33,    1,   -1,   -1),
            new FilterParams(2,  4,  4,   33,    1,    1,   -1),
            new FilterParams(2,  4,  4,   33,    1,   -1,    1),
            new FilterParams(2,  4,  4,   33,    1,    1,    1),
            new FilterParams(2,  4,  4,   33,   17,   -1,   -1),
            new FilterParams(2,  4,  4,   33,   17,    1,   -1),
            new FilterParams(2,  4,  4,   33,   17,   -1,    1),
            new FilterParams(2,  4,  4,   33,   17,    1,    1),
            new FilterParams(2,  4,  4,   33,   33,   -1,   -1),
            new FilterParams(2,  4,  4,   33,   33,    1,   -1),
            new FilterParams(2,  4,  4,   33,   33,   -1,    1),
            new FilterParams(2,  4,  4,   33,   33,    1,    1),
            new FilterParams(2,  4,  4,   33,   49,   -1,   -1),
            new FilterParams(2,  4,  4,   33,   49,    1,   -1),
            new FilterParams(2,  4,  4,   33,   49,   -1,    1),
            new FilterParams(2,  4,  4,   33,   49,    1,    1),
            new FilterParams(2,  4,  4,   49,    1,   -1,   -1),
            new FilterParams(2,  4,  4,   49,    1,    1,   -1),
            new FilterParams(2,  4,  4,   49,    1,   -1,    1),
            new FilterParams(2,  4,  4,   49,    1,    1,    1),
            new FilterParams(2,  4,  4,   49,   17,   -1,   -1),
            new FilterParams(2,  4,  4,   49,   17,    1,   -1),
            new FilterParams(2,  4,  4,   49,   17,   -1,    1),
            new FilterParams(2,  4,  4,   49,   17,    1,    1),
            new FilterParams(2,  4,  4,   49,   33,   -1,   -1),
            new FilterParams(2,  4,  4,   49,   33,    1,   -1),
            new FilterParams(2,  4,  4,   49,   33,   -1,    1),
            new FilterParams(2,  4,  4,   49,   33,    1,    1),
            new FilterParams(2,  4,  4,   49,   49,   -1,   -1),
            new FilterParams(2,  4,  4,   49,   49,    1,   -1),
            new FilterParams(2,  4,  4,   49,   49,   -1,    1),
            new FilterParams(2,  4,  4,   49,   49,    1,    1),

            new FilterParams(3,  8,  8,    1,    1,   -1,   -1),
            new FilterParams(3,  8,  8,    1,    1,    1,   -1),
            new FilterParams(3,  8,  8,    1,    1,   -1,    1),
            new FilterParams(3,  8,  8,    1,    1,    1,    1),
            new FilterParams(3,  8,  8,    1,  257,   -1,   -1),
            new FilterParams(3,  8,  8,    1,  257,    1,   -1),
            new FilterParams(3,  8,  8,    1,  257,   -1,    1),
            new FilterParams(3,  8,  8,    1,  257,    1,    1),
            new FilterParams(3,  8,  8,    1,  513,   -1,   -1),
            new FilterParams(3,  8,  8,    1,  513,    1,   -1),
            new FilterParams(3,  8,  8,    1,  513,   -1,    1),
            new FilterParams(3,  8,  8,    1,  513,    1,    1),
            new FilterParams(3,  8,  8,  257,    1,   -1,   -1),
            new FilterParams(3,  8,  8,  257,    1,    1,   -1),
            new FilterParams(3,  8,  8,  257,    1,   -1,    1),
            new FilterParams(3,  8,  8,  257,    1,    1,    1),
            new FilterParams(3,  8,  8,  257,  257,   -1,   -1),
            new FilterParams(3,  8,  8,  257,  257,    1,   -1),
            new FilterParams(3,  8,  8,  257,  257,   -1,    1),
            new FilterParams(3,  8,  8,  257,  257,    1,    1),
            new FilterParams(3,  8,  8,  257,  513,   -1,   -1),
            new FilterParams(3,  8,  8,  257,  513,    1,   -1),
            new FilterParams(3,  8,  8,  257,  513,   -1,    1),
            new FilterParams(3,  8,  8,  257,  513,    1,    1),
            new FilterParams(3,  8,  8,  513,    1,   -1,   -1),
            new FilterParams(3,  8,  8,  513,    1,    1,   -1),
            new FilterParams(3,  8,  8,  513,    1,   -1,    1),
            new FilterParams(3,  8,  8,  513,    1,    1,    1),
            new FilterParams(3,  8,  8,  513,  257,   -1,   -1),
            new FilterParams(3,  8,  8,  513,  257,    1,   -1),
            new FilterParams(3,  8,  8,  513,  257,   -1,    1),
            new FilterParams(3,  8,  8,  513,  257,    1,    1),
            new FilterParams(3,  8,  8,  513,  513,   -1,   -1),
            new FilterParams(3,  8,  8,  513,  513,    1,   -1),
            new FilterParams(3,  8,  8,  513,  513,   -1,    1),
            new FilterParams(3,  8,  8,  513,  513,    1,    1),

            new FilterParams(4, 12, 12,    0,    0,   -1,   -1),
            new FilterParams(4, 12, 12,    0,    0,    1,   -1),
            new FilterParams(4, 12, 12,    0,    0,   -1,    1),
            new FilterParams(4, 12, 12,    0,    0,    1,    1),

            new FilterParams(5, 16, 16,    0,    0,   -1,   -1),
            new FilterParams(5, 16, 16,    0,    0,    1,   -1),
            new FilterParams(5, 16, 16,    0,    0,   -1,    1),
            new FilterParams(5, 16, 16,    0,    0,    1,    1),
        };
    }

    /**
     * Each row in the table has 2, 3, 4 or 5 here.
     */
    public int components_;

    /**
     * Table values are 0, 4, 8, 12 or 16, and the two depths are equal except in rows 0–19.
     */
    public int bitDepthA_;
    public int bitDepthB_;

    /**
     * At most one shift is nonzero in rows 0–19. The 4-bit rows use 1, 17, 33 and 49, the
     * 3-component rows use 1, 257 and 513, and the 12- and 16-bit rows use 0.
     */
    public int shiftA_;
    public int shiftB_;

    /**
     * Each offset is −1, 0 or 1. Only rows 0–19 have a 0, and there it is the offset on the side
     * whose bit depth is 0.
     */
    public int offsetX_;
    public int offsetY_;
}
