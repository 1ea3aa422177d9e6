package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Intersects polygons: the area the subject paths (kind 0) share with the clip paths (kind 1).
 * Points are LongPairs, begin = x and end = y. Each subject is clipped against each clip outline
 * edge by edge (Sutherland-Hodgman), so a clip outline must be convex; the layout hands in boxes.
 * Rings left with fewer than 3 distinct points or no area are not output.
 */
public final class PolygonClipper {
	public boolean busy;
	public int outputCount;
	public int joinCount;
	public int sortIndex;
	public final Collection2 outputRecords = new Collection2();
	private final ArrayList<ItemList15> subjects = new ArrayList<ItemList15>();
	private final ArrayList<ItemList15> clips = new ArrayList<ItemList15>();

	/**
	 * Adds a closed path; kind 0 is a subject, kind 1 a clip. Paths with fewer than 3 points are
	 * ignored and return false.
	 */
	public final boolean addPath(ItemList15 path, int kind) {
		if (path == null || path.items.size() < 3) {
			return false;
		}
		ItemList15 copy = new ItemList15(path.items.size());
		for (int i = 0; i < path.items.size(); i++) {
			copy.addItem(path.getItem(i));
		}
		(kind == 0 ? subjects : clips).add(copy);
		return true;
	}

	public final void clear() {
		subjects.clear();
		clips.clear();
		outputRecords.items.clear();
	}

	/**
	 * Builds the output rings; returns false when a clip outline is not convex.
	 */
	public final boolean execute() {
		outputRecords.items.clear();
		for (ItemList15 clip : clips) {
			if (!isConvex(toList(clip))) {
				return false;
			}
		}
		for (ItemList15 subject : subjects) {
			for (ItemList15 clip : clips) {
				List<LongPair> ring = clipRing(toList(subject), toList(clip));
				ring = clean(ring);
				if (ring.size() >= 3 && area2(ring) != 0) {
					OutputRecord record = new OutputRecord(outputCount++);
					record.setPoints(ring);
					outputRecords.items.add(record);
				}
			}
		}
		return true;
	}

	private static List<LongPair> toList(ItemList15 path) {
		ArrayList<LongPair> list = new ArrayList<LongPair>(path.items.size());
		for (int i = 0; i < path.items.size(); i++) {
			list.add(path.getItem(i));
		}
		return list;
	}

	/** Twice the signed area; positive for counter-clockwise in x-right, y-up axes. */
	private static double area2(List<LongPair> ring) {
		double sum = 0;
		int n = ring.size();
		for (int i = 0; i < n; i++) {
			LongPair a = ring.get(i);
			LongPair b = ring.get((i + 1) % n);
			sum += (double) a.begin * b.end - (double) b.begin * a.end;
		}
		return sum;
	}

	private static double cross(LongPair a, LongPair b, LongPair p) {
		return (double) (b.begin - a.begin) * (p.end - a.end) - (double) (b.end - a.end) * (p.begin - a.begin);
	}

	private static boolean isConvex(List<LongPair> ring) {
		int n = ring.size();
		int sign = 0;
		for (int i = 0; i < n; i++) {
			double c = cross(ring.get(i), ring.get((i + 1) % n), ring.get((i + 2) % n));
			if (c != 0) {
				int s = c > 0 ? 1 : -1;
				if (sign != 0 && s != sign) {
					return false;
				}
				sign = s;
			}
		}
		return true;
	}

	private static List<LongPair> clipRing(List<LongPair> subject, List<LongPair> clip) {
		// Inside is the side of each clip edge the clip's own area lies on.
		double orientation = area2(clip) >= 0 ? 1 : -1;
		List<LongPair> output = subject;
		int n = clip.size();
		for (int i = 0; i < n && !output.isEmpty(); i++) {
			LongPair a = clip.get(i);
			LongPair b = clip.get((i + 1) % n);
			if (a.begin == b.begin && a.end == b.end) {
				continue;
			}
			List<LongPair> input = output;
			output = new ArrayList<LongPair>();
			LongPair s = input.get(input.size() - 1);
			for (LongPair e : input) {
				boolean eIn = cross(a, b, e) * orientation >= 0;
				boolean sIn = cross(a, b, s) * orientation >= 0;
				if (eIn) {
					if (!sIn) {
						output.add(crossing(s, e, a, b));
					}
					output.add(e);
				} else if (sIn) {
					output.add(crossing(s, e, a, b));
				}
				s = e;
			}
		}
		return output;
	}

	/** Where segment s-e crosses the line through a and b, rounded to whole units. */
	private static LongPair crossing(LongPair s, LongPair e, LongPair a, LongPair b) {
		double cs = cross(a, b, s);
		double ce = cross(a, b, e);
		double t = cs / (cs - ce);
		return new LongPair(Math.round(s.begin + t * (e.begin - s.begin)), Math.round(s.end + t * (e.end - s.end)));
	}

	/** Drops repeated points and points lying on the line of their neighbours. */
	private static List<LongPair> clean(List<LongPair> ring) {
		ArrayList<LongPair> list = new ArrayList<LongPair>(ring);
		boolean changed = true;
		while (changed && list.size() >= 3) {
			changed = false;
			for (int i = 0; i < list.size() && list.size() >= 3; i++) {
				LongPair prev = list.get((i + list.size() - 1) % list.size());
				LongPair cur = list.get(i);
				LongPair next = list.get((i + 1) % list.size());
				boolean same = cur.begin == next.begin && cur.end == next.end;
				if (same || cross(prev, cur, next) == 0) {
					list.remove(i);
					changed = true;
					i--;
				}
			}
		}
		return list;
	}
}
