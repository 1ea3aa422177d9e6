/*
 * Sort key for row layout boxes, ordered by sortKey, then level, then index. The constructor's k
 * chooses where sortKey and the offsets come from. For k equal to 0 they come from the box's own
 * position style. A negative k takes the parent's shadowLevel, and a positive k takes the parent's
 * fillLevel after updating the parent.
 */
package app.render;

import doc.util.Strings;

public final class LayoutOrderKey implements Comparable<Object>
{
	public int index;
	public boolean hasOverflow;
	public int level;
	public int sortKey;
	public CssWidth lineStyle = CssWidth.AUTO;
	public int leftOffset;
	public int topOffset;
	public int widthAdjust, heightAdjust;
	public int maxHeight;
	public int maxWidth;

	@Override
	public final int compareTo(Object other)
	{
		if (!(other instanceof LayoutOrderKey))
		{
			// A key always reports itself as less than an object that is not a key, so keys sort
			// before such objects.
			return -1;
		}
		LayoutOrderKey getter = (LayoutOrderKey) other;
		if (sortKey != getter.sortKey)
		{
			return Strings.compare(sortKey, getter.sortKey);
		}
		else if (level != getter.level)
		{
			return Strings.compare(level, getter.level);
		}
		else
		{
			return Strings.compare(index, getter.index);
		}
	}

	public LayoutOrderKey(RowLayoutBox node, int i, int j, int k)
	{
		index = i;
		level = j;
		hasOverflow = node.leftLink != null;
		PositionInfo style = (PositionInfo) node.style;
		// The cell's own values are used when k is 0.
		if (k == 0)
		{
			sortKey = style.topOffset;
			lineStyle = style.fillStyle;
			// Style values are divided by 50 for the offsets, and border sizes are divided by 50
			// and then halved: a size of 300 gives 3.
			leftOffset = style.cellWidth / 50;
			topOffset = style.cellMargin / 50;
			widthAdjust = style.getBorderStyle().slots[1].measureSize() / 50 / 2;
			heightAdjust = style.getBorderStyle().slots[2].measureSize() / 50 / 2;
		}
		else if (k < 0)
		{
			sortKey = ((RenderProperties) node.parent.style).shadowLevel;
			lineStyle = CssWidth.AUTO;
			leftOffset = 0;
			topOffset = 0;
			widthAdjust = 0;
			// In the negative-k case only the height adjustment is set, taken from border slot 1.
			heightAdjust = style.getBorderStyle().slots[1].measureSize() / 50 / 2;
		}
		else
		{
			FlowBoxNode semantics = (FlowBoxNode) node.parent;
			// The row (the cell's parent) is looked up before its fillLevel is read.
			semantics.update();
			sortKey = ((RenderProperties) node.parent.style).fillLevel;
			lineStyle = CssWidth.AUTO;
			leftOffset = 0;
			topOffset = 0;
			// In the positive-k case only the width adjustment is set, taken from border slot 2.
			widthAdjust = style.getBorderStyle().slots[2].measureSize() / 50 / 2;
			heightAdjust = 0;
		}
	}
}
