package app.core;

import android.graphics.Region;

/**
 * Clip area whose path is built lazily from a region.
 */
public abstract class ClipPath {
	public PageBuilder pageStream;

	public Rect2 bounds;

	public ContainerNode2 cachedPath;
	/**
	 * 
	 * @return the region of the clip area, or null
	 */
	public abstract ClipRegion getRegion();
	/**
	 * Builds and caches the clip path. When its extent exceeds 4e6 in any
	 * direction, the region is first intersected with the bounds.
	 * @return the path, or null without a region
	 */
	public final ContainerNode2 getPath() {
		// A null result is never cached, so getRegion runs again on every call that finds no path.
		if (this.cachedPath != null)
			return this.cachedPath;
		
		
		ClipRegion holder = this.getRegion();
		
		if(holder==null)
		{
			if(holder!=null)
			{
				ClipRegion.cleanUp();	
			}
			return (ContainerNode2) null;
			
		}
		
		try {

			this.cachedPath = RegionConverter.toPath(holder);
			
			BoundsCalculator bc=new BoundsCalculator();
			Rect2 bounds2 = bc.computeBounds(this.cachedPath);
			
			// If the path extends beyond 4e6 units on any side, it is clipped to bounds and
			// rebuilt.
			float MaximumRussionSpaces=4000000.0F;

			boolean isEmpty=(Math.abs(bounds2.x) > MaximumRussionSpaces
					|| Math.abs(bounds2.y) > MaximumRussionSpaces
					|| Math.abs(bounds2.getBottom()) > MaximumRussionSpaces
					|| Math.abs(bounds2.getRight()) > MaximumRussionSpaces);
			
			if (isEmpty!=false) {

				// Intersecting with an empty region would empty the path, so that intersection is
				// skipped.
				Region region = ClipRegion.rectToRegion(this.bounds);
				if (!region.isEmpty())
					holder.region.op(region, Region.Op.INTERSECT);

				this.cachedPath = RegionConverter.toPath(holder);
			}
			return this.cachedPath;
		} catch (Throwable e) {
			// The hook runs on any failure before the exception propagates. cachedPath may still
			// hold the first, unclipped path.
			ClipRegion.cleanUp();
			throw e;
		}
	}
	
	public ClipPath(Rect2 bounds) {

		this.bounds = bounds;
	}
	/**
	 * Drops the current page of the page builder.
	 */
	public final void clearCache() {

		if (this.pageStream != null)
			this.pageStream.currentPage = null;

	}
	 
}
