package app.render;

import app.core.ArcSegment;
import app.core.BigEndianWriter;
import app.core.Brush;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.FloatLongRange;
import app.core.IntHashMap2;
import app.core.Line;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.support.Strings;
import app.util.Helpers;
import java.util.ArrayList;

public final class ChartWriter {

    public static IntHashMap2 defaultContext;

    /**
     * Merges multiple PointList paths into one.
     *
     * Repeatedly picks the closest pair of paths, finds where they connect
     * and joins the two into a single path.
     */
    public static PointList mergeContours(PathList shape) {

        // An empty shape gives a new empty list; a single path is returned as it is, without
        // normalizeAll.
        if (shape.countPoints() == 0) {
            return new PointList();
        } else if (shape.countPoints() == 1) {
            return shape.getPath(0);
        }

        shape.normalizeAll();

        ArrayList<PointList> perimeter = shape.paths;

        // Copy the list so the removals and insertions below leave shape.paths itself as it was;
        // the contours it holds are still changed in place by insertAt and addAll.
        perimeter = new ArrayList<>(perimeter);

        // Iterate over the list of paths, from end->start.
        for (int edgeIndex = perimeter.size() - 1; edgeIndex > 0; edgeIndex--) {

            // The inner loop runs over at least two paths, so bestC is always set before it is
            // used below.
            ClosestPairFinder bestC = null;

            // Compare the current path with each other path.
            for (int j = 0; j < perimeter.size(); j++) {

                if (edgeIndex == j) {
                    continue;
                }

                ClosestPairFinder candidate = new ClosestPairFinder(perimeter.get(edgeIndex), perimeter.get(j), edgeIndex, j);

                if (bestC == null || candidate.minDistance < bestC.minDistance) {
                    bestC = candidate;
                }
            }

            // Begin sequence of joining contours.
            PointList contour1 = perimeter.get(bestC.widthHint);
            PointList contour2 = perimeter.get(bestC.heightHint);

            int startPtIndex1 = bestC.indexA;
            int startPtIndex2 = bestC.indexB;

            int endPtIndex1 = nextWrapIndex(contour1, startPtIndex1, false);
            int lastPtIndex1 = nextWrapIndex(contour1, startPtIndex1, true);

            int endPtIndex2 = nextWrapIndex(contour2, startPtIndex2, false);
            int lastPtIndex2 = nextWrapIndex(contour2, startPtIndex2, true);

            // Create ranges for finding the connection points.
            FloatLongRange range1 = createCellRange(contour1, startPtIndex1, lastPtIndex1);
            FloatLongRange range2 = createCellRange(contour2, startPtIndex2, endPtIndex2);

            long p1 = range1.resolvePoint(0.002F);
            long p2 = range2.resolvePoint(0.002F);

            // Create a segment from the two start points.
            FloatLongRange ipEdge = new FloatLongRange(contour1.getPoint(startPtIndex1).millis, contour2.getPoint(startPtIndex2).millis);

            // Check to see if the two connecting segments cross each other.
            FloatLongRange p1p2 = new FloatLongRange(p1, p2);
            long[] intersection = new long[]{0L};

            // Parallel or both-vertical segments count as not crossing and Line.intersect is not
            // called. Otherwise the crossing point must lie within both segments.
            boolean intersects = (ipEdge.vertical && p1p2.vertical || ipEdge.slope == p1p2.slope
                    ? false
                    : Line.intersect(ipEdge, p1p2, intersection, false))
                    && ipEdge.contains(intersection[0]) && p1p2.contains(intersection[0]);

            if (intersects) {
                // Segments cross, so use the points on the other sides instead.
                range1 = createCellRange(contour1, startPtIndex1, endPtIndex1);
                range2 = createCellRange(contour2, startPtIndex2, lastPtIndex2);

                p1 = range1.resolvePoint(0.002F);
                p2 = range2.resolvePoint(0.002F);
            }

            // A packed value of 0L from resolvePoint is taken as "no point", and nothing is
            // inserted.
            if (!DateParseHelper.isSamePair(p1, 0L)) {
                // Add point to Contour 1
                int addContour1At = lastPtIndex1;
                if (intersects) {
                    addContour1At = startPtIndex1;
                }
                contour1.insertAt(addContour1At, new TimedKey(p1));
            }

            if (!DateParseHelper.isSamePair(p2, 0L)) {
                // Add point to Contour 2
                int addContour2At = lastPtIndex2;
                if (!intersects) {
                    addContour2At = startPtIndex2;
                }
                contour2.insertAt(addContour2At, new TimedKey(p2));
            }

            // Re Calculate Indexes, including the added point.
            lastPtIndex1 = nextWrapIndex(contour1, startPtIndex1, true);
            lastPtIndex2 = nextWrapIndex(contour2, startPtIndex2, true);

            // Get the points from contour2, and add them to contour1.
            ArrayList chars = new ArrayList<>(contour2.points.size());
            for (int i = 0; i < contour2.points.size(); i++) {

                // Copies contour2 starting at lastPtIndex2 and wrapping round, e.g. size 5 and
                // lastPtIndex2 3 give points 3, 4, 0, 1, 2.
                int index = (lastPtIndex2 + i) % contour2.points.size();
                chars.add(contour2.getPoint(index));
            }

            // The whole of contour2 is spliced into contour1 just before lastPtIndex1, so contour1
            // grows by contour2's size.
            contour1.points.addAll(lastPtIndex1, chars);

            // The two joined paths are removed.
            perimeter.remove(bestC.widthHint);
            perimeter.remove(bestC.heightHint);

            // Add the merged shape to the perimeter list.
            perimeter.add(0, contour1);
        }

        return perimeter.get(0);
    }

    public static ContainerNode2 newShapeAt(long startAbilityIndex, long lowestPt, StrokeStyle2 shape) {

        ContainerNode2 node = ContainerNode2.ofRange(startAbilityIndex, lowestPt);
        node.properties = shape;

        return node;
    }

    public static void addShapeTo(Rect2 c, StyleAttributes set, TransformStack navigator) {

        // buildFormatting can give null, in which case nothing is added.
        ContainerNode2 node = buildFormatting(c, set);

        // Add the node inside the navigator.
        if (node != null) {
            navigator.current.addNode(node);
        }
    }

    public static void writeReflection(MatrixState dr, DocxBodyExporter r, boolean hasTextBody) {

        // The w14 prefix is used when there is a text body; otherwise a.
        String pre = "a";
        if (hasTextBody) {
            pre = "w14";
        }

        String qName = MessageFormatter.format("{0}:reflection", pre);
        // Only document kind 2 changes how percentages are formatted.
        boolean documentKind = r.getDocumentKind() == 2;
        DocumentWriter docWriter = r.writer;
        docWriter.startElement(qName);

        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "blurRad"), dr.originX);
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "stA"), PercentUtil.formatPercent(dr.rotation, documentKind));
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "stPos"), PercentUtil.formatPercent(dr.offsetY, documentKind));
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "endA"), PercentUtil.formatPercent(dr.width, documentKind));
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "endPos"), PercentUtil.formatPercent(dr.skew, documentKind));
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "dist"), dr.spacing);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "dir"), dr.offsetX.value);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "fadeDir"), dr.margin.value);
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "sx"), PercentUtil.formatPercent(dr.scaleX, documentKind));
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "sy"), PercentUtil.formatPercent(dr.scaleY, documentKind));
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "kx"), dr.skewX.value);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "ky"), dr.skewY.value);
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "algn"), ColorConverter.toAlignment(dr.kind));
        // rotWithShape is written only when false; when visible is true the attribute is left out.
        if (!dr.visible) {
            docWriter.writeFlag(NamespaceUris.prefixedName(pre, "rotWithShape"), dr.visible);
        }

        docWriter.endElement(false);

    }

    // Find the first and last boxes of the span that ends at the given box.
    public static void findEndpoints(BlockLayoutBox origin, boolean b, BlockLayoutBox[] st, BlockLayoutBox[] end) {

        LayoutNode5 ap = origin.parent;
        LayoutNode5 block = ((BlockLayoutNode) origin.getParent2()).parent;

        LayoutNode5 rowBox = ((RowLayoutBox) origin.parent).parent;

        origin.isVisibleFlag();

        // One-element arrays hold the two lists so the walks can add to them in place.
        ArrayList[] lastBody = new ArrayList[]{null};
        ArrayList[] textEnd = new ArrayList[]{null};

        lastBody[0] = new ArrayList<>();
        textEnd[0] = new ArrayList<>();

        // Both walks start at the first item of the row's leftmost node.
        BlockLayoutBox currentStart = (BlockLayoutBox) ((RowLayoutBox) origin.parent).getLeftmostNode().firstItem;
        BlockLayoutBox currentEnd = currentStart;

        // Continue this loop until origin is met, or both walks run out.
        outerloop:
        while (currentStart != null || currentEnd != null) {

            if (currentStart != null && currentEnd != null) {
                // When the two walks sit under different parents, the start box is moved under the
                // end box's parent.
                if ((BlockLayoutNode) currentStart.getParent2() != (BlockLayoutNode) currentEnd.getParent2()) {
                    currentStart.reparentTo(currentEnd.getParent2());
                }
            }

            if (currentStart != null) {
                Strings.addElement(lastBody[0], currentStart);
            }

            if (currentEnd != null) {
                Strings.addElement(textEnd[0], currentEnd);
            }

            // Either walk reaching origin ends the search.
            if (origin == currentStart || origin == currentEnd) {
                break;
            }

            if (currentStart != null) {
                currentStart = (BlockLayoutBox) currentStart.prevSibling;
            }
            if (currentEnd == null) {
                continue;
            }

            LayoutPart adapter = (BlockLayoutNode) currentEnd.getParent2();
            // Steps the end walk until it reaches origin or leaves the adapter's parent.
            do {

                RowLayoutBox start = (RowLayoutBox) currentEnd.parent;
                FlowBoxNode currentBlock = (FlowBoxNode) ((BlockLayoutNode) currentEnd.getParent2()).parent;
                if (currentBlock == (FlowBoxNode) start.parent) {

                    // Find the next box. If this is absent, follow the row's link, if present.
                    if ((BlockLayoutBox) currentEnd.prevSibling == null) {

                        if (start.rightLink == null) {
                            currentEnd = null;
                        } else {
                            currentEnd = (BlockLayoutBox) start.rightLink.firstItem;
                        }
                    } else if (start.getLinkState() != 1 || (FlowBoxNode) ((BlockLayoutNode) ((BlockLayoutBox) currentEnd.prevSibling).getParent2()).parent == (FlowBoxNode) ((RowLayoutBox) currentEnd.parent).parent) {
                        currentEnd = (BlockLayoutBox) currentEnd.prevSibling;
                    } else {
                        currentEnd = (BlockLayoutBox) ((RowLayoutBox) currentEnd.parent).rightLink.firstItem;
                    }

                } else {
                    currentEnd = (BlockLayoutBox) ((RowLayoutBox) currentEnd.parent).rightLink.firstItem;
                }

                // Leaving the adapter's parent resumes the outer walk.
                if (currentEnd == null || adapter.getParent2() != currentEnd.getParent2().getParent2()) {
                    continue outerloop;
                }
            } while (origin != currentEnd);
            // Reached only when the end walk met origin.
            break;
        }

        // With equal counts both results come from the two lists directly.
        if (lastBody[0].size() == textEnd[0].size()) {
            st[0] = (BlockLayoutBox) Helpers.getFromEnd(lastBody[0], 1);
            end[0] = (BlockLayoutBox) Helpers.getFromEnd(textEnd[0], 1);
        } else {

            int lb1Size = lastBody[0].size();
            int lb2Size = textEnd[0].size();
            end[0] = (BlockLayoutBox) textEnd[0].get(textEnd[0].size() - 1);
            // st stays null when b is false.
            st[0] = null;

            if (!b) {
                return;
            }

            // Only the boxes the end walk collected beyond the start walk's count are split.
            for (int i = lb1Size; i < lb2Size; i++) {
                BlockLayoutBox endBox = (BlockLayoutBox) textEnd[0].get(i);

                endBox.hasWrapping();
                RowLayoutBox anchor = (RowLayoutBox) endBox.parent;

                BlockLayoutBox partialCell = (BlockLayoutBox) anchor.getLeftmostNode().lastItem;

                LayoutPart part = (BlockLayoutNode) partialCell.getParent2();

                int remainingSpan = part.getParent2().getMetrics() - part.top;
                int neededSpan = measureSpan(partialCell, true);

                // The span is capped by the room left, e.g. 40 left and 55 needed give 40.
                int span = Math.min(remainingSpan, neededSpan);

                ParentNode2 node = (BlockLayoutNode) ((RowLayoutBox) partialCell.parent).getAdapter(partialCell);
                // Freeze the node while the cell is split.
                node.frozen = true;
                BlockLayoutNode adapterB = (BlockLayoutNode) ((BlockLayoutNode) endBox.getParent2()).getPrevSibling2();
                layoutFloatingBlock(partialCell, span, adapterB.leftMargin());

                BlockLayoutBox bl1 = (BlockLayoutBox) partialCell.prevSibling;

                bl1.getParent2();
                adapterB.getParent2();
                ((BlockLayoutNode) endBox.getParent2()).getParent2();
                adapterB.propagateInitialSize();

                // Un-freeze the node.
                node.frozen = false;

                if (bl1.isFirstChild()) {
                    bl1.getParent2().firstItem = bl1.getPrevSibling();
                }

                layoutBlock(bl1, false);

                bl1.reparentTo((BlockLayoutNode) endBox.getParent2());

                bl1.getParent2();
                bl1.isPageStartBoundary();

                // st ends up as the box split in the last pass.
                st[0] = bl1;
            }
        }
    }

    /**
     * Collects the style layers of the given state and renders them into the navigator style.
     */
    public static void writeRunEffects(LayoutState s, CssStyle navigator, int defaultStyle) {

        StyledBox drawable = s.getStyleSheet();

        StyleNode4 style = resolveStyleFor(drawable, defaultStyle);

        StyleNode4 overrideStyle = getWrapLayout(s, false);

        StyleNode4 dStyle = null;

        if (drawable != null && drawable.isMain() && drawable.getDrawable() != null) {
            dStyle = drawable.getDrawable().getOwnStyle();
        }

        StyleNode4 tbStyle = null;
        if (s.getStyleSheet() != null) {
            // Only a non-null result from hasValue(19) makes it read property 153.
            if (s.getStyleSheet().hasValue(19) != null) {
                tbStyle = s.getMetrics().layoutConfig.getProperty(153, false);
            }

        }
        CssStyle layoutParent = s.getRootBox().resolveStyle(defaultStyle);

        // Bit 8 of defaultStyle enables copying the revisions, and only for multi-column roots.
        if ((defaultStyle & 8) != 0) {
            if (s.getRootBox().isMultiColumn()) {
                navigator.setProperty(10010, (RevisionEntry) s.getRootBox().getRevisions().copy());
            }
        }

        renderShapeProperties(s.getMetrics(), style, overrideStyle, dStyle, tbStyle, layoutParent, navigator, defaultStyle);
    }

    // Store all the non-null parts of the current node.
    public static void collectNodes(ArrayList list, ParentNode2 node) {

        // The walk starts at lastItem and follows getNextSibling.
        LayoutPart adapter = node.lastItem;

        while (adapter != null) {

            if (adapter.getAps() != null) {
                list.add(adapter.getAps());
            }

            adapter = adapter.getNextSibling();
        }
    }

    public static PointPair2 findLargestBox(ArrayList list) {
        // The list must not be empty; its first entry is the starting choice even when it is not
        // valid.
        PointPair2 largest = (PointPair2) list.get(0);
        for (PointPair2 r : (ArrayList<PointPair2>) list) {
            // Boxes are ranked by the high float of x only.
            if (r.isValid() && DateParseHelper.highFloat(r.x) > DateParseHelper.highFloat(largest.x)) {
                largest = r;
            }
        }

        return largest;
    }

    public static PointPair2 findSmallestBox(ArrayList list) {
        PointPair2 largest = (PointPair2) list.get(0);
        for (PointPair2 r : (ArrayList<PointPair2>) list) {
            // Same ranking as findLargestBox, keeping the lowest value instead.
            if (r.isValid() && DateParseHelper.highFloat(r.x) < DateParseHelper.highFloat(largest.x)) {
                largest = r;
            }
        }

        return largest;
    }

    // Finds the nearest enclosing node of layout type 4 whose parent is not a row.
    public static TableLayoutBox findTextBody(LayoutNode5 n) {
        if (n == null) {
            return null;
        }
        TableLayoutBox tp = null;
        while (n != null) {

            if (n.getLayoutType() == 4 && !(n.parent instanceof RowLayoutBox)) {
                tp = (TableLayoutBox) n;
                break;
            }
            n = n.parent;
        }

        return tp;
    }

    public static void writeString(BigEndianWriter w, String str) {
        // Null or text-free strings write only a zero count and no bytes.
        if (!StringUtil.hasText(str)) {
            w.writeShort((short) 0);
            return;
        }

        // The prefix is the char count of str, not the byte length of the encoded data. A length
        // above 32767 wraps in the short cast, e.g. 40000 is written as -25536.
        w.writeShort((short) str.length());
        byte[] data = CodePageEncoding.toByteArray(WordStringCodec.getInstance(true).getCharset().encode(str));

        w.stream.write(data, 0, data.length);
    }

    // Finds the paired row for the given row, climbing out of nested rows first.
    // Returns null if there is none or its border style differs.
    public static RowBox findPairedShape(RowBox r) {

        LayoutNode5 parent;

        if (r.parent.getLayoutType() == 16) {
            ChildLayoutNode current;
            // Each step climbs two levels while the parent has layout type 16.
            for (current = r; current.parent.getLayoutType() == 16; current = (ChildLayoutNode) current.parent.parent) {
            }
            parent = current.parent;
        } else {
            parent = r;
        }

        LayoutNode5 first = parent.leftChild;

        if (first == null) {
            return null;
        }

        RowBox body = null;
        if (first instanceof RowBox) {
            body = (RowBox) first;
        } else {
            body = findEnclosingNode((TableLayoutBox) first);
        }

        // A matching body with a different border style is not paired.
        if (((StyleRecord) body.style).getBorderStyle() != ((StyleRecord) r.style).getBorderStyle()) {
            return null;

        }

        return body;
    }

    // Builds the marker shape for the given key, taking the key from the cycle when the shape has none.
    public static ContainerNode2 createPresetShape(long index, PropertyBag3 shape, int lastKey, LayoutContext context, boolean shapeKind) {

        int key;

        // Level 0 takes the key from the nine-entry cycle, e.g. lastKey 11 uses keyOrder[2].
        if (shape.getLevel() == 0) {
            context.cursor.getCurrent();
            key = MatrixLayout.keyOrder[lastKey % 9];
        } else {
            key = shape.getLevel();
        }

        // Key 5 produces no shape and null is returned.
        if (key == 5) {
            return null;
        }

        // With shapeKind set the size is always 7 before scaling; otherwise it comes from store
        // entry 1.
        float scaled = DateParseHelper.toScaledUnits(shapeKind ? 7 : ((Integer) shape.store.get(1)).intValue());

        float msize = scaled / 2.0F;

        // The shape is centred on the given point.
        Rect2 area = new Rect2(Float.intBitsToFloat((int) index) - msize, DateParseHelper.highFloat(index) - msize, scaled, scaled);

        final ContainerNode2 node = new ContainerNode2();

        PathBuilder subPath = null;

        switch (key) {
            case 1: {

                subPath = new PathBuilder();
                subPath.addArc(new ArcSegment(area, 0.0, 360.0));
                node.addPath(subPath);

                break;
            }

            case 2: {
                long index2 = Helpers.toLong(area.height, 2.0F, area.y, area.x + area.width / 2.0F);
                float mWidth = area.width;
                float mHeight = area.height / 4.0F;

                Rect2 rhombus = new Rect2(Float.intBitsToFloat((int) index2) - mWidth / 2.0F, DateParseHelper.highFloat(index2) - mHeight / 2.0F, mWidth, mHeight);
                appendPath(rhombus, node);
                break;
            }

            case 3: {

                long index1;
                long index2;
                long index3;
                long index4;

                // Create a rhombus.
                index1 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y);
                index2 = Helpers.toLong(area.height, 2.0F, area.y, area.x + area.width);
                index3 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y + area.height);
                index4 = Helpers.toLong(area.height, 2.0F, area.y, area.x);

                subPath = PathBuilder.ofPoints(new long[]{index1, index2, index3, index4}, false, true);

                node.addPath(subPath);

                break;
            }

            case 4: {
                long center = Helpers.toLong(area.height, 2.0F, area.y, area.x + area.width / 2.0F);
                float qWidth = area.width / 4.0F;
                float qHeight = area.height / 4.0F;

                Rect2 small = new Rect2(Float.intBitsToFloat((int) center) - qWidth / 2.0F, DateParseHelper.highFloat(center) - qHeight / 2.0F, qWidth, qHeight);
                appendPath(small, node);
                break;
            }

            case 6:
            case 8: {
                // Create a rectangle from the area directly.
                appendPath(area, node);

                break;
            }

            case 7: {

                long index1;
                long index2;
                long index3;
                long index4;

                // Create a cross from a vertical and a horizontal line.
                index1 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y);
                index2 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y + area.height);

                index3 = Helpers.toLong(area.height, 2.0F, area.y, area.x);
                index4 = Helpers.toLong(area.height, 2.0F, area.y, area.x + area.width);

                node.addPath(PathBuilder.ofSegment(index1, index2));
                node.addPath(PathBuilder.ofSegment(index3, index4));

                break;
            }

            case 9: {

                addBoundsPath(area, node);

                // Add a vertical line through the centre.
                long index1 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y);
                long index2 = DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y + area.height);
                subPath = PathBuilder.ofSegment(index1, index2);
                node.addPath(subPath);

                break;
            }

            case 10: {
                // Create a triangle from the points directly.
                subPath = PathBuilder.ofPoints(new long[]{
                        DateParseHelper.packFloats(area.x + area.width / 2.0F, area.y),
                        DateParseHelper.packFloats(area.x + area.width, area.y + area.height),
                        DateParseHelper.packFloats(area.x, area.y + area.height)
                }, false, true);

                node.addPath(subPath);

                break;
            }

            case 11: {

                addBoundsPath(area, node);

                break;

            }

            default:
                break;
        }

        // The brush is resolved for every key, even those that end up without it.
        Brush b = FormatUtils.resolveTargetFor(shape.getStyle(), context.cursor.getCurrent(), lastKey, node);

        node.properties = FormatUtils.resolveShapeFor(shape.getStyle(), context.cursor.getCurrent(), lastKey);

        // Line-only shapes get no fill.
        if (key != 7 && key != 11 && key != 9) {
            node.attributes = b;
        }

        return node;

    }

    public static void writeOuterShadow(ShapeProperties4 es, DocxBodyExporter r, boolean used) {
        String pre = "a";

        if (used) {
            pre = "w14";
        }
        // Both the element name and the attribute prefix switch together on used.
        String qName = "a:outerShdw";
        if (used) {
            qName = "w14:shadow";
        }

        boolean documentKind = r.getDocumentKind() == 2;
        DocumentWriter docWriter = r.writer;

        docWriter.startElement(qName);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "blurRad"), es.x);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "dist"), es.y);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "dir"), es.width.value);
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "sx"), PercentUtil.formatPercent(es.scaleX, documentKind));
        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "sy"), PercentUtil.formatPercent(es.scaleY, documentKind));
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "kx"), es.height.value);
        docWriter.writeAttribute(NamespaceUris.prefixedName(pre, "ky"), es.depth.value);

        docWriter.writeTypedAttribute(NamespaceUris.prefixedName(pre, "algn"), ColorConverter.toAlignment(es.wrapType));
        // As in writeReflection, rotWithShape is written only when false.
        if (!es.visible) {
            docWriter.writeFlag(NamespaceUris.prefixedName(pre, "rotWithShape"), es.visible);
        }

        writeColorChoice(pre, es.fill, r);

        docWriter.endElement(false);

    }

    public static void writeNotePr(WordmlExporter w, int type, AttributeContainer set, boolean writeSepNotes) {
        String qName = null;
        boolean endNote = type == 1;
        // Endnote attributes are stored 100 above the footnote ones.
        int atrBase = 0;
        if (endNote) {
            qName = "w:endnotePr";
            atrBase = 100;
        } else {
            qName = "w:footnotePr";
        }

        // Retrieve attributes
        Object pos = set.getOwn(2500 + atrBase);
        // Endnote ids are the footnote ids plus 100, e.g. number format is 2530 for footnotes and
        // 2630 for endnotes.
        Object numFmt = set.getOwn(2530 + atrBase);
        Object start = set.getOwn(2520 + atrBase);
        Object restart = set.getOwn(2510 + atrBase);

        // Write the element only if something is present.
        if (pos != null || numFmt != null || start != null || restart != null || writeSepNotes) {

            WordXmlWriter xmlWriter = w.xmlWriter;
            xmlWriter.startElement(qName);

            if (pos != null) {
                String name = OdfTokens.getNotePositionName((Integer) pos, false);
                xmlWriter.writeNonEmptyVal("w:pos", name);
            }
            if (numFmt != null) {
                int n = (Integer) numFmt;
                String format = FormatConstants.numberFormats.format(n, "");
                xmlWriter.writeNonEmptyVal("w:numFmt", format);
            }
            if (start != null) {
                int n = (Integer) start;
                // A start of 1 is not written.
                if (n != 1) {
                    xmlWriter.writeInt("w:numStart", n);
                }
            }
            if (restart != null) {
                String name = OdfTokens.getLineNumberRestartName((Integer) restart, false);
                xmlWriter.writeNonEmptyVal("w:numRestart", name);
            }

            if (writeSepNotes) {
                // Endnotes use reference kinds 3, 4 and 5; footnotes use 0, 1 and 2.
                writeNoteReference(w, endNote, endNote ? 3 : 0);
                writeNoteReference(w, endNote, endNote ? 4 : 1);
                writeNoteReference(w, endNote, endNote ? 5 : 2);
            }

            xmlWriter.endElement(false);
        }
    }

    /**
     * Groups adjacent children that share the same "dir" attribute into one span,
     * or moves the direction up to the node itself when all children share it.
     * Applies recursively to nested elements.
     */
    public static void groupBidiSpans(StyledElement2 node, boolean documentScope) {

        // Children are grouped first, always with documentScope true.
        for (DocTreeNode child : node.children) {
            StyledElement2 el = StyledElement2.class.isInstance(child) ? (StyledElement2) child : null;
            if (el != null) {
                groupBidiSpans(el, true);
            }
        }

        String currentDir = "";
        int startRef = 0;
        int count = 0;
        // i runs one past the last child so the final run is flushed with an empty direction.
        for (int i = 0; i <= node.children.getCount(); i++) {

            StyledElement2 struct = null;
            // Children that are not StyledElement2 get an empty direction and so break any run.
            String dir = "";
            if (i < node.children.getCount()) {
                struct = StyledElement2.class.isInstance(node.children.item(i)) ? (StyledElement2) node.children.item(i) : null;

                if (struct != null) {
                    dir = struct.resolveName("dir", "");
                }

            }

            if (!MessageFormatter.isSame(dir, currentDir)) {

                // Runs with no direction, or of a single child, are left untouched.
                if (!MessageFormatter.isSame(currentDir, "") && count > 1) {

                    for (int j = 0; j < count; j++) {
                        StyledElement2 span = StyledElement2.class.isInstance(node.children.item(startRef + j)) ? (StyledElement2) node.children.item(startRef + j) : null;

                        // Children whose flags equal 1 keep their own dir.
                        if (span != null && span.flags != 1) {
                            span.attributes.remove("dir");
                        }
                    }

                    // Only when the run covers all children can the node itself carry the direction.
                    if (startRef == 0 && count == node.children.getCount() && documentScope) {
                        node.attributes.remove("dir");
                        node.attributes.add(new LabeledValue("dir", currentDir));
                    } else {
                        // Wrap the run in a new span.
                        StyledElement2 s = node.children.create("span", startRef, count);
                        s.attributes.add(new LabeledValue("dir", currentDir));

                        // Scanning resumes just after the new span.
                        startRef++;
                        i = startRef;
                    }

                }

                count = 1;
                startRef = i;
                currentDir = dir;
            } else {
                count++;
            }
        }
    }

    /* XORs the data with the reversed key bytes, using the key at most twice. */
    public static void applyObfuscationKey(byte[] data, ByteStream key) {
        byte[] keyBytes = key.getBytes();
        int offset = 0;

        // Reverses the first 4 bytes, then the next 2, then the next 2, in place, before any XOR
        // is done.
        Strings.reverseRange(keyBytes, 0, 4);
        Strings.reverseRange(keyBytes, 4, 2);
        Strings.reverseRange(keyBytes, 6, 2);

        // At most twice the key length is processed, e.g. a 16-byte key changes only the first 32
        // data bytes and leaves the rest unchanged.
        for (int iteration = 0; iteration < 2; iteration++) {
            // The key is read from its last byte back to its first.
            for (int i = keyBytes.length - 1; i >= 0; i--) {
                // Stops early when the data is shorter than the bytes the key covers.
                if (offset >= data.length) {
                    return;
                }
                data[offset] ^= keyBytes[i];
                offset++;
            }
        }
    }

    // Closes the elements opened for a drawing and writes its relative size settings.
    public static void writeDrawingProperties(DrawingElement ch, DocxBodyExporter r) {

        MarkupWriter xw;
        switch (ch.parentElement.getKind()) {
            // These kinds close two more elements when a frame is present, and kind 8 writes its
            // text body before the last close.
            case 0:
            case 1:
            case 8: {
                xw = r.writer;
                r.getDocumentKind();

                if (ch.hasFrame()) {
                    xw.endElement(false);
                    xw.endElement(false);
                }

                if (ch.parentElement.getKind() == 8) {
                    writeTextBody((DmlShapeNode) ch.parentElement, r);
                }

                xw.endElement(false);
                break;
            }
            // These kinds have no element of their own to close here.
            case 2:
            case 6:
            case 7:
            case 11:
                break;
            // Grouped shapes are written first, then one element is closed as for kinds 3, 5, 9
            // and 10.
            case 12:
                EmuConverter.writeGroupedShapes(((GroupShape) ch.parentElement).shapes, r);
                // falls through
            case 3:
            case 5:
            case 9:
            case 10: {
                xw = r.writer;

                xw.endElement(false);
                break;
            }
            default:
                // Kinds outside the listed set always throw.
                throw new IllegalArgumentException("Unexpected DrawingML type.");
        }

        // A group wrapper adds two more elements to close.
        if (DocumentWriterHelper.isWrappedInGroup(ch)) {
            r.writer.endElement(false);
            r.writer.endElement(false);
        }
        if (ch.isTopLevel()) {

            AttributeContainer set = ch.properties;

            // sizeRelH is written only when both 1988 and 1984 are present; sizeRelV below needs
            // both 1989 and 1985.
            if (set.contains(1988) && set.contains(1984)) {

                DocumentWriter w = r.writer;

                w.startElement("wp14:sizeRelH");
                w.writeTypedAttribute("relativeFrom", ColorConverter.toRelativeFrom(set.getRaw(1988)));
                writeScaledValue("wp14:pctWidth", (Integer) set.getRaw(1984), w, r.getDocumentKind() == 2);

                w.endElement(false);
            }

            set = ch.properties;
            if (set.contains(1989) && set.contains(1985)) {

                DocumentWriter w = r.writer;

                w.startElement("wp14:sizeRelV");
                w.writeTypedAttribute("relativeFrom", ColorConverter.toRelativeFromVertical(set.getRaw(1989)));
                writeScaledValue("wp14:pctHeight", (Integer) set.getRaw(1985), w, r.getDocumentKind() == 2);

                w.endElement(false);
            }

            // Top-level drawings close two more elements after the size settings.
            r.writer.endElement(false);
            r.writer.endElement(false);
        }
    }

}
