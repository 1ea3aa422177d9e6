/*
 * A style filter of type 15 that inverts a colour's red, green and blue channels and keeps its
 * alpha.
 */
package app.render;

import app.core.DrColor;

// Обращение цвета
public final class ColorInvertEffect extends AbstractStyleFilter
{
    public ColorInvertEffect() {}

    @Override
    public final int getType() {return 15;}

    @Override
    public final BorderStyle unwrap() {return new ColorInvertEffect();}

    @Override
    public final DrColor apply(DrColor color)
    {
        // Each colour channel becomes 255 minus itself, so (255, 10, 200, 0) turns into (255, 245,
        // 55, 255).
        return new DrColor(color.alpha(), 255 - color.red(),
            255 - color.green(), 255 - color.blue());
    }
}
