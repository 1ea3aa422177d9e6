/*
 * Returns the bitwise complement of the source pixel, ignoring destination and pattern.
 */
package app.wmf.raster;

public final class InvertSrcOp  implements RasterOperation {
    @Override
    public final int combine(int D, int S, int ptn) {
        return  ~S;
    }
}
