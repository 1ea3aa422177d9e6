package app.core;

import android.graphics.Rect;
import android.graphics.RegionIterator;

/**
 * Turns a clip region into a path: one closed rectangle figure for each rectangle of the region.
 */
public final class RegionConverter {
	private RegionConverter() {
	}

	public static ContainerNode2 toPath(ClipRegion region) {
		ContainerNode2 path = new ContainerNode2();
		RegionIterator iterator = new RegionIterator(region.region);
		Rect rect = new Rect();
		while (iterator.next(rect)) {
			path.addChild(PathBuilder.fromRect(new Rect2(rect.left, rect.top, rect.width(), rect.height())));
		}
		return path;
	}
}
