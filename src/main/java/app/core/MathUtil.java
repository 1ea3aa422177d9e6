package app.core;

public final class MathUtil {
    /**
     * Ascending order, which nextPrimeAtLeast relies on when it returns the first entry at or
     * above its input.
     */
    public static int[] PRIMES = new int[]{3, 7, 11, 17, 23, 29, 37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431, 521, 631, 761, 919, 1103, 1327, 1597, 1931, 2333, 2801, 3371, 4049, 4861, 5839, 7013, 8419, 10103, 12143, 14591, 17519, 21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523, 108631, 130363, 156437, 187751, 225307, 270371, 324449, 389357, 467237, 560689, 672827, 807403, 968897, 1162687, 1395263, 1674319, 2009191, 2411033, 2893249, 3471899, 4166287, 4999559, 5999471, 7199369};

    public static boolean isNegLargest(double value) {
        return isEqualDouble(value, -1.7976931348623157E308D);
    }

    /**
     * Since MIN_VALUE is the smallest positive double, only an exact zero (including -0.0) passes.
     */
    public static boolean isZero(double value) {
        return Math.abs(value) < Double.MIN_VALUE;
    }

    /**
     * For example, 10 and 4 give 12.
     */
    public static int ceilToMultiple(long value, int multiple) {
        int quotient = ceilDiv(value, multiple);
        return quotient * multiple;
    }

    /**
     * For non-negative inputs this rounds half up, not always up: 7/4 gives 2, 6/4 gives 2, and
     * 5/4 gives 1.
     */
    public static int ceilDivInt(int dividend, int divisor) {
        int quotient = dividend / divisor;
        int roundUp = roundingDirection(dividend, divisor) < 0 ? 1 : 0;
        return roundUp != 0 ? quotient + 1 : quotient;
    }

    /**
     * The quotient rounded half up, as ceilDivInt gives it; the table width distribution divides
     * with it. For example, 5 and 2 give 3.
     */
    public static int divide(int dividend, int divisor) {
        return ceilDivInt(dividend, divisor);
    }

    /**
     * Float coordinates closer to zero than the 0.0001 that the chart code treats as empty.
     */
    public static boolean isNearZero(float value) {
        return Math.abs(value) < 0.0001F;
    }

    public static boolean isNear(double a, double b, double tolerance) {
        return Math.abs(a - b) < Math.abs(tolerance);
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clampDouble(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static boolean allZero(double... values) {
        for(int i = 0; i < values.length; ++i) {
            if (!isZero(values[i])) {
                return false;
            }
        }

        return true;
    }

    public static boolean isEqualDouble(double a, double b) {
        return isNear(a, b, 1.0E-10D);
    }

    /**
     * For example, 1000 and 128 give 8. The long quotient is narrowed to int.
     */
    public static int ceilDiv(long dividend, int divisor) {
        long longDivisor = (long)divisor;
        long quotient = dividend / longDivisor;
        if (dividend % longDivisor != 0L) {
            ++quotient;
        }

        return (int)quotient;
    }

    /**
     * The output has weights.length entries, and entry k accumulates the consecutive block
     * k*n..k*n+n-1 of values against weights cyclically. For example, {1,2,3,4} with {1,1} gives {3,7}.
     */
    public static double[] convolve(double[] values, double[] weights) {
        double[] result = new double[weights.length];

        for(int i = 0; i < values.length; ++i) {
            int slot = i / result.length;
            result[slot] += values[i] * weights[i % result.length];
        }

        return result;
    }

    public static int toInt(double value) {
        return (int)MathUtil2.round(value);
    }

    /**
     * Results fall in 0..360, but exactly 360 stays 360. For example, -90 gives 270 and 725 gives
     * 5.
     */
    public static double normalizeAngle(double angle) {
        if (Math.abs(angle) > 360.0D) {
            angle %= 360.0D;
        }

        if (angle < 0.0D) {
            angle += 360.0D;
        }

        return angle;
    }

    public static int roundingDirection(int dividend, int divisor) {
        int remainder = dividend % divisor;
        if (remainder == 0) {
            return 0;
        } else if (remainder >= divisor - remainder) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns the first table entry at or above the input. Past the table, it tests odd candidates
     * starting at min|1, and returns the input if the loop runs out.
     */
    public static int nextPrimeAtLeast(int min) {
        doc.util.Strings.checkNonNegative(min, "min");

        int[] primes;
        int count = (primes = PRIMES).length;

        int candidate;
        for(int i = 0; i < count; ++i) {
            candidate = primes[i];
            if (candidate >= min) {
                return candidate;
            }
        }

        // beyond the table, test odd candidates by trial division
        for(int next = min | 1; next < Integer.MAX_VALUE; next += 2) {
            boolean isPrime = false;
            candidate = next;
            boolean prime;
            if ((candidate & 1) != 0) {
                prime = true;
                int limit = (int)Math.sqrt((double)candidate);
                int factor = 3;

                while(true) {
                    if (factor > limit) {
                        break;
                    }

                    if (candidate % factor == 0) {
                        prime = false;
                        break;
                    }

                    factor += 2;
                }

                isPrime = prime;
            } else {
                if (candidate == 2) {
                    prime = true;
                } else {
                    prime = false;
                }

                isPrime = prime;
            }

            if (isPrime) {
                return next;
            }
        }

        return min;
    }

    public static boolean isOdd(long value) {
        return (value & 1L) != 0L;
    }

    /**
     * Whether a placement changes nothing: no offset, no turn about any axis and unit scales.
     */
    public static boolean isIdentity(double x, double angleX, double y, double angleY, double angleZ, double scaleX, double scaleY) {
        return isZero(x) && isZero(y) && isZero(angleX) && isZero(angleY) && isZero(angleZ)
                && isEqualDouble(scaleX, 1.0) && isEqualDouble(scaleY, 1.0);
    }
}
