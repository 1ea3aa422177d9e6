package app.render;

/**
 * One point of a clipper result ring. The points of a ring are linked in a circle through next
 * and prev.
 */
public final class OutputPoint {
	public LongPair point;
	public OutputPoint next;
	public OutputPoint prev;

	public OutputPoint(LongPair point) {
		this.point = new LongPair(point);
	}
}
