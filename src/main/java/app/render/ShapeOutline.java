package app.render;

/**
 * Shape outline settings: four lines and drawing flags.
 */
public final class ShapeOutline {

	/**
	 * One shared instance backs every default line, so changing its fields changes all of them.
	 */
	public static ItemTag DEFAULT_LINE = new ItemTag(SizeValue.DEFAULT, 1, true);

	public ItemTag startEdge;
	public ItemTag endEdge;
	public ItemTag beforeEdge;
	public ItemTag afterEdge;
	public int topBreak;
	public int bottomBreak;
	public boolean forceTopBreak;
	public boolean bottomFixed;
	public boolean bottomAllowed;
	public boolean collapseMargins;
	public boolean honorsBreaks;

	public ShapeOutline() {
		// The defaults force no top break, leave the bottom unfixed, allow the bottom, do not
		// collapse margins and honour breaks; both breaks start at 1.
		this(DEFAULT_LINE, DEFAULT_LINE, DEFAULT_LINE, DEFAULT_LINE, false, false, true, false, true);
	}

	public ShapeOutline(ItemTag startEdge, ItemTag endEdge, ItemTag beforeEdge, ItemTag afterEdge, boolean forceTopBreak, boolean bottomFixed, boolean bottomAllowed, boolean collapseMargins, boolean honorsBreaks) {
		this.startEdge = startEdge;
		this.endEdge = endEdge;
		this.beforeEdge = beforeEdge;
		this.afterEdge = afterEdge;
		this.topBreak = 1;
		this.bottomBreak = 1;
		this.forceTopBreak = forceTopBreak;
		this.bottomFixed = bottomFixed;
		this.bottomAllowed = bottomAllowed;
		this.collapseMargins = collapseMargins;
		this.honorsBreaks = honorsBreaks;
	}
}
