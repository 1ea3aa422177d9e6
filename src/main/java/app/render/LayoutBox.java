/*
 * Base class for one chart group. Its state lives in a Scope property bag keyed by integers: the
 * children list of Series2 objects sits under key 13, the stacking mode under 12 and layout info
 * under 3. Lazy caches hold the range, the visible children and the column count. Subclasses
 * supply the chart type, which drives the block, inline and negative-splitting checks. copy
 * produces a detached deep copy whose children point back at it.
 */
package app.render;

import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class LayoutBox implements Cloneable
{
    /**
     * Filled once on first getVisibleChildren call; copy resets it to null so the copy rebuilds
     * it.
     */
    public ArrayList displayedChildren;
    public int lineCount;
    public PlotAreaBuilder parentFrame;
    public EdgeEmitter attributes;
    public ChartRange cachedRange;
    public Scope properties;
    /**
     * -1 means the column count is not yet computed; clone carries the current value into copies.
     */
    public int cachedSize;

    /**
     * Drops the message without error whenever the frame, its chart timeline or the document's
     * data source is missing.
     */
    public final void logMessage(int code, String message) {
        PlotAreaBuilder frame = this.parentFrame;
        if (frame != null) {
            BaseElement part = frame.chart.timeline;
            if (part != null) {
                ElementHandler handler = part.engine.getDocument().dataSource;
                if (handler != null) {
                    Helpers.enqueueRequest(code, 2, message, handler);
                }
            }
        }
    }

    /**
     * Built on first use from the parent frame's timeline, so parentFrame must be set; a fresh
     * copy has it cleared.
     */
    public final ChartRange getRange() {
        if (this.cachedRange == null) {
            this.cachedRange = new ChartRange(this.parentFrame.chart.timeline, this);
        }

        return this.cachedRange;
    }

    /**
     * True only for exactly one child with a positive point count; the size test runs first, so
     * getFirstChild is never reached on an empty list.
     */
    public boolean hasSingleChildWithContent() {
        return this.getChildren().size() == 1 && Series2.pointCountOf(this.getFirstChild().values) > 0;
    }

    public final Series2 getFirstChild() {
        return (Series2) this.getChildren().get(0);
    }

    public LayoutBox() {
        this.properties = new Scope();
        this.cachedSize = -1;
    }

    public abstract int getChartType();

    /**
     * The clone shares fields with this box, so the frame, range and visible-children links are
     * cleared. The property bag is copied, and each child is copied with its owner set to the new
     * box.
     */
    public final LayoutBox copy() {
        Object cloned;
        try {
            cloned = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        LayoutBox copy = (LayoutBox) cloned;
        copy.parentFrame = null;
        copy.cachedRange = null;
        copy.displayedChildren = null;
        Scope bag = this.properties;
        if (bag != null) {
            copy.properties = bag.copy();
        }

        if (this.getChildren() != null) {
            ArrayList children = new ArrayList<>();
            Iterator iterator = this.getChildren().iterator();
            while (iterator.hasNext()) {
                Series2 child = ((Series2) iterator.next()).copy();
                child.owner = copy;
                children.add(child);
                children.size();
                copy.properties.put(13, children);
            }
        }

        return copy;
    }

    /**
     * Rewrites each child's stacked values as running sums per column across the children in
     * order. Mode 1 divides by the column total, mode 0 or 3 changes nothing, and other modes keep
     * raw sums. Example in mode 1: values 2 then 3 in a column totalling 5 give 0.4 then 1.0.
     */
    public final void distributeProportions() {
        if (this.getChildren().size() == 0) {
            return;
        }

        int mode = (Integer) this.properties.get(12);
        if (mode != 0 && mode != 3) {
            boolean percent = mode == 1;
            // For chart types 10 and 11, negative values build their own running sum, so they
            // stack away from the positive ones.
            boolean splitNegatives = this.getChartType() == 10 || this.getChartType() == 11;
            float[] totals = SeriesTotals.computeColumnTotals(this);
            float[] positiveSums = new float[this.getColumnCount()];
            float[] negativeSums = new float[this.getColumnCount()];
            for (Series2 child : (ArrayList<Series2>) this.getChildren()) {
                ValueSeries source = child.getSourceValues();
                ValueSeries target = child.getStackedValues();
                // Only children whose stacked values have format 2 are written; others are left
                // untouched but their values are not summed either.
                if (target.getFormat() == 2) {
                    for (int column = 0; column < this.getColumnCount(); column++) {
                        TextRun5 point = source.valueAt(column);
                        // Non-numeric, missing or NaN points count as 0 but still get a stacked
                        // point carrying their column.
                        boolean numeric = point != null && point.type == 2;
                        String unit = numeric ? ((CssLength2) point).unit : null;
                        float value;
                        if (numeric && !Float.isNaN(point.getValue())) {
                            value = point.getValue();
                        } else {
                            value = 0.0F;
                        }

                        // negative values accumulate separately when the chart type splits them
                        float[] sums = value < 0.0F && splitNegatives ? negativeSums : positiveSums;
                        sums[column] += value;
                        // Float division, so a zero column total yields NaN or infinity rather
                        // than an exception.
                        float result = percent ? sums[column] / totals[column] : sums[column];
                        target.owner().addPoint(new CssLength2(column, result, unit));
                    }

                    target.owner().pointCount = this.getColumnCount();
                }
            }
        }
    }

    public final NodeList3 getLayoutInfo() {
        if (this.properties.get(3) == null) {
            this.properties.put(3, new NodeList3(this));
        }

        return (NodeList3) this.properties.get(3);
    }

    /**
     * The column count is the largest point count among the children, computed once and cached.
     * With no children the loop leaves -1, which is returned and rescanned on the next call.
     */
    public final int getColumnCount() {
        if (this.cachedSize < 0) {
            for (Series2 child : (ArrayList<Series2>) this.getChildren()) {
                this.cachedSize = Math.max(this.cachedSize, child.getPointCount());
            }
        }

        return this.cachedSize;
    }

    /**
     * How many depth bands a surface view spreads its series over: the steps between the series,
     * one fewer than there are (at least one).
     */
    public final int getDivisor() {
        return Math.max(1, this.getChildren().size() - 1);
    }

    public final boolean isBlockType() {
        switch (this.getChartType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /** Whether each point takes its own colour (varyColors), so a lone group lists its points. */
    public final boolean isFloating() {
        return this.properties.getBoolean(14);
    }

    public final boolean isInlineType() {
        int type = this.getChartType();
        return type == 1 || type == 3 || type == 8 || type == 11 || type == 13 || type == 14;
    }

    /**
     * Keeps only children whose isVisible holds, in their original order.
     */
    public final ArrayList getVisibleChildren() {
        if (this.displayedChildren == null) {
            this.displayedChildren = new ArrayList<>();
            for (Series2 child : (ArrayList<Series2>) this.getChildren()) {
                if (child.isVisible()) {
                    Strings.addElement(this.displayedChildren, child);
                }
            }
        }

        return this.displayedChildren;
    }

    public final ArrayList getChildren() {
        return (ArrayList) this.properties.get(13);
    }
}
