/*
 * Lays out a single marker character as a vector path taken from the measured font. The
 * constructor sorts the character into one of four positionType groups, and layoutChildren uses
 * that group to decide how far the path is stretched to fontSize2. Afterwards the path is moved so
 * that its bounding box begins at the origin.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.GlyphWidthProvider;
import app.core.PathBuilder2;
import app.core.PixelScaleHolder;
import app.core.Rect2;
import app.core.ValueObject;

public final class MarkerBox extends TextElement {

	public char glyph;
	public int positionType;
	public float fontSize2;

	public MarkerBox(Document3 context, char ch, CssStyle attributes) {
		super(context, Character.toString(ch), attributes);
		glyph = ch;
		// How the mark is fitted to the width it covers.
		switch (ch) {
		case 0x0300: case 0x0301: case 0x0307: case 0x0308:
		case 0x20db: case 0x20dc:
			positionType = 0;
			break;
		case 0x0302: case 0x0303: case 0x0306: case 0x030c:
			positionType = 2;
			break;
		case 0x20d0: case 0x20d1: case 0x20d6: case 0x20d7: case 0x20e1:
			positionType = 3;
			break;
		default:
			positionType = 1;
			break;
		}
	}

	@Override public final void layoutChildren() {
		GlyphWidthProvider font = getMeasure().font.createGlyphSource(false);
		// The value returned by widthOf serves as the index into the node list that createNode
		// returns, and that list entry is the glyph outline.
		int glyphIndex = font.widthOf(glyph);
		var node2 = PathBuilder2.buildInvertedPath(
				(PixelScaleHolder) font.createNode(new MessageForwarder(layoutContext.dataSource)).get(glyphIndex));
		// The path is scaled uniformly by size / 20480; a measure size of 10240, for instance,
		// gives a factor of 0.5 on both axes.
		float scale = getMeasure().size / 20480f;
		AffineTransform transform = new AffineTransform();
		transform.scale(scale, scale);
		node2.applyAll(transform);
		node2.attributes = new ValueObject(getWrapType());
		commands.add(node2);

		switch (positionType) {

		case 0:
			break;

		case 2:
			fitToMinWidth(fontSize2 / 2f, node2);
			break;

		case 1:
			fitToMinWidth(fontSize2, node2);
			break;

		case 3:
			float expectedWidth = fontSize2;
			Rect2 bounds = new BoundsCalculator().computeBounds(node2);
			// The negated test also runs the mapping when the width is NaN, because every
			// comparison with NaN is false.
			if (!(bounds.width >= expectedWidth)) {
				node2.applyTo(new ShiftedPositionMapper(expectedWidth, bounds));
			}
			break;
		}
		// Move the path to the origin.
		Rect2 bounds = new BoundsCalculator().computeBounds(node2);
		AffineTransform transform2 = new AffineTransform();
		// The translation is the negated bounds offset; bounds at x = 2 and y = -7, for example,
		// give a shift of (-2, 7).
		transform2.translate(-bounds.x, -bounds.y);
		node2.applyAll(transform2);
		bounds = new Rect2(0f, 0f, bounds.width, bounds.height);
	}

	/**
	 * Only ever widens the path and never narrows it; the height is left unchanged. For example,
	 * width 5 against minWidth 10 gives a factor of 2 on the x axis only.
	 */
	public static void fitToMinWidth(float minWidth, ContainerNode2 node) {
		BoundsCalculator calculator = new BoundsCalculator();
		float width = calculator.computeBounds(node).width;
		if (!(width >= minWidth)) {
			float factor = minWidth / width;
			AffineTransform transform = new AffineTransform();
			transform.scale(factor, 1f);
			node.applyAll(transform);
		}
	}
}
