package app.render;

/**
 * The duotone effect of a picture (a:duotone): the picture in shades between two colours.
 */
public final class DuotoneEffect extends NodeValue {
    public FillStyle firstColor;
    public FillStyle secondColor;

    @Override
    public int value() {
        return 11;
    }
}
