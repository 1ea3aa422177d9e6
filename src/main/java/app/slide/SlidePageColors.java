/*
 * Color source for a slide that forwards to its layout page's cached resolver, fetched on each
 * call.
 */
package app.slide;

import app.geom.ColorResolver;
import app.geom.ColorSource;

public final class SlidePageColors implements ColorSource
{
	public final SlidePage page;

	public SlidePageColors(SlidePage page)
	{
		this.page = page;
	}

	@Override
	public final ColorResolver getColorResolver()
	{
		return page.getLayoutPage().getColorResolver();
	}
}
