/*
 * Builds a PageIndex from 1024 divided by the divisor; for example, 4 gives 256.0.
 */
package app.core;

public final class PixelScaleHolder {
    public PageIndex scaler;

    public PixelScaleHolder(int divisor) {
        this.scaler = new PageIndex(1024.0f / divisor);
    }
}
