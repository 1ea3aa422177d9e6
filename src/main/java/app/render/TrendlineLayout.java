/*
 * Lays out a block of labelled chart entries entirely in the constructor: it derives a line gap,
 * lets each series box's emitter run against this layout, adds one labelled entry per trendline,
 * splits the collected fragments into rows of equal column count, keeps the rows that fit, and
 * frames them with a fill and an outline. addEntry feeds items and advances labelIndex through the
 * series element's children; computeWidths and sumWidths size the columns from each fragment's
 * packed width; maxValue and cursor end up as the frame's width and height. finishLayout runs
 * after construction and moves the finished group into bounds once, guarded by done.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.Drawable;
import app.core.MessageFormatter;
import app.core.ContainerNode2;
import app.core.Rect2;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lays out legend entries, including trendline entries, in rows and columns
 * inside the given bounds.
 */
public final class TrendlineLayout {

	/**
	 * When null, the constructor stops after sizing, no entries are built, and getPosition reports
	 * 0.
	 */
	public ChartElement series;
	public LayoutContext context;
	public Rect2 bounds;
	/**
	 * Set by finishLayout so its translation is applied only once.
	 */
	public boolean done;
	/**
	 * One LineFragment per entry, in the order addEntry received them.
	 */
	public ArrayList items;
	/**
	 * Rows built from items, each a ProgressState holding its cells, its running x in ratio and
	 * its packed width and height in elapsed.
	 */
	public ArrayList groups;
	/**
	 * Everything drawn: the placed rows, with the fill frame inserted first and the outline added
	 * last.
	 */
	public CloneableDictionary group;
	public BoundsCalculator layoutRoot;
	public BoxMetrics scale;
	public float gap;
	/**
	 * Index into the series element's children; addEntry advances it on every call, including
	 * calls that skip the entry.
	 */
	public int labelIndex;
	/**
	 * Widest row width across all rows, and later the frame width.
	 */
	public float maxValue;
	/**
	 * Total height of the visible rows, later raised to the frame height.
	 */
	public float cursor;
	public boolean singleSeries;

	public TrendlineLayout(ElementStyle style, LayoutContext painter, Rect2 area) {
		this.done = false;
		this.bounds = Rect2.EMPTY;
		this.items = new ArrayList();
		this.groups = new ArrayList();
		this.layoutRoot = new BoundsCalculator();
		this.series = style.background.dataLabels;
		this.context = painter;
		this.group = new CloneableDictionary();
		// series must already be set on the line above, since getLayout reads it to adjust the
		// bounds.
		this.bounds = PlotBounds.adjustBounds(area, this.getLayout(), this.context);
		PlotAreaBuilder plotArea = style.background.series;
		// True only when there is exactly one series box and it is floating; it selects
		// emitSegments over emitEdges below.
		this.singleSeries = plotArea.series.size() == 1 ? plotArea.getFirstSeries().isFloating() : false;
		float minHeight1 = FormatUtils.getLineHeight(new StyleSetCopy(), this.context);
		ChartElement element = this.series;
		float minHeight2 = this.gap = FormatUtils.getLineHeight(element != null ? element.getBounds() : new StyleSetCopy(), this.context);
        // Example: default line height 12 and series line height 16 give minHeight2 12 and gap 16;
        // with series height 8 and bounds height 10, both become 8.
        minHeight2 = this.bounds.height < minHeight1 ? Math.min(minHeight1, minHeight2) : minHeight1;
        this.gap = Math.max(minHeight2, this.gap);
        this.scale = BoxMetrics.create(style.background.series, minHeight2, true);
        if (this.series != null) {
            Iterator iterator = style.background.series.series.iterator();
            while (iterator.hasNext()) {
				LayoutBox box = (LayoutBox)iterator.next();
                LayoutContext boxPainter = this.context;
                // Boxes with no children add no entries.
                if (box.getChildren().size() == 0) continue;
                EdgeEmitter emitter = box.attributes;
                if (emitter == null) {
                    throw new NullPointerException();
                }
                if (this.singleSeries) {
                    emitter.emitSegments(this, boxPainter);
                } else {
                    emitter.emitEdges(this, boxPainter);
                }
                LayoutBox layoutNode = emitter.layoutNode;
                // Trendline entries are added only for layout nodes that TrendlineBuilder
                // supports.
                if (!TrendlineBuilder.isTrendlineSupported(layoutNode)) continue;
                Iterator seriesIterator = layoutNode.getChildren().iterator();
                while (seriesIterator.hasNext()) {
                    Series2 entry = (Series2)seriesIterator.next();
                    if (entry.children.size() == 0) continue;
                    Iterator trendlineIterator = entry.children.iterator();
                    while (trendlineIterator.hasNext()) {
                        Trendline trendline = (Trendline)trendlineIterator.next();
                        String name = entry.getName();
                        String label;
                        // A non-empty property 5 is used as the label as is; otherwise the label
                        // comes from the type, so type 1 on series "Sales" gives "Linear (Sales)"
                        // and type 3 with period 2 gives "2 per. Mov. Avg. (Sales)". An unknown
                        // type throws.
                        if (StringUtil.hasText((String)trendline.properties.get(5))) {
                            label = (String)trendline.properties.get(5);
                        } else {
                            switch (trendline.getType()) {
                                case 0:
                                    label = MessageFormatter.format("Expon. ({0})", name);
                                    break;
                                case 1:
                                    label = MessageFormatter.format("Linear ({0})", name);
                                    break;
                                case 2:
                                    label = MessageFormatter.format("Log. ({0})", name);
                                    break;
                                case 3:
                                    label = MessageFormatter.format("{0} per. Mov. Avg. ({1})", ((Integer)trendline.properties.get(7)).intValue(), name);
                                    break;
                                case 4:
                                    label = MessageFormatter.format("Poly. ({0})", name);
                                    break;
                                case 5:
                                    label = MessageFormatter.format("Power ({0})", name);
                                    break;
                                default:
                                    throw new IllegalArgumentException("Unexpected TrendlineType");
                            }
                        }
                        BoxMetrics metrics = this.scale;
                        long rangeStart = metrics.startPos;
                        long rangeEnd = metrics.midPos;
                        Border format = trendline.getFormat();
                        // The marker spans the scale's start to middle positions and is styled
                        // from the trendline's format.
                        ContainerNode2 marker = ContainerNode2.ofRange(rangeStart, rangeEnd);
                        marker.properties = FormatUtils.resolveShapeFor(format, boxPainter.cursor.getTrendlineView(), 0);
                        this.addEntry(marker, label);
                    }
                }
            }
            float[] widths;
            // The vertical arrangement uses a single column, so each row holds one entry.
            if (this.isVerticalLayout()) {
                widths = this.computeWidths(1);
            } else {
                // Starts with every entry on one row and removes columns one at a time while the
                // row is too wide and more than one column remains.
                int columns = this.items.size();
                float total = this.sumWidths(this.computeWidths(columns));
                // drop columns until a row fits the available width
                while (total > Float.intBitsToFloat((int)this.bounds.getSize()) && columns > 1) {
                    columns--;
                    total = this.sumWidths(this.computeWidths(columns));
                }
                // The row count is then rebalanced: 5 entries in 4 columns give 2 rows, and 3
                // columns per row.
                int rows = (int)Math.ceil((double)this.items.size() / (double)columns);
                int perRow = (int)Math.ceil((double)this.items.size() / (double)rows);
                widths = this.computeWidths(perRow);
                float rowWidth = this.sumWidths(widths);
                if (this.getLayout() != null) {
                    // With a manual layout the leftover width is split into perRow + 2 shares
                    // added to each column: width 300, row width 200 and 3 columns add 20 each.
                    float extra = (this.bounds.width - rowWidth) / (perRow + 2);
                    for (int k = 0; k < widths.length; ++k) {
                        widths[k] += extra;
                    }
                }
            }
            // Fills rows in chunks of widths.length; each fragment is shifted right by its row's
            // running x, and the row keeps its total width and its tallest cell in elapsed.
            int start = 0;
            while (start < this.items.size()) {
                ProgressState row = new ProgressState();
                Strings.add(this.groups, row);
                for (int k = 0; k < widths.length; ++k) {
                    int index = start + k;
                    if (index >= this.items.size()) {
                        break;
                    }
                    LineFragment fragment = (LineFragment)this.items.get(index);
                    CloneableDictionary content = fragment.content;
                    // The cell packs its column width with the fragment's own height.
                    long cell = Strings.packFloats(widths[k], Strings.unpackSecond(fragment.endPoint));
                    content.parent = new AffineTransform();
                    content.parent.translate(row.ratio, 0.0f);
                    row.timer.add(content);
                    float x = row.ratio;
                    row.ratio = Float.intBitsToFloat((int)cell) + x;
                    row.elapsed = Strings.packFloats(row.ratio, Math.max(Strings.unpackSecond(row.elapsed), Strings.unpackSecond(cell)));
                }
                start += widths.length;
            }
            int visibleRows = 0;
            float rowHeight = 0.0f;
            Iterator rowIterator = this.groups.iterator();
            while (rowIterator.hasNext()) {
                ProgressState row = (ProgressState)rowIterator.next();
                // maxValue takes the widest row even when the row is later left out.
                this.maxValue = Math.max(this.maxValue, Float.intBitsToFloat((int)row.elapsed));
                // A row counts while the total height still fits: for the automatic horizontal
                // case the limit is a third of the value read from context.width, otherwise the
                // bounds height.
                if (Strings.unpackSecond(row.elapsed) + this.cursor <= (this.getLayout() == null && !this.isVerticalLayout() ? Strings.unpackSecond(this.context.width) / 3.0f : this.bounds.height)) {
                    visibleRows++;
                    this.cursor = Strings.unpackSecond(row.elapsed) + this.cursor;
                    rowHeight = Math.max(rowHeight, Strings.unpackSecond(row.elapsed));
                }
            }
            float spacing;
            // With a manual layout the free height is shared evenly between the visible rows and
            // the frame takes the full bounds size.
            if (this.getLayout() != null) {
                Rect2 area2 = this.bounds;
                float height = area2.height;
                float count = visibleRows;
                spacing = (height - rowHeight * count) / count;
                this.maxValue = area2.width;
                this.cursor = height;
            } else {
                float count = visibleRows;
            	// Otherwise each row gets half a gap: gap 16, 3 rows and 60 height give 84; if
            	// that fits in 100 the frame height is 84, else spacing shrinks into the remaining
            	// height.
            	float total = count * this.gap / 2.0f + this.cursor;
                float height = this.bounds.height;
                if (total < height) {
                    this.cursor = total;
                    spacing = this.gap / 2.0f;
                } else {
                    spacing = (height - this.cursor) / count;
                    this.cursor = height;
                }
            }
            int rowIndex = 0;
            float y = 0.0f;
            float previousPad = 0.0f;
            while (rowIndex < visibleRows) {
                ProgressState row = (ProgressState)this.groups.get(rowIndex);
                // Centres each row in the tallest row's height plus spacing: a 20 row height, a 16
                // row and spacing 8 give a pad of 6 on each side.
                float pad = (rowHeight - Strings.unpackSecond(row.elapsed) + spacing) / 2.0f;
                if (rowIndex == 0) {
                    previousPad = pad;
                }
                // The gap above a row uses the previous row's pad, and the first row uses its own.
                float top = y + previousPad;
                row.timer.parent = new AffineTransform();
                row.timer.parent.translate(0.0f, top);
                this.group.add(row.timer);
                y = Strings.unpackSecond(row.elapsed) + top + pad;
                ++rowIndex;
                previousPad = pad;
            }
            Rect2 contentBounds = this.layoutRoot.computeBounds(this.group);
            // Centres the frame horizontally on the content; it is centred vertically only without
            // a manual layout.
            float tx = contentBounds.x - (this.maxValue - contentBounds.width) / 2.0f;
            float ty = 0.0f;
            if (this.getLayout() == null) {
                ty = contentBounds.y - (this.cursor - contentBounds.height) / 2.0f;
            }
            Rect2 frame = new Rect2(tx, ty, this.maxValue, this.cursor);
            ContainerNode2 fill = ContainerNode2.fromReader(frame);
            fill.attributes = FormatUtils.resolveTargetFor(this.series.getStyle(), this.context.cursor.getView(), 0, fill);
            fill.properties = new StrokeStyle2(Brush.createDefault(), 1.0f);
            ContainerNode2 outline = ContainerNode2.fromReader(frame);
            outline.properties = FormatUtils.resolveShapeFor(this.series.getStyle(), this.context.cursor.getView(), 0);
            outline.attributes = Brush.createDefault();
            // The fill goes first and the outline last, so together they enclose the rows.
            this.group.insert(0, fill);
            this.group.add(outline);
        }
    }

	/**
	 * Returns 0 when there is no series element, which finishLayout treats as no placement.
	 */
	public final int getPosition() {
		ChartElement element = this.series;
		return element == null ? 0 : element.kind;
	}

	/**
	 * When len equals the number of entries each column takes its own entry width; otherwise every
	 * column gets the widest one, so widths 40, 60 and 30 over 2 columns give 60 and 60. A single
	 * column also adds half a gap.
	 */
	public final float[] computeWidths(int len) {
		float[] widths = new float[len];
        float f;
        if (len == this.items.size()) {
            for (int k = 0; k < this.items.size(); ++k) {
                widths[k] = Float.intBitsToFloat((int)((LineFragment)this.items.get(k)).endPoint);
            }
        } else {
            f = 0.0f;
            for (int k = 0; k < this.items.size(); ++k) {
                f = Math.max(f, Float.intBitsToFloat((int)((LineFragment)this.items.get(k)).endPoint));
            }
            for (int k = 0; k < len; ++k) {
                widths[k] = f;
            }
        }
        if (len == 1) {
            f = widths[0];
            widths[0] = this.gap / 2.0f + f;
        }
        return widths;
    }

    /**
     * An entry whose series child is enabled is skipped, but labelIndex still advances, so later
     * calls stay aligned with later children.
     */
    public final void addEntry(Drawable marker, String label) {
        ChartElement element = this.series;
        int index = this.labelIndex;
        ParagraphStyle entry = (ParagraphStyle)element.children.get(index);
        ++this.labelIndex;
        if (entry != null && entry.enabled) {
            return;
        }
        StyleSetCopy textStyle = entry != null ? entry.extraProperties : this.series.getBounds();
        Border shapeStyle = this.series.getStyle();
        StyledNode4 styledNode = this.context.cursor.getTextDefaults().defaultStyle;
        PropertyHolder propertyHolder = this.context.cursor.getTextDefaults().paragraphFormat;
        ChartView view = this.context.cursor.getView();
        float width;
        // The automatic vertical arrangement wraps text at a third of the context width plus twice
        // the default spacing; every other case uses the bounds width.
        if (this.getLayout() == null && this.isVerticalLayout()) {
            float third = Float.intBitsToFloat((int)this.context.width) / 3.0f;
            width = this.context.cursor.defaultSpacing * 2.0f + third;
        } else {
            width = this.bounds.width;
        }
        LineFragment fragment = LineFragment.create(label, new RenderState(textStyle, shapeStyle, styledNode, propertyHolder, view, width), this.scale, marker, this.gap, this.getLayout() != null && !this.isVerticalLayout() ? this.gap / 3.0f : this.gap / 2.0f, this.context);
        Strings.add(this.items, fragment);
    }

    public final LayoutMetrics3 getLayout() {
        if (this.series != null) {
            return this.series.geometry;
        }
        return null;
    }

    /**
     * Moves the content's top-left corner to the origin, then places it by position code: 1 bottom
     * centre, 2 left middle, 3 right middle, 4 top centre, 5 top right. Other codes leave it at
     * the origin, and a manual layout puts it at the bounds origin.
     */
    public final void finishLayout() {
        if (this.done) return;
        this.group.parent = new AffineTransform();
        Rect2 contentBounds = this.layoutRoot.computeBounds(this.group);
        this.group.parent.translate(- contentBounds.x, - contentBounds.y);
        if (this.getLayout() == null) {
            switch (this.getPosition()) {
                case 1: {
                    this.group.parent.translate(this.bounds.x + (this.bounds.width - this.maxValue) / 2.0f, this.bounds.y + this.bounds.height - this.cursor);
                    break;
                }
                case 2: {
                    this.group.parent.translate(this.bounds.x, this.bounds.y + (this.bounds.height - this.cursor) / 2.0f);
                    break;
                }
                case 5: {
                    this.group.parent.translate(this.bounds.x + this.bounds.width - this.maxValue, this.bounds.y);
                    break;
                }
                case 4: {
                    this.group.parent.translate(this.bounds.x + (this.bounds.width - this.maxValue) / 2.0f, this.bounds.y);
                    break;
                }
                case 3: {
                    this.group.parent.translate(this.bounds.x + this.bounds.width - this.maxValue, this.bounds.y + (this.bounds.height - this.cursor) / 2.0f);
                    break;
                }
            }
        } else {
            this.group.parent.translate(this.bounds.x, this.bounds.y);
        }
        this.done = true;
    }

    /**
     * Vertical unless a manual layout is set or the position code is 1 or 4.
     */
    public final boolean isVerticalLayout() {
        if (this.getLayout() != null) return false;
        int position = this.series.kind;
        if (position == 1) return false;
        if (position == 4) return false;
        return true;
    }

    /**
     * One gap is removed from the total, so widths 50 and 60 with gap 10 sum to 100.
     */
    public final float sumWidths(float[] widths) {
        float total = 0.0f;
        for (float width : widths) {
            total += width;
        }
        return total - this.gap;
    }
}
