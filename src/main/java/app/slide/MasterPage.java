/*
 * Common base for master and layout pages, adding nothing to Page.
 */
package app.slide;

import app.slides.io.Document2;
import app.text.style.NestedGroupShape;

public abstract class MasterPage extends Page
{
	public MasterPage(Document2 document, NestedGroupShape shapeRegistry)
	{
		super(document, shapeRegistry);
	}
}
