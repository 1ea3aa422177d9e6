/*
 * Turns a chart block's series into legend entries and offset ranges for layout. Subclasses supply
 * render. The shared helpers read the block held in layoutNode, add legend items to a
 * TrendlineLayout through createLegendEntry, and emit Border-styled ranges into a
 * CloneableDictionary. The per-index highest and lowest values across all child series are built
 * together into two outline series, which then feed emitPairs.
 */
package app.render;

import java.util.ArrayList;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;

public abstract class EdgeEmitter {
    public TableBorderRenderer sceneLayer;
    public PlotFrame plotFrame;
    public LayoutBox layoutNode;
    public ArrayList pendingItems = new ArrayList();
    /**
     * Both outlines stay null until buildOutlines runs; read them through their getters so they
     * are built on demand.
     */
    public Series2 primaryOutline;
    public Series2 secondaryOutline;
    /**
     * The chart context, plot box and origin rectangle that the data labels of this series are
     * placed in; set before render.
     */
    public ElementState shaderTable;

    //~ Constructors .............................................................................................................

    public EdgeEmitter(LayoutBox aNode) {
        layoutNode = aNode;
    }

    public abstract void render(LayoutTarget target, LayoutContext painter);


    //~ Static methods ...........................................................................................................

    public static String[] getCategoryLabels(Series2 aSeries) {
        // The array length follows getPointCount, and a missing category run yields an empty
        // string, so the result has one label per point.
        String[] categories = new String[aSeries.getPointCount()];

        for (int i = 0; i < aSeries.getPointCount(); i++) {
            TextRun5 run = aSeries.getCategoryData().getValue(i);
            categories[i] = (run != null) ? run.getText() : "";
        }

        return categories;
    }

    public static void emitRange(long aStart, long aEnd, Border aBorder, LayoutContext aIf, CloneableDictionary aParent) {
        ContainerNode2 node = ContainerNode2.ofRange(aStart, aEnd);
        // The node's properties are resolved from the border for the cursor's device before it is
        // appended to the parent.
        node.properties = FormatUtils.resolveShapeFor(aBorder, aIf.cursor.getDevice(), 0);
        aParent.add(node);
    }

    //~ Methods ..................................................................................................................

    public CloneableDictionary createLegendEntry(int aLevel, StyledNode3 aNode, TrendlineLayout aDims, LayoutContext aIf) {
        // Overridable hook: the default draws the legend graphic from the style within the
        // layout's scale bounds.
        return ChartWriter.createGraphicFromShape(aLevel, aNode, aDims.scale.bounds, aIf);
    }

    public void emitEdges(TrendlineLayout aDims, LayoutContext aIf) {
        int type = aDims.getPosition();
        boolean isComboPlot  = (type == 2) || (type == 3) || (type == 5);
        boolean invertLabels = false;

        // The cast to DualSource relies on isBlockType() holding.
        if (layoutNode.isBlockType()) {
            ChartAxis axis = ((DualSource)layoutNode).first();

            // Order is reversed in two cases. The first is a first axis that is a vertical edge
            // but not a horizontal axis, on a non-fraction block. The second is an axis that is
            // not a vertical edge, on a fraction block, when the position is 2, 3 or 5.
            if ((axis.isVerticalEdge() && !axis.isHorizontalAxis()) && !(FormatUtils.isFractionType(layoutNode))) {
                invertLabels = true;
            }

            if ((!axis.isVerticalEdge() && FormatUtils.isFractionType(layoutNode)) && isComboPlot) {
                invertLabels = true;
            }
        }

        ArrayList series = layoutNode.getChildren();

        // If series need to be inverted.
        if (invertLabels) {
            // Create styles for each series.
            for (int i = series.size() - 1; i >= 0; i--) {
                // Walking from the last child to the first makes the legend entries appear in
                // reverse series order; only series with secondary data get one.
                Series2 nextBox = (Series2)layoutNode.getChildren().get(i);

                // Create a series graphic.
                if (nextBox.hasSecondaryData()) {
                    int level = nextBox.index;
                    StyledNode3 style = nextBox.getLineFormat();
                    String name = nextBox.getName();

                    // Build a legend item for this series.
                    aDims.addEntry(createLegendEntry(level, style, aDims, aIf), name);
                }
            }
        }
        else {
            // Create styles for each series.
            for (Series2 nextBox : (ArrayList<Series2>)series) {                        
                // Create a series graphic.
                if (nextBox.hasSecondaryData()) {
                    int level = nextBox.index;
                    StyledNode3 style = nextBox.getLineFormat();
                    String name = nextBox.getName();

                    // Build a legend item for this series.
                    aDims.addEntry(createLegendEntry(level, style, aDims, aIf), name);
                }
            }
        }
    }

    public void emitSegments(TrendlineLayout aDims, LayoutContext aIf) {
        ArrayList series = layoutNode.getChildren();
        // Assumes at least one child series; only the first one is consulted for drop lines.
        Series2 primaryModel = (Series2)series.get(0);
        boolean hasDropLines = primaryModel.linkedSeries.entries.size() > 0;

        // If drop lines exist...
        if (hasDropLines) {
            // Get the caps labels.
            String[] labels = getCategoryLabels(primaryModel);

            // Create styles for each cap.
            for (int i = 0; i < labels.length; i++) {
                // Every cap shares the first series' index but takes its own style from the linked
                // series at the same position as its category label.
                int level = primaryModel.index;
                StyledNode3 style = primaryModel.linkedSeries.get(i);

                String name = labels[i];

                // Add a legend item for the cap.
                aDims.addEntry(createLegendEntry(level, style, aDims, aIf), name);
            }
        }
        // If no drop lines exist...
        else {
            // Without drop lines the legend falls back to one entry per series.
            emitEdges(aDims, aIf);
        }
    }

    public final void emitTrailingPairs(SeriesLayout aBox, LayoutContext aIf) {
        // Only chart types 2 and 4 get the trailing pairs, drawn without a leader.
        if ((layoutNode.getChartType() == 2) || (layoutNode.getChartType() == 4)) {
            emitPairs(aBox, aIf, false);
        }
    }

    public final void emitAlternate(SeriesLayout aBox, LayoutContext aIf) {
        // Types 0, 2 and 4 get the leader form; types 2 and 4 are thus handled by both this method
        // and emitTrailingPairs.
        if ((layoutNode.getChartType() == 0) || (layoutNode.getChartType() == 2) || (layoutNode.getChartType() == 4)) {
            emitPairs(aBox, aIf, true);
        }
    }

    public final void emitSampled(long[] someOffsets, long aCharacterOffset, LayoutContext aIf, CloneableDictionary aParent) {
        if ((layoutNode.getChartType() == 1) || (layoutNode.getChartType() == 3)) {
            // Only types 1 and 3 emit sampled ranges, all with the border stored under property 4.
            Border border = (Border)layoutNode.properties.get(4);

            for (long offset : someOffsets) {
                // Each range ends at a value packed from two parts: the offset's low 32 bits
                // reinterpreted as a float, and the high float of aCharacterOffset.
                long end = DateParseHelper.packFloats(Float.intBitsToFloat((int)offset), DateParseHelper.highFloat(aCharacterOffset));

                emitRange(offset, end, border, aIf, aParent);
            }
        }
    }

    public final void emitPairs(SeriesLayout aBox, LayoutContext aIf, boolean aLeader) {
        long maxEnd = aBox.getEndOffset();
        // Leader ranges use the border in property 4, the others the one in property 6.
        Border border = (aLeader) ? (Border)layoutNode.properties.get(4) : (Border)layoutNode.properties.get(6);

        // Leads.
        for (int i = 0; i < layoutNode.getColumnCount(); i++) {
            TextRun5 lower = getPrimaryOutline().getCategoryData().getValue(i);
            TextRun5 upper = getPrimaryOutline().getValueData().getValue(i);
            TextRun5 lead  = getSecondaryOutline().getValueData().getValue(i);

            // A column is skipped when its category or either outline value is missing.
            if ((lower != null) && (upper != null) && (lead != null)) {
                // <pos1, pos2>
                long start = aBox.locateOffset(lower.getValue(), upper.getValue(), true);
                // start locates the category at the highest value and next at the lowest value,
                // both for the same category.
                long next  = aBox.locateOffset(lower.getValue(), lead.getValue(), true);
                long end   = next;

                if (aLeader) {
                    // With a leader, the end is packed from start's low 32 bits as a float and the
                    // high float of the box's end offset. A range is emitted from start to that
                    // end, then a second range runs from next to the same end.
                    end = DateParseHelper.packFloats(Float.intBitsToFloat((int)start), DateParseHelper.highFloat(maxEnd));

                    emitRange(start, end, border, aIf, aIf.currentBox());

                    start = next;
                }

                CloneableDictionary parent = aIf.currentBox();

                // Without a leader this single range spans from the highest value's offset to the
                // lowest value's offset.
                emitRange(start, end, border, aIf, parent);
            }
        }
    }

    public final void addItem(DataLabelLayout anItem) {
        // Null items are ignored, which also covers null entries in the array given to addItems.
        if (anItem != null) {
            doc.util.Strings.addItem(pendingItems, anItem);
        }
    }

    public final void addItems(DataLabelLayout[] someItems) {
        for (DataLabelLayout item : someItems) {
            addItem(item);
        }
    }

    public final TableBorderRenderer getSceneLayer() {
        if (sceneLayer == null) {
            sceneLayer = new TableBorderRenderer(layoutNode);
        }

        return sceneLayer;
    }

    public Series2 getSecondaryOutline() {
        if (secondaryOutline == null) {
            // buildOutlines replaces both fields, so the first call to either getter builds the
            // pair.
            buildOutlines();
        }

        return secondaryOutline;
    }

    public Series2 getPrimaryOutline() {
        if (primaryOutline == null) {
            buildOutlines();
        }

        return primaryOutline;
    }

/**
 * Creates series representing the outlines of the series in this block. The secondary outline holds, per index, the
 * lowest value of any series, the primary outline the highest.
 */
    public final void buildOutlines() {
        // Requires at least one child; the first child's category and value formats are given to
        // the new outline data sources.
        Series2 firstSeries = (Series2)layoutNode.getChildren().get(0);

        primaryOutline = new Series2(layoutNode);
        primaryOutline.getCategoryData().sourceA = new Series(firstSeries.getCategoryData().getFormat(), false);
        primaryOutline.getValueData().sourceA = new Series(firstSeries.getValueData().getFormat(), false);

        secondaryOutline = new Series2(layoutNode);
        secondaryOutline.getCategoryData().sourceA = new Series(firstSeries.getCategoryData().getFormat(), false);
        secondaryOutline.getValueData().sourceA = new Series(firstSeries.getValueData().getFormat(), false);

        for (Series2 compBox : (ArrayList<Series2>)layoutNode.getChildren()) {
            for (int i = 0; i < layoutNode.getColumnCount(); i++) {
                TextRun5 value = compBox.getCategoryData().getValue(i);

                if (value != null) {
                    // Every non-null category of every child is passed to addPoint on both
                    // outlines' category data.
                    primaryOutline.getCategoryData().owner().addPoint(value);
                    secondaryOutline.getCategoryData().owner().addPoint(value);
                }

                value = compBox.getValueData().getValue(i);

                if (value != null) {
                    TextRun5 min = secondaryOutline.getValueData().getValue(i);

                    // Values are compared by getValue(). A value is added only if no value exists
                    // at i yet or it is strictly smaller, so ties keep the earlier series' value.
                    if ((min == null) || (min.getValue() > value.getValue())) {
                        secondaryOutline.getValueData().owner().addPoint(value);
                    }

                    TextRun5 max = primaryOutline.getValueData().getValue(i);

                    // The primary outline mirrors the test above: a value is added when none
                    // exists at i yet or it is strictly larger.
                    if ((max == null) || (max.getValue() < value.getValue())) {
                        primaryOutline.getValueData().owner().addPoint(value);
                    }
                }
            }
        }
    }

}
