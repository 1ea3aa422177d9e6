/*
 * Returns the bitwise complement of the pattern color and ignores both pixels.
 */
package app.wmf.raster;

public final class InvertPatOp  implements RasterOperation {
    @Override
    public final int combine(int D, int S, int P) {
        return  ~P;
    }
}
