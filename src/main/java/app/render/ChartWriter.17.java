package app.render;

import app.core.BigEndianWriter;
import app.core.ContainerNode2;
import app.core.CurvePath;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FloatList;
import app.core.FloatLongRange;
import app.core.FormatUtils;
import app.core.Line;
import app.core.LongList2;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.PathShape;
import app.core.Rect2;
import java.util.ArrayList;

public final class ChartWriter {

    /**
     * If the range contains the selected time, marks the state as changed, flags the matching key and
     * tries to carry its time over to either end of the range. When neither end matches, both times are
     * inserted into the buffer of the current index.
     *
     * @return {@code true} if the range contained the time, {@code false} otherwise.
     */
    public static boolean tryPropagateRange(FloatLongRange range, MatchState state,
                                            boolean useSecond) {
        if (!range.contains2(useSecond ? state.secondTime : state.firstTime)) {
            return false;
        }
        // The state is flagged as changed before any update, even when only the buffer is written
        // later.
        state.changed = true;
        TimedKey key = (useSecond ? state.secondPoints : state.firstPoints).getPoint(useSecond ? state.secondIndex : state.firstIndex);
        // The selected side's key is flagged whether or not an end matches.
        key.kind = 1;
        // The start is tried first and the end only when the start did not match, so at most one
        // point in the other list is updated.
        if (!tryPropagateToSide(range, state, useSecond, true, key)
                && !tryPropagateToSide(range, state, useSecond, false, key)) {
            FloatList buffer;
            // the buffer for the index is created on first use
            if (useSecond) {
                int index = state.firstIndex;
                FloatList[] buffers = state.firstBuffers;
                if (buffers[index] == null) {
                    buffers[index] = new FloatList();
                }
                buffer = state.firstBuffers[index];
            } else {
                int index = state.secondIndex;
                FloatList[] buffers = state.secondBuffers;
                if (buffers[index] == null) {
                    buffers[index] = new FloatList();
                }
                buffer = state.secondBuffers[index];
            }
            // This is reached only when the time matched neither end. The other side's time is
            // passed first and the selected time second.
            insertSortedFloat(
                    useSecond ? state.secondItems(state.firstIndex) : state.firstItems(state.secondIndex),
                    buffer,
                    useSecond ? state.firstTime : state.secondTime,
                    useSecond ? state.secondTime : state.firstTime);
        }
        // Returns true whenever the range held the time, whether or not an end matched.
        return true;
    }

    /**
     * Computes the table's extent in twips from the measured width of its owner, adjusted by the widths
     * of its first and last entries and clamped to the range 15..31680. When {@code scalePercent} is
     * {@code true} and the columns use a percentage, the result is scaled by that percentage.
     *
     * @param table        the table to measure
     * @param scalePercent if {@code true}, scale the result by the percentage value
     * @return the extent in twips
     */
    public static int measureTextHeight(Table table, boolean scalePercent) {
        RtfWordHandler first = table.getFirstRowNode().getSectionCache();
        int firstWidth = ChartWriter.measureCharWidth(first, 3120);
        // Halves round up, so a width of 7 gives 4.
        int firstHalf = MathUtil.ceilDivInt(firstWidth, 2);
        int firstSize = ChartWriter.getSizeProperty(first);
        RtfWordHandler last = table.getFirstRowNode().getParentIndex();
        // Nodes of kind 2 are skipped. The walk can end at null, which is then used as last.
        while (last != null && last.propertyStore.getNodeKind() == 2) {
            last = (RtfWordHandler) last.getNextNode();
        }
        int lastWidth = ChartWriter.measureCharWidth(last, 3140);
        int lastHalf = MathUtil.ceilDivInt(lastWidth, 2);
        int lastLevel = ChartWriter.getMaxLevel(last);
        int spacingUnits = table.getFirstRowNode().format.getSpacingUnits();
        int spacing = 0;
        // Spacing counts only when units are set. Example: 2 units with widths 10 and 20 give 8 +
        // 30 = 38.
        if (spacingUnits != 0) {
            spacing = spacingUnits * 4 + (firstWidth + lastWidth);
        }
        int adjustment;
        if (table.isNestedTable()) {
            RtfWordHandler owner = (RtfWordHandler) table.getOwnerNode();
            int ownerSize = ChartWriter.getSizeProperty(owner);
            int ownerLevel = ChartWriter.getMaxLevel(owner);
            int ownerFirstHalf = MathUtil.ceilDivInt(ChartWriter.measureCharWidth(owner, 3120), 2);
            int ownerLastHalf = MathUtil.ceilDivInt(ChartWriter.measureCharWidth(owner, 3140), 2);
            // For a nested table, each of the owner's two sides removes the larger of its size and
            // its half-width, and the table's own two half-widths are removed as well. Example:
            // spacing 0, ownerSize 10, ownerFirstHalf 6, ownerLevel 4, ownerLastHalf 8, firstHalf
            // 5 and lastHalf 5 give 0 - 10 - 8 - 10 = -28.
            adjustment = spacing - Math.max(ownerSize, ownerFirstHalf) - Math.max(ownerLevel, ownerLastHalf) - (firstHalf + lastHalf);
            // This is the part of the owner's level that lies beyond its last half-width, and it
            // is never negative. In the example above it is 0, since 4 - 8 is below zero.
            int max = Math.max(0, ownerLevel - ownerLastHalf);
            // This overlap is given back, capped by the owner's last half-width and by what
            // remains of the table's last half after max. In the example min(8, min(5, 4)) = 4, so
            // the adjustment ends at -24.
            int min = Math.min(ownerLastHalf, Math.min(lastHalf - max, Math.max(0, ownerSize - ownerFirstHalf)));
            // The overlap is added back only when it is not negative, which fails only when
            // lastHalf is smaller than max.
            if (min >= 0) {
                adjustment += min + max;
            }
        } else if (table.getDocumentProps().tableFormat.borderFlag.isClear()) {
            // With a clear border, only the two half-widths are removed.
            adjustment = -(firstHalf + lastHalf);
        } else {
            int max = Math.max(firstHalf, firstSize);
            // Otherwise each side adds the larger of its half-width and its size, plus the
            // spacing.
            adjustment = Math.max(lastHalf, lastLevel) + max + spacing;
        }
        // The owner width is measured in points and converted to twips before the adjustment is
        // added.
        double width = DateParseHelper.pointsToTwips(TableLayout2.measureWidth(table.getOwnerNode())) + (double) adjustment;
        if (table.getColumnsProperties().isAbsolute()) {
            double spacingLength = DateParseHelper.pointsToTwips(table.getSpacingLength());
            width -= spacingLength;
        } else if (table.getColumnsProperties().isPercent() && scalePercent) {
            double percent = table.getColumnsProperties().getPercentValue();
            width = percent * width / 100.0;
        }
        double clampDouble = MathUtil.clampDouble(width, 15.0, 31680.0);
        // The value is clamped before rounding, so the result always lies in 15..31680. 31680
        // twips is 22 inches.
        return (int) MathUtil2.round(clampDouble);
    }

    /**
     * Builds a character table from the list table and sets type, text and alignment of its first entry.
     *
     * @param table the list table
     * @param type  the entry type
     * @param text  the entry text
     * @param align the entry alignment
     */
    public static StyleNode2 createCellWithValue(ListTable table, int type, String text, int align) {
        StyleNode2 node = ChartWriter.buildCharacterTable(table);
        // Assumes the built table always has an entry at index 0.
        node.getEntries().getEntry(0).setType(type);
        node.getEntries().getEntry(0).setText(text);
        node.getEntries().getEntry(0).getFormat().alignment = align;
        return node;
    }

    /**
     * Copies one segment from source to target, splitting the curve at the given fraction when it lies
     * strictly between 0 and 1, or copying the raw points otherwise.
     *
     * @param source      source path
     * @param sourceIndex index of the segment to copy
     * @param target      target path
     * @param targetIndex index at which to store the segment
     * @param fraction    fraction along the source curve
     */
    public static void copyDataPoints(CurvePath source, int sourceIndex,
                                      CurvePath target, int targetIndex,
                                      float fraction) {
        long start = source.getPoint(sourceIndex, 0);
        long control;
        long end;
        if (ChartWriter.isStrictFraction(fraction)) {
            long next = source.getPoint(sourceIndex, 1);
            // The control point is offset along the line from the start to the original control
            // point, using that line's length.
            control = ChartWriter.offsetPoint(new Line(start, next),
                    source, sourceIndex, fraction,
                    DateParseHelper.distance(start, next),
                    true);
            // The end moves to the point at the fraction along the cubic curve, which cuts the
            // segment short.
            end = new CubicCurve(source, sourceIndex).pointAt(fraction);
        } else {
            // A fraction not strictly inside 0..1 copies points 1 and 2 unchanged.
            control = source.getPoint(sourceIndex, 1);
            end = source.getPoint(sourceIndex, 2);
        }
        target.setPoints(targetIndex, start,
                control,
                end);
    }

    /**
     * Writes out the wrapText attribute for a text box.
     *
     * @param holder   the element holding the wrap mode
     * @param exporter the exporter whose writer receives the attribute
     */
    public static void writeWrapText(AttributeHolder2 holder,
                                     DocxBodyExporter exporter) {
        ElementWriter writer = exporter.writer;
        Object wrap = holder.wrapTextMode;
        // A missing mode counts as 0; a mode that is set must be an Integer.
        int mode = wrap != null ? (Integer) wrap : 0;
        writer.writeAttribute("wrapText", ColorConverter.wrapTextFormat.format(mode, ""));
    }

    /**
     * Writes an element with x and y attributes.
     *
     * @param name   the element name.
     * @param x      the x value.
     * @param y      the y value.
     * @param writer the document element writer.
     */
    public static void writeOffsetElement(String name, int x,
                                          int y, ElementWriter writer) {
        writer.startElement(name);
        writer.writeIntAttribute("x", x);
        writer.writeIntAttribute("y", y);
        writer.endElement(false);
    }

    /**
     * Returns the block's height; when {@code force} is set, at least its minimum height.
     *
     * @param block the block
     * @param force if {@code true}, take the minimum height into account
     * @return the height
     */
    public static int getMaxHeight(AbstractBlock block, boolean force) {
        if (force) {
            return Math.max(block.minHeight, block.getHeight());
        }
        return block.getHeight();
    }

    /**
     * Assigns bounds centered across the given point to the container.
     *
     * @param container  the container to receive the bounds
     * @param point      packed point, x in the low and y in the high 32 bits
     * @param length     the extent along the main direction
     * @param thickness  the extent across the main direction
     * @param horizontal whether the length runs along the x axis
     */
    public static void setBoundsFromLayout(ContainerNode2 container, long point, float length, float thickness, boolean horizontal) {
        // The low 32 bits are read as float bits for x, and the high bits give y. The thickness is
        // centered across the point. Example: point (10, 20), length 100 and thickness 4 give x
        // 10, y 18, width 100, height 4 when horizontal, and x 8, y 20, width 4, height 100 when
        // vertical.
        container.bounds = ContainerNode2.fromReader(horizontal ? new Rect2(Float.intBitsToFloat((int) point), DateParseHelper.highFloat(point) - thickness / 2.0F, length, thickness) :
                new Rect2(Float.intBitsToFloat((int) point) - thickness / 2.0F, DateParseHelper.highFloat(point), thickness, length));
    }

    /**
     * Writes a {@code prefix:name} element with l, t, r and b values; an empty border is written
     * without values, and only when {@code writeEmpty} is set.
     */
    public static void writeBorderElement(BorderFormat border,
                                          DocumentWriter writer,
                                          String prefix, String name,
                                          boolean writeEmpty) {
        // An empty border produces an element without values, and only when writeEmpty is set.
        if (border.isEmpty() && !writeEmpty) {
            return;
        }
        writer.startElement(MessageFormatter.format("{0}:{1}", prefix, name));
        if (!border.isEmpty()) {
            ChartWriter.writeDoubleOption(writer, prefix, "l", border.left);
            ChartWriter.writeDoubleOption(writer, prefix, "t", border.top);
            ChartWriter.writeDoubleOption(writer, prefix, "r", border.right);
            ChartWriter.writeDoubleOption(writer, prefix, "b", border.bottom);
        }
        writer.endElement(false);
    }

    /**
     * Writes the mc:AlternateContent wrapper with mc:Choice and mc:Fallback
     * branches for the position element.
     *
     * @param holder   the graphics entry
     * @param writer   the document element writer
     * @param vertical {@code true} for the vertical position, {@code false} for the horizontal one
     * @param sub      passed on to the namespace lookup and the position writers
     */
    public static void writeAlternateContent(AttributeHolder2 holder,
                                             ElementWriter writer,
                                             boolean vertical, boolean sub) {
        // Under Markup Compatibility a consumer takes mc:Choice when it understands the required
        // c14 namespace, otherwise mc:Fallback. Both branches therefore carry the same position.
        writer.startElement("mc:AlternateContent");
        writer.writeAttribute("xmlns:mc",
                NamespaceMap.getNamespace(14, sub));
        writer.startElement("mc:Choice");
        writer.writeAttribute("Requires", "c14");
        writer.writeAttribute("xmlns:c14",
                NamespaceMap.getNamespace(25, sub));
        if (vertical) {
            // The Choice branch passes false to the position writers, and the Fallback branch
            // passes true.
            ChartWriter.writeVerticalPosition(holder, writer, false, sub);
        } else {
            ChartWriter.writePositionH(holder, writer, false, sub);
        }
        writer.endElement(false);
        writer.startElement("mc:Fallback");
        if (vertical) {
            ChartWriter.writeVerticalPosition(holder, writer, true, sub);
        } else {
            ChartWriter.writePositionH(holder, writer, true, sub);
        }
        writer.endElement(false);
        // Closes mc:AlternateContent; the two earlier closes end Choice and Fallback.
        writer.endElement(false);
    }

    /**
     * Writes an attribute if the node's run properties hold a value for the key.
     *
     * @param attrName the attribute name.
     * @param key      the property key.
     * @param node     the node whose run properties are read.
     * @param writer   the document writer.
     */
    public static void writeOptionalAttribute(String attrName, int key, StyledNode4 node, DocumentWriter writer) {
        Object value = node.runProperties.values.get(key);
        // An absent key writes nothing; a value that is present must be an Integer.
        if (value == null) {
            return;
        }
        writer.writeAttribute(attrName, ColorUtil.formatInt((Integer) value, true));
    }

    /**
     * If the key's time matches the start or end of the range, flags the point at the matching index
     * of the other list and copies the time to it.
     *
     * @return {@code true} if the time matched
     */
    public static boolean tryPropagateToSide(FloatLongRange range, MatchState state,
                                             boolean useSecond,
                                             boolean atStart,
                                             TimedKey key) {
        // The comparison uses a tolerance rather than exact equality.
        if (!DateParseHelper.isNearlyEqual(atStart ? range.start : range.end, key.millis)) {
            return false;
        }
        // The target comes from the list opposite the key's side: useSecond flags a point in
        // firstPoints.
        PointList points = useSecond ? state.firstPoints : state.secondPoints;
        // Uses the side's start index when atStart is set, otherwise its end index.
        int index = useSecond ?
                atStart ? state.firstIndex : state.firstEndIndex : atStart ? state.secondIndex : state.secondEndIndex;
        TimedKey target = points.getPoint(index);
        target.kind = 1;
        target.millis = key.millis;
        return true;
    }

    /**
     * Recursively marks a node and its children dirty for layout; nodes of type 64 are skipped.
     *
     * @param node the node subtree to mark.
     */
    public static void markSubtreeDirty(LayoutNode node) {
        // A type-64 node stops the walk, so its children are not marked either.
        if (node.getNodeType() == 64) {
            return;
        }
        LayoutFrame frame = (LayoutFrame) ((node instanceof LayoutFrame) ? node : null);
        if (frame != null) {
            for (LayoutNode child = frame.firstChild; child != null; child = child.getNextSibling()) {
                ChartWriter.markSubtreeDirty(child);
            }
        }
        // Children are marked before their parent. The recursion depth equals the depth of the
        // subtree.
        node.markDirty(true);
    }

    /**
     * Finds the layout node that follows the given one.
     *
     * @param node the starting layout node.
     * @return the next layout node, or {@code null}.
     */
    public static LayoutNode findNextLayoutNode(LayoutNode node) {
        // A detached node has no successor.
        if (node.isDetached()) {
            return null;
        }
        // Unsplit type-32 nodes, and type-8 nodes whose parent is not visible, skip
        // classification.
        if (node.getNodeType() == 32 && !node.isSplit()) {
            return node.getNextInFlow();
        }
        if (node.getNodeType() == 8 && !node.parent.isVisible()) {
            return node.getNextInFlow();
        }
        if ((node.getNodeType() != 32 || !node.isSplit()) && node.getNodeType() == 8) {
            node.parent.isVisible();
        }
        switch (classifyNode(node)) {
            case 0:
                // Class 0 asks the block's container for the node that follows it.
                return ((FlowContainer) ((AbstractBlock) node).getContainer()).nextAfter(node);
            case 1:
                node.getContainer();
                // Class 1 moves on only when a row resolves. For type 32 the row comes from the
                // parent; otherwise it comes from the node enclosing the grandparent table box.
                RowBox row = ChartWriter.resolveRow(node.getNodeType() == 32 ? (RowBox) node.parent : ChartWriter.findEnclosingNode((TableLayoutBox) node.parent.parent));
                if (row == null) {
                    return null;
                }
                return node.getNextInFlow();
            // Negative classes, which classifyNode returns for header content, end the search.
            default:
                return null;
        }
    }

    /**
     * Finds the first non-floating block or non-collapsed field node within a frame,
     * skipping over the contents of collapsed rows.
     *
     * @param frame the layout frame to search.
     * @return the first such node, or {@code null} if none exists.
     */
    public static AbstractBlock findFirstLeafBox(LayoutFrame frame) {
        LayoutNode node = frame.flowStart;
        // Stops as soon as the flow leaves this frame.
        while (node != null && node.getContainer() == frame) {
            switch (node.getNodeType()) {
                case 8: {
                    BlockLayoutNode block = (BlockLayoutNode) node;
                    if (!block.isFloating()) {
                        return block;
                    }
                }
                // Floating blocks fall through to this point and are passed over.
                break;
                case 32: {
                    FieldNode field = (FieldNode) node;
                    if (!((RowBox) field.parent).isCollapsed()) {
                        return field;
                    }
                    // A collapsed row is skipped as a whole by jumping past its end node. The
                    // continue keeps the loop from advancing a second time.
                    node = ((RowBox) field.parent).endNode.getNextInFlow();
                    continue;
                }
            }
            node = node.getNextInFlow();
        }
        return null;
    }

    /**
     * Computes the size of a layout context from its minimum size and half of its border width.
     *
     * @param context the layout context.
     * @return the size.
     */
    public static int computeIntrinsicSize(LayoutContext2 context) {
        if (context.isMerged()) {
            // A merged context without a merge target has no size.
            if ((LayoutContext2) context.mergeTarget == null) {
                return 0;
            }
            return ChartWriter.getCellSize(context, 2) / 2;
        }
        // Vertical contexts use side 2 and all others side 1, and the halved border width rounds
        // down. Example: minimum 10 and border 25 give max(10, 12) = 12.
        return Math.max(context.isVertical() ? ((PositionInfo)
                context.attributes).verticalMinimum : ((PositionInfo) context.attributes).horizontalMinimum, (context.isVertical() ? ChartWriter.getCellSize(context, 2) : ChartWriter.getCellSize(context, 1)) / 2);
    }

    /**
     * Copies one segment from source to target in reversed order, splitting the curve at the given
     * fraction when it lies strictly between 0 and 1.
     *
     * @param source      source path
     * @param sourceIndex index of the segment to copy
     * @param target      target path
     * @param targetIndex index at which to store the segment
     * @param fraction    fraction along the source curve
     */
    public static void copyDataPointsReversed(CurvePath source, int sourceIndex,
                                              CurvePath target, int targetIndex,
                                              float fraction) {
        long end = source.getPoint(sourceIndex, 2);
        long control;
        long start;
        if (ChartWriter.isStrictFraction(fraction)) {
            // This mirrors copyDataPoints: the end stays fixed and the start moves to the point at
            // the fraction.
            start = new CubicCurve(source, sourceIndex).pointAt(fraction);
            long previous = source.getPoint(sourceIndex, 1);
            // The control point is derived from the line from the original control point to the
            // end. False is passed here where copyDataPoints passes true.
            control = ChartWriter.offsetPoint(new Line(previous, end),
                    source, sourceIndex, fraction,
                    DateParseHelper.distance(previous, end),
                    false);
        } else {
            start = source.getPoint(sourceIndex, 0);
            control = source.getPoint(sourceIndex, 1);
        }
        target.setPoints(targetIndex, start,
                control, end);
    }

    /**
     * Computes the offset of a block box from its container's origin and inset plus the bound of its
     * first child, or the fixed size when the flow's size mode is 1.
     *
     * @param box           the block box.
     * @param useLowerBound whether to take the first child's lower bound instead of its upper bound.
     * @return the computed offset.
     */
    public static int computeOffsetWidth(BlockLayoutBox box, boolean useLowerBound) {
        LayoutContext2 context = (LayoutContext2) box.parent;
        FlowBoxNode flow = (FlowBoxNode) context.parent;
        FlowFormat format = (FlowFormat) flow.attributes;
        // With sizeMode 1, the result ignores the inset and the children.
        if (format.sizeMode == 1) {
            int size = format.size;
            return ((BlockLayoutNode) box.getContainer()).getOrigin() + size;
        }
        int offset = 0;
        // Child bounds count only for a box that is visible, not broken and in layout mode 0.
        if (!box.isHidden() && !box.isBroken() && ((LayoutContext2) box.parent).getLayoutMode() == 0) {
            if (box.firstChild.getNodeType() == 32) {
                offset = box.firstChild.getExtent();
            } else {
                BlockLayoutNode first = (BlockLayoutNode) box.firstChild;
                if (useLowerBound) {
                    offset = first.getLowerBound();
                } else {
                    offset = first.getUpperBound();
                }
            }
        }
        // For the upper bound with sizeMode 0, the size acts as a floor. Example: origin 100,
        // inset 5, offset 30 and size 40 give 145.
        if (!useLowerBound && format.sizeMode == 0) {
            offset = Math.max(offset, format.size);
        }
        int inset = ((BlockLayoutNode) box.getContainer()).getInset();
        return ((BlockLayoutNode) box.getContainer()).getOrigin() + inset + offset;
    }

    /**
     * Computes the width of a block box from its minimum width and the inset and origin of its
     * container, using the root block's flow and origin when the layout mode is 1.
     *
     * @param box the block box.
     * @return the width.
     */
    public static int computeBoxWidth(BlockLayoutBox box) {
        LayoutContext2 context = (LayoutContext2) box.parent;
        BlockLayoutNode root = null;
        // Only layout mode 1 looks for a root block. If none is found, the box's own flow and
        // container origin are used.
        if (context.getLayoutMode() == 1) {
            root = ChartWriter.findRootBlock(box);
        }
        FlowBoxNode flow = (FlowBoxNode) (root != null ? root.parent : context.parent);
        // The inset always comes from the box's own container, even when a root block supplies the
        // origin.
        int inset = ((BlockLayoutNode) box.getContainer()).getInset();
        return ChartWriter.computeMinWidth(box, flow)
                + inset
                + (root != null ? root.getOrigin() : ((BlockLayoutNode) box.getContainer()).getOrigin());
    }

    /**
     * Reads a cell format from the input, extracting foreground color, background color, and
     * shading index from packed bit fields.
     *
     * @param reader input data
     * @param format cell format to fill, or {@code null} to create a new one
     * @return the populated cell format
     */
    public static StyleAttributes readCellFormat(DataReader reader,
                                                 StyleAttributes format) {
        if (format == null) {
            format = new StyleAttributes();
        }
        int bits = reader.readShort();
        // Only the low 16 bits are kept, so a sign-extended short still splits into the same three
        // fields.
        bits &= 0xFFFF;
        // Bits 0-4 hold the foreground index, bits 5-9 the background index and bits 10-15 the
        // shading. Example: 0x0C22 gives foreground 2, background 1 and shading 3.
        DrColor color = ColorPalette.fromIndex(bits & 0x1F);
        // As in createFromMarker, markModified precedes every field assignment.
        format.markModified();
        format.foreground = color;
        color = ColorPalette.fromIndex((bits & 0x3E0) >> 5);
        format.markModified();
        format.background = color;
        bits = (bits & 0xFC00) >> 10;
        format.markModified();
        format.shading = bits;
        return format;
    }

    /**
     * Writes width, line style, color and packed flags of a border; an unset border is written as -1.
     *
     * @param border      the border
     * @param writer      the output stream
     * @param withSpacing whether to include the spacing in the flags byte
     */
    public static void writeBinaryFlags(BorderColor border, BigEndianWriter writer,
                                        boolean withSpacing) {
        // An unset border writes four 0xFF bytes, the same length as a set border, so the record
        // size never depends on the border.
        if (border.unset) {
            writer.writeInt((int) 0xFFFFFFFF);
            return;
        }
        // Each value is cast to a byte, so widths or indices above 255 keep only their low 8 bits.
        writer.writeByte((byte) border.lineWidth);
        writer.writeByte((byte) ChartWriter.normalizeStyleId(border.getLineStyle(), false));
        writer.writeByte((byte) ColorPalette.toIndex(border.getColor()));
        // Spacing occupies the low bits beside 32 for shadow and 64 for frame, and it must stay
        // below 32 to keep clear of them. Example: spacing 3 with a shadow gives 35.
        int flags = (withSpacing ? border.spacing : 0);
        writer.writeByte((byte) (flags |= (border.hasShadow() ? 32 : 0)
                | (border.isFrame() ? 64 : 0)));
    }

    /**
     * Writes a DrawingML paragraph, including paragraph properties,
     * text runs, and an end-paragraph run property element when it is not empty.
     *
     * @param paragraph the paragraph
     * @param exporter  the text export handler
     */
    public static void writeParagraph(StyledNode2 paragraph,
                                      DocxBodyExporter exporter) {
        MarkupWriter writer = exporter.writer;
        writer.startElement("a:p");
        // Properties, then runs, then end-run properties; this order follows the DrawingML
        // paragraph sequence.
        ChartWriter.writeParagraphProperties("a:pPr", paragraph.getParagraphProperties(), exporter);
        ChartWriter.writeTextRuns("a", paragraph.children, exporter);
        // endParaRPr is omitted when no run property is set.
        boolean empty = paragraph.getEndRunProperties().runProperties.count() == 0;
        if (!empty) {
            ChartWriter.writeRunProperties("a:endParaRPr", paragraph.getEndRunProperties(), exporter);
        }
        writer.endElement(false);
    }

    /**
     * Writes an element whose text is the value scaled down by 100000 and formatted as a percentage.
     */
    public static void writeScaledValue(String name, int value, ElementWriter writer,
                                        boolean isFactor) {
        // The display-scale value is divided by 100000 before formatting, so 50000 becomes 0.5.
        String text = PercentUtil.formatPercent(PercentUtil.toDisplayScale(value) / 100000.0, isFactor);
        writer.startElement(name);
        writer.writeText(text);
        writer.endElement(false);
    }

    /**
     * Classifies a node of type 8 or 32 for {@link #findNextLayoutNode}: returns 1, 0, or a negative
     * value that counts the type-16 containers above the node.
     */
    public static int classifyNode(LayoutNode node) {
        if (node != null) {
            node.validate();
        }
        switch (node.getNodeType()) {
            case 8:
                break;
            case 32:
                FieldNode field = (FieldNode) node;
                // A type-32 node gives 1 only when it lacks property 16 and its row's split flag
                // is set. Every type other than 8 and 32 gives 0.
                if (field.findProperty(16) == null && ((PairValue2) ((RowBox) field.parent).attributes).getSplitFlag().isSet()) {
                    return 1;
                }
                return 0;
            default:
                return 0;
        }
        BlockLayoutNode block = (BlockLayoutNode) node;
        int depth = 0;
        LayoutNode current;
        // Counts the enclosing containers of type 16, one level at a time, stopping at the first
        // container of another type.
        for (current = block; current != null && current.getContainer().getNodeType() == 16; current = current.getContainer().getContainer()) {
            ++depth;
        }
        // Without the header flag, the result is 0 or 1. It is 1 only at depth 0 when the
        // enclosing node's split flag is set.
        if (!((LevelProvider) ((TableLayoutBox) ((FlowBoxNode) block.parent).parent).attributes).headerFlag.isSet()) {
            if (depth == 0 && ((PairValue2) ChartWriter.findEnclosingNode((TableLayoutBox) ((FlowBoxNode) block.parent).parent).attributes).getSplitFlag().isSet()) {
                return 1;
            }
            return 0;
        }
        // With the header flag set, the result is always negative: depth 0 gives -1 and depth 2
        // gives -3. findNextLayoutNode then returns null.
        return -1 - depth;
    }

    /**
     * Selects the appropriate shape renderer based on a drawing element's type.
     *
     * @param drawing the drawing element to wrap.
     * @return the shape renderer.
     */
    public static ShapeRenderer createNodeRenderer(DrawingElement drawing) {
        BaseElement element = drawing.element;
        switch (element.getElementType()) {
            default: {
                return new UnsupportedRenderer(element);
            }
            case 2: {
                return new ShapeExporter((ShapeElement2) element);
            }
            case 6: {
                return new ChartRenderer(drawing);
            }
            case 7: {
                return new SmartArtConverter2((DiagramDataSheet) element);
            }
            case 0:
            case 1:
            case 8: {
                return new MapLabelLayer((Element3) element);
            }
            // These types drop out of the switch to FlowRenderer; types not listed here get
            // UnsupportedRenderer.
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 12:
        }
        return new FlowRenderer(drawing);
    }

    /**
     * Tests whether the node's content reaches past the given offset.
     *
     * @param node          the node to check.
     * @param y             the offset to test.
     * @param ignoreHeight  whether to skip the early exit for nodes that end at or before the offset.
     * @return 0 if the node ends at or before the offset, 1 if a child or floater reaches past it, -1 otherwise.
     */
    public static int hasCollision(BlockLayoutNode node,
                                   int y,
                                   boolean ignoreHeight) {
        // Unless ignoreHeight is set, a node that ends at or before y cannot reach past it.
        if (!ignoreHeight && node.getHeight() <= y) {
            return 0;
        }
        // A lower bound past y settles the result as -1 without looking at the children.
        if (node.getLowerBound() > y) {
            return -1;
        }
        LayoutNode child = node.firstChild;
        // Walks the children until a result is found. A null or broken child ends the walk with
        // -1, so the loop always stops at the end of the sibling list.
        while (true) {
            // Every child is expected to be a BlockLayoutBox.
            BlockLayoutBox box = (BlockLayoutBox) child;
            if (box == null || box.isBroken()) {
                return -1;
            }
            int mode = ((LayoutContext2) box.parent).getLayoutMode();
            BlockLayoutBox target;
            int shift;
            LayoutNode start;
            switch (mode) {
                case 1: {
                    // In mode 1, prepare runs before flowStart is read.
                    box.prepare();
                    start = box.flowStart;
                    shift = 0;
                    target = box;
                    break;
                }
                case 2:
                case 3: {
                    BlockLayoutBox[] firsts = new BlockLayoutBox[]{null};
                    BlockLayoutBox[] lasts = new BlockLayoutBox[]{null};
                    // Modes 2 and 3 take the flow from the first endpoint box. They shift offsets
                    // by the position of the last endpoint's container relative to this node.
                    ChartWriter.findEndpoints(box, false, firsts, lasts);
                    target = firsts[0];
                    shift = ((BlockLayoutNode) lasts[0].getContainer()).position - node.position;
                    start = target.flowStart;
                    break;
                }
                default: {
                    AbstractBlock first = (AbstractBlock) box.flowStart;
                    start = first;
                    // A leading type-32 node at offset 0 is stepped over, unless it is the box's
                    // first child.
                    if ((AbstractBlock) box.firstChild != start && start.getNodeType() == 32 && start.getOffset() == 0) {
                        start = (AbstractBlock) first.getNextInFlow();
                    }
                    shift = 0;
                    target = box;
                    break;
                }
            }
            if (start != null) {
                int startOffset = start.getOffset() + shift;
                // This is checked only when y lies before the start and the start has a successor
                // in the flow.
                if (y < node.getOrigin() + startOffset && start.getNextInFlow() != null) {
                    int base = ((AbstractBlock) target.firstChild).position - target.getBaseOffset();
                    int lastOffset = target.firstChild.getOffset() + shift - base;
                    if (node.getOrigin() + lastOffset <= y) {
                        return 1;
                    }
                    if (target.firstChild.getNodeType() == 8) {
                        BlockLayoutNode last = (BlockLayoutNode) target.firstChild;
                        int relative = y - last.position;
                        // A sizeMode of 0 counts as reaching past y without recursing. Otherwise
                        // the recursion uses y relative to the child's position.
                        if (((FlowFormat) ((FlowBoxNode) last.parent).attributes).sizeMode == 0
                                || ChartWriter.hasCollision(last, relative, ignoreHeight) > 0) {
                            return 1;
                        }
                    }
                }
                ((LayoutContext2) target.parent).getLayoutMode();
                FloaterGroup floaters = target.getFloaters(false);
                boolean blocked = false;
                if (floaters != null) {
                    for (LayoutNode2 floater : (Iterable<LayoutNode2>) floaters) {
                        // Floaters of kind 25604 are ignored, as are floaters whose bottom is at
                        // or above y.
                        if (floater.getKind() != 25604 && floater.getBounds().getBottom() > y) {
                            // A floater with a detached anchor blocks only when its table is
                            // anchored and the anchor lies before y or itself reaches past y.
                            if (floater.anchor.isDetached()) {
                                TableLayout table = (TableLayout) floater;
                                if (!table.isAnchored()) {
                                    continue;
                                }
                                LayoutNode anchor = table.anchor;
                                // An anchor that is the table's own owner never counts as lying
                                // before y.
                                boolean before = anchor != table.owner && anchor.getOffset() < y;
                                if (!before) {
                                    BlockLayoutNode anchorBlock = (BlockLayoutNode) table.anchor;
                                    if (ChartWriter.hasCollision(anchorBlock, y - anchorBlock.position, false) <= 0) {
                                        continue;
                                    }
                                }
                            }
                            blocked = true;
                            break;
                        }
                    }
                }
                if (blocked) {
                    return 1;
                }
            }
            child = box.getNextSibling();
        }
    }

    /**
     * Adds the path shape to the output list after removing its last point if it
     * nearly equals the first. Shapes with two or fewer points are skipped.
     *
     * @param shape the source path shape.
     * @param list  the output list.
     */
    public static void trimAndAdd(PathShape shape, ArrayList list) {
        // Shapes with two or fewer points are never added.
        if (shape.points.size <= 2) {
            return;
        }
        LongList2 points = shape.points;
        // A closing point that repeats the first is removed from the shape itself. Example: four
        // points whose last equals the first leave three.
        if (DateParseHelper.isNearlyEqual(points.get(0), points.get(points.size - 1))) {
            points = shape.points;
            points.removeAt(points.size - 1);
        }
        list.add(shape);
        list.size();
    }

    /**
     * Returns the border width on the given side of a layout context.
     *
     * @param context the layout context.
     * @param side    the side index.
     * @return the width, or zero if unavailable.
     */
    public static int getCellSize(LayoutContext2 context, int side) {
        // A merged context reports only side 1; every other side gives 0.
        if (context.isMerged() && 1 != side) {
            return 0;
        }
        PositionInfo info = (PositionInfo) context.attributes;
        // Missing attributes, borders or side all give 0 rather than failing. The side must be a
        // valid index into sides.
        if (info == null || info.getBorders() == null) {
            return 0;
        }
        if (info.getBorders().sides[side] == null) {
            return 0;
        }
        return info.getBorders().sides[side].getWidth();
    }

    /**
     * Creates style attributes from a level format, or empty attributes when the format
     * is {@code null}.
     *
     * @param level the level format.
     * @return the new style attributes.
     */
    public static StyleAttributes createFromMarker(LevelFormat level) {
        StyleAttributes attributes = new StyleAttributes();
        if (level != null) {
            // markModified is called before each field assignment. With a null level, the
            // attributes stay as constructed.
            attributes.markModified();
            attributes.foreground = level.primary;
            attributes.markModified();
            attributes.background = level.secondary;
            attributes.markModified();
            attributes.shading = level.bits;
        }
        return attributes;
    }

    /**
     * Writes out an axis element (category, date, series, or value) to the exporter's writer.
     */
    public static void writeAxis(ChartAxis axis,
                                 DocxBodyExporter exporter) {
        DocumentWriter writer;
        switch (axis.type) {
            default: {
                // An unknown type throws before anything is written.
                throw new IllegalArgumentException("Unexpected axis type.");
            }
            case 0: {
                writer = exporter.writer;
                writer.startElement("c:catAx");
                // The shared axis content comes first. The remaining children follow in the
                // sequence the chart schema requires, so they must not be reordered.
                ChartWriter.writeAxis2(axis, exporter);
                ChartWriter.writeOptionalValue("c:auto", axis.isReversed(), writer);
                // Property 10 must hold an Integer. The label alignment is written only when it is
                // nonzero.
                if ((Integer) axis.properties.get(10) != 0) {
                    if (writer.writeValueElement("c:lblAlgn",
                            "val",
                            ChartOptionValues.textAlign.format((Integer) axis.properties.get(10), ""))) {
                        // An element is closed only when writeValueElement reports that it opened
                        // one.
                        writer.endElement(false);
                    }
                }
                if (writer.writeValueElement("c:lblOffset",
                        "val",
                        axis.getTickSpacing())) {
                    writer.endElement(false);
                }
                if (axis.getTickCount() != 0) {
                    if (writer.writeValueElement("c:tickLblSkip",
                            "val",
                            axis.getTickCount())) {
                        writer.endElement(false);
                    }
                }
                if (axis.getLabelOffset() != 0) {
                    if (writer.writeValueElement("c:tickMarkSkip",
                            "val",
                            axis.getLabelOffset())) {
                        writer.endElement(false);
                    }
                }
                ChartWriter.writeOptionalValue("c:noMultiLvlLbl", (Boolean) axis.properties.get(20), writer);
                break;
            }
            case 1: {
                writer = exporter.writer;
                writer.startElement("c:dateAx");
                ChartWriter.writeAxis2(axis, exporter);
                ChartWriter.writeOptionalValue("c:auto", axis.isReversed(), writer);
                if (writer.writeValueElement("c:lblOffset",
                        "val",
                        axis.getTickSpacing())) {
                    writer.endElement(false);
                }
                if (writer.writeValueElement("c:baseTimeUnit",
                        "val",
                        ChartOptionValues.timeUnitName(axis.getMarkerCount()))) {
                    writer.endElement(false);
                }
                double d = axis.getMajorUnit();
                // A NaN unit means the value is not set, and the element is omitted.
                if (!Double.isNaN(d) && writer.writeValueElement("c:majorUnit",
                        "val",
                        FormatUtils.formatRoundTrip(d))) {
                    writer.endElement(false);
                }
                if (writer.writeValueElement("c:majorTimeUnit",
                        "val",
                        ChartOptionValues.timeUnitName(axis.getMajorTimeUnit()))) {
                    writer.endElement(false);
                }
                d = axis.getMinorUnit();
                if (!Double.isNaN(d) && writer.writeValueElement("c:minorUnit",
                        "val",
                        FormatUtils.formatRoundTrip(d))) {
                    writer.endElement(false);
                }
                if (writer.writeValueElement("c:minorTimeUnit",
                        "val",
                        ChartOptionValues.timeUnitName((Integer) axis.properties.get(15)))) {
                    writer.endElement(false);
                }
                break;
            }
            case 2: {
                writer = exporter.writer;
                writer.startElement("c:serAx");
                ChartWriter.writeAxis2(axis, exporter);
                if (axis.getTickCount() != 0) {
                    if (writer.writeValueElement("c:tickLblSkip",
                            "val",
                            axis.getTickCount())) {
                        writer.endElement(false);
                    }
                }
                if (axis.getLabelOffset() != 0) {
                    if (writer.writeValueElement("c:tickMarkSkip",
                            "val",
                            axis.getLabelOffset())) {
                        writer.endElement(false);
                    }
                }
                break;
            }
            case 3: {
                writer = exporter.writer;
                writer.startElement("c:valAx");
                ChartWriter.writeAxis2(axis, exporter);
                if (writer.writeValueElement("c:crossBetween",
                        "val",
                        ChartOptionValues.crossBetween.format(axis.getCrossMode(), ""))) {
                    writer.endElement(false);
                }
                double d = axis.getMajorUnit();
                if (!Double.isNaN(d) && writer.writeValueElement("c:majorUnit",
                        "val",
                        FormatUtils.formatRoundTrip(d))) {
                    writer.endElement(false);
                }
                d = axis.getMinorUnit();
                if (!Double.isNaN(d) && writer.writeValueElement("c:minorUnit",
                        "val",
                        FormatUtils.formatRoundTrip(d))) {
                    writer.endElement(false);
                }
                Counter units = axis.getLineFormat();
                if (units != null) {
                    DocumentWriter unitsWriter = exporter.writer;
                    unitsWriter.startElement("c:dispUnits");
                    // A nonzero kind writes a built-in unit; kind 0 writes the custom base value
                    // instead.
                    if (units.kind != 0) {
                        if (unitsWriter.writeValueElement("c:builtInUnit",
                                "val", ChartOptionValues.dispUnits.format(units.kind, ""))) {
                            unitsWriter.endElement(false);
                        }
                    } else if (unitsWriter.writeValueElement("c:custUnit", "val",
                            FormatUtils.formatRoundTrip(units.base))) {
                        unitsWriter.endElement(false);
                    }
                    PathMarker title = units.title;
                    if (title != null) {
                        MarkupWriter labelWriter = exporter.writer;
                        labelWriter.startElement("c:dispUnitsLbl");
                        ChartWriter.writeManualLayout(title.layout, exporter);
                        ChartWriter.writeTextProperties(title.getText(), exporter);
                        ChartWriter.writeBorderElement2(title.getBorder(), exporter);
                        ChartWriter.writeSeriesText2(title.seriesText, exporter);
                        labelWriter.endElement(false);
                    }
                    ChartExtensionWriter.writeExtensions("c",
                            null, units.extensions, exporter);
                    unitsWriter.endElement(false);
                }
                break;
            }
        }
        // Extensions are written last, inside whichever axis element the case opened.
        ChartExtensionWriter.writeExtensions("c",
                null, axis.format, exporter);
        writer.endElement(false);
    }

    /**
     * Writes a head-end or tail-end line element to the given {@link ElementWriter}, using either
     * the {@code a} or the {@code w14} prefix.
     *
     * @param spec   the shape descriptor whose line-end properties to read.
     * @param writer the document element writer.
     * @param head   {@code true} for head end, {@code false} for tail end.
     * @param w14    {@code true} to use the w14 prefix.
     */
    public static void writeLineEnd(ShapeSpec spec, ElementWriter writer,
                                    boolean head, boolean w14) {
        writer.startElement(MessageFormatter.format(head ? "{0}:headEnd" : "{0}:tailEnd", w14 ? "w14" : "a"));
        // Attributes equal to their defaults (none, med, med) are omitted. The w14 prefix applies
        // to the attributes as well as the element.
        writer.writeAttributeUnlessDefault(w14 ? "w14:type" : "type", ColorConverter.valueFormat.format(spec.kind, ""), "none");
        writer.writeAttributeUnlessDefault(w14 ? "w14:w" : "w", ColorConverter.widthFormat.format(spec.alignMode, ""),
                "med");
        writer.writeAttributeUnlessDefault(w14 ? "w14:len" : "len", ColorConverter.lengthFormat.format(spec.sizeMode, ""),
                "med");
        writer.endElement(false);
    }

}
