/*
 * Turns a numeric dash-style index into settings on a StrokeStyle2: attach passes indexes 0–4
 * straight to setDashStyle, maps 5–10 to one of the static patterns through setDashPattern, and
 * throws for any other index. getParent, equals and hashCode all work from styleIndex alone.
 */
package app.render;

import app.core.StrokeStyle2;
import doc.util.Strings;

/** The stroke dash-style. */
public final class DashStyle extends ScopeNode {

	public int styleIndex = 0;
	public static float[] dotPattern = { 1, 3 };
	public static float[] dashPattern = { 4, 3 };
	public static float[] longDashPattern = { 8, 3 };
	public static float[] dashDotPattern = { 4, 3, 1, 3 };
	public static float[] dashDotShortPattern = { 8, 3, 1, 3 };
	public static float[] longDashDotPattern = { 8, 3, 1, 3, 1, 3 };

	@Override public final int getDepth() { return 1; }

	/**
	 * Returns a fresh DashStyle with the same styleIndex rather than a stored parent, so each call
	 * gives a new, equal object.
	 */
	@Override public final ScopeNode getParent() {
		DashStyle f = new DashStyle();
		f.styleIndex = styleIndex;
		return f;
	}

	@Override public final void attach(StrokeStyle2 style) {
		switch (styleIndex) {
		case 0: style.setDashStyle(0); return;
		case 1: style.setDashStyle(1); return;
		case 2: style.setDashStyle(2); return;
		case 3: style.setDashStyle(3); return;
		case 4: style.setDashStyle(4); return;
		// Every instance hands over the same static arrays, so changing one of them changes the
		// pattern for all styles using that index.
		case 5: style.setDashPattern(dotPattern); return;
		case 6: style.setDashPattern(dashPattern); return;
		case 7: style.setDashPattern(longDashPattern); return;
		case 8: style.setDashPattern(dashDotPattern); return;
		case 9: style.setDashPattern(dashDotShortPattern); return;
		case 10: style.setDashPattern(longDashDotPattern); return;
		}
		// Reached only when styleIndex lies outside 0–10, for example -1 or 11.
		throw new IllegalArgumentException();
	}

	@Override public final boolean equals(Object o) {
		if (o == this) { return true; }
		if (! Strings.isSameClass(this, o)) { return false; }
		var f = (DashStyle) o;
		return f.styleIndex == styleIndex;
	}

	/**
	 * Two styles that are equal share styleIndex and so the same hash; for example, index 6 hashes
	 * to 1 ^ 6 = 7.
	 */
	@Override public final int hashCode() { return 1 ^ styleIndex; }
}
