package app.render;

/**
 * One closed ring the clipper produced; points is any point of the ring, or null when the ring
 * was dropped.
 */
public final class OutputRecord {
	public int index;
	public OutputPoint points;

	public OutputRecord(int index) {
		this.index = index;
	}

	/**
	 * Links the given points into a circle and keeps the first as the ring's start.
	 */
	public final void setPoints(java.util.List<LongPair> ring) {
		OutputPoint first = null;
		OutputPoint last = null;
		for (LongPair p : ring) {
			OutputPoint op = new OutputPoint(p);
			if (first == null) {
				first = op;
			} else {
				last.next = op;
				op.prev = last;
			}
			last = op;
		}
		if (first != null) {
			last.next = first;
			first.prev = last;
		}
		this.points = first;
	}
}
