/*
 * Turns figures of packed float points into a bit-packed outline in a GlyphSection. Each figure's
 * first point becomes an absolute move, later points become relative lines through lineBy, and
 * curve segments are written with one control point and one anchor as deltas. The section's
 * currentX and currentY track the pen, and every delta is taken from them after rounding to ints.
 * beginFigure must run before a figure's points so that the first point becomes the move and is
 * saved for closeFigure.
 */
package app.core;

public final class ContourPathWriter extends AbstractRenderer {

	public GlyphSection pathBuilder;

	/**
	 * Set by beginFigure and cleared by the first point written, which then becomes the move
	 * target.
	 */
	public boolean firstPoint;

	/**
	 * Holds the current figure's packed first point so that closeFigure can draw back to it.
	 */
	public long startPoint;

	public ContourPathWriter(DestinationWriter destinationWriter) {

		this.startPoint = 0L;

		GlyphSection section = new GlyphSection(destinationWriter);

		this.pathBuilder = section;
	}

	public ContourPathWriter(GlyphSection pathBuilder) {

		this.startPoint = 0L;

		this.pathBuilder = pathBuilder;
	}

	// A point is packed into a long: x as float bits in the low half, y in the high half.
	public final void moveTo(long point) {

		int x = MathUtil.toInt(Float.intBitsToFloat(((int) point)));
		int y = MathUtil.toInt(DateParseHelper.highFloat(point));

		GlyphSection section = this.pathBuilder;
		// Five false bits followed by one true bit come before the move's coordinates.
		section.output.writer.writeBit(false, false);
		section.output.writer.writeBit(false, false);
		section.output.writer.writeBit(false, false);
		section.output.writer.writeBit(false, false);
		section.output.writer.writeBit(false, false);
		section.output.writer.writeBit(true, false);

		// A single width, stored in 5 bits, covers both coordinates, and each coordinate is then
		// written with that many bits.
		int width = BitWriter.bitWidthOf(x, y);
		section.output.writer.writeBits(width, 5, false);
		section.output.writer.writeBits(x, width, false);
		section.output.writer.writeBits(y, width, false);

		section.currentX = x;

		section.currentY = y;
	}

	public final void lineTo(long point) {

		int dx = MathUtil.toInt(Float.intBitsToFloat(((int) point))) - this.pathBuilder.currentX;

		int dy = MathUtil.toInt(DateParseHelper.highFloat(point)) - this.pathBuilder.currentY;
		// A line of zero length on both axes writes nothing and leaves the pen where it is.
		if (dx == 0 && dy == 0) {

			return;
		}

		this.pathBuilder.lineBy(dx, dy);
	}

	@Override
	public final void beginFigure(PathBuilder figure) {

		this.firstPoint = true;
	}

	@Override
	public final void closeFigure(PathBuilder figure) {

		// Only closed figures get a final line from the pen back to the figure's saved first
		// point.
		if (figure.closed) {

			GlyphSection section = this.pathBuilder;

			section.lineBy(MathUtil.toInt(Float.intBitsToFloat(((int) this.startPoint))) - section.currentX,
			        MathUtil.toInt(DateParseHelper.highFloat(this.startPoint)) - section.currentY);
		}
	}

	@Override
	public final void writePath(PathShape shape) {

		int index;
		LongList2 points;

		if (shape.points.size <= 0) {

			return;
		}

		if (this.firstPoint) {

			points = shape.points;

			index = 0;
			// The first point becomes the move and is saved. The loop below still starts at index
			// 0, so that point is then passed to lineTo, which skips it as a zero-length line.
			this.moveTo(this.startPoint = points.get(0));

			this.firstPoint = false;
		} else {

			index = 0;
		}

		while (index < shape.points.size) {

			this.lineTo(shape.points.get(index));
			++index;
		}
	}

	@Override
	public final void writeSegments(PackedVector4 value) {

		if (this.firstPoint) {
			// comp0 is where the segment starts: a move for a new figure, otherwise a line to it.
			this.moveTo(this.startPoint = value.comp0);

			this.firstPoint = false;
		} else {
			this.lineTo(value.comp0);
		}

		CurvePath segments = value.toMatrix();

		for (int index = 0; index < segments.size(); index++) {
			long control = segments.getPoint(index, 1);
			long anchor = segments.getEndPoint(index);

			int controlBits = (int) control;
			int controlDx = MathUtil.toInt(Float.intBitsToFloat(controlBits)) - this.pathBuilder.currentX;
			int controlDy = MathUtil.toInt(DateParseHelper.highFloat(control)) - this.pathBuilder.currentY;
			// Anchor deltas are measured from the rounded control point, not from the pen.
			int anchorDx = MathUtil.toInt(Float.intBitsToFloat((int) anchor))
			        - MathUtil.toInt(Float.intBitsToFloat(controlBits));
			int anchorDy = MathUtil.toInt(DateParseHelper.highFloat(anchor))
			        - MathUtil.toInt(DateParseHelper.highFloat(control));

			GlyphSection section = this.pathBuilder;
			section.output.writer.writeBit(true, false);
			section.output.writer.writeBit(false, false);

			int width = BitWriter.bitWidthOf(controlDx, controlDy, anchorDx, anchorDy);

			// The width is stored minus 2 in 4 bits; for example, a width of 7 is written as 5.
			section.output.writer.writeBits(width - 2, 4, false);

			section.output.writer.writeBits(controlDx, width, false);
			section.output.writer.writeBits(controlDy, width, false);
			section.output.writer.writeBits(anchorDx, width, false);
			section.output.writer.writeBits(anchorDy, width, false);

			// The pen moves by both deltas, which puts it on the rounded anchor; for example, pen
			// 10, control 14 and anchor 20 give deltas 4 and 6, so the pen ends at 20.
			section.currentX = controlDx + anchorDx + section.currentX;

			section.currentY = controlDy + anchorDy + section.currentY;
		}
	}
}
