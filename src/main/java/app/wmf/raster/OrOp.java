/*
 * Combines destination and source pixels with bitwise OR; pattern ignored.
 */
package app.wmf.raster;

public final class OrOp  implements RasterOperation {
    @Override
    public final int combine(int D, int S, int P) {
        return  (D | S);
    }
}
