package app.render;

import app.core.ReverseStack;

/**
 * Decides whether a footnote can be rendered, based on its container,
 * the document state and the document's export mode.
 */
public final class RunRenderFilter
{
	public ConvertContext              context;
	public StyleConverter              styles;
	public ReverseStack        removedRuns = new ReverseStack();
	public boolean splitRun;
	
	/**
	 * Returns false only when the container is hidden or the document is not renderable, and the
	 * export mode is neither 5 nor 6.
	 */
	public final boolean canRender(Footnote info)
	{
		// Export modes 5 and 6 always allow rendering.
		if (info.getCache().isHidden() ||
			!context.isRenderable())
		{
			int mode = context.exportMode;
			if (mode != 5 && mode != 6)
				return false;
		}
		
		return true;
	}
	
	public RunRenderFilter(ConvertContext document)
	{
		this.context = document;
		
		styles = new StyleConverter(document);
		splitRun = false;
	}
}
