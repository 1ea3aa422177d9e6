/*
 * Pairs a frame node and a content element with further layout fields. isActive reports whether
 * openDepth is above zero.
 */
package app.render;

import app.core.ContentElement;
import app.core.NamedTable;
import app.core.TableCell;
import app.core.TextRenderMode;

public final class LayoutState5
{
	public LayoutState5(IdCounter frameNode, ContentElement contextElement)
	{
		frame = frameNode;
		context = contextElement;
	}

	public final boolean isActive()
	{
		return openDepth > 0;
	}

	public IdCounter			frame;

	public ContentElement	context;

	public NamedTable			boundsInfo;

	public TableCell			spacing;

	public TextRenderMode		parent;

	public NodeWalker			paintInfo;

	/**
	 * Starts at zero, so a new state stays inactive until a caller raises it.
	 */
	public int									openDepth;
}
