package app.render;

import app.core.Bounds;
import app.core.CurvePath;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.Line;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.StringDictionary;
import app.support.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChartWriter {
    public static void writeSeriesText(TextNode2 textNode, DocxBodyExporter out) {
        if (textNode == null) return;
        // A rich text node with no paragraphs produces no c:tx element at all.
        if (textNode.flags == 1 && (textNode.richText.getParagraphs()).size() == 0) return;
        DocumentWriter w = out.writer;
        w.startElement("c:tx");
        ShapeProperties3 contentBlock = textNode.content;
        // A data reference, when present, takes precedence over both rich and plain text.
        if (contentBlock == null) {
            if (textNode.flags == 1) {
                w.startElement("c:rich");
                writeBodyProperties("a:bodyPr", textNode.richText.getBodyProperties(), out);
                // Rich text always carries an empty list style element after the body properties.
                w.startElement("a:lstStyle");
                w.writeContent(null);
                w.endElement(false);
                for (Object para : textNode.richText.getParagraphs()) {
                    writeParagraph((StyledNode2) para, out);
                }
                w.endElement(false);
            } else {
                Helpers.writeTextElement(w, "c:v", textNode.title, false);
            }
        } else {
            writeChartDataRef(contentBlock, out);
        }
        ChartExtensionWriter.writeExtensions("c", null, textNode.extensions, out);
        w.endElement(false);
    }

    /**
     * Writes nothing for an empty digest. Otherwise the fields go out in this fixed order, each as
     * a little-endian int, before the raw bytes.
     */
    public static void writeEncryptionHeader(RtfBuilder rtfBuilder, String word, HashDigest hashDigest) {
        if (hashDigest.isEmpty()) {
            return;
        }
        rtfBuilder.openGroup();
        rtfBuilder.writeControlWord(word);
        rtfBuilder.writeLittleEndianInt(1);
        // The total is the state length plus the buffer length plus 40. For example, 64 state
        // bytes and 16 buffer bytes give 120.
        rtfBuilder.writeLittleEndianInt(hashDigest.state.length + 40 + hashDigest.buffer.length);
        rtfBuilder.writeLittleEndianInt(1);
        rtfBuilder.writeLittleEndianInt(hashDigest.bufferLength + 32768);
        rtfBuilder.writeLittleEndianInt(hashDigest.totalLength);
        rtfBuilder.writeLittleEndianInt(hashDigest.state.length);
        rtfBuilder.writeLittleEndianInt(hashDigest.buffer.length);
        // Twelve zero bytes sit between the counts and the state bytes.
        rtfBuilder.writeHexBytes(new byte[12]);
        rtfBuilder.writeHexBytes(hashDigest.state);
        rtfBuilder.writeHexBytes(hashDigest.buffer);
        rtfBuilder.writeCloseBrace();
    }

    public static void writeCnvPr(String prefix, DocNode docNode, DocxBodyExporter out) {
        // A null node writes nothing. The element id comes from the node's kind.
        if (docNode == null) return;
        DocumentWriter w = out.writer;
        w.startElement(MessageFormatter.format("{0}:cNvPr", prefix));
        w.writeAttribute("id", Integer.toString(docNode.kind));
        w.writeAttribute("name", docNode.name);
        w.writeOptionalAttribute("descr", docNode.text);
        w.writeBoolAttribute("hidden", docNode.isRoot);
        FontDescriptor reference = docNode.children;
        if (reference != null) {
            writeHyperlinkTag("a:hlinkClick", reference.familyName, reference.fullName, reference.fontFile, reference.extensions, out);
        }
        ChartExtensionWriter.writeDefaultExtensions(docNode.extensions, out);
        w.endElement(false);
    }

    public static FloatLongRange openTextStream(FieldBase fieldBase, String authString) {
        FieldValues eventReporter = fieldBase.context.owner.getFieldValues();
        if (eventReporter.getReporter() == null) {
            // Throwing null raises a NullPointerException when the owner has no reporter.
            throw null;
        }

        return new TextLineBuilder(fieldBase, authString, true);
    }

    public static void layoutChildren(BlockLayoutNode blockLayoutNode, boolean paragraphFirst) {
        // A node that already has a continuation is not laid out again.
        if (blockLayoutNode.getContinuation() != null) {
            return;
        }
        LayoutNode child = blockLayoutNode.firstChild;
        boolean layoutChildrenNeeded;

        while (true) {
            BlockLayoutBox blockLayoutBox = (BlockLayoutBox) child;
            layoutChildrenNeeded = false;
            if (blockLayoutBox == null) break;
            // Boxes that are already complete are skipped.
            if (!blockLayoutBox.isComplete()) {
                RowLayoutBox mainNode = (RowLayoutBox) blockLayoutBox.data;
                int linkState = mainNode.getLinkState();
                if (linkState == 0) {
                    if (blockLayoutBox.content.getNodeType() == 8) {
                        BlockLayoutNode childNode = (BlockLayoutNode) blockLayoutBox.content;
                        // Nested blocks recurse. The first-paragraph flag is passed on only while
                        // each level is a continuation.
                        layoutChildren(childNode, paragraphFirst && childNode.isContinued());
                    } else if (blockLayoutBox.content.getNodeType() == 32) {
                        LayoutBox2 lineBox = (LayoutBox2) blockLayoutBox.content;
                        adjustBoundary(lineBox, paragraphFirst && ((BlockLayoutNode) blockLayoutBox.getParent()).isContinued());
                    }

                    // When laying out a child completes it, the whole node is moved to its
                    // parent's owner. The loop then stops without marking the node as laid out.
                    layoutChildrenNeeded = blockLayoutBox.isComplete();
                }

                if (layoutChildrenNeeded) {
                    blockLayoutNode.moveTo((ParentNode2) blockLayoutNode.getParent().owner);
                    layoutChildrenNeeded = true;
                    break;
                }

                blockLayoutBox.laidOut = true;
            }
            child = blockLayoutBox.getNextSibling();
        }

        // propagateInitialSize runs once per node, the first time the node finishes without being
        // moved.
        if (!layoutChildrenNeeded && !blockLayoutNode.laidOut) {
            blockLayoutNode.laidOut = true;
            blockLayoutNode.propagateInitialSize();
        }

    }

    public static void resetOffsets(LayoutBox2 layoutBox2) {
        Span3 firstSpan = layoutBox2.getFirstSpan();
        int line2Left = layoutBox2.getFirstSpan() == firstSpan ? 0 : ((Span3) firstSpan.previous).getRight();

        Span3 span;
        // Break spans keep their own left and do not advance the running offset. Every other span
        // starts where the previous one ended.
        for (span = firstSpan; span != null; span = span.getLastVisible()) {
            if (!span.isBreakSpan()) {
                span.left = line2Left;
                span.onSizeChange(0);
                line2Left = span.getRight();
            }
        }

    }

    /**
     * The subject starts at a clip region and is pushed away from each neighbour whose displayed
     * bounds overlap it. The result is either the clip object itself, when nothing moved, or a
     * translated copy of it.
     */
    public static Polygon computeClippedBounds(LayoutNode7 subject, Polygon clip) {
        // The position is packed into one long: the low 32 bits are x and the high 32 bits are y.
        // For example, 0x0000000500000003 gives sLeft 3 and sTop 5.
        long position = subject.computePosition();
        int sLeft = (int) position;
        int sTop = (int) (position >> 32);
        boolean isAbsolutlyFlowed = subject.isFlagged() && subject.style.positionMode == 2 && !subject.isInlinePlacement();
        if (isAbsolutlyFlowed) {
            LayoutNode lookBackAncestor = (LayoutNode9) subject.node.findAncestor(2);
            sLeft = lookBackAncestor.left + 0;
            sTop = lookBackAncestor.getRight() + 0;
        }

        boolean rectangular = clip.rectangular;
        Polygon result = new Polygon(clip.bounds);

        // Shift the bounds past each overlapping neighbour, restarting the scan after every move.
        while (true) {
            // After every shift the neighbour scan starts again from the first neighbour, because
            // the moved bounds may now overlap a neighbour that was already passed.
            boolean modified = false;
            Iterator iterator = subject.getImpactContainer().iterator();

            while (iterator.hasNext()) {
                LayoutNode7 ctx = (LayoutNode7) iterator.next();
                subject.getImpactValue();
                ctx.getImpactValue();
                subject.getFloatingOwner();
                ctx.getFloatingOwner();
                if (subject == ctx || !ctx.hasBounds()) {
                    continue;
                }

                Polygon ctxPolygon = ctx.getDisplayBounds();
                boolean ctxWrapParam = ctxPolygon.rectangular;
                if (!result.intersects(ctxPolygon.bounds)) {
                    continue;
                }

                subject.getImpactValue();
                ctx.getImpactValue();
                InlineLayout runA = (InlineLayout) subject.node.findAncestor(1024);
                // Two boxes may overlap when both allow it, or when their inline run ancestors
                // agree. If both have different, non-null run ancestors, they never block each
                // other.
                boolean isAdjacentRun;
                if (runA != null) {
                    subject.node.findAncestor(1024);
                    InlineLayout runB2 = (InlineLayout) ctx.node.findAncestor(1024);
                    if (runB2 == runA) {
                        isAdjacentRun = subject.style.allowOverlap && ctx.style.allowOverlap;
                    } else if (runB2 == null) {
                        isAdjacentRun = isCompatibleRun(subject, ctx);
                    } else {
                        isAdjacentRun = true;
                    }
                } else if (ctx.node.findAncestor(1024) != null) {
                    isAdjacentRun = isCompatibleRun(ctx, subject);
                } else {
                    isAdjacentRun = subject.style.allowOverlap && ctx.style.allowOverlap;
                }
                if (isAdjacentRun) continue;

                Bounds newBounds = null;
                boolean shifted;
                if (subject.getTypeCode() == 21595 && subject.style.writingMode == 3) {
                    shifted = clip.bounds.width + sLeft - subject.getInsetEnd() < ctxPolygon.bounds.x;
                    if (shifted) {
                        newBounds = new Bounds(ctxPolygon.bounds.x - result.bounds.width, result.bounds.y, clip.bounds.width, clip.bounds.height);
                    }
                } else {
                    shifted = ctxPolygon.getTop() + result.bounds.width - subject.getInsetStart() < sTop;
                    if (shifted) {
                        newBounds = new Bounds(ctxPolygon.getTop(), result.bounds.y, clip.bounds.width, clip.bounds.height);
                    }
                }

                // When no horizontal shift applies, the bounds move down to the neighbour's left
                // value, keeping the clip's own x.
                if (!shifted) {
                    newBounds = new Bounds(clip.bounds.x, ctxPolygon.getLeft(), clip.bounds.width, clip.bounds.height);
                }

                newBounds.normalize();
                result = new Polygon(newBounds);
                modified = true;
                break;
            }

            if (!modified) {
                // The clip is returned unchanged when the final bounds sit at the clip's own
                // origin, so callers can compare by identity.
                if (result.bounds.x == clip.bounds.x && result.bounds.y == clip.bounds.y) {
                    return clip;
                }

                return clip.translate(result.bounds.x - clip.bounds.x, result.bounds.y - clip.bounds.y);
            }
        }
    }

    public static void applyDataPointStyle(ListLevel listLevelObject, int index, int objectMargin,
                                           String listMargin, int doubleMarginsRtl, int objectHeight,
                                           int doubleHeight, int objectItalic, int objectBold, int displayNumber) {
        TableCell listRootNode = (TableCell) listLevelObject.resolveStyle().entries.get(index);
        configureTextBox(listRootNode, index, objectMargin, listMargin, doubleMarginsRtl, objectHeight, doubleHeight, objectItalic, objectBold, displayNumber);
    }

    public static void writeTrendlineProperty(ChartAxisRef axisProps, int propertyId, DocxBodyExporter out) {
        // Only properties present on the trendline are written. Ids outside 0 to 11 write nothing.
        Object valueObj = axisProps.trendline.properties.get(propertyId);
        if (valueObj != null) {
            DocumentWriter w = out.writer;
            switch (propertyId) {
                case 0:
                    // writeValueElement returns true when it opened an element that still needs
                    // closing.
                    if (w.writeValueElement("c:backward", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 1:
                    if (w.writeValueElement("c:dispEq", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 2:
                    if (w.writeValueElement("c:dispRSqr", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 3:
                    if (w.writeValueElement("c:forward", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 4:
                    if (w.writeValueElement("c:intercept", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 5:
                    Helpers.writeTextElement(w, "c:name", (String) valueObj, false);
                    break;
                case 6:
                    if (w.writeValueElement("c:order", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 7:
                    if (w.writeValueElement("c:period", "val", valueObj)) {
                        w.endElement(false);
                    }
                    break;
                case 8:
                    ShapeStyle2 outlineEraseFormat = (ShapeStyle2) valueObj;
                    writeChartShapeProps(outlineEraseFormat, out);
                    break;
                case 9:
                    final ShapeProperties5 data = (ShapeProperties5) valueObj;
                    w.startElement("c:trendlineLbl");
                    writeManualLayout(data.position, out);
                    writeNumberFormat(data.outline, w);
                    // A missing fill or text box is replaced with a new default object stored back
                    // on the label. This changes the source object as well as the output.
                    if (data.fill == null) {
                        data.fill = new ShapeStyle2();
                    }
                    writeChartShapeProps(data.fill, out);
                    writeSeriesText(data.effects, out);
                    if (data.textBox == null) {
                        data.textBox = new ShapeState3();
                    }
                    writeTextProperties(data.textBox, out);
                    ChartExtensionWriter.writeExtensions("c", null, data.extensions, out);
                    w.endElement(false);
                    break;
                case 10:
                    // An integer with no registered name is written as an empty value.
                    if (w.writeValueElement("c:trendlineType", new Object[]{"val", ChartOptionValues.trendlineKind.nameOf((Integer) valueObj, "")})) {
                        w.endElement(false);
                    }
                    break;
                case 11:
                    StringDictionary map = (StringDictionary) valueObj;
                    ChartExtensionWriter.writeExtensions("c", null, map, out);
            }
        }
    }

    public static void insertAlternatingLists(MatchState matchState, boolean baseOnLeft) {
        PointList baseOptions = baseOnLeft ? matchState.left : matchState.right;
        // Only the original base items are visited, because the count is taken before any
        // insertion.
        int baseOptionsCount = baseOptions.size();
        int counter = 1;

        for (int i = 0; i < baseOptionsCount; ++i) {
            ArrayList optionsToAdd = baseOnLeft ? matchState.getLeftList(i) : matchState.getRightList(i);
            // The base list is expanded in place. The counter starts at 1 so list i goes right
            // after base item i, past everything inserted before it. With base [A,B] and lists
            // [a1,a2] and [b1], the result is [A,a1,a2,B,b1].
            baseOptions.points.addAll(i + counter, optionsToAdd);
            counter += optionsToAdd.size();
        }

    }

    public static void writeNonVisualGroup(String prefix, BaseElement element, DocxBodyExporter out) {
        if (element.styleHolder != null) {
            // Word-processing prefixes write the non-visual properties without a wrapper element.
            // They write cNvPr only inside a context of type 17.
            if ("wpg".equals(prefix) || "wpc".equals(prefix) || "wps".equals(prefix) || "wp".equals(prefix)) {
                if (element.getContext() != null && element.getContext().getContextType() == 17) {
                    writeCnvPr(prefix, element.styleHolder.properties, out);
                }

                writeNonVisualProps(prefix, out, element);
            } else {
                String tag = null;
                switch (element.styleHolder.getHolderKind()) {
                    case 0:
                        tag = "nvCxnSpPr";
                        break;
                    case 1:
                        tag = "nvGraphicFramePr";
                        break;
                    case 2:
                        tag = "nvGrpSpPr";
                        break;
                    case 3:
                        tag = "nvPicPr";
                        break;
                    case 4:
                        tag = "nvSpPr";
                        break;
                    case 5:
                        tag = "nvContentPartPr";
                        break;
                    default:
                        // Any holder kind outside 0 to 5 is rejected rather than written under an
                        // unknown tag.
                        throw new IllegalArgumentException("Unexpected non-visual properties holder.");
                }

                tag = MessageFormatter.format("{0}:{1}", prefix, tag);
                MarkupWriter writer = out.writer;
                writer.startElement(tag);
                // Content parts (kind 5) get no cNvPr child.
                if (element.styleHolder.getHolderKind() != 5) {
                    writeCnvPr(prefix, element.styleHolder.properties, out);
                }

                writeNonVisualProps(prefix, out, element);
                writer.endElement(false);
            }
        }
    }

    public static Polygon[] subtractShapes(final Polygon polygon, final Polygon polygon2) {
        // Path 0 is the subject and path 1 is the clip for the clipper.
        final ItemList15 getLongArrayLoop = convertLongArray(polygon);
        final ItemList15 convertLongArray = convertLongArray(polygon2);
        final ArrayList<ItemList15> loopPoints = new ArrayList<ItemList15>();
        final PolygonClipper m = new PolygonClipper();
        m.addPath(getLongArrayLoop, 0);
        m.addPath(convertLongArray, 1);
        boolean succeeded;
        // The busy flag stops a clipper that is already executing from being re-run. That case is
        // reported as a failure below.
        if (m.busy) {
            succeeded = false;
        } else {
            m.busy = true;
            loopPoints.clear();
            m.outputCount = 0;
            m.joinCount = 0;
            m.sortIndex = 0;
            succeeded = m.execute();
            if (succeeded) {
                loopPoints.clear();
                loopPoints.ensureCapacity(m.outputRecords.items.size());
                Iterator iterator = m.outputRecords.iterator();
                while (iterator.hasNext()) {
                    OutputPoint start = ((OutputRecord) iterator.next()).points;
                    if (start != null) {
                        // Count the points of the closed ring.
                        OutputPoint point = start;
                        int count = 0;
                        do {
                            count++;
                            point = point.next;
                        } while (point != start);
                        // Rings with fewer than 3 points enclose no area and are dropped.
                        if (count >= 3) {
                            ItemList15 loop = new ItemList15(count);
                            for (int k = 0; k < count; k++) {
                                loop.add(start.point);
                                start = start.next;
                            }
                            loopPoints.add(loop);
                            loopPoints.size();
                        }
                    }
                }
            }
            m.busy = false;
        }
        // A failed clip throws. An empty result returns null rather than an empty array.
        if (!succeeded) {
            throw new IllegalStateException("Shape bounds intersection failed.");
        }
        if (loopPoints.size() <= 0) {
            return null;
        }

        int n = loopPoints.size();
        final Polygon[] array = new Polygon[n];
        int i = 0;

        while (i < n) {

            final ItemList15 mSec = loopPoints.get(i);
            final long[] array2 = new long[mSec.items.size()];

            for (int v = 0; v < array2.length; ++v) {
                // Coordinates are truncated to int before packing, so any fractional parts are
                // lost.
                array2[v] = Strings.packPoint((int) mSec.getItem(v).x, (int) mSec.getItem(v).y);
            }

            array[i] = new Polygon(array2);
            ++i;
        }
        return array;
    }

    public static void clearFlagBits(ChartContainer2 chartObject) {
        // A visible fill turns the line off before the line and fill properties are cleared.
        if (chartObject.isFillVisibleState()) {
            chartObject.setLineVisible(false);
        }
        chartObject.properties.removeProperty(508);
        chartObject.properties.removeProperty(459);
        chartObject.properties.removeProperty(462);
        chartObject.properties.removeProperty(461);
        chartObject.properties.removeProperty(505);
        chartObject.properties.removeProperty(471);
        chartObject.properties.removeProperty(470);
        chartObject.properties.removeProperty(464);
        chartObject.properties.removeProperty(467);
        chartObject.properties.removeProperty(466);
        chartObject.properties.removeProperty(465);
        chartObject.properties.removeProperty(469);
        chartObject.properties.removeProperty(468);
        chartObject.properties.removeProperty(460);
        chartObject.properties.removeProperty(452);
        chartObject.properties.removeProperty(448);
        chartObject.properties.removeProperty(449);
        chartObject.properties.removeProperty(4107);
        chartObject.properties.removeProperty(4109);
        chartObject.properties.removeProperty(4106);
        chartObject.properties.removeProperty(4108);
        chartObject.properties.removeProperty(257);
        chartObject.properties.removeProperty(258);
        chartObject.properties.removeProperty(259);
        chartObject.properties.removeProperty(256);
        chartObject.properties.removeProperty(4);
        chartObject.properties.removeProperty(265);
        chartObject.properties.removeProperty(264);
        // Three extra properties are removed only for chart kind 0.
        if (chartObject.chartKind == 0) {
            chartObject.properties.removeProperty(4160);
            chartObject.properties.removeProperty(4161);
            chartObject.properties.removeProperty(4156);
        }

    }

    public static void refreshNamedRange(OdfReader reader) {
        String tag = findChangeId(reader.xmlReader);
        if (tag == null) {
            return;
        }
        NamedValue dataField = (NamedValue) reader.getStyleMap().get(tag);
        if (dataField == null) {
            return;
        }
        ReservedTextBase strip = dataField.value instanceof ReservedTextBase ? (ReservedTextBase) dataField.value : null;
        if (strip == null) {
            return;
        }
        // The entry is appended at the current end of the buffer. The aspect is locked only when
        // an entry was actually added.
        reader.pointBuffer.addEntry(reader.pointBuffer.size(), dataField, true);
        reader.lockAspect = true;
    }

    /**
     * Shares the width evenly among the spans of the fill kind, then places spans leftwards from
     * the container's left edge.
     */
    public static void distributeSpacing2(LayoutBox2 layoutBox2, int maxAllowedWidth, TextRun2 startSpan, int totalNumChildrenToSizeToFill) {
        if (shouldSkipField(layoutBox2.getLastSpan()) && totalNumChildrenToSizeToFill > 0) {
            int currentSpanStartX = startSpan.getContainer().left;
            // Integer division drops the remainder. For example, 100 across 3 children gives 33
            // each, and 1 unit is left unassigned.
            int maxAllowedWidthPerChild = maxAllowedWidth / totalNumChildrenToSizeToFill;

            for (Span3 packedSpan = startSpan; packedSpan != null; packedSpan = packedSpan.getLastVisible()) {
                if (!packedSpan.needsLayout() && packedSpan.getSpanKind() == 10754 && totalNumChildrenToSizeToFill > 0) {
                    packedSpan.onSizeChange(maxAllowedWidthPerChild);
                    // The counter falls by each span's child count, so sizing stops once the
                    // requested number of children is covered.
                    totalNumChildrenToSizeToFill -= packedSpan.getChildCount();
                }

                // Each span's left is its running start minus its width, so spans line up right to
                // left.
                currentSpanStartX -= packedSpan.getWidth();
                packedSpan.left = currentSpanStartX;
            }
        }
    }

    public static Rect2 computeMargins(BlockLayoutBox layoutBox) {
        // Only half the cell spacing counts on each side.
        int cellSpacing = getCellSize((RowLayoutBox) layoutBox.data, 1) / 2;
        int lTableRightMargin = getCellSize((RowLayoutBox) layoutBox.data, 3);
        int rTableInMargin = measureSpan(layoutBox, true) - lTableRightMargin;
        // The measured span is capped by the box height only when the box is unobstructed.
        if (layoutBox.getHeight2() < rTableInMargin && isUnobstructed(layoutBox)) {
            rTableInMargin = layoutBox.getHeight2();
        }

        int lTableBottomMargin = layoutBox.extent - cellSpacing - getCellSize((RowLayoutBox) layoutBox.data, 2) / 2;
        // Values are stored in thousandths and divided by 1000. For example, 1500 becomes 1.5.
        return new Rect2((float) cellSpacing / 1000.0F, (float) lTableRightMargin / 1000.0F, (float) lTableBottomMargin / 1000.0F, (float) rTableInMargin / 1000.0F);
    }

    /**
     * Walks the left curve's segments from one end and tests each against the right curve's
     * segments, scanning the right curve from the opposite end. The search stops at the first
     * crossing found.
     */
    public static ResourceHolder alignSeries(CurvePath leftSeries, CurvePath rightSeries, boolean fromEnd) {
        ResourceHolder matchingInfo = new ResourceHolder();
        matchingInfo.start = new CurvePath();
        matchingInfo.end = new CurvePath();
        CurvePath newLeftSeries = matchingInfo.start;
        CurvePath alignedRightSeries = matchingInfo.end;
        int i = fromEnd ? leftSeries.getSegmentCount() - 1 : 0;

        for (; fromEnd ? i >= 0 : i < leftSeries.getSegmentCount(); i += fromEnd ? -1 : 1) {
            alignedRightSeries.clear();
            int j = fromEnd ? 0 : rightSeries.getSegmentCount() - 1;

            while (true) {
                if (fromEnd ? j >= rightSeries.getSegmentCount() : j < 0) {
                    newLeftSeries.addSegment(leftSeries, i);
                    break;
                }

                IntersectResult result = computeCurveIntersections(leftSeries, i, rightSeries, j);
                if (result.flag) {
                    float maxX = -3.4028235E38F;
                    int maxCutIndex = 0;

                    for (int k = 0; k < result.first.size; ++k) {
                        // When scanning from the end, the crossing with the largest first-curve
                        // value is kept.
                        if (fromEnd && result.first.get(k) > maxX || !fromEnd && result.first.get(k) <= maxX) {
                            maxX = result.first.get(k);
                            maxCutIndex = k;
                        }
                    }

                    float maxCut1 = (result.first).get(maxCutIndex);
                    float maxCut2 = result.second.get(maxCutIndex);
                    if (!fromEnd) {
                        transferSpacing(leftSeries, i, newLeftSeries, maxCut1);
                        copyDataPointsReversed(rightSeries, j, alignedRightSeries, alignedRightSeries.getSegmentCount(), maxCut2);
                    } else {
                        transferPadding(leftSeries, i, newLeftSeries, maxCut1);
                        copyDataPoints(rightSeries, j, alignedRightSeries, alignedRightSeries.getSegmentCount(), maxCut2);
                    }

                    // The start holds the left segments up to the cut and the end holds the right
                    // segments up to the cut. Both are filled only for the first crossing.
                    return matchingInfo;
                }

                alignedRightSeries.addSegment(rightSeries, j);
                j += fromEnd ? 1 : -1;
            }
        }

        // No crossing found: join the facing end points with a line if they are apart.
        long[] getRateTime = new long[]{0L};

        long leftEnd;
        if (fromEnd) {
            leftEnd = leftSeries.getStartPoint(0);
        } else {
            leftEnd = leftSeries.getEndPoint(leftSeries.getSegmentCount() - 1);
        }

        long rightEnd;
        if (!fromEnd) {
            rightEnd = rightSeries.getStartPoint(0);
        } else {
            rightEnd = rightSeries.getEndPoint(rightSeries.getSegmentCount() - 1);
        }

        boolean sameTime = DateParseHelper.approxEquals(DateParseHelper.distance(leftEnd, rightEnd), 0.0F);
        if (!sameTime) {
            Line.intersect(getEndpoints(leftSeries, fromEnd), getEndpoints(rightSeries, !fromEnd), getRateTime, false);
        }

        // The elapsed value is set only when the intersection produced something other than 0.
        if (!DateParseHelper.isSamePair(getRateTime[0], 0L)) {
            matchingInfo.enabled = true;
            matchingInfo.elapsed = getRateTime[0];
        }

        return matchingInfo;
    }

    public static void configureSeries(ListLevel gradientRow, int index, String color, String name,
                                       int absHpixel, int stopDistence) {
        TableCell stopRow = (TableCell) gradientRow.resolveStyle().entries.get(index);
        stopRow.setSize(1);
        stopRow.setType(23);
        stopRow.setName(name);
        stopRow.setLineHeight(0);
        stopRow.setSpacing(0);
        stopRow.setOffset(360);
        stopRow.setImportant(true);
        stopRow.setStyleIndex(4095);
        // Each stop is ordered one before its own index.
        stopRow.setOrderChecked(index - 1);
        stopRow.getBox().setProperty(1160, stopDistence);
        stopRow.getBox().setFirstLineIndent(-360);
        TabStops tabs0 = new TabStops();
        tabs0.hasDefaultTabs = true;
        stopRow.getBox().setProperty(1140, tabs0);
        tabs0.addTabStop(new LengthMeasure(absHpixel, 6, 0));
        stopRow.getProps().setColor(color);
    }

    public static void writeTextBlock(TextArrayRecord textArrayObject, String ns, DocxBodyExporter out) {
        String prefix = FormatUtils.formatPlainIntAlt(textArrayObject.kind);
        writeColorMods(prefix, textArrayObject.values, textArrayObject.names, ns, out);
    }

    public static void writeCryptoProvider(HashDigest digest, DocumentWriter w) {
        if (!digest.isEmpty()) {
            // Document type 2 uses the algorithmName, spinCount, hashValue and saltValue
            // attributes. Other types use the crypt* names with a numeric algorithm id.
            boolean usePropAttributes = w.docType == 2;
            int algoId = digest.bufferLength;
            if (usePropAttributes) {
                w.writeOptionalAttribute("w:algorithmName", HashDigest.registry.nameOf(algoId, (String) null));
            } else {
                // Only the SHA-512 id maps to rsaAES. Every other id is written as rsaFull.
                w.writeOptionalAttribute("w:cryptProviderType", algoId == HashDigest.algorithmId("SHA-512") ? "rsaAES" : "rsaFull");
                w.writeOptionalAttribute("w:cryptAlgorithmClass", "hash");
                w.writeOptionalAttribute("w:cryptAlgorithmType", "typeAny");
                w.writeIntAttribute("w:cryptAlgorithmSid", digest.bufferLength);
            }

            w.writeIntAttribute(usePropAttributes ? "w:spinCount" : "w:cryptSpinCount", digest.totalLength);
            w.writeBytesAttribute(usePropAttributes ? "w:hashValue" : "w:hash", digest.state);
            w.writeBytesAttribute(usePropAttributes ? "w:saltValue" : "w:salt", digest.buffer);
        }
    }

    public static void writeSeriesAttributes(String extDecl, DefaultPropertySet defaultsObject, DocxBodyExporter out) {
        if (defaultsObject != null) {
            DocumentWriter w = out.writer;
            // The prefix is the part before the first colon, so "x:abc" gives "x".
            String prefix = MessageFormatter.split(extDecl, ':')[0];
            w.startElement(extDecl);
            // Property groups 0 to 8 are written in a fixed order inside the element.
            writeOrgChartProps(0, defaultsObject, w, prefix);
            writeOrgChartProps(1, defaultsObject, w, prefix);
            writeOrgChartProps(2, defaultsObject, w, prefix);
            writeOrgChartProps(3, defaultsObject, w, prefix);
            writeOrgChartProps(4, defaultsObject, w, prefix);
            writeOrgChartProps(5, defaultsObject, w, prefix);
            writeOrgChartProps(6, defaultsObject, w, prefix);
            writeOrgChartProps(7, defaultsObject, w, prefix);
            writeOrgChartProps(8, defaultsObject, w, prefix);
            w.endElement(false);
        }
    }

    public static void applyPendingValue(TreeBuilder layoutBuilder) {
        WordmlAttributeReader attrReader = layoutBuilder.getFontTable();
        CommentInfo commentInfoObject = new CommentInfo(attrReader);
        if (commentInfoObject.hasId()) {
            String pendingChange = (String) layoutBuilder.cellIndex.get(commentInfoObject.id);
            if (pendingChange != null) {
                layoutBuilder.insertOrAppend(new NamedElement(layoutBuilder.getStyleSheet(), pendingChange));
                // The pending entry is removed after insertion, so each id is inserted at most
                // once.
                layoutBuilder.cellIndex.remove(commentInfoObject.id);
            }
        }

    }

    public static void adjustBoundary(LayoutBox2 lineBox, boolean isDropping) {
        RowBox fRowStart = (RowBox) lineBox.data;
        // Only formats with bit 32 set are considered. Split boxes and skipped span kinds are left
        // where they are.
        if ((((StyleRecord) fRowStart.format).flags & 32) == 0) {
            return;
        }
        if (lineBox.isSplit()) {
            return;
        }
        if (BiffVersionChecks.isSkippedKind(lineBox.getLastSpan().getSpanKind())) {
            return;
        }
        lineBox.measure();
        ParentNode2 currentLine = lineBox.getParent();
        LayoutBox2 boundaryBox = lineBox;
        if (isSolitaryNode(lineBox, isDropping)) {
            if (!lineBox.owner.isSplit()) {
                if (!hasPendingChange(lineBox)) {
                    boundaryBox = null;
                }
            } else {
                LayoutBox2 prevLBox = (LayoutBox2) lineBox.previous;
                if (prevLBox != null && prevLBox.getParent() == currentLine) {
                    if (!prevLBox.isContinued() || !isDropping) {
                        if (hasPendingChange(prevLBox)) {
                            boolean rowContinues = false;
                            if (prevLBox.getParent().getNodeType() == 2 && !((LayoutNode9) prevLBox.getParent()).isFirstRow()) {
                                LayoutNode9 boxRow9 = (LayoutNode9) prevLBox.getParent();
                                int cellIndex = boxRow9.getIndex();
                                int[] fCellIdToIndexMap = ((LayoutParams) ((PageGridRow) boxRow9.data).params).tabKinds;
                                LayoutNode9 lastCellNode = (LayoutNode9) boxRow9.previous;
                                // The row counts as continuing when the previous cell is
                                // incomplete and shares the same tab kind as this cell. The
                                // previous box then stays in place.
                                if (!lastCellNode.isComplete() && fCellIdToIndexMap[cellIndex - 1] == fCellIdToIndexMap[cellIndex]) {
                                    rowContinues = true;
                                }
                            }

                            if (!rowContinues) {
                                boundaryBox = prevLBox;
                            }
                        }
                    } else {
                        boundaryBox = null;
                    }
                }
            }
        } else {
            boundaryBox = null;
        }

        if (boundaryBox == null) {
            return;
        }
        LayoutNode9 lastLineBreakRow = (LayoutNode9) boundaryBox.findAncestor(2);
        // The row gets a break before it, and the boundary box moves to its parent's owner.
        lastLineBreakRow.breakBefore = true;
        boundaryBox.moveTo((ParentNode2) boundaryBox.getParent().owner);
    }

    public static void writeExtent(final String tag, final int cx, final int cy, final ElementWriter elementWriter) {
        elementWriter.startElement(tag);
        elementWriter.writeIntAttribute("cx", cx);
        elementWriter.writeIntAttribute("cy", cy);
        elementWriter.endElement(false);
    }

}
