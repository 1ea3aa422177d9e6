package app.render;

import android.graphics.Bitmap;
import java.util.ArrayList;
import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.IntHashMap2;
import app.core.Line;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.NumberText;
import app.core.ParagraphFormat;
import app.core.PointData;
import app.core.RasterImage;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.util.Helpers;

// Border, outline, text and label writing for charts and drawings, plus helpers for label geometry,
// colour lookup, gradient stops and image output. Other members of this class are declared elsewhere.
public final class ChartWriter {
    public static IntHashMap2 defaultContext;

    public static void writeBorder(DocumentContext2 context, BorderFormat border) {
        RtfBuilder builder = context.textState;
        int width;
        if (border.isThick()) {
            builder.writeIntValue("\\brdrart", RtfConstants.fromFontCode(border.getStyle()));
            // Thick borders are written as art borders with a scaled width. Other borders use a
            // style keyword and a width in twips.
            width = (int) (border.getWidth() * 2.5483870967741935);
        } else {
            int style = border.getStyle();
            builder.writeControlWord(BorderKeywordTables.borderStyleKeywords.keywordFor(style));
            width = DateParseHelper.pointsToTwips(border.getWidth());
        }
        builder.writeIntValue("\\brdrw", width);
        builder.writeIntValue("\\brdrcf", context.resolveCharset(border.getColorValue()));
        builder.writeIntValue("\\brsp", DateParseHelper.pointsToTwips(border.getSpacing()));
        if (border.isFloating()) {
            builder.writeControlWord("\\brdrframe");
        }
        if (border.isShadow()) {
            builder.writeControlWord("\\brdrsh");
        }
    }

    public static long offsetPoint(Line line, PointData points, int index, float scale, float step, boolean forward) {
        long first = points.getComponent(index, 0);
        long second = points.getComponent(index, 1);
        long third = points.getComponent(index, 2);
        boolean greater;
        // The comparison uses y (the high float) for sloped or vertical lines and x (the low
        // float) for horizontal ones. The sign of the move follows whether the coordinate grows
        // along the points.
        if (line.slope != 0.0F || line.vertical) {
            greater = forward
                    ? DateParseHelper.highFloat(second) > DateParseHelper.highFloat(first)
                    : DateParseHelper.highFloat(third) > DateParseHelper.highFloat(second);
        } else {
            greater = forward
                    ? Float.intBitsToFloat((int) second) > Float.intBitsToFloat((int) first)
                    : Float.intBitsToFloat((int) third) > Float.intBitsToFloat((int) second);
        }
        long[] result = new long[]{0L};
        // A forward move starts from the first point, otherwise from the second. The distance is
        // scale * step, signed by direction.
        line.movePoint(forward ? first : second, (greater ? 1.0F : -1.0F) * scale * step, result);
        return result[0];
    }

    public static ThemeFont resolveOption(TextProperty prop, int defaultId, FontMap fontMap) {
        // A null property or an empty resolved name falls back to the numeric default id.
        String name = prop != null ? FontNameResolver.resolveName(prop.getLabel(), fontMap) : "";
        if (StringUtil.hasText(name)) {
            return new ThemeFont(name);
        }
        return new ThemeFont(defaultId);
    }

    public static void writeChartValues(Series series, DocxBodyExporter exporter) {
        String tag;
        int originalIndex = series.originalIndex;
        if (originalIndex != 1) {
            if (originalIndex == 2) {
                // Hidden series use the cache tag, others the literal tag. Type 3 is always the
                // multi-level string cache, and any other type throws.
                tag = series.hidden ? "c:numCache" : "c:numLit";
            } else if (originalIndex == 3) {
                tag = "c:multiLvlStrCache";
            } else {
                throw new IllegalArgumentException("Unexpected Dml Chart Value Type");
            }
        } else {
            tag = series.hidden ? "c:strCache" : "c:strLit";
        }
        writeSeriesData(tag, series, exporter);
    }

    public static void writeObjData(RtfBuilder builder, SerializableEntry entry) {
        builder.openGroup();
        // The \* prefix marks a destination that an RTF reader may skip if it does not know it.
        // The payload follows as hex of the big-endian serialization.
        builder.writeControlWord("\\*\\objdata");
        builder.writeSpace();
        ByteBuffer2 buffer = new ByteBuffer2(0);
        entry.writeTo(new BigEndianWriter(buffer));
        builder.writeHexBytes(buffer.toByteArray());
        builder.writeCloseBrace();
    }

    public static void writeTextRunProps(String tag, PropertyHolder props, DocxBodyExporter exporter) {
        // Nothing is written when there are no stored properties, no dirty flag and no extension
        // data.
        if (props == null || (props.propertyStore.size() == 0 && !props.dirty && props.getOrCreateExtension().extensionData.size() == 0)) {
            return;
        }
        MarkupWriter writer = exporter.writer;
        writer.startElement(tag);
        // The order of these calls fixes the order of the child elements in the output, so keep
        // it. The default run properties go between 19 and 20.
        writeParagraphProperty(8, props, exporter);
        writeParagraphProperty(9, props, exporter);
        writeParagraphProperty(0, props, exporter);
        writeParagraphProperty(6, props, exporter);
        writeParagraphProperty(1, props, exporter);
        writeParagraphProperty(2, props, exporter);
        writeParagraphProperty(10, props, exporter);
        writeParagraphProperty(3, props, exporter);
        writeParagraphProperty(4, props, exporter);
        writeParagraphProperty(7, props, exporter);
        writeParagraphProperty(5, props, exporter);
        writeParagraphProperty(12, props, exporter);
        writeParagraphProperty(14, props, exporter);
        writeParagraphProperty(13, props, exporter);
        writeParagraphProperty(17, props, exporter);
        writeParagraphProperty(16, props, exporter);
        writeParagraphProperty(18, props, exporter);
        writeParagraphProperty(15, props, exporter);
        writeParagraphProperty(19, props, exporter);
        if (props.dirty) {
            writeRunProperties("a:defRPr", props.getOrCreateExtension(), exporter);
        }
        writeParagraphProperty(20, props, exporter);
        writer.endElement(false);
    }

    public static long[] computeLabelPoints(long point, DataLabelLayout layout) {
        float rectY = layout.bounds.y;
        float labelY = FormatUtils.getFontSize(layout.point.getSize(), layout.chartContext.style) + rectY;
        float halfGap = layout.chartContext.style.outline.width / 2.0F;
        long pointA = DateParseHelper.packFloats(layout.bounds.x - halfGap, labelY);
        long pointB = DateParseHelper.packFloats(layout.bounds.right() + halfGap, labelY);
        // pointA and pointB sit half an outline width outside the left and right edges, at the
        // label's text baseline height.
        boolean first = DateParseHelper.distance(point, pointA) < DateParseHelper.distance(point, pointB);
        float anchor = first ? Float.intBitsToFloat((int) pointA) : Float.intBitsToFloat((int) pointB);
        long pointC = DateParseHelper.packFloats(anchor + (first ? -halfGap : halfGap), DateParseHelper.highFloat(pointA));
        long pointD = DateParseHelper.packFloats(anchor + (first ? halfGap : -halfGap), DateParseHelper.highFloat(pointA));
        double angle1 = Math.atan2(
                DateParseHelper.highFloat(point) - DateParseHelper.highFloat(pointC),
                Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) pointC));
        double angle2 = Math.atan2(
                DateParseHelper.highFloat(pointD) - DateParseHelper.highFloat(pointC),
                Float.intBitsToFloat((int) pointD) - Float.intBitsToFloat((int) pointC));
        // Converts radians to degrees. Angles above 180 are then folded, so the comparison below
        // sees the angle in the range [0, 180].
        double angle = MathUtil.normalizeAngle((angle1 - angle2) * 57.29577951308232);
        if (angle > 180.0d) {
            angle = 360.0d - angle;
        }
        // At 90 degrees or more, the leader runs through the two points flanking the nearer side
        // anchor. Under 90, it goes straight to the nearer of two points on the top and bottom
        // edges.
        if (!(angle < 90.0d)) {
            return new long[]{point, pointC, pointD};
        }
        // Both candidates share one x: the left edge plus half the box height. One sits on the top
        // edge, the other on the bottom.
        long pointLeft = DateParseHelper.packFloats(layout.bounds.x + (layout.bounds.height / 2.0F), layout.bounds.y);
        long pointRight = DateParseHelper.packFloats(layout.bounds.x + (layout.bounds.height / 2.0F), layout.bounds.bottom());
        return new long[]{point, DateParseHelper.distance(point, pointLeft) > DateParseHelper.distance(point, pointRight) ? pointRight : pointLeft};
    }

    public static int computeTabOffset(BlockLayoutNode node) {
        // Only a first child whose parent is not a BlockLayoutBox gets an offset. The result is
        // clamped so it is never negative.
        boolean first = !(node.getParent2() instanceof BlockLayoutBox) && node.isFirstChild();
        if (!first) {
            return 0;
        }
        int top = node.top;
        return Math.max(0, getTotalLength(node) + top - node.leftMargin() - node.getParent2().getHeight2());
    }

    public static CssWidth readNumericValue(StyleValueList list) {
        // Exactly one value is accepted. A negative pixel or percent value yields null.
        if (list.size() != 1) {
            return null;
        }
        CssValue value = list.first();
        if (value.kind != 5) {
            double pixels = CssValues.toPixels(value);
            return pixels >= 0.0d ? CssWidth.ofPixelValue(pixels) : null;
        }
        // Kind 5 is read as a percentage; everything else is converted to pixels.
        double percent = ((PercentValue) value).percent;
        return percent >= 0.0d ? CssWidth.ofPercentValue(percent) : null;
    }

    public static void layoutBlock(BlockLayoutBox box, boolean keepWidth) {
        box.left = ((RowLayoutBox) box.parent).computeLeftSpacing();
        // With keepWidth the existing start offset is left as is.
        if (!keepWidth) {
            box.startOffset = ((RowLayoutBox) box.parent).computeStartOffset();
        }
        box.wrapLimit = 1073741823;
        // For auto-width tables, left is recomputed from the right edge of the first child.
        if (((TableLayoutBox) ((FlowBoxNode) ((RowLayoutBox) box.parent).parent).parent).isWidthAuto()) {
            box.left = ((BlockLayoutNode) ((FlowBoxNode) ((RowLayoutBox) box.parent).parent).firstChild3).rightEdge - box.getRight2();
        }
        normalizeTree(box);
        box.commitLines();
        if (!box.isLayoutDone()) {
            // The same limit as wrapLimit is passed to the walker.
            new LayoutWalker().advance(box, 1073741823, true, false);
        }
        box.layoutFinished = true;
    }

    public static void applyStyle(RtfContext context, StyleAttributes attrs, ControlWord control) {
        DrColor color = context.characterProps.colorForIndex(control.parseInt());
        attrs.resolveInherited();
        attrs.primaryColor = color;
    }

    public static long offsetAlongCurve(PointData points, boolean forward, long[] curve, long start) {
        float offset = 0.0F;
        for (int i = 0; i < points.size(); i++) {
            long first = points.getComponent(i, 0);
            long second = points.getComponent(i, 1);
            long third = points.getComponent(i, 2);
            // alpha and beta are the second differences of the three control points. Both are zero
            // only when the middle point is the exact midpoint, so the segment is straight and its
            // chord length is used. This also keeps rootA nonzero in the other branch, where it is
            // a divisor.
            float alpha = (Float.intBitsToFloat((int) first) - (2.0F * Float.intBitsToFloat((int) second))) + Float.intBitsToFloat((int) third);
            float beta = (DateParseHelper.highFloat(first) - (2.0F * DateParseHelper.highFloat(second))) + DateParseHelper.highFloat(third);
            double length;
            if (alpha == 0.0F && beta == 0.0F) {
                float xDiff = Float.intBitsToFloat((int) third) - Float.intBitsToFloat((int) first);
                float yDiff = DateParseHelper.highFloat(third) - DateParseHelper.highFloat(first);
                length = Math.sqrt((yDiff * yDiff) + (xDiff * xDiff));
            } else {
                // Closed-form arc length of the quadratic Bezier segment
                float bx = (2.0F * Float.intBitsToFloat((int) second)) - (2.0F * Float.intBitsToFloat((int) first));
                float by = (2.0F * DateParseHelper.highFloat(second)) - (2.0F * DateParseHelper.highFloat(first));
                float aa = (beta * beta + alpha * alpha) * 4.0F;
                float ab = (beta * by + alpha * bx) * 4.0F;
                float cc = by * by + bx * bx;
                double rootSum = Math.sqrt(aa + ab + cc) * 2.0;
                double rootA = Math.sqrt(aa);
                double a32 = (double) (2.0F * aa) * rootA;
                double rootC = Math.sqrt(cc) * 2.0;
                double ba = ab / rootA;
                double disc = cc * 4.0F * aa - ab * ab;
                double log = Math.log((rootA * 2.0 + ba + rootSum) / (ba + rootC));
                length = (log * disc + ((rootSum - rootC) * (ab * rootA) + a32 * rootSum)) / (a32 * 4.0);
            }
            offset += (float) length;
        }
        // The segment lengths are summed into one offset. If the start is already within that
        // distance of the end point on the chosen side, it is returned unchanged.
        if (DateParseHelper.distance(start, forward ? points.pointAt(points.size() - 1) : points.pointAtOffset(0)) <= offset) {
            return start;
        }
        Line line = new Line(curve[0], curve[1]);
        // The move is negated when the start lies to the left, in x, of the anchor end. This makes
        // the point travel away from the anchor along the line through curve[0] and curve[1].
        float f = (Float.intBitsToFloat((int) start) < Float.intBitsToFloat((int) (forward ? curve[0] : curve[1]))) ? offset * -1.0F : offset;
        long[] result = new long[]{0L};
        line.movePoint(forward ? curve[0] : curve[1], f, result);
        return result[0];
    }

    public static CssStyle buildPropertyMap(StyledNode4 node, FontMap fontMap) {
        CssStyle style = new CssStyle();
        // The int cast applies before doubling, so a size of 10.5 is stored as 20.
        style.setProperty(190, (int) node.getFont().getSize() * 2);
        style.setProperty(220, (int) ((Percentage) node.getProperty(8)).getRatio() * 2);
        style.setProperty(150, DateParseHelper.pointsToTwips(((Percentage) node.getProperty(15)).getRatio()));
        style.setProperty(230, resolveOption(node.getShadow(), 131076, fontMap));
        style.setProperty(270, resolveOption((TextProperty) node.getProperty(25), 131074, fontMap));
        style.setProperty(235, resolveOption((TextProperty) node.getProperty(23), 131075, fontMap));
        style.setProperty(240, resolveOption(node.getOutline() == null ? node.getShadow() : node.getOutline(), 131076, fontMap));
        style.setProperty(60, BoolExpression.of((Boolean) node.getProperty(1)));
        style.setProperty(70, BoolExpression.of((Boolean) node.getProperty(7)));
        style.setProperty(140, node.getDepth());
        switch (node.getWidth()) {
            case 1 -> style.setProperty(80, BoolExpression.TRUE_VALUE);
            case 2 -> style.setProperty(300, BoolExpression.TRUE_VALUE);
        }
        switch ((Integer) node.getProperty(4)) {
            case 1 -> style.setProperty(110, BoolExpression.TRUE_VALUE);
            case 2 -> style.setProperty(120, BoolExpression.TRUE_VALUE);
        }
        if (node.getNode().getType() == 5) {
            style.setProperty(160, ((ModelNode) node.getNode()).getModel().resolve(fontMap, null));
        }
        style.setProperty(830, TextRunExporter.normalizeState(node.getNode()));
        style.setProperty(825, TextRunExporter.adjustPage((ChartStyle) node.getProperty(20), false));
        if (node.extras != null) {
            IntHashMap2 dictionary = node.extras.items;
            if (dictionary == null) {
                throw null;
            }
            int mod = dictionary.modCount;
            int index = -1;
            // Walks the dictionary's used slots; a nonnegative hash marks an occupied slot. If
            // modCount changes during the walk, the loop exits and the exception below is thrown.
            while (mod == dictionary.modCount) {
                boolean found;
                while (true) {
                    index++;
                    if (index >= dictionary.usedSlots) {
                        index = -1;
                        found = false;
                        break;
                    }
                    if (dictionary.hashes[index] >= 0) {
                        found = true;
                        break;
                    }
                }
                // The end of the enumeration finishes the map the same way as when there are no
                // extras.
                if (!found) {
                    int enumKey = (Integer) node.getProperty(10);
                    // The key depends on flag bits of the same value: 340 wins over 390, and 380
                    // is the fallback.
                    style.setProperty(hasFlagBit2(enumKey) ? 340 : hasBit16(enumKey) ? 390 : 380, ((Integer) node.getProperty(10)).intValue());
                    return style;
                }
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                AbstractValue entry = (AbstractValue) dictionary.values[index];
                AbstractValue value = entry.copy();
                switch (entry.getValueType()) {
                    case 5 -> {
                        ValueSeriesPoint seriesPoint = (ValueSeriesPoint) value;
                        seriesPoint.value = TextRunExporter.flipVertical(seriesPoint.value);
                        style.setProperty(810, seriesPoint);
                    }
                    case 6 -> {
                        ShapeProperties4 shape = (ShapeProperties4) entry;
                        shape.fill = TextRunExporter.flipVertical(shape.fill);
                        style.setProperty(815, shape);
                    }
                    case 7 -> style.setProperty(820, value);
                    default -> {
                    }
                }
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
        int enumKey = (Integer) node.getProperty(10);
        style.setProperty(hasFlagBit2(enumKey) ? 340 : hasBit16(enumKey) ? 390 : 380, ((Integer) node.getProperty(10)).intValue());
        return style;
    }

    public static void writeTextProperties(ShapeState3 state, DocxBodyExporter exporter) {
        if (state == null || (state.explicitFrame == null && state.entries.size() == 0)) {
            return;
        }
        MarkupWriter writer = exporter.writer;
        writer.startElement("c:txPr");
        // Only the first entry is written as a paragraph; the list style is always emitted empty.
        writeBodyProperties("a:bodyPr", state.getFrameOrDefault(), exporter);
        writer.startElement("a:lstStyle");
        writer.writeText(null);
        writer.endElement(false);
        writeParagraph(state.getFirstEntry(), exporter);
        writer.endElement(false);
    }

    public static void writeControlWord(RtfBuilder builder, String name, char argChar) {
        // A zero char means the group carries the control word with no argument text.
        String argument = argChar != 0 ? Character.toString(argChar) : "";
        builder.openGroup();
        builder.writeControlWord(name);
        builder.writeEscaped(argument, false, false);
        builder.writeCloseBrace();
    }

    public static void writeOutline(String tag, ChartStyle style, DocxBodyExporter exporter) {
        if (style == null || style.getSize() <= 0) {
            return;
        }
        DocumentWriter writer = exporter.writer;
        // One writer serves both vocabularies. The w14 tag switches every element and attribute
        // name to the w14-prefixed form.
        boolean isW14 = "w14:textOutline".equals(tag);
        writer.startElement(tag);
        Object width = style.getProperty(0);
        if (width != null) {
            writer.writeDouble(isW14 ? "w14:w" : "w", (Double) width);
        }
        Object cap = style.getProperty(3);
        if (cap != null) {
            // writeIfDifferent skips the attribute when it equals the given default ("flat",
            // "sng", "ctr").
            writer.writeIfDifferent(isW14 ? "w14:cap" : "cap", ColorConverter.capStyles.valueOr((Integer) cap, ""), "flat");
        }
        Object compound = style.getProperty(2);
        if (compound != null) {
            writer.writeIfDifferent(isW14 ? "w14:cmpd" : "cmpd", ColorConverter.compoundTypes.valueOr((Integer) compound, ""), "sng");
        }
        Object align = style.getProperty(4);
        if (align != null) {
            writer.writeIfDifferent(isW14 ? "w14:algn" : "algn", ((Boolean) align) ? "in" : "ctr", "ctr");
        }
        Object fill = style.getProperty(9);
        if (fill != null) {
            writeDmlFill((ChartData) fill, exporter, isW14);
        }
        int unitMode = exporter.getUnitMode();
        Object dash = style.getProperty(5);
        if (dash != null) {
            ScopeNode scope = (ScopeNode) dash;
            // Depth 0 is a custom dash list and depth 1 a preset; any other depth throws. Preset
            // index 0 writes nothing.
            switch (scope.getDepth()) {
                case 0 -> {
                    PolylineShape polyline = (PolylineShape) scope;
                    boolean relative = unitMode == 2;
                    writer.startElement(isW14 ? "w14:custDash" : "a:custDash");
                    for (Point2 point : (ArrayList<Point2>) polyline.getOrCreatePoints()) {
                        if (writer.writeAttributesIfAny(
                                isW14 ? "w14:ds" : "a:ds",
                                isW14 ? "w14:d" : "d", PercentUtil.formatPercent(point.x, relative),
                                isW14 ? "w14:sp" : "sp", PercentUtil.formatPercent(point.y, relative))) {
                            writer.endElement(false);
                        }
                    }
                    writer.endElement(false);
                }
                case 1 -> {
                    DashStyle dashStyle = (DashStyle) scope;
                    if (dashStyle.styleIndex != 0) {
                        String dashName = isW14 ? "w14:prstDash" : "a:prstDash";
                        String valueName = isW14 ? "w14:val" : "val";
                        Object[] attrs = new Object[2];
                        attrs[0] = valueName;
                        attrs[1] = ColorConverter.dashTypes.valueOr(dashStyle.styleIndex, "");
                        if (writer.writeAttributesIfAny(dashName, attrs)) {
                            writer.endElement(false);
                        }
                    }
                }
                default -> throw new IllegalArgumentException("Unexpected Dml dash type.");
            }
        }
        boolean relative = exporter.getUnitMode() == 2;
        Object join = style.getProperty(6);
        if (join != null) {
            // Join values outside 0 to 2 are ignored silently.
            switch ((Integer) join) {
                case 0 -> {
                    String joinName = isW14 ? "w14:bevel" : "a:bevel";
                    Helpers.writeElement(writer, joinName, null, false);
                }
                case 1 -> {
                    // The w14 miter limit uses the storage scale, while the other form is
                    // formatted as a percent using the unit mode.
                    if (isW14 ? writer.writeAttributesIfAny("w14:miter", "w14:lim", PercentUtil.toStorageScale(style.getScale())) : writer.writeAttributesIfAny("a:miter", "lim", PercentUtil.formatPercent(style.getScale(), relative))) {
                        writer.endElement(false);
                    }
                }
                case 2 -> {
                    String roundName = isW14 ? "w14:round" : "a:round";
                    Helpers.writeElement(writer, roundName, null, false);
                }
                default -> {
                }
            }
        }
        Object headEnd = style.getProperty(7);
        if (headEnd != null) {
            writeLineEnd((ShapeSpec) headEnd, writer, true, isW14);
        }
        Object tailEnd = style.getProperty(8);
        if (tailEnd != null) {
            writeLineEnd((ShapeSpec) tailEnd, writer, false, isW14);
        }
        Object extensions = style.getProperty(10);
        if (extensions != null) {
            ChartExtensionWriter.writeDefaultExtensions((StringDictionary) extensions, exporter);
        }
        writer.endElement(false);
    }

    public static ParagraphFormat[] rotateGradientStops(ParagraphFormat[] stops, PropertyAccessor accessor) {
        float rotation = accessor.getCount();
        int kind = accessor.getKind();
        boolean adjusted = false;
        if (kind == 4 || kind == 7 || kind == 8) {
            int angle = (int) accessor.getSpan();
            if (angle == -135 || angle == -90 || angle == -45) {
                adjusted = true;
            }
        }
        if (adjusted) {
            // For these kinds and diagonal or vertical spans, the rotation is shifted 100 toward
            // zero, so 30 becomes -70 and -30 becomes 70.
            rotation = rotation > 0.0F ? rotation - 100.0F : rotation + 100.0F;
        }
        // Zero rotation returns the same array that was passed in, not a copy.
        if (rotation == 0.0F) {
            return stops;
        }
        int length = stops.length;
        // Exactly 100 just mirrors the stops: order reversed and each indent replaced by 1 -
        // indent, with the same length.
        if (rotation == 100.0F) {
            ParagraphFormat[] flipped = new ParagraphFormat[stops.length];
            for (int i = 0; i < length; i++) {
                ParagraphFormat stop = stops[i];
                flipped[length - 1 - i] = new ParagraphFormat(stop.alignment, 1.0F - stop.indent);
            }
            return flipped;
        }
        // Worked example: rotation 30 gives fraction 0.3, startFactor 0.7 and endFactor 0.3. A
        // stop at indent 0.5 becomes 0.35 in the first half and 1 - 0.15 = 0.85 in the mirrored
        // second half.
        float fraction = rotation * 0.01F;
        float startFactor;
        float endFactor;
        if (fraction > 0.0F) {
            startFactor = 1.0F - fraction;
            endFactor = fraction;
        } else {
            startFactor = -fraction;
            endFactor = 1.0F + fraction;
        }
        // The result always has twice as many stops as the input. The second half mirrors the
        // first.
        ParagraphFormat[] rotated = new ParagraphFormat[length * 2];
        for (int i = 0; i < length; i++) {
            ParagraphFormat stop = stops[fraction > 0.0F ? i : length - 1 - i];
            float a = fraction > 0.0F ? stop.indent : 1.0F - stop.indent;
            rotated[i] = new ParagraphFormat(stop.alignment, a * startFactor);
            rotated[(length * 2) - 1 - i] = new ParagraphFormat(stop.alignment, 1.0F - (a * endFactor));
        }
        return rotated;
    }

    public static BlockLayoutNode findRootBlock(BlockLayoutBox block) {
        BlockLayoutNode node = (BlockLayoutNode) block.getParent2();
        // Without a right link the parent block is the answer. Otherwise the links are followed to
        // the last row, whose parent is the target flow box.
        if (!(((RowLayoutBox) block.parent).rightLink != null)) {
            return node;
        }
        RowLayoutBox row = (RowLayoutBox) block.parent;
        if (row == null) {
            throw null;
        }
        while (true) {
            RowLayoutBox next = row.rightLink;
            if (next == null) {
                break;
            }
            row = next;
        }
        FlowBoxNode root = (FlowBoxNode) row.parent;
        // Walks forward through siblings flagged 8 until reaching a child of that root. It stops
        // early at the last such sibling.
        while ((FlowBoxNode) node.parent != root) {
            LayoutPart sibling = node.getNextSibling();
            if (sibling == null || sibling.getFlags() != 8) {
                return node;
            }
            node = (BlockLayoutNode) sibling;
        }
        return node;
    }

    public static void writePositionH(AttributeHolder2 holder, ElementWriter writer, boolean flagA, boolean flagB) {
        writer.startElement("wp:positionH");
        writer.writeNonEmptyAttr("relativeFrom", ColorConverter.toName(holder.relativeFrom));
        // A nonzero alignment wins over any offset. Without flagA the percent offset is written;
        // otherwise the offset goes out in EMU, with 0 when absent.
        if (holder.alignment != null && ((Integer) holder.alignment).intValue() != 0) {
            writer.startElement("wp:align");
            writer.writeText(ColorConverter.alignments.nameOf(holder.alignment != null ? (Integer) holder.alignment : 0));
            writer.endElement(false);
        } else if (!flagA) {
            writeScaledValue("wp14:pctPosHOffset", (Integer) holder.offsetValue, writer, flagB);
        } else {
            writer.startElement("wp:posOffset");
            writer.writeText(NumberText.format(holder.offsetEmu != null ? DateParseHelper.toEmu((Double) holder.offsetEmu) : 0));
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    public static void writeArgProps(DefaultProperties3 props, Toggleable toggle, StyleHost host, String tag) {
        ElementWriter writer = host.getFont();
        writer.startElement(tag);
        writeMathElement(toggle, host);
        int flags = ((CodeValue) props).flags;
        // The argument size element is written only for nonzero flags.
        if (flags != 0) {
            writer.startElement("m:argPr");
            writer.writeInt("m:argSz", flags);
            writer.endElement(false);
        }
    }

    public static Bitmap renderBitmap(Document2 document, boolean withOutline) {
        Viewport2 viewport = new Viewport2(document);
        viewport.fitToBounds(9.0, 9.0);
        viewport.setPackedSizeChecked(DateParseHelper.packInts(10, 10));
        Link laserPoint = new PictureShape2(document, 3);
        laserPoint.setWidth(10.0);
        laserPoint.setHeight(10.0);
        viewport.attachNode(laserPoint, viewport.container, true);
        if (withOutline) {
            PictureShape2 outlineRect = new PictureShape2(document, 3);
            outlineRect.setWidth(5.0);
            outlineRect.setHeight(5.0);
            outlineRect.setX(2.5);
            outlineRect.setY(2.5);
            // 0xFF000000 is opaque black as an ARGB int. The 5x5 square at 2.5 is centred in the
            // 10x10 picture.
            outlineRect.setFillColor(-16777216);
            outlineRect.setFillVisible(true);
            viewport.attachNode(outlineRect, viewport.container, true);
        }
        ShapeLayout4 layout = new ShapeLayout4(viewport);
        ByteBuffer2 buffer = new ByteBuffer2(0);
        try {
            layout.render(buffer, new SaveOptions(101));
            // Rewinds so decoding reads from the start. The buffer is closed even if rendering or
            // decoding throws.
            buffer.seek(0L, 0);
            return RasterImage.decodeImage(buffer);
        } finally {
            buffer.close();
        }
    }
}
