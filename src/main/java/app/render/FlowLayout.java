/*
 * Stacks children by packing float pairs into each child's scale. It accumulates child heights in
 * x and keeps the widest child in y.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;
import java.util.ArrayList;

public final class FlowLayout extends LengthAdjuster {

	public FlowLayout(long baseline, long driver) {
		super(baseline, driver);
	}

	@Override
	public final void addChild(ScaledSize child) {
		// A new child starts at 0 in the first float, and every earlier child shifts by the new
		// child's height in that float.
		child.scale = DateParseHelper.packFloats(0.0F, DateParseHelper.highFloat(width));
		for (ScaledSize item : (ArrayList<ScaledSize>) children) {
			item.scale = DateParseHelper.addFloatPair(item.scale, 
					Strings.packPair(child.getHeight(), 0.0F));
		}
		Strings.addItem(children, child);
		x += child.getHeight();
		y = Math.max(y, child.getWidth());
	}

	@Override
	public final LayoutBox5 split(boolean flag2, float extent) {
		// The new row's pair holds 0 and the bounds' bottom plus extent, and the current height is
		// passed along.
		long newDriver = DateParseHelper.packFloats(0.0F, getBounds().bottom() + extent);
		return new InlineRowLayout(newDriver, height);
	}
}
