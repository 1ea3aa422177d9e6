/*
 * Canvas node whose kind is fixed at construction to 5 or 10, and whose copies come from a shallow
 * Object.clone.
 */
package app.render;

public final class CloneableCanvas extends CompoundNode implements Cloneable
{
	public CloneableCanvas(int type)
	{
		// Any other type throws here, so getKind can only ever report 5 or 10.
		if (type != 5 && type != 10)
			throw new IllegalArgumentException("Unexpected canvas type");
		canvasType = type;
	}

	/**
	 * The deep flag and context are ignored, so the copy shares reference fields such as clip with
	 * the original.
	 */
	@Override
	public final BaseElement copyWith(boolean deep, PairVisitor context)
	{
		Object copy;
		try
		{
			copy = clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		return (BaseElement) copy;
	}

	@Override
	public final int getKind()
	{
		return canvasType;
	}

	@Override
	public final Object cloneElement()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The type of the canvas.
	 */
	public int				canvasType;
	/** The line drawn around the whole canvas (wpc:whole), or null. */
	public ChartStyle	clip;
}
