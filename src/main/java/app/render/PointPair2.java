/*
 * Pair of long coordinates with equality, hashing, an intersection test and a validity check. The
 * constructor also builds a Line from the same coordinates, and that Line is not rebuilt when x or
 * y change later.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.HashUtil;
import app.core.Line;
import app.core.MathUtil;

public final class PointPair2 {

	public long x;
	public long y;
	public Line pointHolder;

	public PointPair2(final long x, final long y) {
		// These zero assignments are overwritten by the two lines that follow.
		this.x = 0L;
		this.y = 0L;
		this.x = x;
		this.y = y;
		this.pointHolder = new Line(x, y);
	}

	public final long[] intersect(final PointPair2 pair) {
		Line other = new Line(pair.x, pair.y);
		long[] result = new long[1];
		// Returns the one-element result array when Line.intersect reports a hit and an empty
		// array otherwise, so callers check the length.
		return Line.intersect(this.pointHolder, other, result, true) ? result : new long[0];
	}

	public final boolean isValid() {
		// Valid when the high float values taken from x and y compare equal under isEqualDouble.
		return MathUtil.isEqualDouble(DateParseHelper.highFloat(this.x), DateParseHelper.highFloat(this.y));
	}

	@Override
	public final boolean equals(final Object other) {
		if (Strings.refEquals((Object) null, other)) {
			return false;
		} else if (Strings.refEquals((Object) this, other)) {
			return true;
		} else if (other.getClass() != PointPair2.class) {
			return false;
		} else {
			PointPair2 point = (PointPair2) other;
			return DateParseHelper.isSamePair(this.x, point.x) && DateParseHelper.isSamePair(this.y, point.y);
		}
	}

	@Override
	public final int hashCode() {
		// Multiplying x's hash by 397 before the xor keeps swapped pairs such as (1, 2) and (2, 1)
		// from always hashing the same.
		int hashCode = HashUtil.hashLong(this.x) * 397;
		return hashCode ^ HashUtil.hashLong(this.y);
	}

}
