/*
 * Polygon outline kept as a list of TimedKey points. Each point packs two floats into a long, with
 * X in the low 32 bits and Y in the high 32 bits, and carries a kind flag. The list can be built
 * from raw longs, a rectangle or a size, and edited by index. It can be re-oriented, transformed,
 * tested for containment and compared with another list. Shared points are flagged with kind 1,
 * and clearFlags and allFlagged read or reset that mark.
 */
package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collections;

public final class PointList {

	public PointList() {
		this(new long[0]);
	}

	/** Построение списка из набора точек, представленных 64-разрядными числалми.
	  Младщие 32 разряда содержат значения X, старшие - Y. */
	public PointList(long[] pointCoords) {
		if (pointCoords == null)
			throw new NullPointerException("points");

		points = new ArrayList<>(pointCoords.length);
		for(int i = 0; i < pointCoords.length; i++){
			// Each long gets its own TimedKey, so later edits to a point do not touch the input
			// array.
			Strings.addItem(points, new TimedKey(pointCoords[i]));
		}
	}

	public PointList(Rect2 rect) {
		// Corners go in the order left-top, right-top, right-bottom, left-bottom.
		this(new long[] 
      		    { DateParseHelper.packFloats(rect.left,rect.top),
      		DateParseHelper.packFloats(rect.right(),rect.top),
      		DateParseHelper.packFloats(rect.right(),rect.bottom()),
      		DateParseHelper.packFloats(rect.left, rect.bottom())
      		    });
	
	}

	public PointList(float width, float height) {
		this(new Rect2(0.0F, 0.0F, width, height));
	}

	public void removeAt(int index) {
		if (index < 0 || index >= size()) {
			throw new IllegalArgumentException("Parameter name: index");
		}
		points.remove(index);
	}

	public void insertAt(int index, TimedKey point) {
		// index must already exist, so this cannot append at size(), and an empty list rejects
		// every insert.
		if (index < 0 || index >= size()) {
			throw new IllegalArgumentException("Parameter name: index");
		}
		points.add(index,point);
	}

	public int wrapIndex(int i) {
		// Plain remainder: 7 with 5 points gives 2, a negative i stays negative, and an empty list
		// throws ArithmeticException.
		return i % points.size();
	}

	public int size() {
		return points.size();
	}

	public TimedKey getPoint(int index) {
		if (index < 0 || index >= size()) {
			throw new IllegalArgumentException("Parameter name: index");
		}
		return (TimedKey)points.get(index);
	}

	public void addPoint( long point) {
		Strings.addItem(points, new TimedKey(point));
	}

	public void reverseIfClockwise() {
		// The order is reversed only when DateParseHelper.isValidField rejects the packed
		// coordinates.
		if (DateParseHelper.isValidField(toLongArray())) {
			return;
		}

		Collections.reverse(points);
	}

	public void clearFlags() {
		for(TimedKey wp:(Iterable<TimedKey>) points){
			wp.kind = 0;
		}
	}

	/**
	 * Picks the smallest X and breaks ties by the smaller Y, keeping the first of equal points.
	 * For (1,5), (1,2), (3,0) it returns 1. An empty list gives 0.
	 */
	public int indexOfLowest() {
		float lowest = Float.MAX_VALUE;
		float highest = Float.MAX_VALUE;
		int lowIndex = 0;
		for (int i = 0; i < size(); i++) {
			long pt = getPoint(i).millis;
			if (!(Float.intBitsToFloat((int)pt) >= lowest)
					|| (Float.intBitsToFloat((int)pt) == lowest
							&& !(DateParseHelper.highFloat(pt) >= highest))) {
				lowest = Float.intBitsToFloat((int)pt);
				highest = DateParseHelper.highFloat(pt);
				lowIndex = i;
			}
		}
		return lowIndex;
	}

	public void transform(AffineTransform matrix) {
		// A null or identity matrix leaves every point untouched.
		if (matrix == null || matrix.isIdentity()) {
			return;
		}
		for(TimedKey wp:(Iterable<TimedKey>) points){
			wp.millis = matrix.transformPoint(wp.millis);
		}
	}

	/**
	 * Gives true for an empty list.
	 */
	public boolean allFlagged() {
		for(TimedKey wp:(Iterable<TimedKey>) points){
			if (wp.kind != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Even-odd test. Each edge runs from the previous vertex to the current one, starting from the
	 * last vertex so that the outline closes. An edge counts when its X span holds the point's X
	 * (half-open) and the edge's Y at that X is above the point's Y. For a 10 by 10 square at the
	 * origin and the point (5,5), only the top edge counts, so the result is true. Fewer than 3
	 * points gives false.
	 */
	public boolean isInside(long point) {
		long[] coords = this.toLongArray();
		if (coords.length < 3) {
			return false;
		}
		boolean parity = false;
		long t1 =  DateParseHelper.packFloats(Float.intBitsToFloat((int)coords[coords.length - 1]), 
				DateParseHelper.highFloat(coords[coords.length - 1]));
		for (int i = 0; i < coords.length; i++) {
			long t2 =  DateParseHelper.packFloats(Float.intBitsToFloat((int)coords[i]), 
					DateParseHelper.highFloat(coords[i]));
			long p1; long p2;
			if (Float.intBitsToFloat((int)t2) > Float.intBitsToFloat((int)t1)) {
				p1 =  t2;
				p2 = t1;
			} else {
				p1 = t1;
				p2 = t2;
			}

			boolean test1 = Float.intBitsToFloat((int)t2) < Float.intBitsToFloat((int)point) ? true :false;
			boolean test2 = Float.intBitsToFloat((int)point) <=
			Float.intBitsToFloat((int)t1) ? true:false;
			if (test1 == test2) {
				float comp1 = (DateParseHelper.highFloat(point) -
						DateParseHelper.highFloat(p2)) *
					(Float.intBitsToFloat((int)p1) -
							Float.intBitsToFloat((int)p2));
				float comp2 = (Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)p2)) *
					(DateParseHelper.highFloat(p1) -
							DateParseHelper.highFloat(p2));
				if (comp1 < comp2) {
					parity = !parity;
				}
			}
			t1 = t2;
		}
		return parity;
	}

	public long[] toLongArray() {
		// Repacks each point from its low and high floats, giving a new array on every call.
		long[] pts = new long[points.size()];
		for (int i = 0; i < points.size(); i++) {
			long wp = ((TimedKey)points.get(i)).millis;
			pts[i] = DateParseHelper.packFloats(
					Float.intBitsToFloat((int)wp),
					DateParseHelper.highFloat(wp));
		}
		return pts;
	}

	/**
	 * Flags (kind 1) every point that the two lists share, in both lists, so that a merge can
	 * switch from one outline to the other there. Gives whether any point is shared.
	 */
	public static boolean markShared(PointList a, PointList b) {
		boolean shared = false;
		// Flags are only set here, never cleared, so earlier kind values remain unless clearFlags
		// ran first.
		for (int i = 0; i < a.size(); i++) {
			TimedKey pa = a.getPoint(i);
			for (int j = 0; j < b.size(); j++) {
				TimedKey pb = b.getPoint(j);
				if (DateParseHelper.isSamePair(pa.millis, pb.millis)) {
					pa.kind = 1;
					pb.kind = 1;
					shared = true;
				}
			}
		}
		return shared;
	}

	/**
	 * Raw list of TimedKey; it is public, so outside code can change it without the index checks.
	 */
	public ArrayList points;

}
