package app.core;

import doc.util.Strings;

public final class ShapeState {
	public long measure;

	public Rect2 bounds;

	public boolean hasFill;

	public CurveData pen;

	public SpaceParams style;

	/**
	 * The pen's limit (offsetY) is the height in measure, and its origin is bounds.y.
	 */
	public ShapeState(long measure, Rect2 bounds, SpaceParams style) {
		this.measure = 0L;
		this.measure = measure;
		this.bounds = bounds;
		this.style = style;
		this.pen = new CurveData();
		Float.intBitsToFloat((int) measure);
		this.pen.offsetY = Strings.toScale(measure);
		float x = bounds.x;
		this.pen.origin = bounds.y;
	}
}
