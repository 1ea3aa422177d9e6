/*
 * Keeps the source bits where the destination bits are clear, as in ~D & S.
 */
package app.wmf.raster;

public final class NotDstAndOp implements RasterOperation {
    @Override
    public final int combine(int left, int right, int pp) {
        return  ~left & right;
    }
}
