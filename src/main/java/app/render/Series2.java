package app.render;

import app.core.IntHashMap2;
import app.core.StringDictionary;
import java.util.ArrayList;

/**
 * One series of a chart: its name, its data (categories, values and, for bubbles, sizes), the
 * format of the whole series and of single points, its trendlines and error bars. It belongs to
 * the group of one chart type (owner) that lays it out.
 */
public final class Series2 implements Cloneable {
    public LayoutBox owner;
    /** c:idx */
    public int index;
    /** c:order */
    public int pointCount;
    public String name;
    public TextNode2 nameInfo;
    /** Smoothed line. */
    public boolean hasData;
    public boolean visible;
    /** The bar shape of 3-D bar charts; 6 is the built-in box. */
    public int markerSize = 6;
    /** Trendlines. */
    public ArrayList children = new ArrayList();
    public ErrorBarSeries xBinding;
    public ErrorBarSeries yBinding;
    public StringDictionary extensions;
    public PointFormats linkedSeries = new PointFormats(this);
    public ValueSeries categories = new ValueSeries();
    public ValueSeries values = new ValueSeries();
    public ValueSeries bubbleSizes = new ValueSeries();
    /** Running sums or fractions of the group's stacked charts; null until asked for. */
    public ValueSeries stackedValues;
    public StyledNode3 lineFormat;
    public NodeList3 dataLabels;

    public Series2(LayoutBox owner) {
        this.owner = owner;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** Categories, or the x values of scatter and bubble charts. */
    public final ValueSeries getYRange() {
        return this.categories;
    }

    public final ValueSeries getCategoryData() {
        return this.categories;
    }

    public final ValueSeries getFormatRange() {
        return this.categories;
    }

    /** The values as read. */
    public final ValueSeries getTrendRange() {
        return this.values;
    }

    public final ValueSeries getSourceValues() {
        return this.values;
    }

    public final ValueSeries getPlotRange() {
        return this.values;
    }

    public final ValueSeries getStackedValues() {
        if (this.stackedValues == null) {
            this.stackedValues = new ValueSeries();
            this.stackedValues.sourceA = new Series(2, false);
        }
        return this.stackedValues;
    }

    /** The values drawn: the stacked ones where the group stacks, else the values as read. */
    public final ValueSeries getXRange() {
        return this.stackedValues != null ? this.stackedValues : this.values;
    }

    public final ValueSeries getValueData() {
        return getXRange();
    }

    /** Bubble sizes. */
    public final ValueSeries getErrorRange() {
        return this.bubbleSizes;
    }

    public final int getPointCount() {
        return Math.max(pointCountOf(this.categories), pointCountOf(this.values));
    }

    /** What a plane locates per point: the count, the start (category or x) and end (drawn) values. */
    public final int getCount() {
        return getPointCount();
    }

    public final ValueSeries getStarts() {
        return getCategoryData();
    }

    public final ValueSeries getEnds() {
        return getValueData();
    }

    public static int pointCountOf(ValueSeries data) {
        Series points = data.owner();
        return points != null ? points.pointCount : 0;
    }

    /** Whether the series has values to draw. */
    public final boolean hasSecondaryData() {
        return !this.values.isEmpty();
    }

    public final boolean isVisible() {
        return getPointCount() > 0;
    }

    public final StyledNode3 getLineFormat() {
        if (this.lineFormat == null) {
            this.lineFormat = new StyledNode3(this.owner);
        }
        return this.lineFormat;
    }

    public final NodeList3 getDataPoints() {
        if (this.dataLabels == null) {
            this.dataLabels = new NodeList3(this.owner);
        }
        return this.dataLabels;
    }

    public final String getTitle() {
        return this.name;
    }

    /**
     * A copy with its own data, formats and point formats; the owner is left for the caller to
     * set.
     */
    public final Series2 copy() {
        Series2 copy;
        try {
            copy = (Series2) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.categories = this.categories.copy();
        copy.values = this.values.copy();
        copy.bubbleSizes = this.bubbleSizes.copy();
        copy.stackedValues = this.stackedValues != null ? this.stackedValues.copy() : null;
        copy.children = new ArrayList(this.children);
        copy.linkedSeries = new PointFormats(copy);
        for (Object point : this.linkedSeries.entries.values()) {
            StyledNode3 format = (StyledNode3) point;
            copy.linkedSeries.entries.addEntry(format.getSpanStart(), format, false);
        }
        return copy;
    }

    /**
     * The formats of single points, keyed by point index. A point without its own format takes
     * the series' line format.
     */
    public static final class PointFormats {
        public Series2 series;
        public IntHashMap2 entries = new IntHashMap2();

        public PointFormats(Series2 series) {
            this.series = series;
        }

        public final StyledNode3 get(int index) {
            StyledNode3 format = (StyledNode3) this.entries.get(index);
            return format != null ? format : this.series.getLineFormat();
        }

        /** Keys every format again by the index it holds, after indices were set or changed. */
        public final void rebuild() {
            IntHashMap2 rekeyed = new IntHashMap2();
            for (Object point : this.entries.values()) {
                StyledNode3 format = (StyledNode3) point;
                rekeyed.addEntry(format.getSpanStart(), format, false);
            }
            this.entries = rekeyed;
        }
    }
}
