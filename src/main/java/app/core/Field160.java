/*
 * Modular arithmetic on 160-bit numbers held as five 32-bit words, least significant first, for
 * the modulus p = 2^160 - 2^31 - 1 given by MODULUS_LOW. Products are formed as ten words by the
 * Strings helpers and then folded down by reduce. Adding 2^31 + 1 and dropping the carry out of
 * the top word equals subtracting p, which reduceInPlace and Add use to bring a result below p.
 */
package app.core;

import doc.util.Strings;

public final class Field160 {

    public static final int[] MODULUS_LOW  = { 0x7FFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
    public static final int[] MODULUS_HIGH = { 0x00000001, 0x40000001, 0x00000000, 0x00000000, 0x00000000, 0xFFFFFFFE, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
    public static final int[] MODULUS_NEG  = { 0xFFFFFFFF, 0xBFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000001, 0x00000001 };

    public static void  reduceInPlace(int reductionFactor, int[] prod)
    {
        if (reductionFactor != 0)
        {
            // Fold the overflow word back in: 2^160 is congruent to 2^31 + 1 modulo p
            long x = (reductionFactor & 0xFFFFFFFFL) * 0x80000001L + (prod[0] & 0xFFFFFFFFL);
            prod[0] = (int)x;
            x = (x >>> 32) + (prod[1] & 0xFFFFFFFFL);
            prod[1] = (int)x;
            // A carry out of word 1 that runs through words 2 to 4 means the sum passed 2^160, so
            // that extra 2^160 is replaced by one more 2^31 + 1.
            if ((x >>> 32) != 0 && Strings.propagateCarry(5, prod, 2) != 0)
            {
                Strings.addInt(5, 0x80000001, prod);

                return;
            }

        }
        // Top word all ones is a quick test before the full compare; a value of at least p is
        // lowered by p.
        if ((prod[4] == 0xFFFFFFFF) && Strings.isAtLeast(prod, MODULUS_LOW))
        {
            Strings.addInt(5, 0x80000001, prod);
        }
    }

    public static void reduce(int[] prod, int[] design)
    {
        // Words 5 to 9 weigh 2^160 more than the word five places lower, so each is folded into it
        // multiplied by 2^31 + 1, written as x << 31 plus x.
        long x4 = prod[5] & 0xFFFFFFFFL, x5 = prod[6] & 0xFFFFFFFFL, x6 = prod[7] & 0xFFFFFFFFL, x7 = prod[8] & 0xFFFFFFFFL, x8 = prod[9] & 0xFFFFFFFFL;
        // Fold the upper five words into the lower five, multiplying them by 2^31 + 1
        long x = (prod[0] & 0xFFFFFFFFL) + (x4 << 31) + (x4);
        design[0] = (int)x;
        x = (x >>> 32) + (prod[1] & 0xFFFFFFFFL) + (x5 << 31) + (x5);
        design[1] = (int)x;
        x = (x >>> 32) + (prod[2] & 0xFFFFFFFFL) + (x6 << 31) + (x6);
        design[2] = (int)x;
        x = (x >>> 32) + (prod[3] & 0xFFFFFFFFL) + (x7 << 31) + (x7);
        design[3] = (int)x;
        x = (x >>> 32) + (prod[4] & 0xFFFFFFFFL) + (x8 << 31) + (x8);
        design[4] = (int)x;
        reduceInPlace((int)(x >>> 32), design);
    }

    public static void  Subtract(int[] x, int[] y, int[] z)
    {
        int c = Strings.subtractWithBorrow(x, y, z);
        // A borrow means z holds x - y + 2^160; taking away 2^31 + 1 leaves x - y + p.
        if (c != 0)
        {
            long remainder = (z[0] & 0xFFFFFFFFL);
            remainder -= 0x80000001L;
            z[0] = (int)remainder;
            // The arithmetic shift leaves -1 when the low word itself borrowed, and that borrow is
            // then carried into words 1 to 4.
            remainder >>= 32;
            if (remainder != 0)
            {
                Strings.propagateBorrow(5, z, 1);
            }

        }
    }

    /**
     * Raises x to the power 2^n by squaring n times with a reduction after each; n of 3 gives x^8,
     * and n below 1 still squares once.
     */
    public static void  squareRepeated(int[] x, int n, int[] z)
    {
        int[] tt = new int[10];
        Strings.squareWide(x, tt);
        for (;;)
        {
            reduce(tt, z);
            if (--n <= 0)
            {
                return;
            }
            Strings.squareWide(z, tt);
        }
    }

    public static void  Square(int[] x, int[] z)
    {
        int[] tt = new int[10];
        Strings.squareWide(x, tt);
        reduce(tt, z);
    }

    public static void  multiplyModP(int[] x, int[] y, int[] z)
    {
        int[] tt = new int[10];
        Strings.multiplyWide(x, y, tt);
        reduce(tt, z);
    }

    public static void  Add(int[] x, int[] y, int[] z)
    {
        int c = Strings.addWithCarry(x, y, z);
        // A carry out of the top word or a sum of at least p is lowered by subtracting p.
        if (c != 0 || (z[4] == 0xFFFFFFFF && Strings.isAtLeast(z, MODULUS_LOW)))
        {
            Strings.addInt(5, 0x80000001, z);
        }
    }
}
