package app.render;

import app.core.ReverseStack;

/**
 * Decides whether a footnote can be rendered, based on its container,
 * the document state and the document's export mode.
 */
public final class RunRenderFilter
{
	public ConvertContext              document;
	public StyleConverter              writer;
	public ReverseStack        cache = new ReverseStack();
	public boolean dirty;
	
	/**
	 * Returns false only when the container is hidden or the document is not renderable, and the
	 * export mode is neither 5 nor 6.
	 */
	public final boolean canRender(Footnote info)
	{
		// Export modes 5 and 6 always allow rendering.
		if (info.getContainer().isHidden() ||
			!document.isRenderable())
		{
			int mode = document.exportMode;
			if (mode != 5 && mode != 6)
				return false;
		}
		
		return true;
	}
	
	public RunRenderFilter(ConvertContext document)
	{
		this.document = document;
		
		writer = new StyleConverter(document);
		dirty  = false;
	}
}
