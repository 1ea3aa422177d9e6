package app.render;

import app.core.DateParseHelper;

public class LayoutMetrics2 extends LayoutNode2 {
	/**
	 * Converted once at class load; the insets and width below return these fixed values. The
	 * page renderer places balloons with the rest: a balloon's height is its content plus
	 * PADDING, SPACING separates balloons, and the balloon column (defaultWidth wide) starts
	 * defaultOffset right of the page, its balloons GAP further in.
	 */
	public static int THIN_GAP = DateParseHelper.toMilliseconds(1.5);
	public static int SPACING = DateParseHelper.toMilliseconds(1.2000000476837158);
	public static int SMALL_GAP = DateParseHelper.toMilliseconds(4.0);
	public static int LARGE_SIZE = DateParseHelper.toMilliseconds(229.8800048828125);
	public static int PADDING = DateParseHelper.toMilliseconds(7.599999904632568);
	public static int GAP = DateParseHelper.toMilliseconds(23.520000457763672);
	public static int defaultWidth = DateParseHelper.toMilliseconds(256.1700134277344);
	public static int defaultOffset = PADDING;
	public static int MARGIN = defaultOffset;

	/**
	 * The markers of the balloon's comment: the last span of the comment text links back to the
	 * comment's reference (getParentSpan), which holds them.
	 */
	public final RangeMarkers getCharStyle() {
		return ((CommentSpan) ((FloaterTextNode) owner.lastChild).lastChild.getParentSpan())
				.links;
	}

	public final int getBaseline3() {
		// Falls back to masterValue when no endValue is set.
		LayoutBox2 part = (LayoutBox2) (getCharStyle().endValue == null ? getCharStyle().masterValue
				: getCharStyle().endValue).getParent2();
		// High 32 bits of the packed value.
		return (int) (part.getPackedOffset() >> 32);
	}

	public LayoutNode childView;
	/**
	 * The story part that made this balloon node and holds it as its only child.
	 */
	public WrapPart owner;
	/**
	 * The balloon's height in thousandths, as measured and then fitted to the page by the page
	 * renderer; lastLine is the first content line cut off by that fitting, or null.
	 */
	public int height;
	public LayoutBox2 lastLine;

	@Override
	public final int getHeight2() {
		return this.height;
	}

	@Override
	public final void setHeight2(int height) {
		this.height = height;
	}

	@Override
	public final ParentNode2 getParent2() {
		// The page that holds the comment's reference.
		ParentNode2 line = getCharStyle().masterValue.getParent2();
		return line != null ? line.getFrame() : null;
	}

	@Override
	public final int getFlags() {
		// A constant flag, independent of any state.
		return 0x1000;
	}

	@Override
	public final int getLeftInset() {
		return THIN_GAP;
	}

	@Override
	public final int getWidth() {
		return LARGE_SIZE;
	}

	@Override
	public final int getRightInset() {
		return SMALL_GAP;
	}

	@Override
	public final int getBottomInset() {
		return SMALL_GAP;
	}

	@Override
	public final int getTopInset() {
		return THIN_GAP;
	}

	@Override
	public final void detach() {
	}
}
