package app.render;

/**
 * Shape outline settings: four lines and drawing flags.
 */
public final class ShapeOutline {

	/**
	 * One shared instance backs every default line, so changing its fields changes all of them.
	 */
	public static ItemTag DEFAULT_LINE = new ItemTag(SizeValue.DEFAULT, 1, true);

	public ItemTag lineLeft;
	public ItemTag lineRight;
	public ItemTag lineTop;
	public ItemTag lineBottom;
	public int weight;
	public int style;
	public boolean visible;
	public boolean dashed;
	public boolean antialias;
	public boolean filled;
	public boolean rounded;

	public ShapeOutline() {
		// The defaults are not visible, not dashed, antialiased, unfilled and rounded; weight and
		// style start at 1.
		this(DEFAULT_LINE, DEFAULT_LINE, DEFAULT_LINE, DEFAULT_LINE, false, false, true, false, true);
	}

	public ShapeOutline(ItemTag lineLeft, ItemTag lineRight, ItemTag lineTop, ItemTag lineBottom, boolean visible, boolean dashed, boolean antialias, boolean filled, boolean rounded) {
		this.lineLeft = lineLeft;
		this.lineRight = lineRight;
		this.lineTop = lineTop;
		this.lineBottom = lineBottom;
		this.weight = 1;
		this.style = 1;
		this.visible = visible;
		this.dashed = dashed;
		this.antialias = antialias;
		this.filled = filled;
		this.rounded = rounded;
	}
}
