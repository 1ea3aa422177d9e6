package app.core;

/**
 * The rectangles of a vertical gradient fill: each runs from its first colour at the top to its
 * second at the bottom. The gradient is built horizontally, as for DefaultPaintFactory, and each
 * segment gets the transform that mirrors its rectangle across the diagonal, so the rectangle
 * stays in place and the gradient turns vertical.
 */
public final class RectangleMesh extends IndexedShapeBuilder {

	/**
	 * Maps (x, y) to (cx + (y - cy) * w / h, cy + (x - cx) * h / w): the left edge becomes the top
	 * edge and the right edge the bottom one.
	 */
	@Override
	public final AffineTransform createSegment(Rect2 segment) {
		float cx = segment.x + segment.width / 2.0F;
		float cy = segment.y + segment.height / 2.0F;
		float widthPerHeight = segment.width / segment.height;
		float heightPerWidth = segment.height / segment.width;
		return new AffineTransform(0.0F, heightPerWidth, widthPerHeight, 0.0F,
				cx - cy * widthPerHeight, cy - cx * heightPerWidth);
	}
}
