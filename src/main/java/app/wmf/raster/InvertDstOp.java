/*
 * Returns the bitwise complement of the destination pixel; source and pattern are ignored.
 */
package app.wmf.raster;

public final class InvertDstOp  implements RasterOperation {
    @Override
    public final int combine(int dst, int src, int ptn) {
        return ~dst;
    }
}
