package app.render;

/**
 * The picture shape whose drawing group ContentCollector flattens.
 */
public final class ChartStyleReader2 {
    public PictureShape2 shape;

    public ChartStyleReader2(PictureShape2 shape) {
        this.shape = shape;
    }
}
