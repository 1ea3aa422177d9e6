package app.core;

/**
 * An integer rectangle: x and y are its left top corner, width and height its size. left, top,
 * right and bottom hold the same edges for callers that read edges, and first, second and span
 * are x, y and height for callers that read a cell range (column, first row, rows after it);
 * origin and start are y and extent is height for callers that read the vertical range a column
 * layout aligns (see getEnd); every change goes through set so that all stay in step.
 */
public class Bounds {
	/**
	 * The zero rectangle, which counts as empty.
	 */
	public static final Bounds EMPTY = new Bounds();
	public static final Bounds DEFAULT = EMPTY;
	/**
	 * The rectangle that holds every coordinate layout uses, from -1073741823 to 1073741823 on
	 * both axes.
	 */
	public static final Bounds UNBOUNDED = new Bounds(-1073741823, -1073741823, 2147483646, 2147483646);

	public int x;
	public int y;
	public int width;
	public int height;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int first;
	public int second;
	public int span;
	public int origin;
	public int start;
	public int extent;

	public Bounds() {
	}

	public Bounds(int x, int y, int width, int height) {
		this.set(x, y, width, height);
	}

	/**
	 * The rectangle at a packed location with a packed size; each packs its first number (x or
	 * width) in the low and its second in the high 32 bits.
	 */
	public Bounds(long location, long size) {
		this((int) location, (int) (location >> 32), (int) size, (int) (size >> 32));
	}

	public final void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.left = x;
		this.top = y;
		this.right = x + width;
		this.bottom = y + height;
		this.first = x;
		this.second = y;
		this.span = height;
		this.origin = y;
		this.start = y;
		this.extent = height;
	}

	/**
	 * The rectangle with the given edges.
	 */
	public static Bounds fromLTRB(int left, int top, int right, int bottom) {
		return new Bounds(left, top, right - left, bottom - top);
	}

	public static Bounds of(int left, int top, int right, int bottom) {
		return fromLTRB(left, top, right, bottom);
	}

	public static Bounds fromCorners(int left, int top, int right, int bottom) {
		return fromLTRB(left, top, right, bottom);
	}

	public static Bounds fromEdges(int left, int top, int right, int bottom) {
		return fromLTRB(left, top, right, bottom);
	}

	public static Bounds fromSides(int left, int top, int right, int bottom) {
		return fromLTRB(left, top, right, bottom);
	}

	public static boolean equalRects(Bounds a, Bounds b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b);
	}

	public final int getLeft() {
		return this.x;
	}

	public final int getTop() {
		return this.y;
	}

	public final int right() {
		return this.x + this.width;
	}

	public final int bottom() {
		return this.y + this.height;
	}

	public final int getRight() {
		return this.right();
	}

	public final int getBottom() {
		return this.bottom();
	}

	/**
	 * The end of the vertical range: start plus extent, the same as the bottom edge.
	 */
	public final int getEnd() {
		return this.start + this.extent;
	}

	/**
	 * Whether other lies wholly inside this rectangle; shared edges count as inside.
	 */
	public final boolean contains(Bounds other) {
		return this.x <= other.x && other.x + other.width <= this.x + this.width
				&& this.y <= other.y && other.y + other.height <= this.y + this.height;
	}

	/**
	 * The size, width in the low and height in the high 32 bits.
	 */
	public final long getPackedSize() {
		return DateParseHelper.packInts(this.width, this.height);
	}

	/**
	 * Whether all four numbers are zero.
	 */
	public final boolean isEmpty() {
		return this.x == 0 && this.y == 0 && this.width == 0 && this.height == 0;
	}

	/**
	 * Turns a negative width or height round, so that the same area has a non-negative size.
	 */
	public final void normalize() {
		int l = Math.min(this.x, this.x + this.width);
		int t = Math.min(this.y, this.y + this.height);
		this.set(l, t, Math.abs(this.width), Math.abs(this.height));
	}

	/**
	 * Whether the two share some area; touching edges do not count.
	 */
	public final boolean overlaps(Bounds other) {
		return other.x < this.x + this.width && this.x < other.x + other.width
				&& other.y < this.y + this.height && this.y < other.y + other.height;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Bounds)) {
			return false;
		}
		Bounds b = (Bounds) obj;
		return b.x == this.x && b.y == this.y && b.width == this.width && b.height == this.height;
	}

	@Override
	public int hashCode() {
		return this.x ^ (this.y << 13 | this.y >>> 19) ^ (this.width << 26 | this.width >>> 6) ^ (this.height << 7 | this.height >>> 25);
	}

	@Override
	public String toString() {
		return "{X=" + this.x + ",Y=" + this.y + ",Width=" + this.width + ",Height=" + this.height + "}";
	}
}
