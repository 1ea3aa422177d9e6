/*
 * Base for every page kind: lazily builds one ColorScheme over the source its subclass supplies,
 * then reuses it. getColorResolver and getColorScheme fill and share the same cached field, so
 * whichever is called first creates the scheme, and createColorSource runs only that once.
 */
package app.slide;

import app.geom.ColorResolver;
import app.geom.ColorScheme;
import app.geom.ColorSource;
import app.slides.io.Document2;
import app.style.TypeRegistry;
import app.text.style.FormatHolder;
import app.text.style.NestedGroupShape;

public abstract class Page extends Element2 implements ColorSource
{
	public FormatHolder theme;
	public NestedGroupShape settings;
    public ColorScheme colorScheme;

	public Page(Document2 document, NestedGroupShape shapeRegistry)
	{
		super(document);
		settings = shapeRegistry;
	}

	@Override
	public final ColorResolver getColorResolver()
	{
		if (colorScheme == null)
		{
			colorScheme = new ColorScheme(createColorSource());
		}
		return colorScheme;
	}

    public abstract DocumentModel getRect();

    public final ColorScheme getColorScheme()
	{
		if (colorScheme == null)
		{
			colorScheme = new ColorScheme(createColorSource());
		}
		return colorScheme;
	}

    public abstract ColorSource createColorSource();

    public abstract TypeRegistry getBackgroundStyle();

    public abstract TypeRegistry getTextStyle();

    public abstract TypeRegistry getShapeStyle();
}
