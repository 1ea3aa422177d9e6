/*
 * Base for document elements, giving each a reference to its owning document.
 */
package app.slide;

import app.slides.io.Document2;

public abstract class Element2
{
	public Document2 document;

	public Element2(Document2 document)
	{
		this.document = document;
	}
}
