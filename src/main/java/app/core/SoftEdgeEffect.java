package app.core;

/**
 * Shows a picture in black and white only: a color whose luminance is at least one half becomes
 * white, any other black; alpha is kept.
 */
public final class SoftEdgeEffect extends Visitor {
    @Override
    public final void process(ImageProcessor image) {
        image.getPendingRecord().threshold = 0.5f;
    }

    @Override
    public final DrColor transform(DrColor color) {
        int level = color.luminance() >= 0.5f ? 255 : 0;
        return new DrColor(color.alpha(), level, level, level);
    }
}
