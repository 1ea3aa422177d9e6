package app.core;

/**
 * Geometry on points packed into a long, x's float bits in the low half and y's in the high half.
 */
public final class PackedMath {
    /**
     * The Euclidean distance between two packed points.
     */
    public static double distance(long a, long b) {
        double dx = Float.intBitsToFloat((int) b) - Float.intBitsToFloat((int) a);
        double dy = Float.intBitsToFloat((int) (b >>> 32)) - Float.intBitsToFloat((int) (a >>> 32));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
