/*
 * Turns a path into an SVG-style string. toPathString resets the buffer and lets the path visit
 * this renderer, whose callbacks append M, L, C and Z commands with points written as "x,y ".
 */
package app.core;

public final class PathWriter2 extends AbstractRenderer
{
	public boolean pendingMove;
	public StringBuilder buffer;
	
	public PathWriter2()
	{
		
	}
	
	public final String toPathString(ContainerNode2 path)
	{
		this.buffer = new StringBuilder();
		path.accept(this);
		return this.buffer.toString();
	}
	
	@Override
	public final void beginSubpath(PathBuilder builder)
	{
		// Makes the next point of the subpath start with M instead of L.
		this.pendingMove = true;
	}
	
	@Override
	public final void closePath(PathBuilder builder)
	{
		if(builder.closed)
			this.buffer.append("Z");
	}
	
	/**
	 * Writes the start point as M or L, then C followed by the three remaining points of the cubic
	 * segment.
	 */
	@Override
	public final void curveTo(PackedVector4 point)
	{
		long[] array;
		boolean v2;
		v2 = this.pendingMove;
		if(v2)
		{
			long v1 = point.comp0;
			this.buffer.append("M");
			this.appendPoint(v1);
			this.pendingMove = false;
		}
		else
		{
			long v3 = point.comp0;
			this.buffer.append("L");
			this.appendPoint(v3);
		}
		
		array = new long[3];
		array[0] = point.comp1;
		array[1] = point.comp2;
		array[2] = point.comp3;
		this.buffer.append("C");
		for(int i = 0; i < 3; ++i)
			this.appendPoint(array[i]);
	}
	
	@Override
	public final void linePoints(PathShape region)
	{
		if(region.points.size <= 0)
			return;
		
		int var_2 = 0;
		while(var_2 < region.points.size)
		{
			if(this.pendingMove)
			{
				// pendingMove can only be true on the first pass, when var_2 is 0, so index 0 here
				// is the current point.
				long v3 = region.points.get(0);
				this.buffer.append("M");
				this.appendPoint(v3);
				this.pendingMove = false;
			}
			else
			{
				long v4 = region.points.get(var_2);
				this.buffer.append("L");
				this.appendPoint(v4);
			}
			
			++var_2;
		}
	}
	
	/**
	 * The low 32 bits give x and the high half gives y, each formatted by formatFloatNineDecimals.
	 */
	public final void appendPoint(long point)
	{
		long v = point;
		float v1 = Float.intBitsToFloat((int)v);
		String v2 = FormatUtils.formatFloatNineDecimals(v1);
		if(v2 != null)
			this.buffer.append(v2);
		
		this.buffer.append(",");
		float v3 = DateParseHelper.highFloat(point);
		String v4 = FormatUtils.formatFloatNineDecimals(v3);
		if(v4 != null)
			this.buffer.append(v4);
		
		this.buffer.append(" ");
		return;
	}

}
