package app.core;

/**
 * Changes the brightness and contrast of a picture. Both run from 0 to 1 with 0.5 leaving the
 * picture as it is: contrast scales each channel about its middle (0 flattens it to gray, 1 makes
 * it very steep), brightness then shifts it by up to the whole range either way.
 */
public final class OffsetEffect extends Visitor {
    public final float brightness;
    public final float contrast;
    public ColorMatrix2 tableau;

    public OffsetEffect(float brightness, float contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
    }

    /**
     * The matrix on the row vector (red, green, blue, alpha, 1) in units of the full channel.
     */
    public final ColorMatrix2 getMatrix() {
        if (this.tableau == null) {
            float c = Math.max(0f, Math.min(1f, this.contrast));
            float scale = c <= 0.5f ? c * 2f : 1f / Math.max(0.01f, 2f * (1f - c));
            float offset = 0.5f - 0.5f * scale + (this.brightness - 0.5f) * 2f;
            this.tableau = new ColorMatrix2(true);
            for (int i = 0; i < 3; i++) {
                this.tableau.setElement(i, i, scale);
                this.tableau.setElement(4, i, offset);
            }
        }
        return this.tableau;
    }

    @Override
    public final void process(ImageProcessor image) {
        image.getPendingRecord().addColorMatrix(this.getMatrix());
    }

    @Override
    public final DrColor transform(DrColor color) {
        return ColorMatrix2.applyToColor(color, this.getMatrix());
    }
}
