/*
 * Rectangle with a stroke color and a fill color. The constructor rejects a zero width or height
 * and null colors, and apply passes both colors through the visitor before the base class applies
 * it.
 */
package app.core;

public final class RectangleShape extends PointSetBase {
	public Rect2 rectangle;

	public DrColor strokeColor;

	public DrColor fillColor;

	public RectangleShape(Rect2 rectangle2, DrColor strokeColor2, DrColor fillColor2) {
		super(3);
		this.rectangle = Rect2.EMPTY;
		this.strokeColor = DrColor.transparent;
		this.fillColor = DrColor.transparent;
		// Only exact zero is rejected, so negative widths and heights are accepted.
		if (rectangle2.width == 0.0F || rectangle2.height == 0.0F)
			throw new IllegalArgumentException(
					MessageFormatter.format("Rectangle '{0}' cannot have a width or height equal to 0.",
							new Object[] { rectangle2 }));
		this.rectangle = rectangle2;
		if (strokeColor2 == null)
			throw new NullPointerException("value");
		this.strokeColor = strokeColor2;
		if (fillColor2 == null)
			throw new NullPointerException("value");
		this.fillColor = fillColor2;
	}

	@Override
	public final void apply(Visitor v) {
		// The colors are replaced by whatever the visitor returns, so a visitor can recolor the
		// shape.
		this.strokeColor = v.transform(this.strokeColor);
		this.fillColor = v.transform(this.fillColor);
		super.apply(v);
	}
}
