package app.render;

/**
 * The duotone effect of a picture (a:duotone): the picture in shades between two colours.
 */
public final class DuotoneEffect extends BlipEffect {
    public FillStyle firstColor;
    public FillStyle secondColor;

    @Override
    public int getType() {
        return 11;
    }
}
