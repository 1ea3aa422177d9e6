package app.render;

import app.core.BigEndianWriter;
import app.core.Bounds;
import app.core.DateParseHelper;
import app.core.FloatLongRange;
import app.core.FormatUtils;
import app.core.LongList2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.PathShape;
import app.core.StringUtil;
import java.util.ArrayList;

public final class ChartWriter {

    public static ArrayList mergeRings(ArrayList rings) {
        // Fewer than two rings returns the same list object unchanged.
        if (rings.size() < 2) {
            return rings;
        }
        ArrayList merged = new ArrayList(1);
        merged.add(rings.get(0));
        merged.size();

        for (int i = 1; i < rings.size(); i++) {
            ArrayList result = merged;

            for (int j = 0; j < merged.size(); j++) {
                PathShape a = (PathShape) merged.get(j);
                PathShape b = (PathShape) rings.get(i);

                // Normalize the orientation of both rings
                boolean aCw = DateParseHelper.isClockwise(
                        a.points, null);
                if (true != aCw) {
                    a.points.trimToSize();
                }
                boolean bCw = DateParseHelper.isClockwise(
                        b.points, null);
                if (true != bCw) {
                    b.points.trimToSize();
                }

                // --- Difference paths in both directions ---
                ArrayList diff1 = subtractPolygon(a, b);
                ArrayList diff2 = subtractPolygon(b, a);

                // --- Assemble result polygon shapes ---
                result = new ArrayList();
                PathShape combined = new PathShape();

                // Pick starting source
                ArrayList[] srcBoth = {diff1, diff2};
                // Starts from diff2 only when diff1 is empty; at least one of the two must hold a
                // piece, since get(0) on an empty list throws.
                int startIdx = (srcBoth[0].size() != 0) ? 0 : 1;
                PathShape cur = (PathShape) srcBoth[startIdx].get(0);
                ArrayList srcList = srcBoth[startIdx];

                chains:
                while (true) {
                    // Remove initial element
                    srcList.remove(cur);

                    while (cur != null) {
                        // Append points from current source
                        long curFirstPt = cur.points.get(0);
                        boolean nearEqual = false;
                        if (combined.points.size != 0) {
                            long lastPt = combined.points.get(
                                    combined.points.size - 1);
                            nearEqual = DateParseHelper.isNearlyEqual(
                                    lastPt, curFirstPt);
                        }
                        if (nearEqual) {
                            // Skip first point (duplicate of previous last)
                            LongList2 trimmed = cur.points;
                            // Drops the first point because it repeats the last point already
                            // appended; a 4-point piece adds only 3 points here.
                            int restCount = trimmed.size - 1;
                            trimmed.checkRange(1, restCount);
                            LongList2 rest = new LongList2(restCount);
                            System.arraycopy(trimmed.elements, 1, rest.elements, 0, restCount);
                            rest.size = restCount;
                            combined.points.addAll(rest);
                        } else {
                            combined.points.addAll(cur.points);
                        }

                        // Find continuation: look in OTHER source first
                        int otherIdx = startIdx ^ 1;
                        // The other source is tried first, so the outline alternates between
                        // pieces of a and pieces of b wherever their ends meet.
                        PathShape next = removeMatchingPath(cur, srcBoth[otherIdx]);
                        if (next == null) {
                            // Same source next
                            cur = removeMatchingPath(cur, srcBoth[startIdx]);
                            // No piece in either source continues the chain, so the current ring
                            // is complete.
                            if (cur == null) {
                                // Ring closed - save and restart
                                trimAndAdd(combined, result);
                                combined = new PathShape();
                                // The next ring starts from pieces left in the current source
                                // before trying the other one.
                                if (srcBoth[startIdx].size() > 0) {
                                    cur = (PathShape) srcBoth[startIdx].get(0);
                                    srcList = srcBoth[startIdx];
                                    continue chains;
                                }
                                if (srcBoth[otherIdx].size() > 0) {
                                    cur = (PathShape) srcBoth[otherIdx].get(0);
                                    srcList = srcBoth[otherIdx];
                                    startIdx = otherIdx;
                                    continue chains;
                                }
                                startIdx = otherIdx;
                            }
                            continue;
                        }
                        // The continuation came from the other source, so that source becomes the
                        // current one.
                        startIdx = otherIdx;
                        cur = next;
                    }

                    // Add final ring
                    trimAndAdd(combined, result);
                    break;
                }
            }
            merged = result;
        }
        return merged;
    }

    public static ChartNodeRef findEnclosingNode(FlowBoxNode node) {
        FlowChildNode cur = node;
        while (cur != null) {
            // Each step climbs three parent levels, so every node on the way must be a FlowBoxNode
            // with that chain of parents.
            cur = ((ParagraphLayout) ((ColumnLayout) ((FlowBoxNode) cur).parent).parent).parent;
            if (cur.getKind() == 32) {
                return (ChartNodeRef) cur;
            }
        }
        return null;
    }

    public static BlockNode findParentBlock(BlockNode block) {
        FlowChildNode layout = block.owner.layout;
        // A type 8 block without its own layout takes the layout of its owner's owner.
        if (layout == null && block.getType() == 8) {
            layout = ((FlowBoxNode) ((ColumnLayout) ((CellBox) block).owner).owner).layout;
        }
        if (layout == null) {
            return null;
        }
        // Kind 4 yields the first child of the column content, and kinds 8 and 32 their first
        // block; any other kind throws.
        int kind = layout.getKind();
        if (kind != 4) {
            if (kind != 8 && kind != 32) {
                throw new IllegalStateException("Unexpected layout type.");
            }
            return (BlockNode) layout.firstBlock();
        }
        return (BlockNode) ((ColumnLayout) ((FlowBoxNode) layout).content).firstChild;
    }

    // Returns the parsed value, or the default when it is missing or outside [min, max]
    public static double readDouble(OrderedCollection attributes, String name, double defaultValue, double min, double max) {
        if (attributes.indexOf(name) < 0) {
            return defaultValue;
        }
        double value = FormatUtils.parseDouble((String) attributes.get(name));
        // Both bounds are inclusive, so min and max themselves are returned.
        if (value > max) {
            return defaultValue;
        }
        if (value < min) {
            return defaultValue;
        }
        return value;
    }

    // Removes and returns the first candidate that starts where the path ends
    public static PathShape removeMatchingPath(PathShape path, ArrayList candidates) {
        LongList2 points = path.points;
        // The path must have at least one point.
        long lastPoint = points.get(points.size - 1);
        for (int i = 0; i < candidates.size(); i++) {
            PathShape candidate = (PathShape) candidates.get(i);
            if (DateParseHelper.isNearlyEqual(lastPoint, candidate.points.get(0))) {
                candidates.remove(candidate);
                return candidate;
            }
        }
        return null;
    }

    /**
     * Each record starts with two values and is closed by patchRecordLength with its own start, so
     * every length is patched after its payload and before the next record begins.
     */
    public static void writeOutlineEntry(BigEndianWriter writer, OutlineEntry entry, boolean topLevel) {
        // Only top-level entries get the leading empty header record.
        if (topLevel) {
            long headerStart = writer.output.position();
            writer.write(0);
            writer.write(0);
            patchRecordLength(writer, headerStart);
        }
        long start = writer.output.position();
        writer.write(0);
        writer.write(1);
        writer.write(entry.type);
        writer.write(entry.level);
        writer.write(entry.number);
        // 1 when the entry has children, 2 otherwise.
        writer.write(entry.hasChildren() ? 1 : 2);
        writer.write(entry.startPage);
        writer.write(entry.endPage);
        writer.write(entry.style);
        // collapsed is bit 0 and hidden is bit 1, so an entry that is both writes 3.
        writer.write((entry.collapsed ? 1 : 0) | (entry.hidden ? 2 : 0));
        writer.write(6);
        patchRecordLength(writer, start);
        writeStringRecord(writer, 3, entry.getText());
        writeStringRecord(writer, 4, entry.getTarget());
        // The extension record is written only for top-level entries whose color, indent or
        // alignment differs from the default (alignment 1).
        if (topLevel && (!entry.color.isDefault() || entry.indent != 0 || entry.alignment != 1)) {
            int extensionStart = (int) writer.output.position();
            writer.write(0);
            writer.write(5);
            int indent = entry.indent;
            // An indent outside 0..31680 is written as 0.
            writer.write(indent >= 0 && indent <= 31680 ? entry.indent : 0);
            writer.write(ColorCodec.encode(entry.color));
            int alignment = entry.alignment;
            // Alignment 0 is written as 1, 2 as 2, and any other value as 0.
            if (alignment != 0) {
                if (alignment != 2) {
                    writer.write(0);
                } else {
                    writer.write(2);
                }
            } else {
                writer.write(1);
            }
            patchRecordLength(writer, extensionStart);
        }
        // Children sit between an opening record ending in 1 and a closing one ending in 0. They
        // recurse with topLevel false, so they never get a header or an extension record.
        if (entry.hasChildren()) {
            long openStart = writer.output.position();
            writer.write(0);
            writer.write(2);
            writer.write(1);
            patchRecordLength(writer, openStart);
            for (OutlineEntry child : (Iterable<OutlineEntry>) entry.children) {
                writeOutlineEntry(writer, child, false);
            }
            long closeStart = writer.output.position();
            writer.write(0);
            writer.write(2);
            writer.write(0);
            patchRecordLength(writer, closeStart);
        }
    }

    public static void writeLineBreakRules(LineBreakRules rules, XmlWriter xml, String language) {
        // Each element is written only for rules with text, and is closed only if starting it
        // succeeded.
        if (StringUtil.hasText(rules.noBreakAfter) && xml.startElementWithAttributes("w:noLineBreaksAfter", "w:lang", language, "w:val", rules.noBreakAfter)) {
            xml.endElement(false);
        }
        if (StringUtil.hasText(rules.noBreakBefore) && xml.startElementWithAttributes("w:noLineBreaksBefore", "w:lang", language, "w:val", rules.noBreakBefore)) {
            xml.endElement(false);
        }
    }

    public static void relayoutFrom(LineBox line, int position, int shift) {
        line.resetLayout();
        prepareLayout(line, true);
        line.relayouting = true;
        line.verticalOffset = 0;
        LineBox scratch = new LineBox();
        FlowChildNode paragraph = (ParagraphLayout) line.owner;
        FloatAnchor deferredAnchor = null;
        paragraph.layoutLine(line, null, scratch, true);
        // Blank or hidden lines, and positions at or past the content end, get only the plain line
        // layout above.
        if (!line.isBlank() && !line.isHiddenParagraph() && position < contentLength(line)) {
            LayoutItem item = line.firstChild;
            boolean trimTrailing = ((ColumnLayout) ((ParagraphLayout) line.owner).owner).trimTrailingSpace;
            line.overflow = 0;
            int overflow = 0;
            // Find the first item that reaches past the position
            while (true) {
                if (item != null) {
                    FloatAnchor anchor;
                    if (item.getType() == 8 && (anchor = ((CellBox) item).anchor) != null) {
                        FloatPlacement placement = (FloatPlacement) anchor;
                        // A float whose frame bottom is at or above the position is skipped with
                        // everything up to its last item.
                        if (placement.getFrame().getBottom() <= position) {
                            item = placement.lastItem.next();
                            overflow = 0;
                            continue;
                        }
                        WrapSettings wrap = placement.wrap;
                        // Wrap type 2 with a negative distance counts as behind text, and such a
                        // float is never moved.
                        boolean behindText = wrap.type == 2 && wrap.distance < 0;
                        int offsetInFrame = position - placement.getFrame().origin.y;
                        // A movable float that fits at the offset is kept, and a resizable one
                        // gets its height reset to span from the anchor start to its last item
                        // end.
                        if (!behindText && placement.canMove() && placement.fitsAt(offsetInFrame)) {
                            if (placement.isResizable()) {
                                placement.setFrame(new FloatRect(placement.getFrame().origin.x, placement.getFrame().origin.y, placement.getFrame().origin.width, placement.lastItem.getEnd() - placement.anchorItem.getStart()));
                            }
                            item = placement.lastItem.next();
                        } else if (!placement.anchorItem.isEmpty()) {
                            item = placement.anchorItem;
                        } else {
                            item = placement.lastItem.next();
                        }
                        overflow = 0;
                    } else {
                        int trailing;
                        if (trimTrailing && item.getType() == 32) {
                            TextLine textLine = (TextLine) item;
                            trailing = textLine.fullWidth - textLine.trimmedWidth;
                        } else {
                            trailing = 0;
                        }
                        int end = item.getEnd() + shift;
                        // Trimmed trailing space does not count as reaching the position. An item
                        // ending at 120 with 10 of trailing space is passed over at position 110,
                        // leaving an overflow of 120 - 110 = 10.
                        if (end - trailing <= position) {
                            overflow = end - position;
                            item = item.next();
                            continue;
                        }
                        CellBox cell;
                        if (item instanceof CellBox) {
                            cell = (CellBox) item;
                        } else {
                            cell = null;
                        }
                        // A cell is split only if it does not keep its lines together, or if its
                        // minimum break lies before the position.
                        if (cell != null && (!((ColumnProperties) ((ColumnLayout) cell.owner).settings).keepsLinesTogether() || cell.getMinBreak() <= position - cell.offset)) {
                            if (cell.getBreakStart() <= position - cell.offset || item.isEmpty()) {
                                // After a successful split, layout continues from the continuation
                                // cell.
                                if (splitCell(cell, position - cell.offset) > 0) {
                                    cell.next();
                                    item = (CellBox) cell.continuation;
                                } else if (cell.isEmpty()) {
                                    item = item.next();
                                }
                            }
                        } else if (item.isEmpty()) {
                            item = item.next();
                        }
                    }
                }
                break;
            }
            // Overflow is reset to 0 above and is recorded only when positive.
            if (overflow > 0) {
                line.overflow = overflow;
            }
            if (item != null && !item.isEmpty()) {
                line.layoutFrom(item, scratch);
            }
            FloatRegistry floats = line.getFloats(false);
            if (floats != null) {
                LineBox owner = (LineBox) floats.owner;
                FloatAnchor placed = null;
                // Only the first anchor that resolves to a layout is taken; later ones are
                // ignored.
                for (FloatAnchor candidate : (Iterable<FloatAnchor>) floats.anchors()) {
                    FlowChildNode layout = FloatRegistry.resolveLayout(candidate, owner);
                    if (layout != null && placed == null) {
                        owner.anchorLayout = layout;
                        floats.owner.getParent().relayouting = true;
                        placed = candidate;
                    }
                }
                boolean found = placed != null;
                if (found) {
                    floats.remove(placed.id);
                }
                if (found) {
                    // The line is laid out again once the taken float has been removed.
                    new LineRelayouter().relayout(line, position, true, false);
                }
            }
            FloatRegistry pending = line.getDocumentLayout().getPendingFloats(false);
            // Pending floats are handled only when the scratch line's grandparent is of type 2.
            if (pending != null && ((CellBox) scratch.getParent()).getParent().getType() == 2) {
                AnchorContainer container = (AnchorContainer) ((CellBox) scratch.getParent()).getParent();
                if (container.hasAnchors()) {
                    boolean changed = false;
                    for (FloatAnchor anchor : (Iterable<FloatAnchor>) pending.anchors()) {
                        // Only anchors that sit inside the freshly laid out line
                        boolean inScratch = false;
                        for (LayoutItem ancestor = anchor.anchorItem; ancestor != null; ancestor = ancestor.getParent()) {
                            if (ancestor == scratch) {
                                inScratch = true;
                                break;
                            }
                        }
                        // Unplaced anchors in the new line are marked placed; the first one
                        // already placed is remembered.
                        if (inScratch) {
                            if (anchor.placed) {
                                if (deferredAnchor == null) {
                                    deferredAnchor = anchor;
                                }
                            } else {
                                anchor.placed = true;
                                pending.update(anchor, true);
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        FloatFrame frame = ((CellBox) scratch.getParent()).findFloatFrame();
                        if (frame != null) {
                            container.anchorLayout = frame.layout;
                        }
                    } else if (deferredAnchor != null) {
                        LineBox source = (LineBox) scratch.sourceLine;
                        source.anchorLayout = FloatRegistry.resolveLayout(deferredAnchor, source);
                        pending.remove(deferredAnchor.id);
                    }
                }
            }
        }
        line.relayouting = false;
    }

    // Spreads the extra width evenly over the justifiable runs of the line
    public static void distributeSpacing(TextLine line, int extra, RunSegment first, int count) {
        TextRun run = first;
        // A count of zero or less does nothing, and this also keeps the division below from
        // dividing by zero.
        if (count <= 0) {
            return;
        }
        // Spacing applies only when the last run is justifiable or the line justifies all runs.
        if (!isJustifiable(line.getLastRun()) && !line.justifyAll) {
            return;
        }
        int x = first.x;
        // Integer division drops the remainder; 10 units over a count of 3 gives a share of 3.
        int share = extra / count;
        // Every run from first on gets a new x, even after count runs out.
        for (; run != null; run = run.nextRun()) {
            run.x = x;
            if (!run.isHidden() && run.getRunType() == 10754 && count > 0) {
                run.addSpacing(share);
                // count drops by the spaces in each run; once it reaches 0, no further run gets
                // spacing.
                count -= run.getSpaceCount();
            }
            x = RunMetrics.nextX(run);
        }
    }

    public static void writeTrendlines(ArrayList trendlines, XmlPartContext context) {
        MarkupWriter out = context.out;
        for (Trendline trendline : (ArrayList<Trendline>) trendlines) {
            out.startElement("c:trendline");
            TrendlineProps props = trendline.props;
            // The id order sets the order of the child elements, so these calls must not be sorted
            // by id.
            writeTrendlineProperty(props, 5, context);
            writeTrendlineProperty(props, 8, context);
            writeTrendlineProperty(props, 10, context);
            writeTrendlineProperty(props, 6, context);
            writeTrendlineProperty(props, 7, context);
            writeTrendlineProperty(props, 3, context);
            writeTrendlineProperty(props, 0, context);
            writeTrendlineProperty(props, 4, context);
            writeTrendlineProperty(props, 2, context);
            writeTrendlineProperty(props, 1, context);
            writeTrendlineProperty(props, 9, context);
            writeTrendlineProperty(props, 11, context);
            out.endElement(false);
        }
    }

    public static void writeListStyle(ListStyle style, XmlPartContext context) {
        MarkupWriter out = context.out;
        out.startElement("a:lstStyle");
        // levels must hold at least nine entries, written after the default level as levels 1 to
        // 9.
        writeParagraphProps("a:defPPr", style.defaultLevel, context);
        writeParagraphProps("a:lvl1pPr", style.levels[0], context);
        writeParagraphProps("a:lvl2pPr", style.levels[1], context);
        writeParagraphProps("a:lvl3pPr", style.levels[2], context);
        writeParagraphProps("a:lvl4pPr", style.levels[3], context);
        writeParagraphProps("a:lvl5pPr", style.levels[4], context);
        writeParagraphProps("a:lvl6pPr", style.levels[5], context);
        writeParagraphProps("a:lvl7pPr", style.levels[6], context);
        writeParagraphProps("a:lvl8pPr", style.levels[7], context);
        writeParagraphProps("a:lvl9pPr", style.levels[8], context);
        out.endElement(false);
    }

    public static void applyVerticalAlignment(LineBox line, int top, boolean skipFixedHeight, boolean invalidate) {
        // Layout mode 4 never aligns. Fixed-height paragraphs are skipped only when
        // skipFixedHeight is set.
        if (line.getSection().getLayoutMode() != 4 && (!((ParagraphLayout) line.owner).isFixedHeight() || !skipFixedHeight)) {
            LineBox target;
            int contentHeight;
            int available;
            int anchorMode = ((ParagraphLayout) line.owner).getVerticalAnchor();
            boolean centerWithinInsets = false;
            boolean stretched = anchorMode == 3 || ((CellBox) line.getParent()).isStretched();
            boolean anchored = ((ParagraphLayout) line.owner).getVerticalAnchor() != 0;
            // An anchored paragraph that is not stretched gets no vertical offset.
            if (anchored && !stretched) {
                target = null;
                contentHeight = 0;
                available = 0;
            } else {
                CellBox cell = (CellBox) line.getParent();
                // An anchored paragraph aligns the first line of its range. The height available
                // runs up to the last line's bottom, minus the content top and the bottom inset.
                if (anchored) {
                    LineBox[] firstLine = {null};
                    LineBox[] lastLine = {null};
                    findLineRange(line, false, firstLine, lastLine);
                    target = firstLine[0];
                    LineBox last = lastLine[0];
                    available = measureBottom(last, true) - ((CellBox) last.getParent()).getContentTop() - cell.getBottomInset();
                } else {
                    available = availableHeight(cell);
                    target = line;
                }
                int height = target.getContentHeight();
                int contentTop = ((CellBox) target.getParent()).getContentTop();
                Bounds area = new Bounds(target.getLeadingInset(), contentTop, target.extent - target.getLeadingInset() - target.getTrailingInset(), available);
                // The content height is the largest of the line height, the bottom of its floats
                // and the minimum height.
                contentHeight = Math.max(Math.max(height, LineBox.bottomOfFloats(target.floats, area, area.top)), target.getMinHeight());
            }
            if (target != null && !target.isBlank()) {
                // A field with a visible result keeps the text at the top
                boolean hasVisibleField;
                if (!target.getOptions().checkFieldResults) {
                    hasVisibleField = false;
                } else {
                    LayoutItem item = (BlockNode) target.firstChild;
                    hasVisibleField = false;
                    for (; item != null && !hasVisibleField; item = item.next()) {
                        if (item.getType() == 32) {
                            LayoutItem child = ((TextLine) item).firstChild;
                            while (true) {
                                TextRun run = (TextRun) child;
                                if (run == null) {
                                    break;
                                }
                                if (run.getRunType() == 25604) {
                                    FieldRun field = (FieldRun) run;
                                    // Fields of kind 0 count as visible when their result is not
                                    // empty; other fields use hasResult.
                                    if (field.getField().getDefinition().kind == 0) {
                                        hasVisibleField = !field.result.isEmpty();
                                    } else {
                                        hasVisibleField = field.hasResult();
                                    }
                                    if (hasVisibleField) {
                                        break;
                                    }
                                }
                                child = run.next();
                            }
                        }
                    }
                }
                // A nonzero verticalOffset means the line is already aligned, so the offset is set
                // only once.
                if (!hasVisibleField && target.verticalOffset == 0) {
                    ParagraphFormat format = (ParagraphFormat) ((ParagraphLayout) line.owner).format;
                    boolean notMeasured = !target.isMeasured();
                    if (format.verticalAlign != 0 && !notMeasured) {
                        // The free space is never negative. Fixed-height paragraphs measure it
                        // against line.extent, others against available minus top.
                        int free = Math.max(0, (((ParagraphLayout) line.owner).isFixedHeight() ? line.extent : available - top) - contentHeight);
                        if (!line.getOptions().insetsIncluded() && format.verticalAlign == 1) {
                            centerWithinInsets = true;
                        }
                        if (((ParagraphLayout) line.owner).isFixedHeight() && !centerWithinInsets) {
                            int leading = line.getLeadingInset();
                            free -= line.getTrailingInset() + leading;
                        }
                        if (format.verticalAlign == 1) {
                            // Centering halves the free space; 40 free gives an offset of 20.
                            free /= 2;
                        }
                        // Centering within insets subtracts the leading inset for text direction 3
                        // and the trailing inset otherwise.
                        target.verticalOffset = ((ParagraphLayout) line.owner).isFixedHeight() && centerWithinInsets ? free - (format.textDirection == 3 ? line.getLeadingInset() : line.getTrailingInset()) : free;
                    }
                }
            }
        }
        // Invalidation runs even when alignment was skipped.
        if (invalidate) {
            invalidateLayout(line);
        }
    }

    public static void writeControlProps(MathElement element, MathWriter writer) {
        if (!hasControlProps(element)) {
            return;
        }
        XmlWriter xml = writer.getXml();
        xml.startElement("m:ctrlPr");
        if (element.isDrawingRun()) {
            writeRunProps("a:rPr", (RunProps) element, (XmlPartContext) writer);
        } else {
            MathRun run = (MathRun) element;
            // A run with both an insertion and a deletion writes its properties twice, once inside
            // each revision wrapper.
            if (!run.hasInsertion() && !run.hasDeletion()) {
                writeMathRunProps(run, null, false, writer);
            } else {
                if (run.hasInsertion()) {
                    xml.startRevision(run.getInsertion(), writer.getRevisionContext());
                    writeMathRunProps(run, null, false, writer);
                    xml.endRevision();
                }
                if (run.hasDeletion()) {
                    xml.startRevision(run.getDeletion(), writer.getRevisionContext());
                    writeMathRunProps(run, null, false, writer);
                    xml.endRevision();
                }
            }
        }
        xml.endElement(false);
    }

    public static void writeGuideList(ArrayList guides, GeometryWriter writer, String tag) {
        writer.startElement(tag);
        for (GuideDef guide : (ArrayList<GuideDef>) guides) {
            // Built-in guides are skipped, but the enclosing element is written even when no guide
            // remains.
            if (!guide.builtIn && writer.startElementWithAttributes("a:gd", "name", guide.name, "fmla", guide.formula.text)) {
                writer.endElement(false);
            }
        }
        writer.endElement(false);
    }

    public static String buildAnchorReference(StyledElement element) {
        String name = (String) element.properties.get(896);
        // A missing or empty name (property 896) is replaced by a generated one.
        return MessageFormatter.format("#{0}", !StringUtil.hasText(name) ? NameGenerator.generateName(element) : name);
    }

    // Splits the outline of subject into the pieces that lie outside clip
    public static ArrayList subtractPolygon(PathShape subject, PathShape clip) {
        // An empty subject yields an empty list.
        if (subject.points.size == 0) {
            return new ArrayList<>(0);
        }
        PathShape piece = new PathShape();
        ArrayList pieces = new ArrayList<>();
        // One extra step closes the ring back to the first point
        for (int i = 0; i <= subject.points.size; i++) {
            int from = i == subject.points.size ? 0 : i;
            // The last vertex joins back to vertex 0.
            int to = from == subject.points.size - 1 ? 0 : from + 1;
            long start = subject.points.get(from);
            long end = subject.points.get(to);
            boolean startInside = clip.containsPoint(start);
            boolean endInside = clip.containsPoint(end);
            // Only vertices outside the clip become part of a piece.
            if (!startInside) {
                piece.points.add(start);
            }
            FloatLongRange edge = new FloatLongRange(start, end);
            LongList2 crossings = new LongList2();
            long[] hit = new long[1];
            // Every clip edge is tested, with the last clip vertex joined back to the first.
            for (int k = 0; k < clip.points.size; k++) {
                int next = k < clip.points.size - 1 ? k + 1 : 0;
                if (FloatLongRange.intersect(edge, new FloatLongRange(clip.points.get(k), clip.points.get(next)), hit, false)) {
                    crossings.add(hit[0]);
                }
            }
            int crossingCount = crossings.size;
            // Edges crossing the clip outline more than twice add no crossing points at all.
            if (crossingCount != 0 && crossingCount <= 2) {
                // Keep the crossing nearest to the edge start first
                if (crossingCount >= 2 && DateParseHelper.isCloserThan(start, crossings.get(1), DateParseHelper.distance(start, crossings.get(0)))) {
                    crossings.trimToSize();
                }
                piece.points.add(crossings.get(0));
                if (crossings.size == 2 && endInside && startInside) {
                    piece.points.add(crossings.get(1));
                }
                // The piece ends when the edge enters the clip or starts outside it, and a new
                // piece begins.
                if (endInside || !startInside) {
                    piece.closePath();
                    pieces.add(piece);
                    pieces.size();
                    piece = new PathShape();
                }
                // An edge that passes through the clip with both ends outside starts the next
                // piece at its exit crossing.
                if (crossings.size == 2 && !endInside && !startInside) {
                    piece.points.add(crossings.get(1));
                }
            }
        }
        // A leftover piece with a single point is dropped.
        if (piece.points.size > 1) {
            piece.closePath();
            pieces.add(piece);
            pieces.size();
        }
        return pieces;
    }
}
