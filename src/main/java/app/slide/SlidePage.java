/*
 * A slide that reaches its style registries and rect through the layout page named by masterRef,
 * and from there the master slide. Color lookups pass through its own scheme, then the layout
 * page's scheme, then the master slide's.
 */
package app.slide;

import app.geom.ColorSource;
import app.keygen.SequenceId;
import app.slides.io.Document2;
import app.style.TypeRegistry;
import app.text.style.NestedGroupShape;

public class SlidePage extends Page
{
	public boolean fromMaster;
	public SequenceId masterRef;

	public SlidePage(Document2 document, NestedGroupShape shapeRegistry, SequenceId master, SequenceId sequenceId)
	{
		super(document, shapeRegistry);
		masterRef = master;
	}

	@Override
	public final TypeRegistry getBackgroundStyle()
	{
		return getLayoutPage().getMasterSlide().backgroundStyle;
	}

	@Override
	public final TypeRegistry getTextStyle()
	{
		return getLayoutPage().getMasterSlide().textStyle;
	}

	@Override
	public final TypeRegistry getShapeStyle()
	{
		return getLayoutPage().getMasterSlide().shapeStyle;
	}

	public final LayoutPage getLayoutPage()
	{
		// Looked up from the document on every call.
		return document.getLayoutPage(masterRef);
	}

	@Override
	public final DocumentModel getRect()
	{
		return getLayoutPage().getRect();
	}

	@Override
	public final ColorSource createColorSource()
	{
		return new SlidePageColors(this);
	}
}
