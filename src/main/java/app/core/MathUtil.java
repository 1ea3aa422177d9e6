package app.core;

public final class MathUtil {
    /**
     * Ascending order, which nextPrimeAtLeast relies on when it returns the first entry at or
     * above its input.
     */
    public static int[] PRIMES = new int[]{3, 7, 11, 17, 23, 29, 37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431, 521, 631, 761, 919, 1103, 1327, 1597, 1931, 2333, 2801, 3371, 4049, 4861, 5839, 7013, 8419, 10103, 12143, 14591, 17519, 21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523, 108631, 130363, 156437, 187751, 225307, 270371, 324449, 389357, 467237, 560689, 672827, 807403, 968897, 1162687, 1395263, 1674319, 2009191, 2411033, 2893249, 3471899, 4166287, 4999559, 5999471, 7199369};

    public static boolean isNegLargest(double var0) {
        return isEqualDouble(var0, -1.7976931348623157E308D);
    }

    /**
     * Since MIN_VALUE is the smallest positive double, only an exact zero (including -0.0) passes.
     */
    public static boolean isZero(double var0) {
        return Math.abs(var0) < Double.MIN_VALUE;
    }

    /**
     * For example, 10 and 4 give 12.
     */
    public static int ceilToMultiple(long var0, int var2) {
        int var3 = ceilDiv(var0, var2);
        return var3 * var2;
    }

    /**
     * For non-negative inputs this rounds half up, not always up: 7/4 gives 2, 6/4 gives 2, and
     * 5/4 gives 1.
     */
    public static int ceilDivInt(int var0, int var1) {
        int var2 = var0 / var1;
        int var3 = roundingDirection(var0, var1) < 0 ? 1 : 0;
        return var3 != 0 ? var2 + 1 : var2;
    }

    /**
     * The quotient rounded half up, as ceilDivInt gives it; the table width distribution divides
     * with it. For example, 5 and 2 give 3.
     */
    public static int divide(int var0, int var1) {
        return ceilDivInt(var0, var1);
    }

    /**
     * Float coordinates closer to zero than the 0.0001 that the chart code treats as empty.
     */
    public static boolean isNearZero(float var0) {
        return Math.abs(var0) < 0.0001F;
    }

    public static boolean isNear(double var0, double var2, double var4) {
        return Math.abs(var0 - var2) < Math.abs(var4);
    }

    public static float clampFloat(float var0, float var1, float var2) {
        return Math.min(Math.max(var0, var1), var2);
    }

    public static double clampDouble(double var0, double var2, double var4) {
        return Math.min(Math.max(var0, var2), var4);
    }

    public static boolean allZero(double... var0) {
        for(int var1 = 0; var1 < var0.length; ++var1) {
            if (!isZero(var0[var1])) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEqualDouble(double var0, double var2) {
        return isNear(var0, var2, 1.0E-10D);
    }

    /**
     * For example, 1000 and 128 give 8. The long quotient is narrowed to int.
     */
    public static int ceilDiv(long var0, int var2) {
        long var3 = (long)var2;
        long var5 = var0 / var3;
        if (var0 % var3 != 0L) {
            ++var5;
        }

        return (int)var5;
    }

    /**
     * The output has var1.length entries, and entry k accumulates the consecutive block
     * k*n..k*n+n-1 of var0 against var1 cyclically. For example, {1,2,3,4} with {1,1} gives {3,7}.
     */
    public static double[] convolve(double[] var0, double[] var1) {
        double[] var2 = new double[var1.length];

        for(int var3 = 0; var3 < var0.length; ++var3) {
            int var4 = var3 / var2.length;
            var2[var4] += var0[var3] * var1[var3 % var2.length];
        }

        return var2;
    }

    public static int toInt(double var0) {
        return (int)MathUtil2.round(var0);
    }

    /**
     * Results fall in 0..360, but exactly 360 stays 360. For example, -90 gives 270 and 725 gives
     * 5.
     */
    public static double normalizeAngle(double var0) {
        if (Math.abs(var0) > 360.0D) {
            var0 %= 360.0D;
        }

        if (var0 < 0.0D) {
            var0 += 360.0D;
        }

        return var0;
    }

    public static int roundingDirection(int var0, int var1) {
        int var2 = var0 % var1;
        if (var2 == 0) {
            return 0;
        } else if (var2 >= var1 - var2) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns the first table entry at or above the input. Past the table, it tests odd candidates
     * starting at var0|1, and returns the input if the loop runs out.
     */
    public static int nextPrimeAtLeast(int var0) {
        doc.util.Strings.checkNonNegative(var0, "min");

        int[] var6;
        int var5 = (var6 = PRIMES).length;

        int var2;
        for(int var3 = 0; var3 < var5; ++var3) {
            var2 = var6[var3];
            if (var2 >= var0) {
                return var2;
            }
        }

        // beyond the table, test odd candidates by trial division
        for(int var1 = var0 | 1; var1 < Integer.MAX_VALUE; var1 += 2) {
            boolean var7 = false;
            var2 = var1;
            boolean var9;
            if ((var2 & 1) != 0) {
                var9 = true;
                int var10 = (int)Math.sqrt((double)var2);
                int var4 = 3;

                while(true) {
                    if (var4 > var10) {
                        break;
                    }

                    if (var2 % var4 == 0) {
                        var9 = false;
                        break;
                    }

                    var4 += 2;
                }

                var7 = var9;
            } else {
                if (var2 == 2) {
                    var9 = true;
                } else {
                    var9 = false;
                }

                var7 = var9;
            }

            if (var7) {
                return var1;
            }
        }

        return var0;
    }

    public static boolean isOdd(long var0) {
        return (var0 & 1L) != 0L;
    }

    /**
     * Whether a placement changes nothing: no offset, no turn about any axis and unit scales.
     */
    public static boolean isIdentity(double x, double angleX, double y, double angleY, double angleZ, double scaleX, double scaleY) {
        return isZero(x) && isZero(y) && isZero(angleX) && isZero(angleY) && isZero(angleZ)
                && isEqualDouble(scaleX, 1.0) && isEqualDouble(scaleY, 1.0);
    }
}
