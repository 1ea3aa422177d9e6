/*
 * Orders ShapeGroup objects in three stages. Widths are compared when both groups share bit 0 or
 * bit 1 of scale; then the scale values themselves are compared. Only after both does the nearest
 * point's distance to origin decide. Distances are memoized per group in cache, so a group's
 * points must not change while one comparator is in use.
 */
package app.core;

import java.util.Comparator;

/*
 * Orders shape groups by their flags, width and distance to the origin point.
 */
public final class PointComparator implements Comparator
{
	public Vector32 origin;
	public DoubleDictionary cache;
	
	/**
	 * Finds the smallest 3-D Euclidean distance from origin over every stroke point of every
	 * polyline, and caches it. With origin (0,0,0), the point (3,4,0) gives 5. A group without
	 * points gets Float.MAX_VALUE, which is cached too.
	 */
	public final float minDistance(ShapeGroup group)
	{
		double distance;
		// -Double.MAX_VALUE marks a group without cached distance
		if ((distance = cache.get(group)) != -Double.MAX_VALUE)
		{
			return (float) distance;
		}
		
		float minDistance = Float.MAX_VALUE;
		for (int i = 0; i < group.size(); i++)
		{
			Polyline polyline = group.getChildAt(i);
            for (int j = 0; j < polyline.size(); j++) 
			{
			    Vector32 point = polyline.getStroke(j);

			    double x = point.x - origin.x;
			    double y = point.y - origin.y;
			    double z = point.z - origin.z;
			    float distanceToOrigin = (float) Math.sqrt(x * x + y * y + z * z);

			    if (distanceToOrigin < minDistance)
			    {
			        minDistance = distanceToOrigin;
			    }
			}
		}
		cache.insert(group, minDistance, true);
		return minDistance;
	}
	
	@Override
	public final int compare(Object x, Object y)
	{
		ShapeGroup p1 = (ShapeGroup) x;
		ShapeGroup p2 = (ShapeGroup) y;
		int result = 0;
		// Scales 1 and 3 share bit 0, so their widths are compared. Scales 1 and 2 share neither
		// bit, so their scale difference decides at once.
		if ((p1.scale & 1) != 0 && (p2.scale & 1) != 0
				|| (p1.scale & 2) != 0 && (p2.scale & 2) != 0)
		{
			result = p1.width - p2.width;
		}
		if (result == 0)
		{
			result = p1.scale - p2.scale;
		}
		if (result != 0)
			return result;
		// The sign of the distance difference breaks any ties that remain.
		return MathUtil2.sign(minDistance(p1) - minDistance(p2));
	}
	
	public PointComparator(Vector32 vector)
	{
		origin = vector;
		cache = new DoubleDictionary();
	}
}
