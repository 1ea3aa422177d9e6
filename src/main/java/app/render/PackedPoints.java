package app.render;

import doc.util.Strings;

/**
 * Points packed into a long as float bits: x in the low 32 bits, y in the high 32 bits.
 */
public final class PackedPoints {
    /**
     * The point (x, y + extent / divisor); with divisor 2 that is the vertical middle of a span of
     * the given extent that starts at y.
     */
    public static long toLong(float extent, float divisor, float y, float x) {
        return Strings.packFloats(x, y + extent / divisor);
    }

    /**
     * The point at x whose y is that of the packed point moved by dy.
     */
    public static long toLongFloat(long point, float dy, float x) {
        return Strings.packFloats(x, Strings.highFloat(point) + dy);
    }

    private PackedPoints() {
    }
}
