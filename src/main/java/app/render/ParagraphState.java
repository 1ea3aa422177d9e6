package app.render;

/**
 * Snapshot of paragraph formatting: an index plus five attribute objects, exposed through getters.
 * copy clones the state, then replaces each non-null attribute object with its own cloneAttributes
 * result, so the copy holds different objects from the original's.
 */
public final  class ParagraphState implements Cloneable
{
	public ParagraphState()
	{
	}

	public final ParagraphState copy()
	{
		Object copy;
		try
		{
			// Object.clone copies index and the five references, and the lines below replace those
			// references.
			copy = clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		ParagraphState state = (ParagraphState) copy;
		if (section != null)
			state.section = (KeyWriter) section.cloneAttributes();
		if (frame != null)
			state.frame = (CssStyle) frame.cloneAttributes();
		if (leftBorder != null)
			state.leftBorder = (ChartSeriesProperties) leftBorder.cloneAttributes();
		if (rightBorder != null)
			state.rightBorder = (ChartSeriesProperties) rightBorder.cloneAttributes();
		if (shading != null)
			state.shading = (DocumentSettings) shading.cloneAttributes();
		return state;
	}

	public final int getIndex()
	{
		return index;
	}

	public final ChartSeriesProperties getLeftBorder()
	{
		return leftBorder;
	}

	public final KeyWriter getSection()
	{
		return section;
	}

	public final CssStyle getFrame()
	{
		return frame;
	}

	public final ChartSeriesProperties getRightBorder()
	{
		return rightBorder;
	}

	public final DocumentSettings getShading()
	{
		return shading;
	}

	public int								index;

	public KeyWriter	section;

	public CssStyle				frame;

	public ChartSeriesProperties			leftBorder;

	public ChartSeriesProperties			rightBorder;

	public DocumentSettings	shading;
}
