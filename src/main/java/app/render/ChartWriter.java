package app.render;

import app.core.AffineTransform;
import app.core.BigEndianWriter;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FloatList;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.IntHashMap2;
import app.core.LayerNode;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PageBox;
import app.core.ParagraphFormat;
import app.core.PathPoints;
import app.core.Rect2;
import app.core.SolidFill;
import app.core.Span;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.support.Strings;
import app.util.Helpers;
import java.util.Iterator;

public final class ChartWriter {
    public static IntHashMap2 defaultContext;

    public static void applyParsedField(FieldContext context) {
        FieldSource source = context.getSource();
        FieldParser parser = new FieldParser(source);
        // A failed parse inserts nothing.
        if (!parser.parse()) {
            return;
        }
        FieldRecord record = new FieldRecord(context.getPosition(), parser.fieldType, parser.switches, parser.argument);
        int startLevel = parser.startLevel;
        // The range is written only when both levels are non-negative. Otherwise levelFlags keeps
        // whatever the record started with.
        if (startLevel >= 0) {
            int endLevel = parser.endLevel;
            if (endLevel >= 0) {
                // low byte holds the start level, high byte the end level + 1; bit 15 marks the range as set
                int flags = record.levelFlags = startLevel & 0x7f | record.levelFlags & ~0x7f | 0x8000;
                // Example: start 2 and end 4 over zero flags give 0x8002, then 0x8502. Each level
                // keeps only 7 bits, so 130 is stored as 2, and bit 7 of each byte is left
                // unchanged.
                endLevel++;
                record.levelFlags = (endLevel & 0x7f) << 8 | flags & ~0x7f00 | 0x8000;
            }
        }
        context.insert(record);
    }

    /**
     * The node's parent must be a FlowBoxNode owned by a TableLayoutBox, or the casts throw.
     */
    public static int computeLabelPosition(BlockLayoutNode node) {
        node.prepare();
        TableLayoutBox row = (TableLayoutBox) ((FlowBoxNode) node.parent).owner;
        boolean hasOffset = row.getStyle().hasOffset;
        int spaceBefore = 0;
        // spaceBefore is the row's point total minus its visible widths, e.g. 100 - 60 = 40.
        // Centering adds half of it, 20, and the integer division truncates toward zero.
        if (hasOffset) {
            spaceBefore = sumPoints(row) - sumVisibleWidths((FlowBoxNode) node.parent);
        }

        RenderProperties props = (RenderProperties) ((FlowBoxNode) node.parent).properties;
        switch (props.widthLevel) {
            case 1: {
                return row.centerPosition + spaceBefore / 2;
            }
            case 2: {
                int cellWidthDiff = 0;
                // Only composite nodes shift, by their own row's cellWidth minus the parent row's.
                if (isCompositeType(node)) {
                    RowLayoutBox parentRow = (RowLayoutBox) ((FlowBoxNode) row.parentFlow).container;
                    RowLayoutBox childRow = (RowLayoutBox) ((BlockLayoutBox) node.cell).row;
                    ViewStyle parentStyle = (ViewStyle) parentRow.style;
                    ViewStyle childStyle = (ViewStyle) childRow.style;
                    cellWidthDiff = childStyle.cellWidth - parentStyle.cellWidth;
                }
                return row.rightPosition + cellWidthDiff + spaceBefore;
            }
            // widthLevel 0 and any unknown value both fall back to the left position.
            case 0: {
                return row.leftPosition;
            }
            default: {
                return row.leftPosition;
            }
        }
    }

    /**
     * Reverses the order and mirrors each indent as 1 - indent, so indents 0.2, 0.7 become 0.3,
     * 0.8. An empty array gives an empty array.
     */
    public static ParagraphFormat[] flipPoints(ParagraphFormat[] points) {
        ParagraphFormat[] flipped = new ParagraphFormat[points.length];
        int max = points.length - 1;
        for (int i = 0; i < points.length; ++i) {
            flipped[max - i] = new ParagraphFormat(points[i].alignment, 1.0f - points[i].indent);
        }
        return flipped;
    }

    /**
     * Zooms the path about its center according to the given length, then splits it into segments.
     * A near-zero length returns the path alone, untouched.
     */
    public static CloneableDictionary buildRotatedPath(ContainerNode2 path, double length, DrColor color, int baseRgb, boolean increasing, Document3 doc) {
        if (MathUtil.isZero(length)) {
            CloneableDictionary segments0 = new CloneableDictionary();
            segments0.add(path);
            return segments0;
        }
        BoundsCalculator calc = new BoundsCalculator();
        // Bounds are measured on a copy without properties. The transform below is set on the
        // caller's path and combined with any transform it already has.
        ContainerNode2 pathCopy = (ContainerNode2) path.cloneNode();
        pathCopy.properties = null;
        Rect2 bounds = calc.computeBounds(pathCopy);
        long center = DateParseHelper.centerPoint(bounds);
        double shortSide = Math.min(bounds.width, bounds.height);
        double scale;
        // Example: bounds 100×50, length 20, increasing gives scale 20, half 10 and zoom
        // max(10/90+1, 10/40+1) = 1.25. Decreasing gives offset -10 and zoom 1 - 10/90 ≈ 0.89.
        if (!MathUtil.isZero(shortSide)) {
            // When the short side is no longer than the length, only 90% of it is used.
            if (shortSide <= length) {
                scale = shortSide * 0.9;
            } else {
                scale = length;
            }
            float half = (float) scale / 2.0f;
            float offset = (increasing ? 1.0f : -1.0f) * half;
            float zoom = Math.max(offset / (bounds.width - half) + 1.0f, offset / (bounds.height - half) + 1.0f);
            // scale around the center of the path
            AffineTransform m = new AffineTransform();
            m.preTranslate(-Float.intBitsToFloat((int) center), -DateParseHelper.highFloat(center), 1);
            m.preScale(zoom, zoom, 1);
            m.preTranslate(Float.intBitsToFloat((int) center), DateParseHelper.highFloat(center), 1);
            AffineTransform existing = path.payload;
            if (existing == null) {
                path.payload = m;
            } else {
                existing.preConcatenate(m, 1);
            }
        } else {
            scale = length;
        }
        int alpha = color.getAlpha();
        // A scale shorter than the length fades the color in proportion. Length 60 with short side
        // 50 gives scale 45, and alpha 255 becomes 191.
        if (scale < length) {
            alpha = (int) (scale / length * alpha);
        } else {
            scale = length;
        }
        // Segments are drawn opaque, and any partial alpha is applied afterwards by
        // renderThumbnail. A full 255 skips that step.
        DrColor drawColor = new DrColor(255, color);
        CloneableDictionary segments = ChartWriter.splitIntoSegments(path, scale, drawColor);
        if (path.hasFlag()) {
            ContainerNode2 flagged = path.copy(true);
            flagged.properties = null;
            flagged.attributes = new SolidFill(drawColor);
            segments.add(flagged);
        }
        if (alpha == 255) {
            return segments;
        }
        return ChartWriter.renderThumbnail(segments, alpha, baseRgb, doc);
    }

    /**
     * Finds where two curves meet, each taken as secondDeriv·u² + firstDeriv·u + p0. Here t runs
     * along the second curve and s along the first, and both are kept only within 0 to 1.
     */
    public static IntersectResult computeCurveIntersections(PathPoints first, int off1, PathPoints second, int off2) {
        FloatList firstParams = new FloatList(16);
        FloatList secondParams = new FloatList(16);
        CubicCurve curve1 = new CubicCurve(first, off1);
        CubicCurve curve2 = new CubicCurve(second, off2);
        // each coefficient packs x in its low and y in its high 32 bits
        long quad1 = curve1.secondDeriv;
        long lin1 = curve1.firstDeriv;
        long const1 = curve1.p0;
        long quad2 = curve2.secondDeriv;
        long lin2 = curve2.firstDeriv;
        long const2 = curve2.p0;
        float quad1X = Float.intBitsToFloat((int) quad1);
        float quad1Y = DateParseHelper.highFloat(quad1);
        float lin1X = Float.intBitsToFloat((int) lin1);
        float lin1Y = DateParseHelper.highFloat(lin1);
        float const1X = Float.intBitsToFloat((int) const1);
        float const1Y = DateParseHelper.highFloat(const1);
        float quad2X = Float.intBitsToFloat((int) quad2);
        float quad2Y = DateParseHelper.highFloat(quad2);
        float lin2X = Float.intBitsToFloat((int) lin2);
        float lin2Y = DateParseHelper.highFloat(lin2);
        float const2X = Float.intBitsToFloat((int) const2);
        float const2Y = DateParseHelper.highFloat(const2);

        // These cross products build the quartic below, which comes from eliminating s between the
        // x and y equations. Coefficients go highest power first, as in the quadratic calls.
        double linQuad = lin1Y * quad1X - quad1Y * lin1X;
        double linQuad2 = lin1Y * quad2X - quad2Y * lin1X;
        double linLin2 = lin1Y * lin2X - lin2Y * lin1X;
        double linConst = (const2X - const1X) * lin1Y + (const1Y - const2Y) * lin1X;
        double quadQuad2 = quad1Y * quad2X - quad2Y * quad1X;
        double quadLin2 = quad1Y * lin2X - lin2Y * quad1X;
        double quadConst = (const2X - const1X) * quad1Y + (const1Y - const2Y) * quad1X;

        // quartic in the parameter of the second curve
        double[] roots = new PolynomialSolver(-quadQuad2 * quadQuad2, -2.0 * quadQuad2 * quadLin2,
                linQuad * linQuad2 - quadLin2 * quadLin2 - quadQuad2 * 2.0 * quadConst,
                linQuad * linLin2 - quadLin2 * 2.0 * quadConst,
                linQuad * linConst - quadConst * quadConst).solveRoots();
        // A root t is kept only if some s in 0..1 solves the x equation and a y-equation root lies
        // within 0.0001 of that s. At most one entry is added per t.
        for (int i = 0; i < roots.length; i++) {
            double t = roots[i];
            if (!(t < 0.0) && !(t > 1.0)) {
                double tSquared = t * t;
                double[] xRoots = new PolynomialSolver(-quad1X, -lin1X, quad2X * tSquared + (lin2X * t + (const2X - const1X))).solveRoots();
                double[] yRoots = new PolynomialSolver(-quad1Y, -lin1Y, tSquared * quad2Y + (lin2Y * t + (const2Y - const1Y))).solveRoots();
                if (xRoots.length > 0 && yRoots.length > 0) {
                    for (int j = 0; j < xRoots.length; j++) {
                        double s = xRoots[j];
                        boolean matched = false;
                        if (!(0.0 > s) && !(s > 1.0)) {
                            for (int k = 0; k < yRoots.length; k++) {
                                if (!(Math.abs(s - yRoots[k]) >= 0.0001)) {
                                    firstParams.add((float) t);
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (matched) {
                            break;
                        }
                    }
                }
            }
        }

        // For each kept t, this pass takes the first x-equation root s in 0..1, so secondParams
        // lines up index for index with firstParams.
        int index = 0;
        int count;
        while (true) {
            count = firstParams.size;
            if (index >= count) {
                break;
            }
            float t = firstParams.get(index);
            double constant = quad2X * t * t + (lin2X * t + (const2X - const1X));
            double[] sRoots = new PolynomialSolver(-quad1X, -lin1X, constant).solveRoots();
            for (int j = 0; j < sRoots.length; j++) {
                float s = (float) sRoots[j];
                if (!(s < 0.0f) && !(s > 1.0f)) {
                    secondParams.add(s);
                    break;
                }
            }
            index++;
        }
        if (count == 0) {
            return new IntersectResult(false, 0, null, null);
        }
        // firstParams holds the t values on the second curve and secondParams the s values on the
        // first. With no intersections both lists are null rather than empty.
        return new IntersectResult(true, count, secondParams, firstParams);
    }

    public static void writeEquationBlock(MathBlock mathBlock, RtfWriter2 writer, String elementName) {
        RtfGroupWriter groupWriter = writer.textState;
        groupWriter.beginGroup();
        groupWriter.writeControl(elementName);
        DefaultProperties3 mathProps = mathBlock.mathObject;
        CssStyle ctrlProps = mathBlock.runProps;
        // The Pr group is written when either property set is non-empty or the nary flag is set.
        // The flag also requires mathObject to be a GroupElement, or the cast throws.
        boolean hasProps = mathProps.propertyCount() > 0 || ctrlProps.propertyCount() != 0 || ChartWriter.isNaryFlagged(mathProps);
        if (hasProps) {
            String ctrlName = elementName + "Pr";
            groupWriter.beginGroup();
            groupWriter.writeControl(ctrlName);
            ChartWriter.writeMathProperties(mathProps, groupWriter);
            if (ChartWriter.isNaryFlagged(mathProps)) {
                ElementList8 children = ((GroupElement) mathBlock.mathObject).columns;
                groupWriter.beginGroup();
                groupWriter.writeControl("\\mmcs");
                // runs of columns with the same justification are written as one entry, at most 64 at a time
                int rowCount = 1;
                // Example: justifications L, L, C give one \mmc with count 2 and one with count 1.
                // The last column always closes its run, since it has no next.
                for (int ci = 0; ci < children.size(); ++ci) {
                    ChildItem current = children.get(ci);
                    ChildItem next = ci + 1 < children.size() ? children.get(ci + 1) : null;
                    if (next != null && current.justification == next.justification && rowCount <= 64) {
                        if (current.justification == next.justification) {
                            ++rowCount;
                        }
                        continue;
                    }
                    groupWriter.beginGroup();
                    groupWriter.writeControl("\\mmc");
                    groupWriter.beginGroup();
                    groupWriter.writeControl("\\mmcPr");
                    groupWriter.writeControlInt("\\mcount", rowCount);
                    groupWriter.writeControlValue("\\mmcJc", ThemeAttributes.justificationName(current.justification), false);
                    groupWriter.endGroup();
                    groupWriter.endGroup();
                    rowCount = 1;
                }
                groupWriter.endGroup();
            }
            ChartWriter.writeMathCtrlPr(ctrlProps, writer);
            groupWriter.endGroup();
        }
    }

    /**
     * Only indexes 0 to 3 write anything. A null value or any other index writes nothing.
     */
    public static void writeChartProperty(PropertyTable table, int propIndex, DocxBodyExporter exporter) {
        Object val = table.source.values.get(propIndex);
        if (val == null) {
            return;
        }
        DocumentWriter writer = exporter.writer;
        switch (propIndex) {
            case 0: {
                int markerStyle = (Integer) val;
                // A marker style with no name is written as an empty value.
                if (writer.openElement("c:symbol", "val", ChartOptionValues.markerSymbols.nameOf(markerStyle, ""))) {
                    writer.closeElement(false);
                }
                return;
            }
            case 1: {
                if (writer.openElement("c:size", "val", val)) {
                    writer.closeElement(false);
                }
                return;
            }
            case 2: {
                ChartWriter.writeChartShapeProps((ShapeStyle2) val, exporter);
                return;
            }
            case 3: {
                ChartExtensionWriter.writeExtensions("c", null, (StringDictionary) val, exporter);
                return;
            }
        }
    }

    public static void writeCellRange(ElementWriter writer, IntHashMap2 cellMap, int keyA, int keyB, String attrName) {
        Object cellA = cellMap.get(keyA);
        Object cellB = cellMap.get(keyB);
        // Nothing is written unless both keys are present. The two ints are packed into one long,
        // written as its low half, a comma, then its high half.
        if (cellA == null || cellB == null) {
            return;
        }
        long rangeVal = Strings.combine((Integer) cellA, (Integer) cellB);
        String rangeStr = MessageFormatter.format("{0},{1}", FormatUtils.formatPlainIntAlt((int) rangeVal), Integer.toString((int) (rangeVal >> 32)));
        writer.writeAttributeObject(attrName, rangeStr);
    }

    public static void writeSeriesData(String tagName, Series series, DocxBodyExporter exporter) {
        // The count used is savedPointCount when it is non-negative, else pointCount. A zero count
        // or originalIndex 0 writes nothing.
        if (series == null || (series.savedPointCount < 0 ? series.pointCount : series.savedPointCount) == 0 || series.originalIndex == 0) {
            return;
        }
        DocumentWriter writer = exporter.writer;
        writer.startElement(tagName);
        if (series.originalIndex == 2 && StringUtil.hasText(series.formatString)) {
            Helpers.writeTextElement(writer, "c:formatCode", series.formatString, false);
        }
        if (writer.openElement("c:ptCount", "val", series.savedPointCount < 0 ? series.pointCount : series.savedPointCount)) {
            writer.closeElement(false);
        }
        if (series.originalIndex == 3) {
            // multi-level categories: one c:lvl per depth
            int maxDepth = 0;
            Iterator depthIt = series.getValues().values().iterator();
            while (depthIt.hasNext()) {
                ChoiceList catVal = (ChoiceList) depthIt.next();
                maxDepth = Math.max(catVal.items.size(), maxDepth);
            }
            // Example: values with 2 and 3 labels give three c:lvl elements. The third lists only
            // the value with 3 labels, under its own idx.
            for (int depth = 0; depth < maxDepth; ++depth) {
                writer.startElement("c:lvl");
                Iterator levelIt = series.getValues().values().iterator();
                while (levelIt.hasNext()) {
                    ChoiceList catVal = (ChoiceList) levelIt.next();
                    if (catVal.items.size() <= depth) continue;
                    writer.startElement("c:pt");
                    writer.writeIntAttribute("idx", catVal.index);
                    String label = (String) catVal.items.get(depth);
                    writer.startElement("c:v");
                    writer.writeText(label);
                    writer.closeElement(false);
                    writer.closeElement(false);
                }
                writer.closeElement(false);
            }
        } else {
            Iterator valueIt = series.getValues().values().iterator();
            while (valueIt.hasNext()) {
                StringBuilder7 val = (StringBuilder7) valueIt.next();
                // Values of type 0 are skipped. Type 2 must be a CssLength2; its formatCode goes
                // on c:pt before c:v, and NaN is written as #N/A.
                if (val.valueType == 0) continue;
                writer.startElement("c:pt");
                writer.writeIntAttribute("idx", val.order);
                if (val.valueType == 1) {
                    String label = val.getText();
                    writer.startElement("c:v");
                    writer.writeText(label);
                    writer.closeElement(false);
                }
                if (val.valueType == 2) {
                    CssLength2 fval = (CssLength2) val;
                    if (StringUtil.hasText(fval.rawUnit)) {
                        writer.writeAttribute("formatCode", fval.rawUnit);
                    }
                    String str = Double.isNaN(fval.value) ? "#N/A" : FormatUtils.formatRoundTrip(fval.value);
                    Helpers.writeTextElement(writer, "c:v", str, false);
                }
                writer.closeElement(false);
            }
        }
        ChartExtensionWriter.writeExtensions("c", null, series.extensions, exporter);
        writer.closeElement(false);
    }

    /**
     * Counts the points of b whose key lies inside a. Repeated keys in b count each time, and an
     * empty b gives 0.
     */
    public static int countMatching(PointList a, PointList b) {
        int count = 0;
        for (int i = 0; i < b.size(); ++i) {
            if (!a.isInside(b.getPoint(i).key)) continue;
            ++count;
        }
        return count;
    }

    /**
     * Only format modes 1 and 3, in a table that is neither floating nor hidden, can qualify. An
     * empty frame or a missing float manager also yields false.
     */
    public static boolean isUnobstructed(BlockLayoutBox box) {
        if ((box.getFormat().getMode() == 1 || box.getFormat().getMode() == 3)
                && !((TableLayoutBox) ((FlowBoxNode) ((RowLayoutBox) box.row).parent).owner).isFloating()
                && !((SectionProperties) ((TableLayoutBox) ((FlowBoxNode) ((RowLayoutBox) box.row).parent).owner).properties).isHidden()) {
            if (box.getFrame().isEmpty()) {
                return false;
            }
            FloatLayoutManager fm = box.getPage().getFloatManager(false);
            if (fm == null) {
                return false;
            }
            Span span = box.getEdge(2).toSpan();
            int n = fm.getFloats().getCount();
            boolean overlaps = false;
            // A float counts as obstructing when its left edge is at or before the span's end and
            // its top is at or after the span's start. Floats with no content are ignored.
            for (int i = 0; i < n; ++i) {
                LayoutNode7 item = fm.getFloats().get(i);
                if (item.hasNoContent()) continue;
                Polygon shape = item.getAdjustedBounds();
                if (shape.bounds.x <= span.getEnd() && shape.getTop() >= span.start) {
                    overlaps = true;
                    break;
                }
            }
            return !overlaps;
        }
        return false;
    }

    /**
     * The image is scaled by 1 / inverse zoom, then offset to center it. A viewport at (10, 20)
     * sized 100×80 and a 120×60 scaled image give x = 0 and y = 30, so a larger image overflows
     * evenly on both sides.
     */
    public static CloneableDictionary createImageShape(DrawContext context, byte[] imageData) {
        PageBox image = ImageFormats.decodeImageBytes(imageData);
        Rect2 imgBounds = new Rect2(0.0f, 0.0f, image.getWidthPoints(), image.getHeightPoints());
        AffineTransform t = new AffineTransform();
        t.preScale(1.0f / context.getInverseZoom(), 1.0f / context.getInverseZoom(), 0);
        Rect2 scaled = t.mapBounds(imgBounds);
        Rect2 viewport = context.bounds;
        // center the scaled image on the viewport
        t.preTranslate(viewport.x - (scaled.width - viewport.width) / 2.0f, viewport.y - (scaled.height - viewport.height) / 2.0f, 1);
        Rect2 placed = t.mapBounds(imgBounds);
        LayerNode imgContainer = new LayerNode(placed.getOrigin(), placed.getSize(), imageData);
        CloneableDictionary segments = new CloneableDictionary();
        segments.parent = new AffineTransform();
        segments.add(imgContainer);
        return segments;
    }

    public static void writeShortPacked(StyleAttributes desc, BigEndianWriter writer) {
        // foreground index, background index << 5 and level << 10; 65535 when no level is set
        writer.writeShort((short) (desc.getLevel() != 65535
                ? ColorPalette.nearestPaletteIndex(desc.resolveForeground()) | ColorPalette.nearestPaletteIndex(desc.resolveBackground()) << 5 | desc.getLevel() << 10
                : 65535));
    }

    public static void writeManualLayout(LayoutMetrics3 layout, DocxBodyExporter exporter) {
        if (layout == null) {
            return;
        }
        DocumentWriter writer = exporter.writer;
        writer.startElement("c:layout");
        writer.startElement("c:manualLayout");
        int val = layout.sizeMode;
        // layoutTarget is written only when sizeMode is 0.
        if (val == 0 && writer.openElement("c:layoutTarget", "val", ChartOptionValues.layoutTargets.nameOf(val, ""))) {
            writer.closeElement(false);
        }
        ChartWriter.writeValueElement(layout.alignment, writer, "c:xMode");
        ChartWriter.writeValueElement(layout.direction, writer, "c:yMode");
        ChartWriter.writeValueElement(layout.zoomLevel, writer, "c:wMode");
        ChartWriter.writeValueElement(layout.sizeUnit, writer, "c:hMode");
        // c:x and c:y, from width and height, are written together when either is non-zero. c:w
        // (yOffset) and c:h (xOffset) each appear only when non-zero.
        if (!MathUtil.isZero(layout.width) || !MathUtil.isZero(layout.height)) {
            if (writer.openElement("c:x", "val", FormatUtils.formatRoundTrip(layout.width))) {
                writer.closeElement(false);
            }
            if (writer.openElement("c:y", "val", FormatUtils.formatRoundTrip(layout.height))) {
                writer.closeElement(false);
            }
        }
        if (!MathUtil.isZero(layout.yOffset) && writer.openElement("c:w", "val", FormatUtils.formatRoundTrip(layout.yOffset))) {
            writer.closeElement(false);
        }
        if (!MathUtil.isZero(layout.xOffset) && writer.openElement("c:h", "val", FormatUtils.formatRoundTrip(layout.xOffset))) {
            writer.closeElement(false);
        }
        ChartExtensionWriter.writeExtensions("c", null, layout.extensions, exporter);
        writer.closeElement(false);
        writer.closeElement(false);
    }

    public static void writeLineProperties(String tagName, Copyable bw, DocxBodyExporter exporter) {
        if (bw == null) {
            return;
        }
        DocumentWriter writer = exporter.writer;
        writer.startElement(tagName);
        if (writer.openElement("c:thickness", "val", bw.styleFlags)) {
            writer.closeElement(false);
        }
        ChartWriter.writeChartShapeProps(bw.getOrCreateInfo(), exporter);
        ChartWriter.writePictureOptions(bw.fillOptions, writer);
        ChartExtensionWriter.writeExtensions("c", null, bw.extensions, exporter);
        writer.closeElement(false);
    }

    /**
     * The first box is always counted. The walk then adds earlier boxes only while they are of
     * kind 2, stopping at the first other kind or at the start of the chain.
     */
    public static int sumChainWidth(RtfWordHandler box) {
        int w = 0;
        do {
            w += box.propertyStore.getWidth();
        } while ((box = (RtfWordHandler) box.previous()) != null && box.propertyStore.getKind() == 2);
        return w;
    }

    public static boolean writeParagraphProperties(TextPropertyBag props, StyleHost styleHost) {
        // Returns false, writing nothing, for null or empty properties.
        if (props == null || props.propertyCount() == 0) {
            return false;
        }
        ElementWriter writer = styleHost.getFont();
        // With revision info, the outer w:pPr gets the original properties and the revision mark
        // is followed by a w:pPr with the current ones. This path returns true whatever was
        // written.
        if (props.getRevisionInfo() != null) {
            // previous properties inside w:pPrChange, then the current ones
            writer.startElement("w:pPr");
            ReferenceNode lastState = (ReferenceNode) props.getOriginal();
            lastState.reset2();
            ChartWriter.writeParagraphPropertyList(lastState, false, styleHost, false);
            writer.writeRevisionMark(props.getRevisionInfo(), "w:pPrChange", styleHost.getCount3());
            writer.startElement("w:pPr");
            ChartWriter.writeParagraphPropertyList(props, false, styleHost, true);
            writer.closeElement(false);
            writer.endElement();
            return true;
        }
        return ChartWriter.writeParagraphPropertyList(props, true, styleHost, false);
    }
}
