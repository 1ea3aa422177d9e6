/*
 * Turns a style's outline level into an index and checks it against a LevelRange. If the level is
 * out of range, it falls back to the host's own lookup, but only while the host is dirty; -1 means
 * no index. resolveIndex reaches the style through the root box's style id.
 */
package app.render;

public final class IndexResolver2 {

	public SeriesProperties host;

	/**
	 * Shifts 0..8 up by one, so 0 gives 1 and 8 gives 9; any other value gives -1.
	 */
	public static int mapIndex(int i) {
		switch (i) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 6;
		case 6:
			return 7;
		case 7:
			return 8;
		case 8:
			return 9;
		}
		return -1;
	}

	public final int resolveIndex(LayoutState m, LevelRange context) {
		CssStyle context2 = m.getRootBox();
		StyleCollection sc = m.getMetrics().layoutCache;
		int key = sc.getStyleOrFallback(context2.getStyleId(), 10).primaryId;
		StyleNode4 style = sc.getStyleByIndex(key, false);
		if (style != null) {
			return findIndex(style, context);
		}
		return -1;
	}

	public final int indexFor(StyleNode4 style) {
		// Returns -1 when the host is not hidden but is shown or read-only.
		boolean isDV = (this.host.isShown() || this.host.isReadOnly());
		if (!this.host.isHidden() && isDV)
			return -1;
		return findIndex(style, this.host.getRange());
	}

	public final int findIndex(StyleNode4 style, LevelRange context) {
		if (style.getExtras() == null)
			return -1;
		int i = mapIndex(style.getExtras().getOutlineLevel());
		if (context.inRange(i))
			return i;
		if (!this.host.isDirty())
			return -1;
		return this.host.indexOf(style);
	}

	public IndexResolver2(SeriesProperties host) {
		this.host = host;
	}
}
