package app.core;

/**
 * Tiling pattern of a hatch brush: one 8 by 8 pixel cell painted with the brush's hatch mask in
 * its two colors.
 */
public final class FrameContext extends TilingPattern {
    public HatchBrush brush;

    public FrameContext(Context2 context, HatchBrush brush) {
        super(context);
        this.brush = brush;
    }

    @Override
    public final int getXStep() {
        return 8;
    }

    @Override
    public final int getYStep() {
        return 8;
    }

    /**
     * Draws the mask image over the cell. The mask's rows are stored bottom-up, so the image is
     * flipped vertically onto the cell.
     */
    @Override
    public final void prepareResources() {
        byte[] mask = HatchPatterns.getMask(brush);
        shadingWriter.drawImage(mask, new AffineTransform(8, 0, 0, -8, 0, 8), null, new AffineTransform());
    }

    /**
     * A hatch has no parent transform: its cells are in pixels, scaled to points.
     */
    @Override
    public final AffineTransform getParentPattern() {
        return null;
    }
}
