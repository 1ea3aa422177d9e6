/*
 * Color source for a layout page that forwards to its master slide's resolver, looked up afresh on
 * each call.
 */
package app.slide;

import app.geom.ColorResolver;
import app.geom.ColorSource;

public final class LayoutColors implements ColorSource
{
	public final LayoutPage layoutPage;

	public LayoutColors(LayoutPage layoutPage)
	{
		this.layoutPage = layoutPage;
	}

	@Override
	public final ColorResolver getColorResolver()
	{
		return layoutPage.getMasterSlide().getColorResolver();
	}
}
