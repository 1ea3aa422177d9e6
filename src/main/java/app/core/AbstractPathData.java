/*
 * Holds one path's geometry in public fields: a point list, two coordinate lists, a bounding box,
 * near and far values, start and sweep angles and a count. Subclasses fill these fields. The index
 * accessors check the index before they read a backing array, and both flag methods answer false
 * unless a subclass overrides them.
 */
package app.core;

import doc.util.Strings;

import java.util.ArrayList;

public abstract class AbstractPathData {

	public ArrayList points;
	public DoubleList xs;
	public DoubleList ys;

	public double left;
	public double top;
	public double right;
	public double bottom;

	public double near;
	public double far;

	public double startAngle;
	public double sweepAngle;

	public int count;

	public final double xAt(int i) {
		DoubleList list = this.ys;
		int size = list.size - 1;
		// The bound passed to checkIndex is size - 1, the last filled slot, so slots of the
		// backing array past size are never returned.
		Strings.checkIndex(i, size, "index");
		return list.elements[i];
	}

	public final double yAt(int i) {
		DoubleList list = this.xs;
		int size = list.size - 1;
		Strings.checkIndex(i, size, "index");
		return list.elements[i];
	}

	/**
	 * The list is raw, and each element is cast to DrColor on the way out, so an element of
	 * another type fails here.
	 */
	public final DrColor getPoint(int i) {
		ArrayList list = this.points;
		return (DrColor) list.get(i);
	}

	public boolean isClosed() {
		return false;
	}

	/**
	 * Returns false by default; a subclass that places its path with a transform of its own
	 * overrides this.
	 */
	public boolean hasTransform() {
		return false;
	}
}
