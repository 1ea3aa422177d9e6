package app.render;

import app.common.XmlUtil;
import app.core.BoundsCalculator;
import app.core.CanvasRenderer;
import app.core.CodePageEncoding;
import app.core.Drawing;
import app.core.DrawingPainter;
import app.core.ImageElement;
import app.core.ImageFormats;
import app.core.ImageInfo;
import app.core.IntMap;
import app.core.KeyWrapper;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MemoryStream;
import app.core.ObjectUtil;
import app.core.PointMath;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.Segment;
import app.core.SharedContext;
import app.core.SolidBrush;
import app.core.SplitPointSet;
import app.core.Transform2D;
import app.core.WrappedKeySet;
import app.core.XmlPullReader;
import app.shared.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChartWriter {
    public static SharedContext sharedContext;

    public static void writeMailMerge(FormatOptions settings, RtfWriter2 out) {
        // Main document type 0 writes no mail merge group at all.
        if (settings.mainDocumentType == 0) {
            return;
        }

        out.startGroup();
        out.writeControlWord("\\*\\mailmerge");

        writeRtfDestination("\\*\\mmconnectstr", settings.connectString, out);
        writeRtfDestination("\\mmdatasource", settings.dataSource, out);
        writeRtfDestination("\\mmquery", settings.query, out);
        writeRtfDestination("\\mmheadersource", settings.headerSource, out);
        writeRtfDestination("\\mmaddfieldname", settings.addressFieldName, out);
        writeRtfDestination("\\mmmailsubject", settings.mailSubject, out);

        out.writeControlWord(RtfConstants.mailMergeMainTypeTable.getName(settings.mainDocumentType, null));

        // Destination -1 omits the destination control word.
        if (settings.destination != -1) {
            out.writeControlWord(RtfConstants.mailMergeDataTable.getName(settings.destination, null));
        }

        out.writeControlWord(RtfConstants.mailMergeSourceTable.getName(settings.dataType, null));

        out.writeIntControlWord("\\mmreccur", settings.currentRecord);
        out.writeIntControlWord("\\mmerrors", settings.errorReporting);

        if (settings.suppressBlankLines) {
            out.writeControlWord("\\mmblanklinks");
        }
        if (settings.linkToQuery) {
            out.writeControlWord("\\mmlinktoquery");
        }
        if (settings.mailAsAttachment) {
            out.writeControlWord("\\mmattach");
        }
        if (settings.showData) {
            out.writeControlWord("\\mmshowdata");
        }

        // Odso.
        StyleProperties odso = settings.odso;
        // The ODSO group nests inside the mail merge group and must be closed before it.
        if (odso != null) {
            out.startGroup();
            out.writeControlWord("\\*\\mmodso");

            writeRtfDestination("\\*\\mmodsoudl", odso.udlConnection, out);
            writeRtfDestination("\\mmodsotable", odso.table, out);
            writeRtfDestination("\\mmodsosrc", odso.source, out);

            Iterator iterator = odso.fieldMappings.iterator();
            while (iterator.hasNext()) {
                FormatSettings t = (FormatSettings) iterator.next();
                out.startGroup();
                out.writeControlWord("\\*\\mmodsofldmpdata");

                out.writeTextControlWord("\\mmodsoname", t.name, false);
                out.writeTextControlWord("\\mmodsomappedname", t.mappedName, false);
                out.writeControlWordValue("\\mmodsodynaddr", t.dynamicAddress ? "1" : "0");
                // Type 0 maps to a database column; every other type maps to null.
                out.writeControlWord(t.type == 0 ? "\\mmfttypedbcolumn" : "\\mmfttypenull");
                out.writeIntControlWord("\\mmodsofmcolumn", t.column);
                out.writeIntControlWord("\\mmodsolid", t.languageId);

                out.endGroup();
            }

            out.writeIntControlWord("\\mmodsocoldelim", odso.columnDelimiter);
            out.writeControlWordValue("\\mmodsofhdr", odso.firstRowHeader ? "1" : "0");
            out.writeIntControlWord("\\mmjdsotype", odso.dataSourceType);
            for (Settings t : odso.recipients) {
                out.startGroup();
                out.writeControlWord("\\*\\mmodsorecipdata");

                out.writeControlWordValue("\\mmodsoactive", t.active ? "1" : "0");
                // Hash and column are omitted when 0.
                out.writeIntControlWordIfNot("\\mmodsohash", t.hash, 0, false);
                out.writeIntControlWordIfNot("\\mmodsocolumn", t.column, 0, false);
                // The unique tag is written only when present, as code-page-encoded bytes.
                if (t.uniqueTag != null) {
                    out.writeTextControlWord("\\mmodsouniquetag", CodePageEncoding.getInstance().encodeBytes(t.uniqueTag), false);
                }

                out.endGroup();
            }
            out.endGroup();
        }

        out.endGroup();
    }

    public static void writeChartShapeProps(ShapeStyle2 props, DocxBodyExporter w) {
        // A null or empty property set writes no c:spPr element.
        if (props == null || props.isEmpty()) {
            return;
        }
        MarkupWriter writer = w.xmlWriter;
        writer.startElement("c:spPr");

        // Shape fill.
        ChartData fill = props.fill;
        // Fill type 0 goes through writeBasicFill. Every other fill, including null, goes to
        // writeFillProperties.
        if (fill != null && fill.getFillType() == 0) {
            writeBasicFill("a", (BasicFill) props.fill, w);
        } else {
            writeFillProperties(props.fill, w, false);
        }

        writeLineProperties("a:ln", props.line, w);

        writeEffectList(props.effects, w, false);

        writeScene3D(props.scene3D, w, false);

        writeShape3D(props.shape3D, w, false);

        ChartExtensionWriter.write("c", null, props.extensions, w);

        writer.endElement(false);
    }

    /**
     * Returns without changes when the element has no style name, the style is unknown, the style
     * is not an ObjectList4, or it has no items.
     */
    public static void applyEffectsToShapes(OdfReader reader, StyledBox target) {
        String styleName = getStyleName(reader.xmlReader);
        if (styleName == null) {
            return;
        }

        NamedValue info = (NamedValue) reader.getStyles().get(styleName);
        if (info == null) {
            return;
        }

        ObjectList4 data = (info.value instanceof ObjectList4) ? (ObjectList4) info.value : null;
        if (data == null || data.items == null) {
            return;
        }

        NoOffset box = data.anchorOffset;
        for (int i = 0; i < data.items.size(); i++) {
            ParentNode child = (ParentNode) data.items.get(i);
            if (child instanceof StyledBox) {
                NodeCollection2 collection2 = child.newFilteredIterator();
                NodeIterator iterator2 = new NodeIterator<Node2>(collection2);
                while (iterator2.hasNext()) {
                    Node2 run = (Node2) iterator2.next();
                    boolean shouldBeFrozen = applyAnchorOffset(run, box);
                    if (shouldBeFrozen) {
                        // Runs from the first item are appended as copies to the target. Runs from
                        // later items are wrapped in a shallow copy of the target, which is
                        // inserted after the last child of the target's parent.
                        if (i == 0) {
                            // Append a copy of the run to the target.
                            target.appendNode(run.createBox(true));
                        } else {
                            // Put the run into a shallow copy of the target and add that to the target's parent.
                            ParentNode newRunBox = (StyledBox) target.createBox(false);
                            newRunBox.appendNode(run);
                            ParentNode insertTarget = target.getTarget();
                            insertTarget.insertChild(newRunBox, insertTarget.lastChild, true);
                        }
                    }
                }
            }

            if (child instanceof TableCellNode) {
                NodeCollection2 runs = child.newFilteredIterator();
                NodeIterator iterator = new NodeIterator<ParentNode>(runs);
                while (iterator.hasNext()) {
                    ParentNode run = (ParentNode) iterator.next();
                    NodeCollection2 run2 = run.newFilteredIterator();
                    NodeIterator iterator2 = new NodeIterator<Node2>(run2);
                    while (iterator2.hasNext()) {
                        applyAnchorOffset((Node2) iterator2.next(), box);
                    }

                    StyledBox styledRun = (run instanceof StyledBox) ? (StyledBox) run : null;
                    // Cell runs go into the target itself only for the first item, a styled run
                    // and a target that is not an empty box. All others are inserted into the
                    // target's parent.
                    boolean insertChild = styledRun != null && !target.isEmptyBox() && i == 0;

                    if (insertChild) {
                        // The target's style attributes are replaced by the run's before its
                        // children are appended.
                        target.styleAttrs = styledRun.styleAttrs;
                        NodeCollection2 collection = styledRun.newFilteredIterator();
                        NodeIterator iterator3 = new NodeIterator<StyledRun2>(collection);
                        while (iterator3.hasNext()) {
                            StyledRun2 run4 = (StyledRun2) iterator3.next();
                            target.appendNode(run4);
                        }
                    } else {
                        ParentNode insertTarget = target.getTarget();
                        insertTarget.insertChild(run, insertTarget.lastChild, true);
                    }
                }
            }
        }
    }

    public static void dml_WriteGradientColors(String ns, ScaleSettings props, DocxBodyExporter w) {
        DocumentWriter writer = w.xmlWriter;
        writer.startElement(ns);

        // Write method attribute.
        writer.writeAttributeWithDefault("meth", DrawingEnums.gradientMethods.getName(props.gradientMethod, ""), "span");

        // Write hue direction attribute.
        writer.writeAttributeWithDefault("hueDir", DrawingEnums.hueDirections.getName(props.hueDirection, ""), "cw");

        FillStyle[] arrayOfStops = props.colors;
        // Stops are written in array order.
        for (FillStyle stop : arrayOfStops) {
            writeColorChoice("a", stop, w);
        }

        writer.endElement(false);
    }

    public static void processAutomaticStyles(OdfReader reader) {
        XmlPullReader reader2 = reader.xmlReader;

        int numSecProps = 0;
        while (reader2.readToNextChild("automatic-styles", 0)) {
            // When configureHf handles the child, it is not inspected further. Otherwise
            // page-layout is parsed and every other child is skipped so the reader advances.
            if (!Helpers.configureHf(reader, true)) {
                if ("page-layout".equals(reader2.getLocalName())) {
                    PageLayoutParser.parse(reader);
                    numSecProps += 1;
                    continue;
                }
                reader2.skip();
            }
        }
        // With more than one page layout, the document drops its page style.
        if (numSecProps > 1) {
            // More than one page layout: drop the page style.
            Document3 doc = reader.document;
            doc.pageStyle = null;
            doc.properties.pageSetup.usesPageStyle = false;
        }
        reader.finishReading(true, true);
    }

    // Adjusts the tabbed line boxes of the start node, then realigns the cells of
    // fixed-height rows in its child nodes; returns the last child node.
    public static BlockLayoutNode computeLayout(BlockLayoutNode startNode) {
        BlockLayoutBox activeLineBox;
        int numTabs = 0;
        BlockLayoutNode retNode = null;
        for (BlockLayoutBox lineBox = (BlockLayoutBox) startNode.firstBox;
             lineBox != null && !lineBox.isParagraphEnd();
             lineBox = (BlockLayoutBox) lineBox.getNext()) {
            if (!lineBox.hasTabStops()) {
                continue;
            }

            // Get active line box for lineBox.
            activeLineBox = (BlockLayoutBox) lineBox.activeBox;
            if (activeLineBox == null) {
                activeLineBox = (BlockLayoutBox) ((RowLayoutBox) lineBox.owner).getMainRow().cellBox;
            }

            // Calculate number of tabs in line.
            if (retNode == null) {
                retNode = (BlockLayoutNode) startNode.getRootNode();
                numTabs = computeTabOffset(retNode);
            }

            adjustLineBox(activeLineBox, numTabs, true, false);
        }

        // Realign the table cell contents vertically where the row has a fixed height.
        BlockLayoutNode lastNode = null;
        for (BlockLayoutNode node = startNode.getFirstChildNode(); node != null; node = node.getNextNode()) {
            lastNode = node;
            FlowBoxNode flow = (FlowBoxNode) node.flow;
            // Only fixed-height flows are realigned, that is, where the minimum height equals the
            // maximum.
            if (flow.minHeight == flow.maxHeight) {
                for (RowLayoutBox row = (RowLayoutBox) flow.firstRow; row != null; row = (RowLayoutBox) row.nextRow) {
                    if (row.hasContent() &&
                            (row.getContent() != null) &&
                            (row.span == null)) {
                        BlockLayoutBox cellBox2 =
                                (BlockLayoutBox) row.cellBox;

                        // bottomPos is the cell bottom less the cell's bottom padding and the root
                        // block's bottom margin.
                        int bottomPos = computeCellBottom(cellBox2, true) - cellBox2.getBottomPadding() - findRootBlock(cellBox2).getBottomMargin();
                        if (cellBox2.top != bottomPos && !cellBox2.isLocked()) {
                            int top = cellBox2.top;
                            int left = cellBox2.left;
                            // The new top is top border plus top padding plus bottomPos. For
                            // example, bottomPos 500, padding 20 and border 5 give a top of 525.
                            int topPosition = cellBox2.getTopPadding() + bottomPos;
                            cellBox2.top = cellBox2.getTopBorder() + topPosition;
                            cellBox2.invalidate(5);

                            // Lay the cell out at the new position, then restore the original one.
                            layoutBlock(cellBox2, true);
                            cellBox2.top = top;
                            cellBox2.left = left;
                        }
                        // The cached baseline is reset to Integer.MIN_VALUE for every qualifying
                        // row, including rows that were not moved or were locked.
                        cellBox2.cachedBaseline = Integer.MIN_VALUE;
                    }
                }
            }
            // numTabs is recomputed for each single-line child node, so the value from the first
            // loop does not carry over here.
            if (node.isSingleLine()) {
                numTabs = computeTabOffset(node);
                for (BlockLayoutBox lineBox = (BlockLayoutBox) node.firstBox;
                     lineBox != null && !lineBox.isLineEnd();
                     lineBox = (BlockLayoutBox) lineBox.getNext()) {
                    adjustLineBox(lineBox, numTabs, false, true);
                }
            }
        }

        // Returns null when the start node has no child nodes.
        return lastNode;
    }

    // Records the crossings of every segment pair of both paths and splits the paths there.
    public static boolean intersectPaths(PolyPath first, PolyPath second) {
        // Paths with fewer than 3 nodes are left unchanged and return false.
        if (first.getNodeCount() >= 3 && second.getNodeCount() >= 3) {
            PathIntersection state = new PathIntersection(first, second);
            int next;
            for (int i = 0; i < first.getNodeCount(); i = next) {
                state.firstPoint = first.getNode(i).point;
                state.firstIndex = i;
                next = i + 1;
                // On the last node, next equals the node count; the wrapped lookup closes the path
                // back to its start.
                state.firstNext = first.getWrappedNode(next);
                Segment firstSegment = getSegment(first, i);
                for (int j = 0; j < second.getNodeCount(); j++) {
                    state.secondIndex = j;
                    state.secondPoint = state.second.getNode(j).point;
                    state.secondNext = state.second.getWrappedNode(state.secondIndex + 1);
                    Segment secondSegment = getSegment(state.second, state.secondIndex);
                    // Both touching checks always run, even when the first already reports
                    // contact, so each segment's side effects happen; do not merge them with a
                    // short-circuit `||`.
                    boolean touching = handleTouchingSegment(firstSegment, state, true);
                    if (handleTouchingSegment(secondSegment, state, false)) {
                        touching = true;
                    }
                    if (!touching) {
                        long[] crossing = new long[1];
                        boolean intersects = Segment.intersect(firstSegment, secondSegment, crossing, true);
                        long point = state.crossing = crossing[0];
                        // A crossing that equals the end point of either segment is not recorded
                        // for this pair.
                        if (intersects && !PointMath.pointsEqual(point, secondSegment.end)
                                && !PointMath.pointsEqual(state.crossing, firstSegment.end)) {
                            ArrayList firstList = state.getFirstSplitList(state.firstIndex);
                            int firstIndex = state.firstIndex;
                            SplitPointSet[] firstSplits = state.firstSplits;
                            // Split sets are created on demand, one per segment index.
                            if (firstSplits[firstIndex] == null) {
                                firstSplits[firstIndex] = new SplitPointSet();
                            }
                            addSplitPoint(firstList, state.firstSplits[firstIndex], state.firstPoint, crossing[0]);
                            ArrayList secondList = state.getSecondSplitList(state.secondIndex);
                            int secondIndex = state.secondIndex;
                            SplitPointSet[] secondSplits = state.secondSplits;
                            if (secondSplits[secondIndex] == null) {
                                secondSplits[secondIndex] = new SplitPointSet();
                            }
                            addSplitPoint(secondList, state.secondSplits[secondIndex], state.secondPoint, crossing[0]);
                            state.found = true;
                        }
                    }
                }
            }
            // Splits are applied only after the whole scan, first path then second, so the loop
            // bounds and indices above always refer to the unsplit paths.
            if (state.found) {
                applySplits(state, true);
                applySplits(state, false);
            }
            return state.found;
        }
        return false;
    }

    public static void writeBlipEffects(ArrayList list, DocxBodyExporter w) {
        for (BlipEffect effect : (ArrayList<BlipEffect>) list) {
            DocumentWriter writer = w.xmlWriter;
            // Cases ending in `continue` write a complete element themselves and skip the shared
            // endElement below. Cases ending in `break` leave one element open for it to close.
            switch (effect.getType()) {
                case 0: {
                    AlphaBiLevelEffect e = (AlphaBiLevelEffect) effect;
                    // Compliance mode 2 selects the strict percent format.
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:alphaBiLevel");
                    writer.writeAttribute("thresh", PercentFormat.format(e.threshold, strict));
                    break;
                }
                case 1:
                    XmlUtil.writeEmptyElement(writer, "a:alphaCeiling", null, false);
                    continue;
                case 2:
                    XmlUtil.writeEmptyElement(writer, "a:alphaFloor", null, false);
                    continue;
                case 3: {
                    AlphaInverseEffect e = (AlphaInverseEffect) effect;
                    writer.startElement("a:alphaInv");
                    writeColorChoice("a", e.color, w);
                    break;
                }
                case 4: {
                    AlphaModulateEffect e = (AlphaModulateEffect) effect;
                    writer.startElement("a:alphaMod");
                    writer.startElement("a:cont");
                    // Nested effects are written recursively inside a:cont. a:cont is closed here,
                    // and a:alphaMod is closed by the shared endElement.
                    writeBlipEffects(e.effects, w);
                    writer.endElement(false);
                    break;
                }
                case 5: {
                    AlphaModFixEffect e = (AlphaModFixEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:alphaModFix");
                    writer.writeAttribute("amt", PercentFormat.format(e.amount, strict));
                    break;
                }
                case 6: {
                    AlphaReplaceEffect e = (AlphaReplaceEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:alphaRepl");
                    writer.writeAttribute("a", PercentFormat.format(e.alpha, strict));
                    break;
                }
                case 7: {
                    BiLevelEffect e = (BiLevelEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:biLevel");
                    writer.writeAttribute("thresh", PercentFormat.format(e.threshold, strict));
                    break;
                }
                case 8:
                    writeBlurEffect((BlurEffect) effect, w);
                    continue;
                case 9: {
                    ColorChangeEffect e = (ColorChangeEffect) effect;
                    writer.startElement("a:clrChange");
                    // useA is written only when false.
                    if (!e.useAlpha) {
                        writer.writeOptionalAttribute("useA", "0");
                    }
                    writer.startElement("a:clrFrom");
                    writeColorChoice("a", e.from, w);
                    writer.endElement(false);
                    writer.startElement("a:clrTo");
                    writeColorChoice("a", e.to, w);
                    writer.endElement(false);
                    break;
                }
                case 10: {
                    ColorReplaceEffect e = (ColorReplaceEffect) effect;
                    writer.startElement("a:clrRepl");
                    writeColorChoice("a", e.color, w);
                    break;
                }
                case 11: {
                    DuotoneEffect e = (DuotoneEffect) effect;
                    writer.startElement("a:duotone");
                    writeColorChoice("a", e.firstColor, w);
                    writeColorChoice("a", e.secondColor, w);
                    break;
                }
                case 12:
                    writeFillOverlayEffect((FillOverlayEffect) effect, w);
                    continue;
                case 13:
                    XmlUtil.writeEmptyElement(writer, "a:grayscl", null, false);
                    continue;
                case 14: {
                    HslEffect e = (HslEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:hsl");
                    writer.writeAngleAttribute("hue", e.hue.value);
                    writer.writeAttribute("lum", PercentFormat.format(e.luminance, strict));
                    writer.writeAttribute("sat", PercentFormat.format(e.saturation, strict));
                    break;
                }
                case 15: {
                    LuminanceEffect e = (LuminanceEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:lum");
                    // Stored values are in 0..1; the attributes take -1..1.
                    double bright = e.brightness * 2.0 - 1.0;
                    if (MathUtil.roundToInt(PercentFormat.toPercentUnits(bright)) != 0) {
                        writer.writeAttribute("bright", PercentFormat.format(bright, strict));
                    }
                    double contrast = e.contrast * 2.0 - 1.0;
                    // Contrast is omitted when it rounds to 0 at a scale of 100000.
                    if (MathUtil.roundToInt(100000.0 * contrast) != 0) {
                        writer.writeAttribute("contrast", PercentFormat.format(contrast, strict));
                    }
                    break;
                }
                case 16: {
                    TintEffect e = (TintEffect) effect;
                    boolean strict = w.getComplianceMode() == 2;
                    writer.startElement("a:tint");
                    writer.writeAttribute("amt", PercentFormat.format(e.amount, strict));
                    writer.writeAttribute("hue", PercentFormat.format(e.hue, strict));
                    break;
                }
                // Every effect type needs its own case here; any other type throws.
                default:
                    throw new IllegalArgumentException("Unexpected Dml effect type.");
            }
            writer.endElement(false);
        }
    }

    // Renders the drawing at 1/scale into a bitmap and returns a drawing holding only that image.
    public static Drawing rasterizeDrawing(Drawing drawing, int backgroundColor, int scale, Document3 doc) {
        try {
            // Scale 4 gives a ratio of 0.25 and an inverse of 4.
            float ratio = (float) (1.0 / (double) scale);
            if (drawing.transform == null) {
                drawing.transform = new Transform2D();
            }
            drawing.transform.scale(ratio, ratio, 1);
            float inverse = 1.0F / ratio;
            Rect2 bounds = new BoundsCalculator().compute(drawing);
            // Bounds are rounded up to whole pixels.
            int width = MathUtil.roundToInt(PointMath.roundUp(bounds.width));
            int height = MathUtil.roundToInt(PointMath.roundUp(bounds.height));
            byte[] imageBytes;
            // A zero width or height yields an empty Drawing with no image.
            if (width != 0 && height != 0) {
                if (drawing.transform == null) {
                    drawing.transform = new Transform2D();
                }
                // The drawing is shifted so its bounds start at 0,0 in the bitmap.
                drawing.transform.translate(-bounds.x, -bounds.y, 1);
                RasterImage image = new RasterImage(width, height, 96.0F, 96.0F);
                try {
                    CanvasRenderer renderer = new CanvasRenderer(image);
                    try {
                        new DrawingPainter(doc.getRenderContext()).paint(drawing, renderer.getCanvas());
                    } finally {
                        renderer.dispose();
                    }
                    SolidBrush background = new SolidBrush();
                    background.setColor(Strings.toColor(backgroundColor));
                    // The background is applied after painting.
                    image.applyBackground(background);
                    MemoryStream stream = new MemoryStream(0);
                    try {
                        image.save(stream, 6);
                        imageBytes = Strings.toByteArray(stream);
                    } finally {
                        stream.close();
                    }
                } finally {
                    image.close();
                }
            } else {
                imageBytes = null;
            }
            if (imageBytes == null) {
                return new Drawing();
            }
            ImageInfo info = ImageFormats.readInfo(imageBytes);
            // The low 32 bits hold the width's float bits, which are read back on the next line.
            long size = Strings.packSize((float) info.getWidth(), (float) info.getHeight());
            float imageWidth = Float.intBitsToFloat((int) size);
            // Center the image on the original bounds.
            float left = (bounds.x - (imageWidth - bounds.width) / 2.0F) * inverse;
            float top = (bounds.y - (Strings.unpackHeight(size) - bounds.height) / 2.0F) * inverse;
            // The image size is scaled back up by the inverse ratio to match the original bounds.
            long scaledSize = Strings.packSize(imageWidth * inverse, Strings.unpackHeight(size) * inverse);
            Drawing result = new Drawing();
            result.add(new ImageElement(PointMath.pack(left, top), scaledSize, imageBytes));
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static PageBorderFrame buildPageBorderFrame(PageLayout page) {
        SectionLayout section = (SectionLayout) page.section;
        PageSetup setup = (PageSetup) section.pageSetup;
        int scope = setup.borderPageScope;
        // Scope 0 applies to every page, 1 only to the section's first page, 2 to all others.
        boolean applies = scope == 0
                || (scope == 1 && (PageLayout) section.firstPage == page)
                || (setup.borderPageScope == 2 && (PageLayout) section.firstPage != page);
        // Each side maps to itself, so the order of this array does not change the map.
        int[] order = {1, 3, 2, 0};
        IntMap sideMap = new IntMap<>();
        for (int i = 0; i < 4; i++) {
            int side = order[i];
            sideMap.put(side, side);
        }
        BorderSideMapping mapping = new BorderSideMapping(setup, sideMap);
        BorderBox borders = new BorderBox(mapping);
        PageBorderFrame frame = new PageBorderFrame(borders);
        // Returns null when the scope excludes this page or no border is visible.
        if (applies && frame.borders.isVisible()) {
            frame.zOrder = setup.borderZOrder;
            // With a nonzero page offset, bounds are measured from the page edges using each
            // side's distance. Sides 1, 2, 3 and 0 serve as left, right, top and bottom. For
            // example, pageWidth 612000 with a right distance of 24 gives a right edge of 588.
            if (setup.borderOffsetFromPage != 0) {
                float left = setup.getBorders().sides[1].distance;
                float right = setup.pageWidth / 1000.0F - setup.getBorders().sides[2].distance;
                float top = setup.getBorders().sides[3].distance;
                float bottom = setup.pageHeight / 1000.0F - setup.getBorders().sides[0].distance;
                frame.bounds = new Rect2(left, top, right - left, bottom - top);
            } else {
                // Otherwise the content area is widened by each side's space. The top uses the
                // header's top, and the bottom the footer's bottom, only when the options include
                // them and the page has one.
                float left = (page.getContentLeft() - setup.getBorders().sides[1].getSpace()) / 1000.0F;
                int contentRight = page.getContentRight();
                float right = (setup.getBorders().sides[2].getSpace() + contentRight) / 1000.0F;
                float top = ((section.getBorderOptions().includeHeader && page.header != null
                        ? page.header.top
                        : page.getContentTop(false)) - setup.getBorders().sides[3].getSpace())
                        / 1000.0F;
                int contentBottom = section.getBorderOptions().includeFooter && page.footer != null
                        ? page.footer.getBottom()
                        : page.getContentBottom(false);
                float bottom = (setup.getBorders().sides[0].getSpace() + contentBottom) / 1000.0F;
                frame.bounds = new Rect2(left, top, right - left, bottom - top);
            }
            return frame;
        }
        return null;
    }

    // Adds nodes revised by the current author to the set; marks the other tracked
    // nodes as revised by the current author and removes their ancestors from the set.
    public static void collectTrackedNodes(Node2 node, WrappedKeySet tracked) {
        // Nodes with property 19 are skipped together with their whole subtree.
        if (node.getProperty(19) != null) {
            return;
        }
        // Nodes whose parent has node type 18 are skipped together with their subtree.
        if (node.getTarget().getNodeType() == 18) {
            return;
        }
        RevisionTracked trackedNode = (node instanceof RevisionTracked) ? (RevisionTracked) node : null;
        if (trackedNode != null) {
            RevisionContext context = ((DocumentNode) node.getDocument()).revisionContext;
            Revision revision = trackedNode.getRevision();
            if (revision != null && ObjectUtil.areEqual(context.author, revision.author)) {
                tracked.add(node);
            } else {
                // A node revised by another author, or not revised at all, is re-stamped with
                // revision type 1 for the current author and date.
                trackedNode.setRevision(new RevisionInfo(1, context.author, context.date));
                Node2 ancestor = node;
                // Every ancestor up to the root is removed from the set, so no ancestor of a
                // re-stamped node stays in it.
                while (ancestor.getTarget() != null) {
                    ancestor = ancestor.getTarget();
                    Object key = KeyWrapper.wrap(ancestor);
                    if (!tracked.map.containsKey(key)) {
                        continue;
                    }
                    tracked.map.remove(key);
                }
            }
        }
        // Children are visited after their parent is handled. A child stamped later can therefore
        // still remove a parent that was added earlier.
        if (node.isComposite()) {
            NodeCollection2 children = ((ParentNode) node).newFilteredIterator();
            NodeIterator iterator = new NodeIterator<>(children);
            while (iterator.hasNext()) {
                collectTrackedNodes((Node2) iterator.next(), tracked);
            }
        }
    }

    public static void writePictureOptions(PictureOptions options, DocumentWriter writer) {
        if (options == null) {
            return;
        }
        writer.startElement("c:pictureOptions");
        writeBoolElement("c:applyToEnd", options.applyToEnd, writer);
        writeBoolElement("c:applyToFront", options.applyToFront, writer);
        writeBoolElement("c:applyToSides", options.applyToSides, writer);
        Object[] attributes = new Object[2];
        attributes[0] = "val";
        attributes[1] = ChartEnums.pictureFormats.getName(options.pictureFormat, "");
        // c:pictureFormat is closed only if it was actually started.
        if (writer.tryStartElement("c:pictureFormat", attributes)) {
            writer.endElement(false);
        }
        // A NaN stack unit omits c:pictureStackUnit.
        if (!MathUtil.isNaN(options.stackUnit) && writer.tryStartElement("c:pictureStackUnit", "val", options.stackUnit)) {
            writer.endElement(false);
        }
        writer.endElement(false);
    }
}
