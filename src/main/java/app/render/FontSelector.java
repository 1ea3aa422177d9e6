/*
 * Chooses a font filter for a style by selector number. Each case reads a font name from the style
 * and looks it up through StyleCache2 with the resolver given at construction.
 */
package app.render;

public final class FontSelector
{

	public FontResolver source;

	public static int[] EMPTY_INT_ARRAY = new int[0];

	public final CharFilter selectFont(int selector, StyleWrapper style)
	{
		CharFilter result = null;

		String name;
		switch (selector)
		{
			case 0:
				name = style.getThirdText();
				result = StyleCache2.getOrCreate(source, name);
				break;

			case 1:
				name = style.getSecondText();
				result = StyleCache2.getOrCreate(source, name);
				break;

			// Selector 2 builds the name from the style's value 270 and its locale theme set
			// through ThemeFont.
			case 2:
				Object kind = style.getValue(270);
				TextStyleSet theme = style.locale;
				name = ThemeFont.resolveName(kind, theme);
				result = StyleCache2.getOrCreate(source, name);
				break;

			case 3:
				name = style.getFirstText();
				result = StyleCache2.getOrCreate(source, name);
				break;

			// Any selector other than 0 to 3 falls back to the same name as selector 0.
			default:
				name = style.getThirdText();
				result = StyleCache2.getOrCreate(source, name);
				break;
		}
		return result;
	}

	public FontSelector(FontResolver source)
	{
		this.source = source;
	}

}
