/*
 * Handles the CSS color property, with black as the default. Only values of kind 2 are accepted,
 * and their color is passed to the style's setBorderNode.
 */
package app.render;

import app.core.DrColor;

// CSS "color" property.
public final class ColorProperty2 extends CellTypeMatcher
{
    public ColorProperty2()
    {
        super("color", true, CssValueParser.makeColor(DrColor.black));
    }

    @Override
			public final void onCell(StyleProperty tokens, StyleWrapper style)
    {
        tokens.size();
        CssValue first = tokens.first();
        // Values of any other kind leave the style unchanged.
        if (first.kind == 2)
        {
            // A kind 2 value is cast to ColorProperty to reach its color.
            DrColor node = ((ColorProperty)first).color;
            style.setBorderNode(node);
        }
    }

    @Override
			public final boolean matches(CssValue value)
    {
        return value.kind == 2;
    }
}
