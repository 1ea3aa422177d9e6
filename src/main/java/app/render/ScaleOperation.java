package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class ScaleOperation extends NumericNode
{
    /**
     * Only blue is multiplied by value, and alpha, red and green pass through unchanged. For
     * example, blue 100 with value 1.5 gives 150.
     */
    @Override
    public final DrColor apply(DrColor color)
    {
        int alpha = color.getAlpha();
        int r = color.getRed();
        int g = color.getGreen();
        double blue = (double)color.getBlue() * value;
        return new DrColor(alpha, r, g, MathUtil.round(blue));
    }

    @Override
    public final int getOperationType()
    {
        return 4;
    }

    @Override
    public final NumericNode newInstance()
    {
        return new ScaleOperation();
    }
}
