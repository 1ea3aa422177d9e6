/*
 * Draws one line across a run at a given y, as a zigzag path for codes 11, 27 and 43, a dashed or
 * dotted stroke from DASH_PATTERNS, or a plain stroke. Points travel as longs packing two floats:
 * x in the low 32 bits, the other coordinate read with highFloat. drawSegment queues shadow or
 * emboss copies first and the main line last, each through drawDashedSegment and submitPath into
 * the renderer's current group.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.StrokeStyle2;
import app.util.Helpers;

public final class LineRenderer {
	/**
	 * Dash patterns by line code, each one registered under two codes 16 apart (4/20, 7/23, 9/25,
	 * 10/26, 39/55); drawDashedSegment only reads them and scales a copy.
	 */
	public static IntHashMap2 DASH_PATTERNS;

	public LineSplitter style;

	public StyleWrapper context;

	public DrColor strokeColor;

	public DrColor fillColor;

	public DrColor borderColor;

	/**
	 * drawSegment packs startX and startY with the same y, so they are the line's two x ends, not
	 * an x and a y.
	 */
	public float startX;

	public float startY;

	static {
		DASH_PATTERNS = new IntHashMap2(0);
		DASH_PATTERNS.addEntry(4, new float[] { 1.5F, 1.5F }, true);
		DASH_PATTERNS.addEntry(20, new float[] { 1.5F, 1.5F }, true);
		DASH_PATTERNS.addEntry(7, new float[] { 6.0F, 3.0F }, true);
		DASH_PATTERNS.addEntry(23, new float[] { 6.0F, 3.0F }, true);
		DASH_PATTERNS.addEntry(9, new float[] { 6.0F, 1.5F, 1.5F, 1.5F }, true);
		DASH_PATTERNS.addEntry(25, new float[] { 6.0F, 1.5F, 1.5F, 1.5F }, true);
		DASH_PATTERNS.addEntry(10, new float[] { 4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F }, true);

		DASH_PATTERNS.addEntry(26, new float[] { 4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F }, true);

		DASH_PATTERNS.addEntry(39, new float[] { 12.0F, 6.0F }, true);
		DASH_PATTERNS.addEntry(55, new float[] { 12.0F, 6.0F }, true);
	}

	public LineRenderer(LineSplitter s, StyleWrapper context, DrColor stroke, DrColor fill, DrColor border, float startX,
			float startY) {
		this.style = s;
		this.context = context;
		this.strokeColor = stroke;
		this.fillColor = fill;
		this.borderColor = border;
		this.startX = startX;
		this.startY = startY;
	}

	/**
	 * p1 and p2 are packed endpoints and c the stroke colour; the zigzag branch transforms its
	 * points before building the path, while the straight branch transforms them when building the
	 * range node.
	 */
	public final void drawDashedSegment(long p1, long p2, DrColor c, TransformStack r) {
		float len;
		if (!this.context.isSolid()) {
			int i = this.context.getLineSpacing();
			boolean isWavyLine = (i == 11 || i == 27 || i == 43);

			if (isWavyLine) {
				i = this.context.getLineSpacing();
				long p12 = r.transformOffset(p1);
				long p22 = r.transformOffset(p2);
				len = 1.0F;
				if (i == 27)
					len = 1.5F;

				StrokeStyle2 s = new StrokeStyle2(c, len);
				ContainerNode2 cn = new ContainerNode2(s);
				PathBuilder dpb = new PathBuilder();
				dpb.closed = false;
				cn.add(dpb);
				// With m = 8 the step m / 4 is 2 in integer division, so a span of 10 gives 10 / 2
				// + 1 = 6 points at x offsets 0, 2, 4, 6, 8 and 10; a span under 2 gives a single
				// point.
				int m = 8;

				float range = Float.intBitsToFloat((int) p22) - Float.intBitsToFloat((int) p12);
				int len2 = (int) (range / (m / 4)) + 1;
				float w = this.style.transform.width / this.style.transform.index;
				float[] points = new float[len2 * 2];
				points[0] = Float.intBitsToFloat((int) p12);
				points[1] = DateParseHelper.highFloat(p12);

				// After the start point on the base y, each vertex adds w/2 when p is even and
				// subtracts it when p is odd, which makes the zigzag.
				for (int p = 0; p < len2 - 1; p++) {
					points[2 + p * 2] = Float.intBitsToFloat((int) p12) + (m / 4) * (p + 1);
					if (MathUtil.isOdd(p)) {
						points[3 + p * 2] = DateParseHelper.highFloat(p12) - w / 2.0F;
					} else {
						points[3 + p * 2] = DateParseHelper.highFloat(p12) + w / 2.0F;
					}
				}
				dpb.add(new PathShape(points));

				submitPath(r, cn);
				return;
			}
		}
		// Straight lines are 1 wide for the solid style; other styles use the transform's width
		// over index.
		len = 1.0F;
		if (!this.context.isSolid())
			len = this.style.transform.width / this.style.transform.index;

		StrokeStyle2 s = new StrokeStyle2(c, len);
		float[] dashes = null;
		if (this.context.isSolid()) {
			dashes = new float[] { 1.0F, 2.0F };
		} else {
			float[] pattern = (float[]) DASH_PATTERNS.get(this.context.getLineSpacing());
			if (pattern != null) {
				// The table entry is copied before being divided by a width above 1, so the shared
				// arrays keep their values; for example, width 2 turns {6, 3} into {3, 1.5}.
				dashes = new float[pattern.length];
				System.arraycopy(pattern, 0, dashes, 0, pattern.length);

				if (len > 1.0F)
					for (int p = 0; p < dashes.length; p++) {
						dashes[p] = dashes[p] / len;
					}
			}
		}
		ContainerNode2 cn;
		if (dashes != null) {
			s.setDashPattern(dashes);
			// Each case takes the start x modulo the summed pattern length (3, 9, 10.5, 12 or 18)
			// and then divides by the width; for example, code 7 at x 20 gives 20 % 9 = 2. The
			// solid style keeps 0.
			float od = Float.intBitsToFloat((int) p1);
			float op = 0.0F;
			if (!this.context.isSolid()) {
				switch (this.context.getLineSpacing()) {
				case 4:
				case 20:
					op = od % 3.0F;
					break;
				case 7:
				case 23:
					op = od % 9.0F;
					break;
				case 9:
				case 25:
					op = od % 10.5F;
					break;
				case 10:
					op = od % 12.0F;
					break;
				case 26:
					op = od % 12.0F;
					break;
				case 39:
				case 55:
					op = od % 18.0F;
					break;
				default:
					throw new IllegalArgumentException("Parameter name: underline");
				}
				op /= len;
			}

			s.strokeWidth = op;
		}
		cn = ContainerNode2.ofRange(r.transformOffset(p1), r.transformOffset(p2));
		cn.properties = s;
		submitPath(r, cn);
	}

	public final void submitPath(TransformStack renderer, ContainerNode2 node) {
		// The run's box info (vertical or transformed text), when there is one, wraps the node
		// before it is queued, as for the other lines of a run.
		CopyableOperation op = (this.style.source.getTextNode().getOrCreateBoxInfo() != null)
				? this.style.source.getTextNode().getOrCreateBoxInfo().exportGraphic(node)
				: node;
		renderer.current.add(op);
	}

	public final void drawSegment(float y, TransformStack r) {
		long startX1 = DateParseHelper.packFloats(this.startX, y);
		long startY1 = DateParseHelper.packFloats(this.startY, y);

		if (this.context.isShadow()) {
			// A shadow shifts by 4.2% of the font size. The shifted copy uses fillColor, and the base line
			// below is always drawn as well.
			float lineOffset = this.context.getFontSize() * 0.042F;

			long startX2 = Helpers.toLongFloat(startX1, lineOffset, Float.intBitsToFloat((int) startX1) + lineOffset);
			long startY2 = Helpers.toLongFloat(startY1, lineOffset, Float.intBitsToFloat((int) startY1) + lineOffset);

			DrColor c = this.fillColor;
			drawDashedSegment(startX2, startY2, c, r);
		} else if (this.context.isEmboss() || this.context.isEngrave()) {

			// The white replacement is stored in the field itself, so later calls on this renderer
			// also see white.
			if (this.borderColor.isTransparent()) {

				this.borderColor = DrColor.white;
			}

			DrColor bc = ParagraphRenderer.dimColor(this.borderColor);

			DrColor lc = ParagraphRenderer.adjustShade(this.borderColor);

			// Emboss and imprint draw two extra lines, one on each side of the base line, in
			// the dimmed and adjusted shades.
			float lineOffset = this.context.isEmboss() ? 0.8F : -0.8F;

			long startX2 = DateParseHelper.packFloats(Float.intBitsToFloat((int) startX1) - lineOffset,
					DateParseHelper.highFloat(startX1) - lineOffset);

			long startY2 = DateParseHelper.packFloats(Float.intBitsToFloat((int) startY1) - lineOffset,
					DateParseHelper.highFloat(startY1) - lineOffset);

			DrColor c = bc;
			drawDashedSegment(startX2, startY2, c, r);

			startX2 = Helpers.toLongFloat(startX1, lineOffset, Float.intBitsToFloat((int) startX1) + lineOffset);
			startY2 = Helpers.toLongFloat(startY1, lineOffset, Float.intBitsToFloat((int) startY1) + lineOffset);

			c = lc;
			drawDashedSegment(startX2, startY2, c, r);
		}

		// The main line in strokeColor is queued after any shadow or emboss lines, whatever the
		// style.
		DrColor color = this.strokeColor;
		drawDashedSegment(startX1, startY1, color, r);
	}
}
