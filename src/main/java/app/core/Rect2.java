package app.core;

import doc.util.Strings;

/**
 * A float rectangle: x and y are its left top corner, width and height its size; left and top
 * hold x and y again for callers that read edges. A point or a size packs its first number (x or
 * width) in the low and its second in the high 32 bits of a long, as float bits.
 */
public class Rect2 {
	/**
	 * The zero rectangle, which counts as empty.
	 */
	public static final Rect2 EMPTY = new Rect2();
	public static final Rect2 DEFAULT = EMPTY;

	public final float x;
	public final float y;
	public final float width;
	public final float height;
	public final float left;
	public final float top;

	public Rect2() {
		this(0.0F, 0.0F, 0.0F, 0.0F);
	}

	public Rect2(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.left = x;
		this.top = y;
	}

	/**
	 * The rectangle at a packed location with a packed size.
	 */
	public Rect2(long location, long size) {
		this(Float.intBitsToFloat((int) location), Strings.highFloat(location),
				Float.intBitsToFloat((int) size), Strings.highFloat(size));
	}

	/**
	 * The rectangle with the given edges; a right edge left of the left one gives a negative
	 * width, and likewise for the height.
	 */
	public static Rect2 of(float left, float top, float right, float bottom) {
		return new Rect2(left, top, right - left, bottom - top);
	}

	public final float getRight() {
		return this.x + this.width;
	}

	public final float getBottom() {
		return this.y + this.height;
	}

	public final float right() {
		return getRight();
	}

	public final float bottom() {
		return getBottom();
	}

	public final float getCenterY() {
		return this.y + this.height / 2.0F;
	}

	public final long getLocation() {
		return Strings.packFloats(this.x, this.y);
	}

	public final long getSize() {
		return Strings.packFloats(this.width, this.height);
	}

	public final float getArea() {
		return this.width * this.height;
	}

	/**
	 * True when the width or the height is zero or negative.
	 */
	public final boolean isEmpty() {
		return this.width <= 0.0F || this.height <= 0.0F;
	}

	/**
	 * True when other lies wholly inside this rectangle; shared edges count as inside.
	 */
	public final boolean covers(Rect2 other) {
		return this.x <= other.x && other.getRight() <= this.getRight()
				&& this.y <= other.y && other.getBottom() <= this.getBottom();
	}

	/**
	 * The smallest rectangle holding both.
	 */
	public static Rect2 union(Rect2 a, Rect2 b) {
		return of(Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.max(a.getRight(), b.getRight()), Math.max(a.getBottom(), b.getBottom()));
	}

	/**
	 * The part both share, or EMPTY when they do not meet; rectangles that only touch give a
	 * rectangle of zero width or height.
	 */
	public static Rect2 intersect(Rect2 a, Rect2 b) {
		float left = Math.max(a.x, b.x);
		float right = Math.min(a.getRight(), b.getRight());
		float top = Math.max(a.y, b.y);
		float bottom = Math.min(a.getBottom(), b.getBottom());
		if (right >= left && bottom >= top) {
			return of(left, top, right, bottom);
		}
		return EMPTY;
	}

	/**
	 * Grows the rectangle by dx on the left and on the right and by dy at the top and at the
	 * bottom; negative amounts shrink it.
	 */
	public static Rect2 inflate(Rect2 rect, float dx, float dy) {
		return new Rect2(rect.x - dx, rect.y - dy, rect.width + 2.0F * dx, rect.height + 2.0F * dy);
	}

	/**
	 * rect moved by the location of frame; the size stays.
	 */
	public static Rect2 offset(Rect2 rect, Rect2 frame) {
		return new Rect2(rect.x + frame.x, rect.y + frame.y, rect.width, rect.height);
	}

	public static boolean areEqual(Rect2 a, Rect2 b) {
		return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Rect2 && areEqual(this, (Rect2) obj);
	}

	@Override
	public int hashCode() {
		int result = Float.floatToIntBits(this.x);
		result = result * 31 + Float.floatToIntBits(this.y);
		result = result * 31 + Float.floatToIntBits(this.width);
		return result * 31 + Float.floatToIntBits(this.height);
	}

	@Override
	public String toString() {
		return "{X=" + this.x + ",Y=" + this.y + ",Width=" + this.width + ",Height=" + this.height + "}";
	}
}
