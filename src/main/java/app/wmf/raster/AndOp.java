/*
 * Combines pixels by bitwise AND of destination and source; pattern ignored.
 */
package app.wmf.raster;

public final class AndOp  implements RasterOperation {
    @Override
    public final int combine(int D, int S, int P) {
        return  (D & S);
    }
}
