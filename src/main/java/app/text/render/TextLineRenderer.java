/*
 * Paints laid-out text lines onto an Android Canvas. drawLines walks the layout entries top to
 * bottom. For each entry it positions paragraphCursor to read indents, alignment and tab stops,
 * draws any list label through drawLineText, then steps through the line's text in chunks that end
 * at style-run boundaries and at recorded space or tab markers. Each chunk is measured and drawn
 * with the shared measurer after glyphCursor.applyToRun loads its formatting, and drawHighlight
 * paints its background first. Underlined stretches are collected as color segments and flushed
 * through drawDecorationLines. Only drawLines sets canvas, so every other drawing method relies on
 * an earlier drawLines call.
 */
package app.text.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

import app.render.DocUtils;
import app.geom.ColorResolver;
import app.geom.Rect2;
import app.text.style.ElementPropertySource;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.EnumValue;
import app.style.ObjectValue;
import app.style.TypeSet;
import app.style.ValueBase;
import document.enums.CapsType;
import document.enums.PropertiesKind;
import document.enums.StrikeThroughType;
import document.enums.TextAlignment;
import document.enums.UnderlineType;
import d.f.b.e.o.tableprops.ParagraphPropertiesGetter;
import d.f.b.e.o.tableprops.SpanPropertiesGetter;
import d.f.b.e.o.tableprops.StylePropertiesResolver;
import text.layout.tree.ContainerIterator;
import text.layout.tree.LayoutAttributes;
import text.layout.tree.LayoutNode;
import text.layout.tree.ListLevels;
import app.text.measure.TextDrawer;
import app.text.measure.TextMeasurer;
import app.text.measure.UnitConverter;

import java.util.ConcurrentModificationException;

/**
 * Renders lines of text on a canvas
 *
 */
public final class TextLineRenderer
{
    /** Dash intervals (on, off, ...) for dashed lines.
     *  The values are multiplied by line width.
     */

    public static final float[]  shortDashPattern = new float[]{5, 2};
    /**
     * Every pattern has 2, 4 or 6 entries, the only lengths drawDashedLine keeps scratch arrays
     * for.
     */
    public static final float[]   longDashPattern = new float[]{10, 4};
    public static final float[]    dashDotPattern = new float[]{1, 1, 4, 1};
    public static final float[] dashDotDotPattern = new float[]{1, 1, 1, 1, 3, 1};
    public static final float[]            dotPattern = new float[]{1, 1};

    /**
     * Layout tree whose entries drawLines iterates in order, one entry per drawn line.
     */
    public LayoutNode           lines;
    /**
     * Supplies the document text by offset and is passed to both property cursors so they can read
     * formatting at an offset.
     */
    public ElementPropertySource     text;
    /**
     * Resolves ColorValue and theme colors to ARGB ints; the constructor receives it as theme.
     */
    public ColorResolver            context;
    /**
     * Owns the measurer whose font state every measure and draw call here reads and changes; toEmu
     * also converts the paragraph's indent values.
     */
    public UnitConverter         textPainter;
    /**
     * Its width bounds the space available to a line in drawLines; drawBox replaces it with the
     * rectangle it drew.
     */
    public Rect2                    bounds;
    /**
     * Set at the start of drawLines and handed to textDrawer; every other drawing method uses the
     * canvas last set there.
     */
    public Canvas                   canvas;
    public TextDrawer           textDrawer;
    public Paint               strokePaint;
    /**
     * Reset at the start of every line by drawLines, then filled by that line's space and tab
     * scan.
     */
    public JustifyState              spacing;
    /**
     * Highlight extents of the tallest run on cachedLine, recomputed by drawHighlight when a
     * different line arrives.
     */
    public float                    ascent;
    public float                   descent;

    /**
     * Scratch arrays for underline segments: color in intBuffer, start x in floatBuffer. drawLines
     * uses larger local arrays when a line has more characters than these hold.
     */
    public int[]   intBuffer = new int[256];
    public float[] floatBuffer = new float[256];

    /**
     * Line whose ascent and descent are cached, compared by reference, so a new entry object
     * always triggers a recompute.
     */
    public LayoutAttributes cachedLine;
    /**
     * Reads paragraph properties at the offset last given to moveCursor.
     */
    public ParagraphPropertiesGetter paragraphCursor;
    /**
     * Reads span properties for the style run around the offset last given to initFromParagraph.
     */
    public SpanPropertiesGetter   glyphCursor;

    /**
     * Wires the shared state: textDrawer is built on the painter's measurer, and both cursors read
     * from the same style sheet. canvas stays unset until drawLines runs.
     */
    public TextLineRenderer(
        Rect2                  bounds,
        UnitConverter       textPainter,
        LayoutNode               lines,
        ElementPropertySource       text,
        ColorResolver        theme,
        StylePropertiesResolver    styleSheet)
    {
        this.bounds = bounds;
        this.lines = lines;
        this.context = theme;
        this.text = text;
        this.textPainter = textPainter;
        this.textDrawer = new TextDrawer(textPainter.measurer);
        this.strokePaint = new Paint();
        this.spacing = new JustifyState();
        this.paragraphCursor = new ParagraphPropertiesGetter(styleSheet);
        this.glyphCursor = new SpanPropertiesGetter(styleSheet);
    }

    //=================================================================
    // Drawing

    public final void drawDecoration(float x, float y, float width)
    {
        // Draws the measurer's strike-through decoration across width from x. The loop body runs
        // at most once, because every path through it ends in break.
        TextDrawer textDrawer = this.textDrawer;

        while(this.textPainter.measurer.decoration != StrikeThroughType.None)
        {
            double baseline = y;

            // A nonzero baselineShift moves the decoration by the difference between a current
            // metric and the metric after resetTextSize, multiplied by the shift.
            double scale = textDrawer.measurer.baselineShift;
            if (scale > 0)
            {
                // Ascent is read before resetTextSize and then compared with the reset font's top.
                // For example, ascent 12, top -16 and scale 0.5 give baseline += (12 - 16) * 0.5 =
                // -2.
                float lineAscent = textDrawer.measurer.getAscent();
                TextMeasurer measurer = textDrawer.measurer;
                measurer.resetTextSize();
                Paint.FontMetrics fm = measurer.paint.getFontMetrics();
                baseline += (lineAscent - (-fm.top))*scale;
            }
            else if (scale < 0)
            {
                // The same comparison is made on the bottom edge. For example, descent 4, bottom 5
                // and scale -0.5 give baseline += (4 - 5) * -0.5 = 0.5.
                float lineDescent = textDrawer.measurer.getDescent();
                TextMeasurer measurer = textDrawer.measurer;
                measurer.resetTextSize();
                Paint.FontMetrics fm = measurer.paint.getFontMetrics();
                baseline += (lineDescent - fm.bottom)*scale;
            }
            else
            {
                baseline = y;
            }

            y = (float)baseline;

            if (textDrawer.measurer.decoration == StrikeThroughType.None)
            {
                break;
            }

            // TextDrawer takes the width first, then x and y.
            textDrawer.drawDecoration(width, x, y);

            break;
        }
    }

    /**
     * Draws the list label for an entry that carries listItemInfo and does nothing otherwise.
     * Before drawing it resets the shared measurer to the paragraph's plain formatting and leaves
     * it that way, so the next run drawn must call applyToRun first.
     */
    public final void drawLineText(float x, float y, LayoutAttributes info)
    {
        ListLevels listInfo = info.listItemInfo;

        if (listInfo != null)
        {
            // The formatting reset below happens even when this label text is null; only the final
            // drawText is skipped.
            String listText = DocUtils.getListText(listInfo, this.paragraphCursor);

            // The label sits on the same baseline offset that drawLines adds for the line's text
            // runs.
            y += info.baselineOffset;

            ParagraphPropertiesGetter paragraphProps = this.paragraphCursor;
            UnitConverter painter = this.textPainter;
            ColorResolver theme = this.context;

            // Reset the run formatting to the paragraph defaults for the list label
            TextMeasurer measurer = painter.measurer;

            // Each reset sets a dirtyFlags bit only when the value actually changes: 4 for
            // baselineShift, 2 for bold, caps and italic, and 8 for color.
            if (measurer.baselineShift != 0.0)
            {
                measurer.dirtyFlags |= 4;
                measurer.baselineShift = 0.0;
            }
            if (measurer.bold)
            {
                measurer.dirtyFlags |= 2;
                measurer.bold = false;
            }
            if (measurer.capsMode != CapsType.None)
            {
                measurer.dirtyFlags |= 2;
                measurer.capsMode = CapsType.None;
            }
            if (measurer.italic)
            {
                measurer.dirtyFlags |= 2;
                measurer.italic = false;
            }
            // decoration is cleared without marking any dirty bit.
            measurer.decoration = StrikeThroughType.None;

            int color;
            // An automatic color is resolved through the span getter, with black as the fallback;
            // otherwise the explicit ColorValue is resolved against the theme.
            if (((ColorValue) paragraphProps.getProperty(215)).isAutomatic())
                color = paragraphProps.spanGetter.resolveAttribute(theme, ColorValue.BLACK);
            else
                color = ((ColorValue) paragraphProps.getProperty(215)).toColor(theme);

            if (measurer.color != color)
            {
                measurer.dirtyFlags |= 8;
                measurer.color = color;
            }

            // A bullet font that follows the text (the reserved set) takes the run's latin font.
            measurer.setFontFamily(
                ((TypeSet) ((ObjectValue) paragraphProps.getProperty(217)).value).isReserved()
                    ? paragraphProps.spanGetter.getFontNameAt(126)
                    : paragraphProps.getFontName());

            TextDrawer textDrawer = this.textDrawer;

            if (listText != null)
            {
                textDrawer.drawText(listText, listText.length(), x, y);
            }
        }
    }

    /**
     * Fills the rectangle with the fill color only when fill is a ColorWrapper, then strokes a
     * black outline in every case. Like the other drawing methods, it needs canvas to have been
     * set by drawLines. It also replaces bounds, which changes the width later drawLines calls lay
     * out against.
     */
    public final void drawBox(int x, int y, int width, int height, ValueBase fill)
    {
        Paint paint = new Paint();

        Rect rect = new Rect(x, y, x + width, y + height);

        if (fill instanceof ColorWrapper)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(((ColorWrapper)fill).color.toColor(this.context));
            this.canvas.drawRect(rect, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        canvas.drawRect(rect, paint);

        this.bounds = new Rect2(x, y, x + width, y + height);
    }

    /**
     * Draws each layout entry as one line. drawingStart adds up the entry heights, so a line's top
     * is top plus the heights of all lines above it. docTextOffset turns the iterator's offsets
     * into offsets in text, and headOffsetTwips shifts every x position.
     */
    public final void drawLines(int headOffsetTwips, int top, int docTextOffset, Canvas canvas)
    {
        // Must be set before any drawing helper runs; textDrawer gets the same canvas.
        this.canvas = canvas;
        this.textDrawer.canvas = this.canvas;
        int drawingStart = 0;

        for (ContainerIterator iter = (ContainerIterator) this.lines.listIterator(0);
             iter.hasNext();)
        {
            LayoutAttributes entry = (LayoutAttributes) iter.nextElement();

            // This is the top of the line, not its baseline. entry.baselineOffset is added to it
            // wherever glyphs are placed.
            int baselineY = top + drawingStart;

            // Text offset of the element just returned by the iterator
            int lastIndex = iter.savedLength;
            if (lastIndex < 0) {
                throw new IllegalStateException();
            }
            int lineTextStart = docTextOffset + lastIndex;

            JustifyState spaceState = this.spacing;

            // Clears the previous line's markers and justification values, so the scan below
            // starts from an empty state.
            spaceState.markers.clear();
            spaceState.overflowFlag = false;
            spaceState.nextMarker = 0;
            spaceState.spaceWidth = 0;
            spaceState.leadingOffset = 0;

            // Called for its effect on the text source; the returned offset is not used.
            this.text.getOffset(lineTextStart, PropertiesKind.ParagraphProperties);
            this.moveCursor(lineTextStart);

            // Read after the first moveCursor; it only decides which side of the text the list
            // label goes on.
            boolean isRtl207 = this.paragraphCursor.isFlagProperty207();
            JustifyState justifyState = this.spacing;

            // Moved again to the same offset, after which styleIndex and the indent properties
            // describe the paragraph that contains lineTextStart.
            this.moveCursor(lineTextStart);
            ParagraphPropertiesGetter paragCursor = this.paragraphCursor;
            // styleIndex equal to lineTextStart marks this entry as the paragraph's first line.
            float lineFlow = paragCursor.styleIndex;
            boolean isRtl = paragCursor.isFlagProperty207();

            int leftIndent = this.paragraphCursor.getIntProperty201();

            float listMarkerWidth = 0.0F;

            // First line of the paragraph
            if (lineFlow == lineTextStart)
            {
                leftIndent += this.paragraphCursor.getIntProperty204();

                ListLevels listInfo = entry.listItemInfo;

                if (listInfo != null)
                {
                    listMarkerWidth = DocUtils.measureListText(listInfo, this.textPainter, this.paragraphCursor);
                }
            }

            // Rounds the converted indent to the nearest integer; for example, a toEmu result of
            // 143.6 becomes 144.
            int leftIndentTwips = (int)(textPainter.toEmu(leftIndent) + 0.5);

            // Space available to the line. For example, bounds width 1000, converted property 202
            // of 100 and a left indent of 144 give 1000 - (100 + 144) = 756.
            int rightIndentTwips = this.bounds.width() -
                ((int)(textPainter.toEmu(this.paragraphCursor.getIntProperty202()) + 0.5) + leftIndentTwips);

            // In right-to-left paragraphs the start point becomes rightIndentTwips minus the
            // indent, for example 756 - 144 = 612, and cx below is measured leftward from it.
            if (isRtl) {
                leftIndentTwips = rightIndentTwips - leftIndentTwips;
            }

            float alignmentOffset = 0.0F;

            // With 756 available, an entry width of 500 and a 20-wide marker, the leftover is 236.
            // Ordinal 1 shifts by 118, ordinal 2 by 236, and ordinal 3 keeps the line at its start
            // and stores 236 to spread across the spaces.
            int textAlignment =
                ((TextAlignment) ((EnumValue) this.paragraphCursor.getProperty(205)).value).ordinal();

            switch (textAlignment)
            {
            case 1:
                alignmentOffset += (rightIndentTwips - entry.width - listMarkerWidth)/2.0F;
                break;
            case 2:
                alignmentOffset += rightIndentTwips - entry.width - listMarkerWidth;
                break;
            case 3:
                // This flag makes the scan below record spaces as markers as well as tabs.
                justifyState.overflowFlag = true;
                justifyState.leadingOffset = rightIndentTwips - entry.width - listMarkerWidth;
                break;
            case 0:
            default:
                alignmentOffset = 0.0F;
                break;
            }

            // The 0.5 makes the int cast below round rather than truncate: 20 + 0.5 + 118 = 138.5,
            // and with indent 144 cx becomes (int) 282.5 = 282.
            float markerAndAlignment = (float)(listMarkerWidth + 0.5 + alignmentOffset);

            int cx;

            if (!isRtl)
                cx = (int)(markerAndAlignment + leftIndentTwips);
            else
                cx = (int)(leftIndentTwips - markerAndAlignment);

            // left is the running pen x for the line; each chunk, space and tab moves it.
            float left = headOffsetTwips + cx;

            // Drawing and the marker scan stop after lengthWithoutSpaces characters, so characters
            // beyond that count are never visited.
            int lineTextEnd = lineTextStart + entry.lengthWithoutSpaces;

            // The label goes listMarkerWidth before the text start for left-to-right and
            // listMarkerWidth after it otherwise.
            if (!isRtl207)
                this.drawLineText(left - listMarkerWidth, baselineY, entry);
            else {
                this.drawLineText(listMarkerWidth + left, baselineY, entry);
            }

            JustifyState spaceState1 = this.spacing;
            int charCount = lineTextEnd - lineTextStart;
            ElementPropertySource editor = this.text;

            // The scan always records tabs as markers and records spaces only when overflowFlag is
            // set. Markers are added in text order, which the one-way nextMarker cursor depends
            // on.
            CharSequence lineTextSeq = editor.getText(lineTextStart, charCount);
            int textLen = lineTextSeq.length();
            spaceState1.spaceWidth = 0.0F;

            int spaceCharCount = 0;

            for (int ch = 0; ch < textLen; ) {
                char c = lineTextSeq.charAt(ch);

                if ((!spaceState1.overflowFlag) || (c != ' ')) {
                    if (c == '\t') {
                        SpaceMarker marker = new SpaceMarker();
                        marker.position = (lineTextStart + ch);
                        marker.kind = 1;
                        spaceState1.markers.add(marker);
                    }
                }
                else {
                    SpaceMarker marker = new SpaceMarker();
                    marker.position = (lineTextStart + ch);
                    marker.kind = 0;
                    spaceState1.markers.add(marker);

                    spaceCharCount++;
                }

                ch++;
            }

            // Shares the leftover evenly, for example 236 over 4 spaces gives 59 extra per space.
            // The value is only read when a space marker is drawn, and space markers exist only
            // when overflowFlag is set.
            this.spacing.spaceWidth = (this.spacing.leadingOffset / spaceCharCount);

            // Each chunk adds at most one color segment, so arrays of charCount entries are
            // enough. Larger arrays stay local to this line and are not kept.
            int[] buffer = this.intBuffer;
            if (charCount > buffer.length) {
                buffer = new int[charCount];
            }
            float[] xBuffer = this.floatBuffer;
            if (charCount > xBuffer.length) {
                xBuffer = new float[charCount];
            }

            // -1 when there are no markers; it never equals drawPos and never lies ahead of it, so
            // no chunk is split.
            int nextSpaceMarkerPos = this.spacing.nextMarkerPosition();

            this.glyphCursor.initFromParagraph(this.text, this.paragraphCursor, lineTextStart);

            UnderlineType currentUnderline = UnderlineType.NONE;

            // drawPos is the next character to draw, and remaining is how much of the current
            // style run is left. The four counters after it accumulate the pending underline.
            int drawPos = lineTextStart;
            int remaining = 0;
            int underlineCharCount = 0;
            int colorCount = 0;
            float thicknessSum = 0.0F;
            // While true, the next pass reloads span properties at drawPos.
            boolean fetchNewRun = true;
            int underlineOffset = 0;

            while (drawPos < lineTextEnd) {
                if (fetchNewRun) {
                    this.glyphCursor.initFromParagraph(this.text, this.paragraphCursor, drawPos);
                    // endIndex is inclusive; for example, endIndex 19 with drawPos 10 leaves 10
                    // characters.
                    remaining = this.glyphCursor.endIndex - drawPos + 1;
                    left += 0.0F;
                }

                float width;
                int runLength;
                boolean advanceForward;

                if (nextSpaceMarkerPos != drawPos) {
                    // A style run may extend past the line, so the chunk is clipped to
                    // lineTextEnd.
                    if (drawPos + remaining > lineTextEnd)
                        runLength = lineTextEnd - drawPos;
                    else {
                        runLength = remaining;
                    }

                    // Stop the run before the next space or tab
                    if ((nextSpaceMarkerPos < drawPos + runLength) && (nextSpaceMarkerPos > drawPos)) {
                        runLength = nextSpaceMarkerPos - drawPos;
                        fetchNewRun = false;
                    }

                    float segmentY = entry.baselineOffset + baselineY;
                    CharSequence runText = this.text.getText(drawPos, runLength);

                    // Loads this run's formatting into the shared measurer, so the measured width
                    // and the drawn glyphs use the same font.
                    this.glyphCursor.applyToRun(this.textPainter, this.context);

                    width = this.textPainter.measurer.measureWidth(runText);

                    // The background is painted before the glyphs, so the text lands on top of it.
                    drawHighlight(entry, lineTextStart, left, segmentY, width);

                    this.textDrawer.drawText(runText, runText.length(), left, segmentY);

                    advanceForward = true;
                }
                else {
                    // At a marker, the marker is consumed and exactly one character is drawn as a
                    // space or a tab.
                    JustifyState markerState = this.spacing;
                    SpaceMarker marker;
                    if (markerState.markers.size() > markerState.nextMarker) {
                        marker = (SpaceMarker) markerState.markers.get(markerState.nextMarker);
                        markerState.nextMarker++;
                    }
                    else {
                        marker = null;
                    }

                    float segmentY = baselineY;
                    float lineStartX = headOffsetTwips + cx;

                    boolean isRtlTab = this.paragraphCursor.isFlagProperty207();
                    float offsetY = segmentY + entry.baselineOffset;

                    // Kind 1 is a tab and kind 0 a space. Any other kind takes up its character
                    // but adds no width.
                    if (marker.kind != 0) {
                        if (marker.kind == 1) {
                            // Recomputes the indent the same way as for the line, then uses it to
                            // turn the pen position into a tab-stop query.
                            this.moveCursor(lineTextStart);
                            this.moveCursor(lineTextStart);

                            int paragraphBase = this.paragraphCursor.styleIndex;
                            int tabIndentRaw = this.paragraphCursor.getIntProperty201();

                            if (paragraphBase == lineTextStart) {
                                tabIndentRaw += this.paragraphCursor.getIntProperty204();
                            }

                            int tabIndentTwips = (int)(this.textPainter.toEmu(tabIndentRaw) + 0.5);

                            // For example, pen 400, line start 282 and indent 144 give 400 - 282 +
                            // 144 = 262.
                            float tabStopOffsetFromDocLeft =
                                    left - lineStartX + tabIndentTwips;

                            ParagraphPropertiesGetter paragCursor1 = this.paragraphCursor;

                            // The tab's drawn width is the distance getTabStopOffset reports for
                            // that position.
                            width = paragCursor1.getTabStopOffset(tabStopOffsetFromDocLeft, this.textPainter);

                            float segmentX;
                            // A right-to-left tab paints its highlight and decoration to the left
                            // of the pen and then moves the pen left.
                            if (isRtlTab) {
                                segmentX = left - width;
                                advanceForward = false;
                            }
                            else {
                                segmentX = left;
                                advanceForward = true;
                            }

                            drawHighlight(entry, lineTextStart, segmentX, offsetY, width);
                            drawDecoration(segmentX, offsetY, width);
                        }
                        else {
                            advanceForward = true;
                            width = 0.0F;
                        }
                    }
                    else {
                        // A space's width is the measured width of one space plus the
                        // justification share, which is the only place spaceWidth is added.
                        width = this.textPainter.measurer.measureWidth(" ") + this.spacing.spaceWidth;

                        drawHighlight(entry, lineTextStart, left, offsetY, width);
                        drawDecoration(left, offsetY, width);
                        this.textDrawer.drawText(" ", 1, left, offsetY);
                        advanceForward = true;
                    }

                    // runLength 1 consumes exactly the marker character, and the next marker
                    // becomes the next stop.
                    nextSpaceMarkerPos = this.spacing.nextMarkerPosition();
                    runLength = 1;
                }

                // Underline bookkeeping runs after every chunk, space or tab, using glyphCursor's
                // current run.
                UnderlineType newUnderlineType = this.glyphCursor.getUnderlineType2();
                int offset = this.glyphCursor.getBaseline4();
                int runColor = this.glyphCursor.resolveFallbackAttribute(this.context, ColorValue.BLACK);

                // The pending underline is flushed when the style changes or the run's baseline
                // offset is positive. left still marks the start of the current chunk, so the
                // flushed underline ends where this chunk begins.
                if ((currentUnderline != UnderlineType.NONE) &&
                        ((currentUnderline != newUnderlineType) || (offset > 0)))
                {
                    // Each character contributes a quarter of its descent. For example, 3
                    // characters with descent 8 and 2 with descent 4 give (6 + 2) / 5 = 1.6.
                    float avgThickness = thicknessSum / underlineCharCount;

                    drawDecorationLines(left, currentUnderline,
                            baselineY + underlineOffset, avgThickness, buffer, xBuffer, colorCount);

                    currentUnderline = UnderlineType.NONE;
                }

                // A new style restarts all accumulators, including the color segments.
                if (currentUnderline != newUnderlineType)
                {
                    currentUnderline = newUnderlineType;

                    underlineOffset = 0;
                    underlineCharCount = 0;
                    thicknessSum = 0.0F;
                    colorCount = 0;
                }

                if (currentUnderline != UnderlineType.NONE) {
                    float descent = this.textPainter.measurer.getDescent();
                    // underlineOffset keeps the largest value seen, half the descent plus
                    // baselineOffset, so the line clears the deepest run; for example, descent 8
                    // and baselineOffset 20 give 24.
                    int extra = (int) (descent / 2.0F + entry.baselineOffset);

                    if (underlineOffset < extra) {
                        underlineOffset = extra;
                    }

                    thicknessSum = descent / 4.0F * runLength + thicknessSum;
                    underlineCharCount += runLength;

                    // Start a new colored segment when the color changes
                    if ((colorCount == 0) || (buffer[(colorCount - 1)] != runColor)) {
                        buffer[colorCount] = runColor;
                        xBuffer[colorCount] = left;
                        colorCount++;
                    }
                }

                // Only a right-to-left tab moves the pen backward.
                left = advanceForward ? left + width : left - width;

                drawPos += runLength;
                remaining -= runLength;

                // When the style run is used up, the next pass reloads span properties at the new
                // drawPos.
                if (remaining <= 0) {
                    fetchNewRun = true;
                }
            }

            // Flushes an underline still open at the end of the line.
            if (currentUnderline != UnderlineType.NONE) {
                float avgThickness = thicknessSum / underlineCharCount;

                drawDecorationLines(left, currentUnderline, baselineY + underlineOffset,
                        avgThickness, buffer, xBuffer, colorCount);
            }

            // Moves down by this entry's height for the next line.
            drawingStart += entry.height;
        }
    }

    //=================================================================
    // Highlight

    /** Füllt den Hintergrund eines Textabschnitts. Ascent und Descent werden je Zeile
     *  zwischengespeichert und bei einer neuen Zeile neu berechnet.
     */
    public final void drawHighlight(LayoutAttributes line, int start, float x, float y, float width)
    {
        // The fill color is read from info, the glyphCursor, so the cursor must still point at the
        // run being drawn when this is called.
        SpanPropertiesGetter info = this.glyphCursor;

        // Ascent/Descent der Zeile werden aus dem Lauf mit der größten Schrift berechnet.

        if (this.cachedLine != line)
        {
            // Saved so the cursor and measurer can be put back on the caller's run after other
            // runs are probed.
            int origStart = info.startIndex;

            // The probe covers line.length characters, which can be more than drawLines draws.
            int end = start + line.length;

            int tallestRunStart = start;
            int maxFontSize = -1;
            int currentIndex = start;

            // A do-while loop, so even a zero-length line probes the run at start.
            do
            {
                this.glyphCursor.initFromParagraph(this.text, this.paragraphCursor, currentIndex);

                int runLength = this.glyphCursor.endIndex - currentIndex + 1;

                // The comparison is strict, so when sizes tie the earliest run wins.
                int fontSize1 = this.glyphCursor.getFontSize2(104);

                if (fontSize1 > maxFontSize)
                {
                    maxFontSize = fontSize1;
                    tallestRunStart = currentIndex;
                }

                currentIndex += runLength;
            }
            while (currentIndex < end);

            // Loading the tallest run changes the shared measurer, so the original run is loaded
            // again before returning; the caller measures and draws with it next.
            this.glyphCursor.initFromParagraph(this.text, this.paragraphCursor, tallestRunStart);
            this.glyphCursor.applyToRun(this.textPainter, this.context);

            ascent = this.textPainter.measurer.getAscent();
            descent = this.textPainter.measurer.getDescent();

            this.glyphCursor.initFromParagraph(this.text, this.paragraphCursor, origStart);
            this.glyphCursor.applyToRun(this.textPainter, this.context);

            this.cachedLine = line;
        }

        Rect rect = new Rect();

        rect.left = (int)x;
        // For example, y 100, ascent 12.3 and descent 3.4 give top (int) 87.2 = 87 and bottom
        // (int) 103.9 = 103.
        rect.top = (int)(y - ascent - 0.5F);
        rect.right = (int)(x + width);
        rect.bottom = (int)(y + descent + 0.5F);

        Paint paint = new Paint();

        // A fresh Paint with no flags, so the fill is drawn without antialiasing.
        paint.setFlags(0);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(((ColorValue) info.getProperty(114)).toColor(this.context));

        this.canvas.drawRect(rect, paint);
    }

    //================================
    // Unterstreichen

    public static Path createWavePath(float x0, float y0, float x1, float y1, float lineWidth)
    {
        // Builds a wavy path from (x0, y0) to (x1, y1) out of n copies of one cubic segment. It
        // returns null when both points coincide. Axis-aligned lines use the absolute difference
        // as the length; other lines use hypot.
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length;

        if (dx != 0.0F)
        {
            if (dy != 0.0F)
            {
                length = (float)Math.hypot(dx, dy);
            }
            else
            {
                float absX = dx;
                if (absX < 0.0F)
                    absX = -absX;
                length = absX;
            }
        }
        else
        {
            if (dy != 0.0F)
            {
                float absY = dy;
                if (absY < 0.0F)
                    absY = -absY;
                length = absY;
            }
            else
            {
                return null;
            }
        }

        // The wave amplitude is 1.8 times the line width.
        float dx1Amp = 1.8F * lineWidth;

        // Each segment spans about 3 amplitudes. For example, length 100 and lineWidth 1 give
        // amplitude 1.8, round(100 / 5.4) = 19 segments, and a half-width dx1 of 100 / 38.
        int count = Math.round(length / (1.5F * dx1Amp * 2.0F));

        // Very short lines still get one segment.
        int n = count != 0 ? count : 1;

        float dx1 = length / (n * 2);
        float dx2 = dx1;

        // Both control points sit at x = dx1, one at +amplitude and one at -amplitude, and the
        // segment ends at (2 * dx1, 0), so it starts and ends on the axis.
        float[] points = {
            dx1, dx1Amp, dx2, -dx1Amp,
            dx1 + dx2, 0.0F         };

        if (dx != 0.0F)
        {
            if (dy != 0.0F)
            {
                // Rotate the wave segment onto the line direction
                Matrix matrix = new Matrix();
                // setSinCos takes the sine first, rotating the segment's points to the line's
                // angle.
                matrix.setSinCos(dy / length, dx / length);
                matrix.mapPoints(points);
            }
        }
        else
        {
            // Vertical line: swap x and y
            for (int i = 0; i < 6; i += 2)
            {
                float temp = points[i];
                points[i] = points[(i + 1)];
                points[(i + 1)] = temp;
            }
        }

        Path pattern = new Path();
        pattern.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);

        Path result = new Path();

        while (n > 0)
        {
            // Each copy starts where the previous one ended, chaining n segments across the line.
            result.addPath(pattern, x0, y0);
            x0 += points[4];
            y0 += points[5];
            n--;
        }

        return result;
    }

    public static void computeNormal(float startX, float startY, float endX, float endY, float[] parms)
    {
        // Writes a unit vector perpendicular to start->end into parms[0] and parms[1]. For (0, y)
        // to (10, y) it gives (0, 1). Axis-aligned lines take the sign instead of dividing by
        // hypot, and a zero-length line yields (0, 0).
        float nx = startY - endY;
        float ny = endX - startX;

        if (nx != 0.0F)
            if (ny != 0.0F)
            {
                float hyp = (float)Math.hypot(nx, ny);
                nx /= hyp;
                ny /= hyp;
            }
            else {
                nx = Math.signum(nx);
            }
        else {
            ny = Math.signum(ny);
        }

        parms[0] = nx;
        parms[1] = ny;
    }

    public final void drawLine(float x0, float y0, float x1, float y1)
    {
        // Draws with strokePaint's current color, width and path effect, which callers set
        // beforehand.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.canvas.drawLine(x0, y0, x1, y1, this.strokePaint);
    }

    /**
     * Scales each dash interval by the stroke width and rounds up; for example, width 1.5 turns
     * {5, 2} into {8, 3}. The scaled array is picked by pattern length, so only lengths 2, 4 and 6
     * work. The paint's previous path effect is restored after the line is drawn.
     */
    public final void drawDashedLine(float x0, float y0, float x1, float y1, float[] pattern)
    {
        final float[][] patternBuffers =
        {
            null, null, new float[2], null, new float[4], null, new float[6]
        };
        float[] pattern2 = patternBuffers[pattern.length];

        float width = this.strokePaint.getStrokeWidth();

        for (int i = pattern2.length; i-- > 0; )
            pattern2[i] = ((float)Math.ceil(pattern[i] * width));

        PathEffect oldEffect = this.strokePaint.getPathEffect();
        this.strokePaint.setPathEffect(new DashPathEffect(pattern2, 0.0F));

        drawLine(x0, y0, x1, y1);

        this.strokePaint.setPathEffect(oldEffect);
    }

    /**
     * Draws one underline style across cacheSize colored segments. Segment i runs from xCache[i]
     * to the next segment's start, and the last one runs to endX. Ordinal 0 draws nothing, ordinal
     * 1 and any unlisted ordinal get a single solid line, and every case that changes the stroke
     * width puts it back.
     */
    public final void drawDecorationLines(float endX, UnderlineType style, int y, float thickness, int[] colorCache, float[] xCache, int cacheSize)
    {
        this.strokePaint.setStrokeWidth(thickness);

        for (int i = 0; i < cacheSize; i++)
        {
            int color = colorCache[i];
            this.strokePaint.setColor(color);

            float segmentEnd;
            // Segments join end to start, so the colors change without gaps or overlaps.
            if (i < cacheSize - 1)
                segmentEnd = xCache[(i + 1)];
            else {
                segmentEnd = endX;
            }
            float segmentStart = xCache[i];
            float currentY = y;

            // Ordinal 0 is no underline
            int ordinal = style.ordinal();
            if (ordinal == 0)
                continue;

            Path wave;
            float[] normal;

            switch (ordinal)
            {
            default:
                drawLine(segmentStart, currentY, segmentEnd, currentY);
                break;
            case 2:
                thickness = this.strokePaint.getStrokeWidth();
                // Two parallel lines, each max(0.66 * thickness, 1) wide and offset by that amount
                // on either side. For example, thickness 3 gives lines at y +/- 1.98.
                float halfThickness = 0.66F * thickness;
                if (halfThickness < 1.0F)
                    halfThickness = 1.0F;
                normal = new float[6];
                computeNormal(segmentStart, currentY, segmentEnd, currentY, normal);
                normal[0] *= halfThickness;
                normal[1] *= halfThickness;
                this.strokePaint.setStrokeWidth(halfThickness);
                drawLine(segmentStart + normal[0], currentY + normal[1],
                        segmentEnd + normal[0], currentY + normal[1]);
                drawLine(segmentStart - normal[0], currentY - normal[1],
                        segmentEnd - normal[0], currentY - normal[1]);
                this.strokePaint.setStrokeWidth(thickness);
                break;
            case 3:
                thickness = this.strokePaint.getStrokeWidth();
                // Rounds the 1.5x width up; for example, 3 becomes ceil(4.5) = 5.
                this.strokePaint.setStrokeWidth((float) Math.ceil(1.5F * thickness));
                drawLine(segmentStart, currentY, segmentEnd, currentY);
                this.strokePaint.setStrokeWidth(thickness);
                break;
            case 4:
                drawDashedLine(segmentStart, currentY, segmentEnd, currentY, dotPattern);
                break;
            case 5:
                drawDashedLine(segmentStart, currentY, segmentEnd, currentY, shortDashPattern);
                break;
            case 6:
                drawDashedLine(segmentStart, currentY, segmentEnd, currentY, dashDotPattern);
                break;
            case 7:
                drawDashedLine(segmentStart, currentY, segmentEnd, currentY, dashDotDotPattern);
                break;
            case 8:
                drawDashedLine(segmentStart, currentY, segmentEnd, currentY, longDashPattern);
                break;
            case 9:
                float waveWidth = this.strokePaint.getStrokeWidth();
                // The wave's amplitude follows the stroke width, with a minimum of 1.
                if (waveWidth < 1.0F)
                    waveWidth = 1.0F;
                wave = createWavePath(segmentStart, currentY, segmentEnd, currentY, waveWidth);
                if (wave != null)
                {
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.canvas.drawPath(wave, this.strokePaint);
                }
                break;
            case 10:
                thickness = this.strokePaint.getStrokeWidth();
                // Two waves with amplitude and width of max(thickness / 2, 1), shifted up and down
                // by that amount. The second offset of -2 times the normal moves the same path
                // from +h to -h.
                float halfThickness3 = thickness / 2.0F;
                if (halfThickness3 < 1.0F)
                    halfThickness3 = 1.0F;
                wave = createWavePath(segmentStart, currentY, segmentEnd, currentY, halfThickness3);
                if (wave != null) {
                    normal = new float[6];

                    computeNormal(segmentStart, currentY, segmentEnd, currentY, normal);
                    normal[0] *= halfThickness3;
                    normal[1] *= halfThickness3;
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth(halfThickness3);
                    wave.offset(normal[0], normal[1]);
                    this.canvas.drawPath(wave, this.strokePaint);
                    wave.offset(normal[0] * -2.0F, normal[1] * -2.0F);
                    this.canvas.drawPath(wave, this.strokePaint);
                    this.strokePaint.setStrokeWidth(thickness);
                }
                break;
            case 11:
                thickness = this.strokePaint.getStrokeWidth();
                // The amplitude is half the thickness, but never below 1, while the wave is drawn
                // 1.5 times as wide.
                float halfThickness4 = 1.0F;
                if (thickness >= 2.0F)
                    halfThickness4 = thickness / 2.0F;
                wave = createWavePath(segmentStart, currentY, segmentEnd, currentY, halfThickness4);
                if (wave != null) {
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth(1.5F * thickness);
                    this.canvas.drawPath(wave, this.strokePaint);
                    this.strokePaint.setStrokeWidth(thickness);
                }
                break;
            case 12:
                drawThickDashedLine(segmentStart, currentY, segmentEnd, currentY, dashDotDotPattern);
                break;
            case 13:
                drawThickDashedLine(segmentStart, currentY, segmentEnd, currentY, dashDotPattern);
                break;
            case 14:
                drawThickDashedLine(segmentStart, currentY, segmentEnd, currentY, shortDashPattern);
                break;
            case 15:
                drawThickDashedLine(segmentStart, currentY, segmentEnd, currentY, longDashPattern);
                break;
            case 16:
                drawThickDashedLine(segmentStart, currentY, segmentEnd, currentY, dotPattern);
                break;
            }
        }
    }

    //=================================================================
    // Cursor

    public final void moveCursor(int index)
    {
        // Points paragraphCursor at the paragraph properties covering index; drawLines reads the
        // indents, alignment and tab stops from it afterwards.
        this.paragraphCursor.applyToEditor(this.text, index);
    }

    /**
     * Widens the stroke to ceil(1.5x), for example 3 to 5, while a dashed line is drawn. Dash
     * lengths scale with the wider stroke because drawDashedLine reads the current width. The
     * original width is restored afterwards.
     */
    public final void drawThickDashedLine(float x0, float y0, float x1, float y1, float[] dashPattern)
    {
        float strokeWidth = this.strokePaint.getStrokeWidth();
        this.strokePaint.setStrokeWidth((float) Math.ceil(1.5F * strokeWidth));
        drawDashedLine(x0, y0, x1, y1, dashPattern);
        this.strokePaint.setStrokeWidth(strokeWidth);
    }
}
