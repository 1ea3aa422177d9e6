/*
 * A layout page that takes its rect, its background, text and shape styles, and its colors from
 * the master slide named by layoutRef. That master is fetched from the document on every call, so
 * nothing about it is cached here. The page's color scheme remaps slots, then defers to the master
 * slide's scheme.
 */
package app.slide;

import app.geom.ColorSource;
import app.keygen.SequenceId;
import app.slides.io.Document2;
import app.style.TypeRegistry;
import app.text.style.NestedGroupShape;

public class LayoutPage extends MasterPage
{
	public SequenceId layoutRef;
	public boolean inheritsFromMaster;

	public LayoutPage(Document2 document, NestedGroupShape shapeRegistry, SequenceId layoutId)
	{
		super(document, shapeRegistry);
		layoutRef = layoutId;
		inheritsFromMaster = true;
	}

	@Override
	public final DocumentModel getRect()
	{
		return getMasterSlide().rect;
	}

	@Override
	public final TypeRegistry getBackgroundStyle()
	{
		return getMasterSlide().backgroundStyle;
	}

	@Override
	public final TypeRegistry getTextStyle()
	{
		return getMasterSlide().textStyle;
	}

	@Override
	public final TypeRegistry getShapeStyle()
	{
		return getMasterSlide().shapeStyle;
	}

	public final MasterSlide getMasterSlide()
	{
		// Looks the master up by id each time, so changing layoutRef takes effect immediately.
		return document.getMasterSlide(layoutRef);
	}

	@Override
	public final ColorSource createColorSource()
	{
		return new LayoutColors(this);
	}
}
