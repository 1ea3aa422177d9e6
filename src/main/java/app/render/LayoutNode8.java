package app.render;

/**
 * Layout node that shares a style list with its ancestors.
 */
public final class LayoutNode8
{
	public CountedList cachedStyle;
	public int width;
	public LayoutNode8 parent;
	public ContextOwner owner;
	public int leftSpan;
	public int rightSpan;

	/**
	 * Constructor from a table.
	 * Computes width from the table's left indent.
	 */
	public LayoutNode8(Table metrics, LayoutNode8 parent, ContextOwner owner)
	{
		// Negative widths clamp to 0; the cast truncates, so 20.0 gives 2.
		this.width = (int) (Math.max(metrics.getIndent(), 0.0) / 8.0);
		this.parent = parent;
		this.owner = owner;

		// Root spans stay 0.
		if (parent != null)
		{
			this.leftSpan = getStyle().count;
			this.rightSpan = getStyle().count;
		}
	}

	/** Returns the style list, inherited from the root ancestor and cached. */
	public final CountedList getStyle()
	{
		if (cachedStyle == null)
		{
			// All nodes of one tree share the root's list instance.
			cachedStyle = parent != null ? parent.getStyle() : new CountedList();
		}

		return cachedStyle;
	}
}
