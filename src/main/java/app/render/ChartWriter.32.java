package app.render;

import app.core.BigEndianWriter;
import app.core.CalendarSource;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.ValueList;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChartWriter {

    /** Walks from span to endSpan, collecting a run and two totals into the out-parameter slots. */
    public static void computeSpanTotals(Span3 span, Span3 endSpan, int level,
            boolean includeEnd, boolean forward,
            TextRun2[] outRun, int[] outFieldCount, int[] outFallback) {
        if (forward && span.getFieldNode() == endSpan.getFieldNode()) {
            span.getFieldNode();
        }
        outRun[0] = null;
        outFieldCount[0] = 0;
        outFallback[0] = 0;
        boolean inRun = false;
        int fieldCount = 0;
        int fallbackTotal = 0;
        Span3 current = span;
        while (true) {
            if (inRun) {
                int kind = current.getSpanKind();
                if (kind == 10754) {
                    TextRun2 run = (TextRun2) current;
                    if (!run.needsLayout()) {
                        if (level != 2 || run.isFirstLevelFree()) {
                            if (outRun[0] == null && forward) {
                                outRun[0] = run;
                            }
                            fieldCount += current.getChildCount();
                            fallbackTotal += run.measureFallback(level);
                        }
                    }
                } else if (kind == 12803) {
                    outFieldCount[0] = 0;
                    fallbackTotal = 0;
                    outFallback[0] = 0;
                    fieldCount = 0;
                    inRun = false;
                    outRun[0] = null;
                } else if (isSkippable(current)) {
                    outFieldCount[0] = fieldCount;
                    outFallback[0] = fallbackTotal;
                }
            } else if (BiffVersionChecks.isSpecialVersion(current.getSpanKind())) {
                inRun = true;
            } else if (current.getSpanKind() == 25604
                    && !current.getBorderLine().getStyle().isEmpty()
                    && current.getTypeFlags() != 5121) {
                inRun = true;
            } else {
                inRun = false;
            }
            if (current == endSpan) {
                break;
            }
            if (forward) {
                current = current.getLastVisible();
            } else {
                current = (Span3) current.previousSibling;
            }
            if (current == null) {
                break;
            }
        }
        if (!includeEnd || !inRun || endSpan.getSpanKind() != 10754) {
            return;
        }
        outFieldCount[0] = fieldCount;
        outFallback[0] = fallbackTotal;
    }

    public static boolean isSpecialSection(ShapeElement shape) {
        int shapeType = shape.getShapeType();
        return shapeType == -2 || shapeType == 75 || shapeType == 201;
    }

    public static int measureCharWidth(RtfWordHandler cellRef, int key) {
        BorderFormat border = (BorderFormat) cellRef.lookupProperty(key);
        float lengthPoints = BorderFormat.patternLength(border.getStyle(), (float) border.getWidth());
        return DateParseHelper.pointsToTwips(lengthPoints);
    }

    /** The default bullet style: Symbol/Courier/Wingdings cycling across nine levels. */
    public static StyleNode2 createBulletTemplate(DictionaryMap owner) {
        StyleNode2 style = owner.addList(2);
        configureSeries(style, 0, "Symbol", "", 720, 720);
        configureSeries(style, 1, "Courier New", "", 1440, 1440);
        configureSeries(style, 2, "Wingdings", "", 2160, 2160);
        configureSeries(style, 3, "Symbol", "", 2880, 2880);
        configureSeries(style, 4, "Courier New", "", 3600, 3600);
        configureSeries(style, 5, "Wingdings", "", 4320, 4320);
        configureSeries(style, 6, "Symbol", "", 5040, 5040);
        configureSeries(style, 7, "Courier New", "", 5760, 5760);
        configureSeries(style, 8, "Wingdings", "", 6480, 6480);
        return style;
    }

    /**
     * Applies steps of growing size (0, 1, 2, ...) while their running total stays below
     * {@code total}, then one more step for the remainder.
     */
    public static void applyIncrementalSteps(RasterImage image, int total) {
        int applied = 0;
        int iteration = 0;
        while (applied < total) {
            int step = iteration + 1;
            renderBlurKernel(image, iteration);
            applied += step;
            iteration = step;
        }
        int remaining = total - applied;
        if (remaining > 0) {
            renderBlurKernel(image, remaining);
        }
    }

    public static void writeSection(ShadowProps shadow, TextContext context,
            boolean independentSection) {
        String systemColor = independentSection ? "" : "";
        writeShape3D(systemColor, shadow, context, false);
    }

    /** Writes {@link CalendarSource#MINIMUM} in place of a date before it. */
    public static void applyDefaultRange(CalendarSource maxDate, BigEndianWriter out) {
        CalendarSource writeDate = CalendarSource.isBefore(maxDate, CalendarSource.MINIMUM)
                ? CalendarSource.MINIMUM : maxDate.normalized();
        writeAngle(writeDate, out);
    }

    /** Dispatches to the factory for {@code templateId}. */
    public static StyleNode2 createTemplate(DictionaryMap n, int templateId) {
        return switch (templateId) {
            case 0 -> createBulletTemplate(n);
            case 1 -> createFontTemplate(n, "", "Courier New");
            case 2 -> createFontTemplate(n, "", "Wingdings");
            case 3 -> createFontTemplate(n, "", "Wingdings");
            case 4 -> createFontTemplate(n, "", "Wingdings");
            case 5 -> createFontTemplate(n, "", "Wingdings");
            case 6 -> buildCharacterTable(n);
            case 7 -> createCellWithValue(n, 0, "", 0);
            case 8 -> createCellWithValue(n, 1, "", 2);
            case 9 -> createCellWithValue(n, 3, "", 0);
            case 10 -> createCellWithValue(n, 4, "", 0);
            case 11 -> createCellWithValue(n, 4, "", 0);
            case 12 -> createCellWithValue(n, 2, "", 2);
            case 13 -> {
                StyleNode2 levels = n.addList(1);
                applyDefaultFlags(levels, 0, 0, "", 0, 360, 360, -360);
                applyDefaultFlags(levels, 1, 4, "", 0, 720, 720, -360);
                applyDefaultFlags(levels, 2, 2, "", 0, 1080, 1080, -360);
                applyDefaultFlags(levels, 3, 0, "", 0, 1440, 1440, -360);
                applyDefaultFlags(levels, 4, 4, "", 0, 1800, 1800, -360);
                applyDefaultFlags(levels, 5, 2, "", 0, 2160, 2160, -360);
                applyDefaultFlags(levels, 6, 0, "", 0, 2520, 2520, -360);
                applyDefaultFlags(levels, 7, 4, "", 0, 2880, 2880, -360);
                applyDefaultFlags(levels, 8, 2, "", 0, 3240, 3240, -360);
                yield levels;
            }
            case 14 -> {
                StyleNode2 levels = n.addList(1);
                applyDefaultFlags(levels, 0, 0, "", 0, 360, 360, -360);
                applyDefaultFlags(levels, 1, 0, "", 0, 792, 792, -432);
                applyDefaultFlags(levels, 2, 0, "", 0, 1440, 1224, -504);
                applyDefaultFlags(levels, 3, 0, "", 0, 1800, 1728, -648);
                applyDefaultFlags(levels, 4, 0, "", 0, 2520, 2232, -792);
                applyDefaultFlags(levels, 5, 0, "", 0, 2880, 2736, -936);
                applyDefaultFlags(levels, 6, 0, "", 0, 3600, 3240, -1080);
                applyDefaultFlags(levels, 7, 0, "", 0, 3960, 3744, -1224);
                applyDefaultFlags(levels, 8, 0, "", 0, 4680, 4320, -1440);
                yield levels;
            }
            case 15 -> {
                StyleNode2 levels = n.addList(1);
                configureSeries(levels, 0, "Wingdings", "", 360, 360);
                configureSeries(levels, 1, "Wingdings", "", 720, 720);
                configureSeries(levels, 2, "Wingdings", "", 1080, 1080);
                configureSeries(levels, 3, "Symbol", "", 1440, 1440);
                configureSeries(levels, 4, "Symbol", "", 1800, 1800);
                configureSeries(levels, 5, "Wingdings", "", 2160, 2160);
                configureSeries(levels, 6, "Wingdings", "", 2520, 2520);
                configureSeries(levels, 7, "Symbol", "", 2880, 2880);
                configureSeries(levels, 8, "Symbol", "", 3240, 3240);
                yield levels;
            }
            case 16 -> {
                StyleNode2 levels = n.addList(1);
                applyDataPointStyle(levels, 0, 1, "", 0, 1800, 0, 0, 1, 0);
                applyDataPointStyle(levels, 1, 22, "", 0, 1800, 0, 0, 2, 0);
                levels.resolveStyle().getLevel(1).setLegalStyle(true);
                applyDataPointStyle(levels, 2, 4, "", 0, 720, 720, -432, 3, 0);
                applyDataPointStyle(levels, 3, 2, "", 2, 864, 864, -144, 4, 0);
                applyDataPointStyle(levels, 4, 0, "", 0, 1008, 1008, -432, 5, 0);
                applyDataPointStyle(levels, 5, 4, "", 0, 1152, 1152, -432, 6, 0);
                applyDataPointStyle(levels, 6, 2, "", 2, 1296, 1296, -288, 7, 0);
                applyDataPointStyle(levels, 7, 4, "", 0, 1440, 1440, -432, 8, 0);
                applyDataPointStyle(levels, 8, 2, "", 2, 1584, 1584, -144, 9, 0);
                yield levels;
            }
            case 17 -> {
                StyleNode2 levels = n.addList(1);
                applyDataPointStyle(levels, 0, 0, "", 0, 432, 432, -432, 1, 0);
                applyDataPointStyle(levels, 1, 0, "", 0, 576, 576, -576, 2, 0);
                applyDataPointStyle(levels, 2, 0, "", 0, 720, 720, -720, 3, 0);
                applyDataPointStyle(levels, 3, 0, "", 0, 864, 864, -864, 4, 0);
                applyDataPointStyle(levels, 4, 0, "", 0, 1008, 1008, -1008, 5, 0);
                applyDataPointStyle(levels, 5, 0, "", 0, 1152, 1152, -1152, 6, 0);
                applyDataPointStyle(levels, 6, 0, "", 0, 1296, 1296, -1296, 7, 0);
                applyDataPointStyle(levels, 7, 0, "", 0, 1440, 1440, -1440, 8, 0);
                applyDataPointStyle(levels, 8, 0, "", 0, 1584, 1584, -1584, 9, 0);
                yield levels;
            }
            case 18 -> {
                StyleNode2 levels = n.addList(1);
                applyDataPointStyle(levels, 0, 1, "", 0, 360, 0, 0, 1, 0);
                applyDataPointStyle(levels, 1, 3, "", 0, 1080, 720, 0, 2, 0);
                applyDataPointStyle(levels, 2, 0, "", 0, 1800, 1440, 0, 3, 0);
                applyDataPointStyle(levels, 3, 4, "", 0, 2520, 2160, 0, 4, 0);
                applyDataPointStyle(levels, 4, 0, "", 0, 3240, 2880, 0, 5, 0);
                applyDataPointStyle(levels, 5, 4, "", 0, 3960, 3600, 0, 6, 0);
                applyDataPointStyle(levels, 6, 2, "", 0, 4680, 4320, 0, 7, 0);
                applyDataPointStyle(levels, 7, 4, "", 0, 5400, 5040, 0, 8, 0);
                applyDataPointStyle(levels, 8, 2, "", 0, 6120, 5760, 0, 9, 0);
                yield levels;
            }
            case 19 -> {
                StyleNode2 levels = n.addList(1);
                applyDataPointStyle(levels, 0, 0, "", 0, 0, 0, 0, 1, 1);
                applyDataPointStyle(levels, 1, 255, "", 0, 0, 0, 0, 2, 2);
                applyDataPointStyle(levels, 2, 255, "", 0, 0, 0, 0, 3, 2);
                applyDataPointStyle(levels, 3, 255, "", 0, 0, 0, 0, 4, 2);
                applyDataPointStyle(levels, 4, 255, "", 0, 0, 0, 0, 5, 2);
                applyDataPointStyle(levels, 5, 255, "", 0, 0, 0, 0, 6, 2);
                applyDataPointStyle(levels, 6, 255, "", 0, 0, 0, 0, 7, 2);
                applyDataPointStyle(levels, 7, 255, "", 0, 0, 0, 0, 8, 2);
                applyDataPointStyle(levels, 8, 255, "", 0, 0, 0, 0, 9, 2);
                yield levels;
            }
            default -> throw new IllegalArgumentException("template");
        };
    }

    public static void transferSpacing(ValueList src, int detailAmount, ValueList dest,
            float contrast) {
        copyDataPoints(src, detailAmount, dest, dest.length(), contrast);
    }

    /** Writes the property stored under {@code key}; false when it is absent. */
    public static boolean applyCellValue(BigEndianWriter writer, TextPropertyBag dds, int key) {
        Object value = dds.getValue(key);
        if (value == null) {
            return false;
        }
        if (value instanceof BorderFormat) {
            writeRecordHeader((BorderFormat) value, writer, true);
        } else {
            writer.writeInt((Integer) value);
        }
        return true;
    }

    public static int mapAlignment(int outlineLevel, boolean pinned) {
        if (pinned) {
            return 4;
        }
        if (outlineLevel == 1 || outlineLevel == 5) {
            return 5;
        }
        if (outlineLevel == 2) {
            return 2;
        }
        return outlineLevel == 4 ? 1 : 0;
    }

    public static boolean hasFlag(LayoutPart zone) {
        return classifyNode(zone) != 0;
    }

    public static boolean isHiddenRun(AbstractBlock segment) {
        AbstractBlock next = segment.getNextSibling2();
        return next instanceof LayoutBox2 && ((LayoutBox2) next).needsSpaceAfter();
    }

    public static void writeNotice(ElementProperties stroke, TextContext style,
            boolean sameAsPrev) {
        String defaultColor = sameAsPrev ? "" : "";
        writeScene3d(defaultColor, stroke, style, false);
    }

    /** Reads a count/flag pair followed by an ANSI (flag set) or Unicode string. */
    public static String readPascalString(DataReader reader) {
        int cch = reader.readUnsignedShort() & 0xFFFF;
        boolean isUnicode = (cch & 0x8000) == 0;
        int cchString = cch & 0x7FFF;
        if (cchString > 0) {
            byte[] buf = reader.readBytes(isUnicode ? cchString * 2 : cchString);
            return WordStringCodec.codecFor(isUnicode).decode(buf);
        }
        return "";
    }

    /** Maps a text-orientation code; codes other than 0, 1, 3, 4, 5 and 7 are rejected. */
    public static int mapTextDirection(int textOrientation) {
        return switch (textOrientation) {
            case 0 -> 0;
            case 1 -> 1;
            case 3 -> 2;
            case 4 -> 4;
            case 5 -> 5;
            case 7 -> 7;
            default -> throw new IllegalArgumentException("Parameter name: textOrientation");
        };
    }

    public static int getLineCount(Table tv) {
        return measureTextHeight(tv, true);
    }

    public static void transferPadding(ValueList blurred, int kernel, ValueList sharp,
            float contrast) {
        copyDataPointsReversed(blurred, kernel, sharp, sharp.length(), contrast);
    }

    /** The default bullet template with level 0 set to the given text and font. */
    public static StyleNode2 createFontTemplate(DictionaryMap owner, String literal,
            String fontName) {
        StyleNode2 levels = createBulletTemplate(owner);
        levels.resolveStyle().getLevel(0).setText(literal);
        levels.resolveStyle().getLevel(0).getCharacterFormat().setFontName(fontName);
        return levels;
    }

    /** Fills in the segment list (326) from the vertices (325) when it is missing, using the
     *  level stored under 324 (removed once read). */
    public static void ensureOutlineNumbering(PropertyBag2 props) {
        int level;
        Object o = props.get(324);
        if (o != null) {
            level = (Integer) o;
            props.remove(324);
        } else {
            level = 1;
        }
        PositionPoint[] verts = (PositionPoint[]) props.get(325);
        if (verts == null || verts.length == 0) {
            return;
        }
        PathCommand[] ranges = (PathCommand[]) props.get(326);
        if (ranges != null && ranges.length > 0) {
            return; // already present
        }
        if (((Integer) props.get(4155)) == 19) {
            ranges = (PathCommand[]) ShapeTypeCache.getShape(19).get(326);
        } else if (level == 0) {
            ranges = createDefaultRanges(verts);
        } else if (level == 1) {
            ranges = new PathCommand[]{
                    new PathCommand(2, 0),
                    new PathCommand(0, verts.length - 1),
                    new PathCommand(3, 1),
                    new PathCommand(4, 0)
            };
        } else if (level == 2) {
            ranges = new PathCommand[3];
            ranges[0] = new PathCommand(2, 0);
            int mid = (verts.length - 1) / 3;
            ranges[1] = new PathCommand(1, mid);
            ranges[2] = new PathCommand(4, 0);
        } else if (level == 3) {
            ranges = new PathCommand[4];
            ranges[0] = new PathCommand(2, 0);
            int mid = (verts.length - 1) / 3;
            ranges[1] = new PathCommand(1, mid);
            ranges[2] = new PathCommand(3, 1);
            ranges[3] = new PathCommand(4, 0);
        } else {
            ranges = createDefaultRanges(verts);
        }
        props.set(326, ranges);
    }

    /** Returns true if any property of {@code dataRun} passes {@link #isStandardFormat}. */
    public static boolean containsFlagged(CopyableRun dataRun) {
        Iterator<DocProperty> it = dataRun.iterator();
        while (it.hasNext()) {
            if (isStandardFormat(it.next())) {
                return true;
            }
        }
        return false;
    }

    /** Packs a date into 32 bits: minute, hour, day, month, years since 1900 and weekday.
     *  Dates before 1900 pack as 0. */
    public static int packDate(CalendarSource date) {
        if (date.getYear() >= 1900) {
            int octbits = (date.getYear() - 1900) << 20
                    | date.getDayOfWeek() << 29
                    | date.getDay() << 11
                    | date.getHour() << 6
                    | date.getMonth() << 16
                    | date.getMinute();
            return octbits;
        }
        return 0;
    }

    /** Normalizes a {@code [startX, startY, endX, endY]} segment: origin = top-left, positive
     *  width/height, and flip flags that preserve the original line direction. */
    public static void setRectAttributes(PropertyBag2 props, double[] seg) {
        props.set(4129, Math.min(seg[0], seg[2]));
        props.set(4130, Math.min(seg[1], seg[3]));
        props.set(4131, Math.abs(seg[0] - seg[2]));
        props.set(4132, Math.abs(seg[1] - seg[3]));

        boolean flipH = seg[0] > seg[2];
        boolean flipV = seg[1] > seg[3];
        int flipValue = 0;
        if (flipH && flipV) {
            flipValue = 3;
        } else if (flipH) {
            flipValue = 1;
        } else if (flipV) {
            flipValue = 2;
        } else {
            return;
        }
        props.set(4096, flipValue);
    }

    public static String formatLanguage(int lidLang, boolean hexLcid) {
        return PercentUtil.formatPercent(PercentUtil.fromStorageScale(lidLang), hexLcid);
    }

    /** Whether a border is present and has a nonzero style. */
    public static boolean isVisibleNode(BorderFormat brc) {
        return brc != null && brc.getStyle() != 0;
    }

    /** Whichever of two points is nearer a reference point (a tie goes to {@code ref}).
     *  Points are packed longs: x in the low bits, y read by {@code highFloat}. */
    public static long nearerPoint(long a, long b, long ref) {
        double dx1 = Math.pow(Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) b), 2);
        double dy1 = Math.pow(DateParseHelper.highFloat(a) - DateParseHelper.highFloat(b), 2);
        double d1 = Math.sqrt(dx1 + dy1);
        double dx2 = Math.pow(Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) ref), 2);
        double dy2 = Math.pow(DateParseHelper.highFloat(a) - DateParseHelper.highFloat(ref), 2);
        double d2 = Math.sqrt(dx2 + dy2);
        return d1 < d2 ? b : ref;
    }

    public static boolean hasPendingChange(LayoutBox2 cell) {
        return cell.isInserted() || cell.isDeleted();
    }

    public static int countSpanItems(Span3 anchor, Span3 endMark, int which) {
        TextRun2[] result = {null};
        int[] result1 = {0};
        int[] result2 = {0};
        computeSpanTotals(anchor, endMark, which, true, false, result, result1, result2);
        return result2[0];
    }

    /** Width left in the container after this box's offset. */
    public static int remainingWidth(LayoutBox2 cell) {
        return cell.getContainer().getWidth() - cell.getOffset();
    }

    public static boolean isDoubleLayout(int pctStacked) {
        return pctStacked == 2;
    }

    public static int getEffectiveIndex(BlockLayoutNode node) {
        if (node.isEmpty()) {
            return 0;
        }
        int count = getTotalLength(node);
        return node.hasTrailing() ? count + node.getTrailingCount() : count;
    }

    public static FieldOptions resolveLayout(ListStyle lflo) {
        return getWrapLayout(lflo, true);
    }

    /** Writes the border only when it is drawable. */
    public static void drawIfVisible(DocumentContext2 dc, BorderFormat border) {
        if (border.isDrawable()) {
            writeBorder(dc, border);
        }
    }

    /** Whether {@code posBase} is "margin" or "text". */
    public static boolean isFramePosition(String posBase) {
        boolean frame = "margin".equals(posBase) || "page".equals(posBase)
                || "text".equals(posBase);
        return frame && !"page".equals(posBase);
    }

    /** Box from the leftmost (then lowest-y) to the rightmost (then highest-y) of four points;
     *  each coordinate pair is packed into a long. */
    public static Rect2 computeBounds(long p0, long p1, long p2, long p3) {
        long[] pts = new long[]{p0, p1, p2, p3};
        long min = pts[0];
        for (long p : pts) {
            if (Float.intBitsToFloat((int) min) > Float.intBitsToFloat((int) p)
                    || MathUtil.isEqualDouble(Float.intBitsToFloat((int) min),
                    Float.intBitsToFloat((int) p))
                    && DateParseHelper.highFloat(min) > DateParseHelper.highFloat(p)) {
                min = p;
            }
        }
        long max = pts[0];
        for (long p : pts) {
            if (Float.intBitsToFloat((int) max) < Float.intBitsToFloat((int) p)
                    || MathUtil.isEqualDouble(Float.intBitsToFloat((int) max),
                    Float.intBitsToFloat((int) p))
                    && DateParseHelper.highFloat(max) < DateParseHelper.highFloat(p)) {
                max = p;
            }
        }
        float width = Float.intBitsToFloat((int) max) - Float.intBitsToFloat((int) min);
        float height = DateParseHelper.highFloat(max) - DateParseHelper.highFloat(min);
        return new Rect2(Float.intBitsToFloat((int) min), DateParseHelper.highFloat(min), width, height);
    }

    public static int normalizeStyleId(int sti, boolean keepLegacyIds) {
        if (sti == 27 || sti == 26) {
            return keepLegacyIds ? sti : 1;
        }
        return sti == 2 ? 1 : sti;
    }

    /** Whether any point of {@code rect} matches {@code target}. */
    public static boolean containsPoint(Rect2 rect, long target) {
        ArrayList<Long> vals = toLongList(rect);
        for (Long val : vals) {
            if (DateParseHelper.isSamePair(val, target)) {
                return true;
            }
        }
        return false;
    }

    /** Index of the next or previous item, wrapping around. */
    public static int nextWrapIndex(PointList flags, int idx, boolean forward) {
        if (forward) {
            if (idx == flags.size() - 1) {
                return 0;
            }
            return idx + 1;
        } else {
            if (idx == 0) {
                return flags.size() - 1;
            }
            return idx - 1;
        }
    }

    /** Whether the flags looked up for {@code boolFlag} have the low bit set. */
    public static boolean isOddValue(int boolFlag) {
        return (lookupFlags(boolFlag) & 1) == 1;
    }

    public static int reduceRatio(int ini) {
        if (ini % 5 == 0) {
            ini /= 5;
        }
        if (ini % 2 == 0) {
            ini /= 2;
        }
        if (ini % 5 == 0) {
            ini /= 5;
        }
        if (ini % 2 == 0) {
            ini /= 2;
        }
        return ini;
    }

    /** Wraps an element in the handler matching its kind; null for other kinds. */
    public static PaintTransformer wrapElement(NodeValue elem, Tagged3 context) {
        return switch (elem.getKind()) {
            case 0, 1, 2, 3, 4, 5 -> new ShapeEffect((DoubleValue2) elem, context);
            case 7 -> new ShapeOffset((PointShape) elem, context);
            case 8 -> new ThresholdEffect((DoubleValue4) elem, context);
            case 9 -> new GradientFillBuilder((RangeSpan) elem, context);
            case 11 -> new ShapeDataWriter((BorderShadow) elem, context);
            case 13 -> new SpacingEffect((SpecialCanvas) elem, context);
            case 15 -> new ColorFadeFilter((FadeNode) elem, context);
            default -> null;
        };
    }

    public static boolean isSpecialMarker(int recordType) {
        return recordType == 18 || recordType == 1042;
    }
}
