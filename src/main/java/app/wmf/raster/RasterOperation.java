package app.wmf.raster;

/**
 * the idea of the raster operation is to iterate over
 * each pixel in the bitmap. These operations handle the corresponding
 * pixels, the destination pixel (first parameter), the source pixel (second parameter)
 * and the pattern color, which is constant for the entire bitmap.
 */
public interface RasterOperation {

    /**
     *
     * @param D the destination pixel, which comes from the target bitmap
     * @param S the source pixel, which comes from the source bitmap
     * @param P the pattern pixel, constant for the entire bitmap
     * @return the resulting pixel
     */
    int combine(int D, int S, int P);
}
