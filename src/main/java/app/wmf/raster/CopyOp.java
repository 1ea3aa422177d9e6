/*
 * Returns the second argument, the source pixel, unchanged; the others are ignored.
 */
package app.wmf.raster;

public final class CopyOp  implements RasterOperation {
    @Override
    public final int combine(int p, int pp, int colorPattern) {
        return  pp;
    }
}
