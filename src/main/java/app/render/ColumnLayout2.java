/*
 * Stacks child layout boxes into one vertical column. The constructor reads the node's object type
 * and properties to derive a padding and a spacing between children, both scaled from the run's
 * line spacing. layoutChildren first has every child position and lay out its own content. It then
 * shifts each child's command transform downward and grows the bounds to the stack height and
 * widest child. For types 19 and 9 it also takes the cached baseline from the first or last child.
 */
package app.render;

import app.core.AffineTransform;
import app.core.MathUtil;
import app.core.Rect2;
import app.util.Helpers;
import java.util.Iterator;

public class ColumnLayout2 extends LayoutBox3 {
	public int childCount;
	public float spacing;
	public float padding;
	public float[] childOffsets;
	public float[] childTrailingExtents;
	public float[] childExtents;

	@Override
	public final boolean isEnabled() {
		return false;
	}

	public ColumnLayout2(MathBlock nodeIn, int childrenIn) {
		super(nodeIn);
		childCount = childrenIn;
		childOffsets = new float[childrenIn];
		childTrailingExtents = new float[childrenIn];
		childExtents = new float[childrenIn];
		int spaceMode = 0;
		float spaceAmt = 0.0F;
		float fontSize;
		// Padding depends on the alignment property only for type 19 objects; any other type, or
		// an unlisted alignment, falls back to one line spacing.
		if (nodeIn.mathObject.getType() == 19) {
			ParagraphProperties group = (ParagraphProperties) nodeIn.mathObject;
			int alignment = ((Integer) group.getOrDefault(15490)).intValue();
			// With a line spacing of 12, alignment 1 gives 18 and alignment 2 gives 24.
			if (alignment == 1) {
				fontSize = nodeIn.runProps.getLineSpacing();
				this.padding = 1.5F * fontSize;
			} else if (alignment == 2) {
				fontSize = nodeIn.runProps.getLineSpacing();
				this.padding = 2.0F * fontSize;
			} else if (alignment == 3) {
				int spaceValue = ((Integer) group.getOrDefault(15500)).intValue();
				this.padding = (float) ((double) spaceValue / 20.0D);
			} else if (alignment == 4) {
				int spaceValue = ((Integer) group.getOrDefault(15500)).intValue();
				fontSize = nodeIn.runProps.getLineSpacing();
				this.padding = (float) spaceValue * fontSize / 2.0F;
			} else {
				this.padding = nodeIn.runProps.getLineSpacing();
			}
		} else {
			this.padding = nodeIn.runProps.getLineSpacing();
		}

		// Type 1 always uses mode 1 (half a line); types 9 and 19 read the mode and amount from
		// their properties; type 10 uses mode 1 only when its property is 0 or 2, otherwise mode
		// 0.
		if (nodeIn.mathObject.getType() == 1) {
			spaceMode = 1;
			spaceAmt = 0.0F;
		} else {
			if (nodeIn.mathObject.getType() == 9) {
				ColumnChartSeries group1 = (ColumnChartSeries) nodeIn.mathObject;
				spaceMode = ((Integer) group1.getOrDefault(15270)).intValue();
				spaceAmt = (float) ((Integer) group1.getOrDefault(15260)).intValue();
			} else if (nodeIn.mathObject.getType() == 19) {
				ParagraphProperties group1 = (ParagraphProperties) nodeIn.mathObject;
				spaceMode = ((Integer) group1.getOrDefault(15270)).intValue();
				spaceAmt = (float) ((Integer) group1.getOrDefault(15260)).intValue();
			} else if (nodeIn.mathObject.getType() == 10) {
				ParagraphBreakNode pbn = (ParagraphBreakNode) nodeIn.mathObject;
				if (pbn.getIntProperty() == 0 || pbn.getIntProperty() == 2) {
					spaceMode = 1;
					spaceAmt = 0.0F;
				}
			}
		}
		float spacingValue;
		// Unknown modes give no spacing, like mode 0.
		switch(spaceMode) {
			case 0:
				spacingValue = 0.0F;
				break;
			case 1:
				spacingValue = nodeIn.runProps.getLineSpacing() * 0.5F;
				break;
			case 2:
				spacingValue = nodeIn.runProps.getLineSpacing();
				break;
			case 3:
				spacingValue = (float) ((double) spaceAmt / 20.0D);
				break;
			case 4:
				// With amount 3 and line spacing 12 this gives 12 * (1.5 - 1) = 6; a zero amount
				// is forced to 0 rather than -12.
				spacingValue = MathUtil.isZero(spaceAmt)?0.0F:nodeIn.runProps.getLineSpacing() * (spaceAmt / 2.0F - 1.0F);
				break;
			default:
				spacingValue = 0.0F;
				break;
		}

		this.spacing = spacingValue;
	}

	@Override
	public void positionChildren() {
		// Two passes, so every child is positioned before any child lays out.
		Iterator i = this.children.iterator();

		LayoutItem2 itm;
		while (i.hasNext()) {
			itm = (LayoutItem2) i.next();
			itm.positionChildren();
		}

		i = this.children.iterator();

		while (i.hasNext()) {
			itm = (LayoutItem2) i.next();
			itm.layoutChildren();
		}
	}

	@Override
	public void layoutChildren() {
		this.positionChildren();
		// Stacking starts below any height the box already has, and the width can only grow.
		float x = this.bounds.width;
		float y = this.bounds.height;

		for (int pad = 0; pad < this.children.size(); ++pad) {
			LayoutBox3 child = this.children.get(pad);
			this.commands.add(child.commands);
			// The transform is created on first use so the translation below has something to
			// apply to.
			if (child.commands.parent == null) {
				child.commands.parent = new AffineTransform();
			}

			// Spacing goes only between children: heights 10 and 12 with spacing 3 place them at 0
			// and 13, for a total height of 25.
			float realSpacing = pad > 0 ? this.spacing : 0.0F;
			child.commands.parent.preTranslate(0.0F, y + realSpacing, 1);
			Rect2 childBounds = child.bounds;
			y = y + realSpacing + childBounds.height;
			x = Math.max(x, childBounds.width);
		}

		this.bounds = new Rect2(this.bounds.x, this.bounds.y, x, y);
		this.appendBackground();
		if (this.node.mathObject.getType() == 19 || this.node.mathObject.getType() == 9) {
			int halign = ((Integer) this.node.mathObject.getOrDefault(15230)).intValue();
			LayoutBox3 edgeChild;
			switch(halign) {
				case 0:
					edgeChild = this.children.get(0);
					this.halfHeightCache = edgeChild.getBaseline();
					break;
				case 1:
					edgeChild = (LayoutBox3) Helpers.getFromEnd(this.children, 1);
					// Keeps the last child's depth below its baseline: with total height 25, a
					// last child of height 12 and baseline 9 gives 25 - 3 = 22.
					this.halfHeightCache = this.bounds.height - (edgeChild.bounds.height - edgeChild.getBaseline());
					break;
				default:
					break;
			}
		}
	}
}
