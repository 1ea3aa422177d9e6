package app.render;

import app.core.DrColor;

/**
 * Transforms a border color and reports the style's type code.
 */
public interface BorderStyle
{
	DrColor apply(DrColor color);

	int getType();
}
