/*
 * Base for a plot-area layout placed between two chart axes. It tracks four margins inside bounds
 * and adds drawn lines to the owner's current box. Subclasses supply measuring, hit testing and
 * the start and end layout steps. flush runs layoutEnd, layoutStart and layoutFinish once, finish
 * builds boxes and runs onEnd and onStart once, and commitLayout measures and then clamps the
 * margins. Margins only grow through setBounds, and several interface accessors return the raw
 * left, right, top and bottom margins.
 */
package app.render;

import doc.util.Strings;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.IntList;
import app.core.LongList2;
import app.core.MathUtil2;
import app.core.Rect2;
import app.core.StringUtil;

public abstract class LayoutSegment implements LayoutTarget
{
	public LayoutContext owner;
	public ChartAxis startEdge;
	public ChartAxis endEdge;
	public Rect2 bounds;
	public boolean locked;
	public float left;
	public float right;
	public float top;
	public float bottom;
	public boolean initialized;
	public boolean finished;
	/**
	 * Set when the second axis is a vertical edge; it decides which axis becomes startEdge.
	 */
	public boolean reversed;

	public LayoutSegment(ChartAxis first, ChartAxis second, LayoutContext owner, Rect2 bounds, boolean expand)
	{
		// When the axes disagree, the first axis is tied to the second as its base axis before the
		// edges are assigned.
		if(first.getAxisId() != second.getChartType()) {
			first.baseAxis = second;
		}

		this.owner = owner;
		this.reversed = second.isVerticalEdge();
		this.startEdge = this.reversed?first:second;
		this.endEdge = this.reversed?second:first;
		this.bounds = bounds;
		this.locked = expand;
	}

	@Override
	public abstract long locateOffset(float x, float y, boolean clip);

	public abstract void measure();

	public abstract void layoutStart();

	public void onStart()
	{
	}

	public abstract CloneableDictionary createStartBox();

	public abstract void layoutEnd();

	public abstract CloneableDictionary createEndBox();

	public void onEnd()
	{
	}

	public void layoutFinish()
	{
	}

	public void onLayoutDone()
	{
	}

	/**
	 * On an axis with a valid minimum the amount becomes a log-scale distance: minimum 1, amount 9
	 * and base 10 give log 10 minus log 1, which is 1, before multiplying by factor. A negative
	 * amount is clamped to 0 first.
	 */
	public static float adjustForLayout(float amount, float factor, ChartAxis axis)
	{
		float value = amount;
		if(axis.hasValidMinimum()) {
			float na = Math.max(amount, 0.0F);
			value = (float)(MathUtil2.log(axis.getLayoutStrategy().getMin() + na, axis.getScaling().logBase) - MathUtil2.log(axis.getLayoutStrategy().getMin(), axis.getScaling().logBase));
		}

		return value * factor;
	}

	public final void addLine(long from, long to, Border style)
	{
		ContainerNode2 drw = ContainerNode2.ofRange(from, to);
		// Resolves the line properties against the cursor's default provider, without the bounds
		// swap that addPoints does.
		drw.properties = FormatUtils.resolveShapeFor(style, this.owner.cursor.getDefaultProvider(), 0);
		this.owner.currentBox().add(drw);
	}

	public final void addPoints(long[] pts, Border style, boolean isTitle)
	{
		BaseTileProvider ds;
		// The title and axis providers are created on first use and kept on the cursor for later
		// calls.
		if(isTitle) {
			if(this.owner.cursor.titleProvider == null) {
				this.owner.cursor.titleProvider = new TitleTileProvider(this.owner.cursor.context);
			}

			ds = this.owner.cursor.titleProvider;
		} else {
			if(this.owner.cursor.axisProvider == null) {
				this.owner.cursor.axisProvider = new DefaultStyles4(this.owner.cursor.context);
			}

			ds = this.owner.cursor.axisProvider;
		}

		// The provider's matrix is swapped to this segment's bounds only while shape properties
		// are resolved, then restored.
		Rect2 rc = ds.getShape().matrix;
		ds.getShape().matrix = this.bounds;
		ContainerNode2 drw = ContainerNode2.ofArray(pts, false, false);
		drw.properties = FormatUtils.resolveShapeFor(style, ds, 0);
		ds.getShape().matrix = rc;
		this.owner.currentBox().add(drw);
	}

	public final void addPair(long from, long to, Border style, boolean isTitle)
	{
		long[] pts = new long[]{from, to};
		this.addPoints(pts, style, isTitle);
	}

	public final void addIfVisible(TextRun5 run, boolean relative)
	{
		// relative picks the end edge; a run is skipped when that axis is between ticks or when
		// its text is empty.
		ChartAxis axis = relative?this.endEdge:this.startEdge;
		if(axis.isBetweenTicks()) {
			;
		} else if(!StringUtil.isNotEmpty(run.getText())) {
			;
		} else {
			this.addSegment(run, relative);
		}
	}

	public abstract void addSegment(TextRun5 run, boolean relative);

	public final float getEndHalfWidth()
	{
		return this.endEdge.getMeasure() / 2.0F;
	}

	public final float getStartHalfWidth()
	{
		return this.startEdge.getMeasure() / 2.0F;
	}

	@Override
	public final Rect2 getOrigin()
	{
		return this.bounds;
	}

	@Override
	public final float getKindCode()
	{
		return this.top;
	}

	@Override
	public final float getWidth()
	{
		return this.right;
	}

	/**
	 * Inner height is the bounds height minus the top and bottom margins; getWidth4 does the same
	 * horizontally.
	 */
	public final float getHeight()
	{
		return this.bounds.height - (this.top + this.bottom);
	}

	public final float getWidth4()
	{
		return this.bounds.width - (this.left + this.right);
	}

	@Override
	public final float getAscent()
	{
		return this.left;
	}

	/**
	 * The onLayoutDone hook runs after clamping, so it sees the adjusted margins.
	 */
	public final void commitLayout()
	{
		this.measure();
		// When locked, each margin is reduced by the space already outside bounds, down to 0.
		// owner.width packs width in the low float bits and height in the high. Left 30 with
		// bounds.x 10 gives 20; left 5 gives 0.
		if(this.locked) {
			this.left = this.left > this.bounds.x?this.left - this.bounds.x:0.0F;
			this.top = this.top > this.bounds.y?this.top - this.bounds.y:0.0F;
			this.right = this.right > Float.intBitsToFloat((int)this.owner.width) - this.bounds.getRight()?this.right - (Float.intBitsToFloat((int)this.owner.width) - this.bounds.getRight()):0.0F;
			this.bottom = this.bottom > Strings.highFloat(this.owner.width) - this.bounds.getBottom()?this.bottom - (Strings.highFloat(this.owner.width) - this.bounds.getBottom()):0.0F;
		}

		this.onLayoutDone();
	}

	@Override
	public final void setBounds(float b, float r, float t, float bo)
	{
		// Margins only grow; a smaller value leaves the current one in place.
		this.left = Math.max(this.left, b);
		this.right = Math.max(this.right, r);
		this.top = Math.max(this.top, t);
		this.bottom = Math.max(this.bottom, bo);
		if(this.locked) {
			if(this.right == 0.0F) {
				this.right -= this.left;
			}

			if(this.bottom == 0.0F) {
				this.bottom -= this.top;
			}
		}

	}

	@Override
	public void reset()
	{
	}

	@Override
	public final boolean isFull()
	{
		return this.locked;
	}

	@Override
	public final long[] getRuns(Series2 points)
	{
		// One offset per point, with 0 where either the start run or the end run is missing.
		LongList2 l = new LongList2(points.getCount());

		for(int i = 0; i < points.getCount(); ++i) {
			TextRun5 r = points.getStarts().get(i);
			TextRun5 r2 = points.getEnds().get(i);
			long res = 0L;
			if(r != null && r2 != null) {
				res = this.locateOffset(r.getValue(), r2.getValue(), true);
			}

			l.add(res);
		}

		return l.toArray();
	}

	@Override
	public final int[] getSlots(Series2 points)
	{
		// Whichever way reversed assigned the edges, start is always the constructor's first axis
		// and end is always its second.
		ChartAxis start = this.reversed?this.startEdge:this.endEdge;
		ChartAxis end = this.reversed?this.endEdge:this.startEdge;
		int glyphCount = points.getCount();
		IntList l = new IntList();
		int firstValid = -1;
		int countValid = 0;

		// collect (start, length) pairs of consecutive valid points
		for(int i = 0; i < glyphCount; ++i) {
			TextRun5 r1 = points.getStarts().get(i);
			TextRun5 r2 = points.getEnds().get(i);
			// A point is invalid when a run is missing, or when an axis with a valid minimum gets
			// a value of 0 or less.
			boolean isInvalid = r1 == null || r2 == null || start.hasValidMinimum() && r1.getValue() <= 0.0F || end.hasValidMinimum() && r2.getValue() <= 0.0F;
			if(isInvalid) {
				if(firstValid >= 0 && countValid > 0) {
					l.add(firstValid);
					l.add(countValid);
					firstValid = -1;
					countValid = 0;
				}
			} else {
				if(firstValid < 0) {
					firstValid = i;
				}

				++countValid;
			}
		}

		// Example: the pattern valid, valid, invalid, valid gives the pairs 0,2 and 3,1, so the
		// result is [0, 2, 3, 1].
		if(firstValid >= 0 && countValid > 0) {
			l.add(firstValid);
			l.add(countValid);
		}

		return l.toArray();
	}

	@Override
	public final long hitTestPoint(float x, float y)
	{
		return this.locateOffset(x, y, true);
	}

	@Override
	public final void flush()
	{
		// Runs the end, start and finish layout steps once; later calls do nothing.
		if(!this.initialized) {
			this.layoutEnd();
			this.layoutStart();
			this.layoutFinish();
			this.initialized = true;
		}
	}

	@Override
	public final void finish()
	{
		if(!this.finished) {
			// An end box is made only when the start edge is hidden, and a start box only when the
			// end edge is hidden.
			if(!this.startEdge.isVisible()) {
				this.createEndBox();
			}

			if(!this.endEdge.isVisible()) {
				this.createStartBox();
			}

			this.onEnd();
			this.onStart();
			this.finished = true;
		}
	}

	@Override
	public final float getBaseline()
	{
		return this.bottom;
	}

	@Override
	public Rect2 getSize()
	{
		// The inner rectangle, placed at the left and top margins.
		return new Rect2(this.left, this.top, this.getWidth4(), this.getHeight());
	}
}
