/*
 * Builds one positioned line of text next to a paragraph box: the text is split into lines and
 * laid out as a shape, which is shifted right of the box and up by one font height from its
 * bottom. The shape, preceded by the optional operation when one is given, goes into a content
 * dictionary; the right edge and height are packed into one long.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.CopyableOperation;
import app.core.ScaledFont;
import doc.util.Strings;

public final class LineFragment {
	public static LineFragment create(String text, RenderState style,
			BoxMetrics paraBox, CopyableOperation op, float height, float x,
			LayoutContext context) {
		TextNode2 lines = FormatUtils.splitLines(text);
		PositionedShape res = PositionedShape.create(lines, style, context, false);
		ScaledFont state = FormatUtils.getOrCreateTextStyle(style.doc,
				context);

		float baseLineOffset = state.getHeight();
		// Example: a box at x 10 and width 50 with height 8 gives left 52; an empty box puts the
		// line at top 0.
		float left = height / 4.0F + (paraBox.bounds.x + paraBox.bounds.width), top = paraBox.bounds
				.isEmpty() ? 0 : paraBox.bounds.getBottom() - baseLineOffset;

		app.core.AffineTransform tf = res.shape.parent;
		tf.translate(left, top);

		CloneableDictionary box = new CloneableDictionary();
		if (op != null)
			box.add(op);
		
		box.add(res.shape);

		float height2 = Math.max(res.bounds.height, height);
		// Width adds the start offset x, and height is never less than the given height.
		long rect = Strings.packFloats(res.bounds.width + left + x, height2);
		return new LineFragment(box, rect);
	}

	public LineFragment(CloneableDictionary box, long rect) {
		this.content = box;
		this.endPoint = rect;
	}

	public CloneableDictionary content;
	public long endPoint = 0;
}
