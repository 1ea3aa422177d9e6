/*
 * Holds a chart's plot-area state: text format, layout, fill, series boxes and axes stored in
 * pointMap under their chart type. computeBounds derives the drawing rectangle from a series box
 * and the available bounds, connect adds a retyped axis copy to pointMap, and findPoint and
 * getPoint read it back. copy gives the clone its own format, layout, fill and series boxes,
 * repoints each copied box at the clone and detaches the clone from the chart.
 */
package app.render;

import app.core.IntHashMap2;
import app.core.Rect2;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Plot-area settings of a chart: text format, layout, fill, the series boxes
 * and the axes kept by chart type.
 */
public final class PlotAreaBuilder extends TextBase implements Cloneable {

    /**
     * Read by computeBounds for extension angles and widths; copies set it to null, so
     * computeBounds needs it set again before use.
     */
    public ChartModel chart;

    /** Axes keyed by chart type. */
    public IntHashMap2 pointMap;

    public TextFormat format;
    public LayoutMetrics3 axis;
    public Border fill;

    /** Series boxes of this plot area. */
    public ArrayList series;

    public PlotAreaBuilder(ChartModel chart) {
        this.series = new ArrayList();
        this.pointMap = new IntHashMap2(0);
        this.chart = chart;
    }

    /**
     * Resolve the plot-area rectangle for a chart {@code box} given the
     * available layout {@code bounds}. Pie charts get a two-thirds square;
     * inline charts shrink the rect by their rotation.
     */
    public final Rect2 computeBounds(LayoutBox box, Rect2 bounds, LayoutContext painter, boolean isHorizontal) {
    	int chartType = box.getChartType();
    	float d;
    	// Type 5 ignores the box's shape: for 300 by 200 bounds it returns a 133.3 square at the
    	// same origin.
    	if (chartType == 5) {
    		d = Math.min(bounds.width, bounds.height) * 2.0F / 3.0F;
    		return new Rect2(bounds.x, bounds.y, d, d);
    	}
    	if (!box.isInlineType()) {
    		return bounds;
    	}
    	// Per-column length: the width (or height) split over the box's columns plus twice the
    	// default spacing, then passed through computeColumnWidth with the chart's maximum width.
    	d = isHorizontal ? bounds.width : bounds.height;
        d /= box.getColumnCount();
    	float baseLen = painter.cursor.defaultSpacing * 2f + d;
    	float length = FormatUtils.computeColumnWidth(box, baseLen, chart.extensions.maxWidth);
        double angle = chart.extensions.spacing;
        // The spacing and padding angles are scaled by pi/180 into radians; their sines times
        // length give the horizontal and vertical offsets.
        float horDeg = (float)Math.sin(angle * 0.017453292519943295D) * length;
        angle = chart.extensions.padding;
    	float verDeg = length * (float)Math.sin(angle * 0.017453292519943295D);
        // Property 12 is unboxed, so it must hold an Integer.
        int color = (Integer) box.properties.get(12);
        // Unless the box is a fraction type, or is type 11 with property 12 equal to 0, the
        // offsets grow with the child count: four children multiply them by 4, or by 3 for types
        // 13 and 14.
        if (!FormatUtils.isFractionType(box)) {
        	if (chartType != 11 || color != 0)
        	{
        		int n;
        		if (chartType == 13 || chartType == 14)
        			n = 1;
        		else
        			n = 0;
        		int size = box.getChildren().size();
        		float k = n != 0 ? (float)(size - 1) : (float)size;
        		horDeg *= k;
        		verDeg *= k;
        	}
        }
        float layoutHeight = bounds.height;
        // Each side shrinks by its offset: height 200 with a vertical offset of 50 gives 200 * 200
        // / 250 = 160.
        length = layoutHeight / (Math.abs(verDeg) + layoutHeight) * layoutHeight;
        float layoutWidth = bounds.width;
        d = layoutWidth / (Math.abs(horDeg) + layoutWidth) * layoutWidth;
        return new Rect2(bounds.x, bounds.y, d, length);
    }

    /**
     * A null source is ignored, and a copy is made only when both axes share a type or the
     * target's type is 3; otherwise nothing changes.
     */
    public final void connect(ChartAxis source, ChartAxis target) {
    	if (source == null) {
    		return;
    	}

    	// The copy of source takes target's chart type and axis id and keeps source's crossing mode
    	if (source.type == target.type || target.type == 3) {
    		ChartAxis created = source.copy();

    		int v2type = target.getChartType();
    		created.properties.put(0, v2type);

        	int axis = target.getAxisId();
        	created.properties.put(6, axis);

        	ChartAxis crossingAxis = created.getCrossingAxis();
        	int crossMode = source.getCrossingAxis().getCrossMode();
        	crossingAxis.properties.put(7, crossMode);

        	created.setVisible(true);

        	pointMap.addEntry(created.getChartType(), created, false);
    	}
    }

    /**
     * Prefers the axis stored under chartType when its id matches, then the first stored axis with
     * that id, and falls back to the chartType entry. That entry must exist, since its id is read
     * first.
     */
    public final ChartAxis findPoint(int axisId, int chartType) {
        int id;
        ChartAxis result = (ChartAxis)pointMap.get(chartType);
        ChartAxis candidate;

        id = result.getAxisId();
        if (id == axisId) return result;

        for (IntHashMap2.KeySet.ValueIterator values = (IntHashMap2.KeySet.ValueIterator)((IntHashMap2.KeySet)pointMap.values()).iterator(); values.hasNext();) {
            candidate = (ChartAxis)values.next();
            id = candidate.getAxisId();
            if (id == axisId) {
                return candidate;
            }
        }
        return result;
    }

	/**
	 * The clone gets its own format, layout, fill and series boxes, each copied box pointing back
	 * at the clone; the chart link is cleared and attributes come from copyAttributes.
	 */
	public final PlotAreaBuilder copy() {
		PlotAreaBuilder result;

		try {
			result = (PlotAreaBuilder)clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}

		result.chart = null;
		if (format != null) {
			result.format = format.copy();
		}
		if (axis != null) {
			result.axis = axis.copy();
		}
		if (fill != null) {
			result.fill = fill.copy();
		}
		if (series != null) {
			ArrayList list = new ArrayList();
			Iterator iterator = series.iterator();
			while (iterator.hasNext()) {
				LayoutBox box = ((LayoutBox)iterator.next()).copy();
				box.parentFrame = result;
				list.add(box);
				list.size();
			}
			result.series = list;
		}
		result.attributes = copyAttributes();
		return result;
	}

	public final ChartAxis getPoint(int key) {
		return (ChartAxis)pointMap.get(key);
	}

	/**
	 * Returns null when there are no series boxes.
	 */
	public final LayoutBox getFirstSeries() {
		if (series.size() > 0) {
			return (LayoutBox)series.get(0);
		}
		return null;
	}

	/**
	 * Creates an empty Border on first use, so callers always get a value they can change in
	 * place.
	 */
	public final Border getFill() {
		if (fill == null)
			fill = new Border();
		return fill;
	}

}
