package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.Line;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ObjectArrayNode;
import app.core.PageBox;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.PointSeries;
import app.core.Rect2;
import app.core.SortedArrayMap;
import app.core.Brush;
import app.core.ValueObject;
import app.text.Strings;
import java.util.ArrayList;
import java.util.Collection;

public final class ChartWriter {

    public static double getAdjustedLength(DrawingElement drawingElement) {
        double offsetLengthUnit = drawingElement.getY();
        if (drawingElement.getStretchMode() == 1) {
            final SectionNode section = (SectionNode)drawingElement.getAncestor(2);
            if (offsetLengthUnit > section.getPageSetup().getTopMargin()) {
                offsetLengthUnit -= section.getPageSetup().getTopMargin();
            }
            else {
                offsetLengthUnit = 0.0;
            }
        }
        return offsetLengthUnit;
    }

    public static double angleOf(final double y, final double x) {
        if (x == 0.0) {
            return (y > 0.0) ? 0 : 180;
        }
        if (y == 0.0) {
            return (x > 0.0) ? 270 : 90;
        }
        final double angle = Math.sqrt(1.0 / (y * y / (x * x) + 1.0)) * 90.0;
        if (y > 0.0) {
            if (x < 0.0) {
                return angle;
            }
            return 360.0 - angle;
        }
        else {
            if (x < 0.0) {
                return 180.0 - angle;
            }
            return 180.0 + angle;
        }
    }

    public static ArrayList collectItems(ParentNode2 node) {
        final ArrayList list = new ArrayList();
        collectNodes(list, node);
        return list;
    }

    public static double getOffsetValue(DrawingElement drawingElement) {
        switch (drawingElement.getHorizontalAlignment()) {
            case 1: {
                return 0.0;
            }
            case 2: {
                final double pageWidth = ((SectionNode)drawingElement.getAncestor(2)).getPageSetup().getPageWidth();
                return (pageWidth - drawingElement.getWidth()) / 2.0;
            }
            case 3:
            case 5: {
                final double pageWidth = ((SectionNode)drawingElement.getAncestor(2)).getPageSetup().getPageWidth();
                return pageWidth - drawingElement.getWidth();
            }
            case 4: {
                return 0.0;
            }
            default: {
                double n = drawingElement.getLeft();
                if (drawingElement.getRelativeHorizontalPosition() == 1) {
                    final SectionNode section = (SectionNode)drawingElement.getAncestor(2);
                    if (n > section.getPageSetup().getLeftMargin()) {
                        n -= section.getPageSetup().getLeftMargin();
                    }
                    else {
                        n = 0.0;
                    }
                }
                return n;
            }
        }
    }

    public static Collection filterDistinctResults(final ArrayList collection, final Tagged3 tagged3) {
        if (collection == null || collection.size() == 0) {
            return new ArrayList(0);
        }
        final SortedArrayMap values = new SortedArrayMap();
        for (final NodeValue nodeValue : (ArrayList<NodeValue>)collection) {
            final PaintTransformer transformed = wrapElement(nodeValue, tagged3);
            if (transformed == null || transformed.getKey() == 0) {
                continue;
            }
            if (values.containsKey(transformed.getKey())) {
                // only a type 11 entry replaces one already stored under the same key
                if (!(nodeValue.getType() == 11)) {
                    continue;
                }
                values.remove3(transformed.getKey());
            }
            values.insert(transformed.getKey(), transformed);
        }
        return values.values();
    }

    public static boolean hasTagEntry(final Table table) {
        return table.getFirstRowNode() != null && table.getFirstRowNode().getAttribute(4290) != null;
    }

    public static Line getEndpoints(final PointSeries pointSeries, final boolean b) {
        if (b) {
            return new Line(pointSeries.getPoint(0), pointSeries.getOutControl(0));
        }
        return new Line(pointSeries.getInControl(pointSeries.getCount() - 1), pointSeries.getPoint(pointSeries.getCount() - 1));
    }

    public static void renderWithoutBorder(DrawingElement drawingElement, ElementWriter vmlWriter, ContentSource pageContext) {
        writeShape(drawingElement, false, vmlWriter, pageContext);
    }

    public static ArrayList toLongList(Rect2 rect2) {
        final long[] corners = DateParseHelper.getCorners(rect2);
        final ArrayList<Long> list = new ArrayList<Long>(4);
        for (int i = 0; i < 4; ++i) {
            list.add(Long.valueOf(corners[i]));
        }
        return list;
    }

    public static boolean isFloatingElement(Span3 span) {
        if (span.getTypeCode() != 10754 && span.getTypeCode() != 10782 && span.getTypeCode() != 10783 && span.getTypeCode() != 10768 && span.getTypeCode() != 10770) {
            if (span.getTypeCode() != 10769) {
                return false;
            }
            boolean c;
            while (true) {
                span = span.getParentSpan();
                if (span == null) {
                    c = false;
                    break;
                }
                // the nearest path ancestor decides
                if (span instanceof PathNode) {
                    c = ((PathNode) span).getKind() == 70;
                    break;
                }
            }

            return !c;
        }
        return true;
    }

    public static String toPrintableString(final String s) {
        final int hex = FormatUtils.parseHex(s);
        final boolean b = !Strings.isValidCodePoint(hex);
        boolean b2 = false;
        if (!Strings.isSupplementaryCodePoint(hex)) {
            final char c = (char)hex;
            b2 = Strings.isHighSurrogate(c) || Strings.isLowSurrogate(c);
        }
        if (hex == 0 || b || b2) {
            return "\ufffd";
        }
        return Strings.fromCodePoint(hex);
    }

    public static ContainerNode2[] buildPathSegments(final CloneableDictionary dictionary, final Rect2 rect2, final PathBuilder[] array, final boolean b) {
        return (array.length % 2 == 0 ? new RectGradientShader() : new SeriesLabelRenderer()).createSegments(dictionary, rect2, array, b);
    }

    public static void writeRectangleCoords(ElementWriter vmlWriter, String attributeName, double x, double y, double width, double height) {
        String value;
        if (MathUtil.isEqualDouble(x, y) && MathUtil.isEqualDouble(x, width) && MathUtil.isEqualDouble(x, height)) {
            value = FormatHelper.formatWithUnit(x, "pt");
        }
        else {
            value = MessageFormatter.format("{0},{1},{2},{3}", FormatHelper.formatWithUnit(x, "pt"), FormatHelper.formatWithUnit(y, "pt"), FormatHelper.formatWithUnit(width, "pt"), FormatHelper.formatWithUnit(height, "pt"));
        }
        vmlWriter.writeAttribute(attributeName, value);
    }

    public static DrColor applyOpacity(DrColor color, double opacity) {
        int alpha;
        if (color.alpha() != 255) {
            alpha = color.alpha();
        }
        else {
            alpha = (int)(opacity * 255.0);
        }
        return new DrColor(alpha, color);
    }

    public static void writeIfNonZero(final ElementWriter vmlWriter, final String s, final int n) {
        if (n != 0) {
            vmlWriter.writeAttribute(s, FormatUtils.formatPaddedInt4(n));
        }
    }

    public static int blendChannel(final int alpha, final int value) {
        final double ratio = alpha / 255.0;
        return (int)((ratio + (1.0 - ratio) * (value / 255.0)) * 255.0);
    }

    public static long getAnchorOffset(final int n) {
        switch (n) {
            case 0: {
                return DateParseHelper.packFloats(-0.5f, -0.5f);
            }
            case 1: {
                return DateParseHelper.packFloats(0.0f, -0.5f);
            }
            case 2: {
                return DateParseHelper.packFloats(0.5f, -0.5f);
            }
            case 3: {
                return DateParseHelper.packFloats(-0.5f, 0.0f);
            }
            case 4: {
                return DateParseHelper.packFloats(0.0f, 0.0f);
            }
            case 5: {
                return DateParseHelper.packFloats(0.5f, 0.0f);
            }
            case 6: {
                return DateParseHelper.packFloats(-0.5f, 0.5f);
            }
            case 7: {
                return DateParseHelper.packFloats(0.0f, 0.5f);
            }
            case 8: {
                return DateParseHelper.packFloats(0.5f, 0.5f);
            }
            case 9: {
                return DateParseHelper.packFloats(0.0f, 0.0f);
            }
            default: {
                return 0L;
            }
        }
    }

    public static String quote(final String s) {
        return escapeString(s, '\"');
    }

    public static CloneableDictionary createFormatInfo(final int n, final boolean b, final StyledNode3 styledNode3, final Rect2 rect2, final LayoutContext shapeRenderingContext) {
        final CloneableDictionary dictionary = new CloneableDictionary();
        dictionary.add(ShapeDrawable.buildBubbleShape(n, b, styledNode3, rect2, shapeRenderingContext));
        return dictionary;
    }

    public static void writeFlowDirection(ElementWriter vmlWriter, boolean b) {
        if (b) {
            vmlWriter.writeAttribute("FlowDirection", "RightToLeft");
        }
    }

    public static boolean hasValidHeader(final byte[] array) {
        if (array == null || array.length == 0) {
            return false;
        }
        final ByteBuffer2 buffer = new ByteBuffer2(array);
        try {
            return isKnownFormat(buffer);
        }
        finally {
            buffer.release();
        }
    }

    public static int toDirectionCode(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }

    public static Brush createTintedPaint(final DrColor drColor, final double opacity) {
        return new ValueObject(applyOpacity(drColor, opacity));
    }

    public static int scaleByPercent(final int n, final int percent) {
        final int reduceRatio = reduceRatio(percent);
        return n * reduceRatio / (100 / (percent / reduceRatio));
    }

    public static int getLevelCode(final int n) {
        switch (n) {
            case 0:
            case 1: {
                return 6;
            }
            case 2: {
                return 5;
            }
            default: {
                return 4;
            }
        }
    }

    public static boolean isFullWidth(final char c) {
        return c == 711 || (c >= 713 && c <= 715) || c == 729 || (c >= 4352 && c <= 4592) || c == 8208 || (c >= 8213 && c <= 8233) || (c >= 8240 && c <= 8262) || (c >= 8448 && c <= 8504) || (c >= 8592 && c <= 8595) || c == 8741 || (c >= 9312 && c <= 9470) || (c >= 9632 && c <= 9747) || (c >= 9754 && c <= 9785) || (c >= 9787 && c <= 9839) || (c >= 9984 && c <= 9988) || (c >= 9990 && c <= 9993) || (c >= 9996 && c <= 10023) || (c >= 10025 && c <= 10059) || c == 10061 || (c >= 10063 && c <= 10066) || c == 10070 || (c >= 10072 && c <= 10078) || (c >= 10081 && c <= 10087) || (c >= 10102 && c <= 10132) || (c >= 10136 && c <= 10159) || (c >= 10161 && c <= 10174) || (c >= 10176 && c <= 10239) || (c >= 11085 && c <= 11087) || (c >= 11098 && c <= 11263) || c == 11311 || c == 11359 || (c >= 11392 && c <= 11519) || c == 11558 || (c >= 11560 && c <= 11564) || (c >= 11566 && c <= 11567) || (c >= 11671 && c <= 11679) || c == 11687 || c == 11695 || c == 11703 || c == 11711 || c == 11719 || c == 11727 || c == 11735 || (c >= 11743 && c <= 11798) || (c >= 11800 && c <= 12287) || (c >= 12289 && c <= 12867) || (c >= 12880 && c <= 13310) || (c >= 13312 && c <= 19893) || (c >= 19968 && c <= 40891) || (c >= 42125 && c <= 42127) || (c >= 44032 && c <= 55203) || (c >= 63744 && c <= 64217) || (c >= 65040 && c <= 65049) || (c >= 65072 && c <= 65103) || (c >= 65281 && c <= 65376) || (c >= 65504 && c <= 65533);
    }

    public static StyleNode2 buildCharacterTable(final ListTable listTable) {
        final StyleNode2 addList = listTable.addList(1);
        applyDefaultFlags(addList, 0, 0, "\u0000.", 0, 720, 720, -360);
        applyDefaultFlags(addList, 1, 4, "\u0001.", 0, 1440, 1440, -360);
        applyDefaultFlags(addList, 2, 2, "\u0002.", 2, 2160, 2160, -180);
        applyDefaultFlags(addList, 3, 0, "\u0003.", 0, 2880, 2880, -360);
        applyDefaultFlags(addList, 4, 4, "\u0004.", 0, 3600, 3600, -360);
        applyDefaultFlags(addList, 5, 2, "\u0005.", 2, 4320, 4320, -180);
        applyDefaultFlags(addList, 6, 0, "\u0006.", 0, 5040, 5040, -360);
        applyDefaultFlags(addList, 7, 4, "\u0007.", 0, 5760, 5760, -360);
        applyDefaultFlags(addList, 8, 2, "\b.", 2, 6480, 6480, -180);
        return addList;
    }

    public static boolean sameLowByte(final int n, final int n2) {
        return (n & 0xFF) == (n2 & 0xFF);
    }

    public static void applyTextIndent(final PropertyBag valueBag, final ParagraphFormat2 paragraphFormat) {
        if (!paragraphFormat.isWidowControl()) {
            final double value = valueBag.getValue("text-indent");
            if (!MathUtil.isNegLargest(value)) {
                paragraphFormat.setSpaceAfter(value);
            }
        }
    }

    public static boolean isNullOrTerminator(final Object o) {
        return o == null || o instanceof VmlConstants;
    }

    public static Brush createSurfacePath(final PictureShape2 pictureShape2, final ContainerNode2 containerNode2, final long n) {
        final PropertyAccessor lineInfo = pictureShape2.getLineInfo();
        if (hasMatchingBounds(lineInfo)) {
            return createTintedPaint(lineInfo.getNameDefault(), lineInfo.getDouble());
        }
        final ObjectArrayNode objectArrayNode = new ObjectArrayNode(containerNode2, n);
        setGradientStops(pictureShape2, objectArrayNode);
        return objectArrayNode;
    }

    public static void applyFlags(final int n, final LayoutPart layoutPart) {
        if (layoutPart.getFlags() == 1024) {
            final InlineLayout inlineLayout = (InlineLayout)layoutPart;
            if ((n & 0x2) != 0x0) {
                final LayoutNode frame = inlineLayout.getFrame();
                if (frame != null) {
                    frame.updateFlags(n);
                }
            }
        }
    }

    public static float getPresetAngle(final int n) {
        switch (n) {
            case 0: {
                return 315.0f;
            }
            case 1: {
                return 270.0f;
            }
            case 2: {
                return 225.0f;
            }
            case 3: {
                return 360.0f;
            }
            case 5: {
                return 180.0f;
            }
            case 6: {
                return 45.0f;
            }
            case 7: {
                return 90.0f;
            }
            case 8: {
                return 135.0f;
            }
            case 39: {
                return 315.0f;
            }
            case 40: {
                return 270.0f;
            }
            case 41: {
                return 225.0f;
            }
            case 42: {
                return 360.0f;
            }
            case 43: {
                return 180.0f;
            }
            case 44: {
                return 45.0f;
            }
            case 45: {
                return 90.0f;
            }
            case 46: {
                return 135.0f;
            }
            default: {
                return 0.0f;
            }
        }
    }

    public static BlockLayoutBox unwrapGlyph(final BlockLayoutBox layoutNode, final boolean b) {
        final BlockLayoutBox[] array = {null};
        final BlockLayoutBox[] array2 = {null};
        findEndpoints(layoutNode, b, array, array2);
        return array[0];
    }

    public static int getCharWidthClass(final char c) {
        if (Strings.isWideChar(c)) {
            return 2;
        }
        if (Strings.isComplexScriptChar(c)) {
            return 3;
        }
        return 1;
    }

    public static double getOverhang(final int n, final BorderFormat borderFormat) {
        final double twips = n;
        final double points = twips / 20.0;
        double overhang = 0.0;
        if (getSizeOrZero(borderFormat) / 2.0 < points) {
            overhang = points - getSizeOrZero(borderFormat) / 2.0;
        }
        return overhang;
    }

    public static int getCameraCategory(final int n) {
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46: {
                return 2;
            }
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61: {
                return 1;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38: {
                return 0;
            }
            default: {
                throw new IllegalStateException("Unknown preset camera type.");
            }
        }
    }

    public static void clearCachedLayout(final Span3 span) {
        if (span.getLayoutKind() == 5121) {
            return;
        }
        if (span.getOwner() != null && ((LayoutBox2) span.getOwner()).isLaidOut() && span.getOwner().getOwner().getOwner().isValid()) {
            final ParentNode2 node = (ParentNode2) span.getOwner().getOwner().getOwner().getOwner().layoutCache;
            if (node != null) {
                node.invalidate();
            }
        }
    }

    public static double getBaselineOffset(final Table table) {
        if (table.getColumns().getCount() == 0) {
            return 0.0;
        }
        final PlayerSprite firstRowNode = table.getFirstRowNode();
        final BorderFormat borderFormat = (BorderFormat) firstRowNode.removeItem(4060);
        final BorderFormat borderFormat2 = (BorderFormat) firstRowNode.removeItem(4080);
        final double borders = borderFormat.getEffectiveWidth() + borderFormat2.getEffectiveWidth();
        final double indent = table.getIndent();
        final double rowCount = table.getMaxRowSpan() + 1;
        return indent * rowCount + borders;
    }

    public static Object resolveValue(final IndexedStore2 copyOnWriteStore, final int n) {
        if (copyOnWriteStore == null) {
            return null;
        }
        final Object item = copyOnWriteStore.getItem(n);
        if (item == null) {
            return copyOnWriteStore.getAt(n);
        }
        if (item instanceof BoolExpression) {
            return ((BoolExpression)item).resolve(copyOnWriteStore, n);
        }
        return item;
    }

    public static Point2D resolveSize(final DrawingElement drawingElement, final double width, final double height) {
        if (width >= 0.0 && height >= 0.0) {
            return new Point2D(width, height);
        }
        final PageBox pictureInfo = drawingElement.getPictureInfo();
        return new Point2D((width < 0.0) ? pictureInfo.getWidthPoints() : width, (height < 0.0) ? pictureInfo.getHeightPoints() : height);
    }

    public static double validateLength(final DrawingElement drawingElement, double n, final boolean throwOnError, final String s) {
        if (n < 0.0) {
            if (throwOnError) {
                throw new IllegalArgumentException(MessageFormatter.format("Shape {0} cannot be less than 0.", s) + "\r\nParameter name: value");
            }
            return 0.0;
        }
        else if (n > 1584.0 && drawingElement.isTopLevel()) {
            if (drawingElement.getParentNode() == null) {
                return n;
            }
            if (throwOnError) {
                throw new IllegalArgumentException(MessageFormatter.format("Shape {0} cannot be greater than {1} points.", s, FormatUtils.formatSmart(1584.0)) + "\r\nParameter name: value");
            }
            n = 0.75;
        }
        return n;
    }

    public static PathBuilder buildWavePath(final long n, final float length, final float step, final boolean b) {
        final PathBuilder path = new PathBuilder();
        final int count = (int)(length / step) + 2;
        final float[] array = new float[count * 2];
        array[0] = Float.intBitsToFloat((int)n);
        array[1] = DateParseHelper.highFloat(n);
        if (b) {
            for (int i = 0; i < count - 1; ++i) {
                array[i * 2 + 2] = i * step + Float.intBitsToFloat((int)n) + step / 2.0f;
                if (MathUtil.isOdd(i)) {
                    array[i * 2 + 3] = DateParseHelper.highFloat(n) + step / 2.0f;
                }
                else {
                    array[i * 2 + 3] = DateParseHelper.highFloat(n) - step / 2.0f;
                }
            }
        }
        else {
            for (int j = 0; j < count - 1; ++j) {
                if (MathUtil.isOdd(j)) {
                    array[j * 2 + 2] = step / 2.0f + Float.intBitsToFloat((int)n);
                }
                else {
                    array[j * 2 + 2] = Float.intBitsToFloat((int)n) - step / 2.0f;
                }
                array[j * 2 + 3] = step / 2.0f + (j * step + DateParseHelper.highFloat(n));
            }
        }
        path.addShape(new PathShape(array));
        return path;
    }

    public static void appendPath(final Rect2 rect2, final ContainerNode2 containerNode2) {
        containerNode2.add(PathBuilder.fromRect(rect2));
    }

    public static int getTotalLength(final BlockLayoutNode blockLayoutNode) {
        final int floaterHeight = computeFloaterHeight(blockLayoutNode);
        final int contentLength = blockLayoutNode.getContentLength();
        return blockLayoutNode.getBorderLength() + contentLength + floaterHeight;
    }

    public static double parseDoubleOr(final String s, final Marker marker) {
        final double number = FormatUtils.parseNumber(s);
        if (!Double.isNaN(number)) {
            return number;
        }
        return ((GuideList)marker).evaluate(s);
    }

    public static float diffFloats(final long n, final long n2, final boolean b) {
        return (b ? Float.intBitsToFloat((int)n2) : DateParseHelper.highFloat(n2)) - (b ? Float.intBitsToFloat((int)n) : DateParseHelper.highFloat(n));
    }

    public static void writeAngle(final CalendarSource calendarSource, final BigEndianWriter writer) {
        writer.writeInt(packDate(calendarSource));
    }

    public static boolean isCrossingBound(final double n, final double n2, final double bound) {
        final double first = n - bound;
        final double second = n2 - bound;
        return first != 0.0 && second != 0.0 && ((first > 0.0 && second < 0.0) || (second <= 0.0 || first >= 0.0) && first < second);
    }

    public static void applyDefaults(final FieldBase fieldBase) {
        applyLayoutFlags(fieldBase, null, false);
    }

    public static String getNameOrNull(final ThemeFont themeFont) {
        if (themeFont != null && themeFont.isThemeDefined()) {
            return ColorUtil.getName(themeFont.getThemeIndex());
        }
        return null;
    }

    public static boolean isSimpleRectangle(final PictureShape2 pictureShape2) {
        final int shapeType = pictureShape2.getShapeType();
        return (shapeType == 1 || shapeType == 202) && pictureShape2.getLineInfo().getKind() == 3 && !pictureShape2.hasTextBody() && pictureShape2.getLineInfo().getDouble() == 1.0 && pictureShape2.getLineInfo().getScale() == 1.0 && !pictureShape2.getLineInfo().hasFlag() && ImageFormats.hasRasterFormat(pictureShape2.getLineInfo().getBytes());
    }

    public static boolean isHighlightType(final int n) {
        return n == 2 || n == 9 || n == 11 || n == 19 || n == 24 || n == 32;
    }
}
