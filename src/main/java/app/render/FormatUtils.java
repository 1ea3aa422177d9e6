package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.Brush;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ImageShape;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ParagraphFormat;
import app.core.PointSetBase;
import app.core.Rect2;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import java.util.ArrayList;

public final class FormatUtils
{
    /**
     * Matches a double-quoted run or a backslash-escaped character. The quoted part is greedy, so
     * it spans from the first quote to the last quote in the text.
     */
    public static RegexPattern quotePattern = new RegexPattern("(\".*\")|(\\\\\\S)", 0);
    /**
     * Token lengths: K alone; g, h, H, m, s and t up to 2; z up to 3; d and M up to 4; y up to 5;
     * f and F up to 7.
     */
    public static RegexPattern dateTokenPattern = new RegexPattern("K|[ghHmst]{1,2}|z{1,3}|[dM]{1,4}|y{1,5}|[fF]{1,7}", 0);
    public static RegexPattern percentPattern = new RegexPattern("%", 0);
    /**
     * Group 1 is the hour token plus any separators or literals after it. Group 5 is the M token
     * that follows, which stands for minutes here.
     */
    public static RegexPattern timePattern = new RegexPattern("(h{1,2}([-\\$\\+\\(:\\^'\\{<=/\\)!&~}>\\s]|(\".*\")|(\\\\\\S))*)(M{1,2})", 0);
    /**
     * Group 1 is the M token. Group 2 is the separators and literals up to the seconds token.
     */
    public static RegexPattern dateSecondsPattern = new RegexPattern("(M{1,2})(([-\\$\\+\\(:\\^'\\{<=/\\)!&~}>\\s]|(\".*\")|(\\\\\\S))*s{1,2})", 0);


    /**
     * Uses the fill brush for the stroke when the stroke's brush is transparent.
     * @param node to visit
     */
    public static void adjustLayout(ContainerNode2 node)
    {
        StrokeStyle2 edgeStyle = node.properties;
        // With no stroke, or a stroke that is not transparent, nothing changes. A missing fill
        // also leaves the stroke as it is.
        if (edgeStyle != null && edgeStyle.brush.isTransparent())
        {
            Brush brush = node.attributes;
            if(brush == null) {
                return;
            }
            edgeStyle.brush = brush;
            // dashOffset is set only when the fill brush has been borrowed.
            edgeStyle.dashOffset = 1;
        }
    }

    public static boolean hasTransparency(Brush brush)
    {
        // A missing brush counts as transparent.
        if(brush == null) {
            return true;
        }

        switch (brush.type)
        {
            // Kind 0 checks its single color. Kinds 3 and 4 check every stop. All other kinds
            // report opaque.
            case 0:
                return ((ValueObject) brush).value.alpha() < 255;
            case 3:
            case 4:
                ParagraphFormat[] points = ((PointSetBase) brush).points;
                for (ParagraphFormat stop : points)
                {
                    if (stop.alignment.alpha() < 255)
                    {
                        return true;
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Lower-cases the month token matched after an hour token (or before a seconds token),
     * where it stands for minutes.
     * @param nonCapitalTimeFormat the time format
     * @param useTimeFormatTokens true to match the token after hours, false to match the token before seconds
     * @return the normalized time format
     */
    public static String normalizeCase(String nonCapitalTimeFormat, boolean useTimeFormatTokens)
    {
        RegexPattern matcher = useTimeFormatTokens ? timePattern : dateSecondsPattern;
        // Group 5 of timePattern and group 1 of dateSecondsPattern are the minute tokens. Example:
        // "hh:MM" becomes "hh:mm", and "MM:ss" becomes "mm:ss".
        int groupIndex = useTimeFormatTokens ? 5 : 1;
        RegexMatch fmtMatch = new RegexMatch(matcher.pattern, nonCapitalTimeFormat);
        // An empty match text means the pattern found nothing, and the format is returned
        // unchanged.
        if (StringUtil.hasText(fmtMatch.text()))
        {
            String group = fmtMatch.groups().get(groupIndex).value;
            // Every occurrence of the matched text is rewritten, and inside it every occurrence of
            // the group text.
            nonCapitalTimeFormat = nonCapitalTimeFormat.replace(fmtMatch.text(), fmtMatch.text().replace(group, group.toLowerCase()));
        }
        return nonCapitalTimeFormat;
    }

    /**
     * Creates a text node for the given string.
     * Splits the text at line breaks and creates a paragraph with one run for each part.
     * @param varText the text to split
     * @return a new text node.
     */
    public static TextNode2 splitLines(String varText)
    {
        TextNode2 textNode = new TextNode2();
        RunList richText = new RunList();

        textNode.flags = 1;
        textNode.richText = richText;

        String[] lines = MessageFormatter.split(varText, new String[]{ControlChars.lineBreakChar}, 2);

        for (String line : lines)
        {
            StyledNode2 paragraphNode = new StyledNode2();
            richText.attachHandlers(paragraphNode);

            TextRun run = new TextRun();
            paragraphNode.addChild(run);
            run.text = line;
        }
        return textNode;
    }

    /**
     * Returns true if the given format is a percent format.
     * @param format the format to check
     * @return true if the format contains a percent token
     */
    public static boolean isPercentFormat(String format)
    {
        if (FormatName.isGeneral(format))
        {
            return false;
        }

        // Literal text is removed first, so a quoted "%" such as in 0"%" does not make the format
        // a percent format.
        format = quotePattern.pattern.matcher(format).replaceAll("");
        return percentPattern.isMatch(format);
    }

    /**
     * Returns true if the given format contains a date or time token.
     * @param format the format to check
     * @return true if the format is a date format
     */
    public static boolean isDateFormat(String format)
    {
        if (FormatName.isGeneral(format))
        {
            return false;
        }

        // remove all quoted strings because they may contain format specifier characters we are looking for
        format = quotePattern.pattern.matcher(format).replaceAll("");
        return dateTokenPattern.isMatch(format);
    }

    /**
     * Returns whether the display type of the box is 1 or 2.
     * @param box the box to check
     * @return whether the display type is 1 or 2
     */
    public static boolean isFractionType(LayoutBox box)
    {
        // Property 12 must hold an Integer. A null value fails when it is unboxed.
        int dispType = (Integer) box.properties.get(12);
        return dispType == 1 || dispType == 2;
    }

    /**
     * Same as splitLines, but with one paragraph per element. Elements must be Strings, and an
     * empty iterable gives a text node with no paragraphs.
     */
    public static TextNode2 toLines(Iterable lines)
    {
        TextNode2 textNode = new TextNode2();
        RunList richText = new RunList();

        textNode.flags = 1;
        textNode.richText = richText;

        for (Object typeBase : lines)
        {
            String s = (String) typeBase;
            StyledNode2 paragraphNode = new StyledNode2();
            richText.attachHandlers(paragraphNode);

            TextRun run = new TextRun();
            paragraphNode.addChild(run);
            run.text = s;
        }
        return textNode;
    }

    /**
     * Returns the computed font size from the given input style.
     * @param fontStyle Input font style
     * @param container container to get the scaling ratios from
     * @return Computed font size
     */
    public static float getFontSize(StyleSetCopy fontStyle, LayoutContext container)
    {
        ScaledFont scaledFont = getOrCreateTextStyle(fontStyle, container);
        return scaledFont.size;
    }

    public static float computeColumnWidth(LayoutBox box, float maxWidth, int maxPercentage)
    {
        // Boxes that are not inline get no width.
        if (!box.isInlineType())
            return 0.0F;

        int dispType = (Integer) box.properties.get(12);
        int divisor = 1;

        // The divisor is the child count for type 11 with display type 0. It is 2 for type 11 with
        // display type 3, for type 3, and for type 1 that is not a fraction type. Otherwise it is
        // 1.
        if (box.getChartType() == 11
            && dispType == 0)
        {
            divisor = box.getChildren().size();
        }
        else if ((box.getChartType() == 11
            && dispType == 3)
             |(box.getChartType() ==3)

            |(box.getChartType() ==1 &&!isFractionType(box)))
        {
            divisor = 2;
        }

        int spacing = (Integer) box.properties.get(11);
        // Example: maxWidth 400, maxPercentage 50, spacing 100, divisor 2 and property 10 equal to
        // 0 give 1 × 0.5 × 400 / 3 ≈ 66.67.
        return (((Integer) box.properties.get(10)).intValue() / 100.0F + 1.0F) * (maxPercentage / 100.0F * (maxWidth / (spacing / 100.0F + divisor)));
    }

    /**
     * Resolves the manual layout fractions against the packed size of the context.
     * Returns the given bounds when there is no layout or all its values are zero.
     */
    public static Rect2 applyManualLayout(Rect2 bounds, LayoutMetrics3 layout, LayoutContext context)
    {
        // All four fractions being zero counts as having no manual layout.
        if (layout != null && !(MathUtil.isZero(layout.width) && MathUtil.isZero(layout.height) && MathUtil.isZero(layout.yOffset) && MathUtil.isZero(layout.xOffset)))
        {
            // context.size packs both dimensions. Its low 32 bits are the width as float bits, and
            // unpackHeight extracts the height.
            float x = (float) (Float.intBitsToFloat((int) context.width) * layout.width);
            float y = (float) (Strings.unpackHeight(context.width) * layout.height);
            float width = (float) (Float.intBitsToFloat((int) context.width) * layout.yOffset);
            float height = (float) (Strings.unpackHeight(context.width) * layout.xOffset);
            // Mode 0 treats the width and height fractions as far edges, so the start is
            // subtracted. Example: width 200, x 0.25 and width 0.75 give x 50 and width 150 − 50 =
            // 100.
            if (layout.zoomLevel == 0)
            {
                width -= x;
            }
            if (layout.sizeUnit == 0)
            {
                height -= y;
            }
            // A non-positive size falls back to the remainder of the context beyond the start.
            float resultWidth = width <= 0.0F ? Float.intBitsToFloat((int) context.width) - x : width;
            float resultHeight = height <= 0.0F ? Strings.unpackHeight(context.width) - y : height;
            return new Rect2(x, y, resultWidth, resultHeight);
        }
        return bounds;
    }

    public static float getLineHeight(StyleSetCopy fontStyle, LayoutContext container)
    {
        ScaledFont scaledFont = getOrCreateTextStyle(fontStyle, container);
        return scaledFont.getHeight();
    }

    public static float measureText(String line, StyleSetCopy fontStyle, LayoutContext container)
    {
        ScaledFont scaledFont = getOrCreateTextStyle(fontStyle, container);
        float unScaledWidth = scaledFont.measureWidth(line);
        return unScaledWidth;
    }

    public static ScaledFont getOrCreateTextStyle(StyleSetCopy fontStyle, LayoutContext container)
    {
        // The cursor's current properties are shared into fontStyle's format before the lookup.
        // This changes the caller's style, and the cache key is the format with those properties.
        StyledNode4 defaultPayloadFontStyle = container.cursor.getTextDefaults().defaultStyle;
        fontStyle.getFormat().shareProps(defaultPayloadFontStyle);

        MarkerInterface engine = ((DocumentContext4) container.config).layoutEngine;
        StyledNode4 style = fontStyle.getFormat();
        // layoutEngine must be a FontCache, or the cast fails.
        FontCache fontCache = (FontCache) engine;
        ScaledFont cachedStyle = (ScaledFont) fontCache.fonts.get(style);
        if (cachedStyle == null)
        {
            // Font name priority is raw 22, then 23, then 25, then 24, and finally the shadow.
            TextProperty fontName = (TextProperty) style.getRaw(22);
            if (fontName == null)
            {

                fontName = (TextProperty) style.getRaw(23);
                if (fontName == null)
                {

                    fontName = (TextProperty) style.getRaw(25);
                    if (fontName == null)
                    {

                        fontName = (TextProperty) style.getRaw(24);
                        if (fontName == null)
                        {
                            fontName = style.getShadow();
                        }
                    }
                }
            }
            String family = FontCache.resolveFamily(fontName.getLabel(), fontCache.context.getDefaultFamily());

            float fontSize = (float) style.getFont().getRatio();

            // Style flags: property 1 adds 1, property 7 adds 2, a non-zero depth adds 4, and a
            // non-zero width adds 8.
            int fontStyleFlags = ((Boolean) style.getProperty(1)).booleanValue() ? 1 : 0;
            if (style.getDepth() != 0)
            {
                fontStyleFlags |= 4;
            }
            if ((Boolean) style.getProperty(7))
            {
                fontStyleFlags |= 2;
            }
            if (style.getWidth() != 0)
            {
                fontStyleFlags |= 8;
            }
            cachedStyle = fontCache.context.getFontFactory().createFont(family, fontSize, fontStyleFlags);

            // The created font is kept, so later calls with the same format return it without
            // calling the factory.
            fontCache.fonts.put(style, cachedStyle);
        }
        return cachedStyle;
    }

    /**
     * Computes the number of spans of the given length needed to fill the target length. Handles
     * remainders by returning a number that is larger than target / length.
     * @param length the size of one span
     * @param target the size of the area to fill
     * @return the number of times the length has to be repeated to fill the target
     */
    public static int countSteps(float length, float target)
    {
        // Example: length 10 and target 25 give (int) 3.5 = 3. An exact fit of 10 into 30 also
        // gives 4, one more than the quotient. A length of at least target gives 1.
        if (length >= target)
        {
            return 1;
        }
        return (int) (target / length + 1.0f);
    }

    /**
     * Converts the passed format string to a simpler date/time format: minute tokens are
     * lower-cased, AM/PM becomes "tt", and locale and other markers are dropped.
     * @param nonSimpleFormat the format to convert
     * @return the converted format
     */
    public static String toSimpleFormat(String nonSimpleFormat)
    {
        // All 'm' become 'M' first, so the two passes below can lower-case only the M next to
        // hours or seconds. Example: "h:mm AM/PM" becomes "h:MM AM/PM", then "h:mm AM/PM", then
        // "h:mm tt".
        String confusionFixedFormat = nonSimpleFormat.replace('m', 'M');

        // Month tokens next to hours or seconds stand for minutes
        String timeFormat = normalizeCase(confusionFixedFormat, true);
        String dateTimeFormat = normalizeCase(timeFormat, false);

        // Every 'g' is removed, including any inside literal text.
        String amPmAdjustedFormat = dateTimeFormat.replace("AM/PM", "tt").replace("[$-409]", "").replace(";@", "").replace("g", "");

        // Without an AM/PM marker the hours are 24-hour. Example: "hh:mm" becomes "HH:mm".
        if (!amPmAdjustedFormat.contains("tt"))
        {
            amPmAdjustedFormat = amPmAdjustedFormat.replace('h', 'H');
        }
        return amPmAdjustedFormat;
    }



    /**
     * Returns the summed absolute widths for each column of the given box.
     * @param b the box
     * @return the width of each column, 1.0 for columns whose sum is zero
     */
    public static float[] sumColumnWidths(LayoutBox b)
    {
        int columnCount = b.getColumnCount();
        float[] widths = new float[columnCount];

        for (Object o : b.getChildren())
        {
            // Every child must be a Series2, and its range must answer for each column index. Null
            // spans are skipped.
            Series2 series = (Series2) o;

            for (int pos = 0; pos < columnCount; pos++)
            {
                final TextRun5 span = series.getTrendRange().get(pos);
                if (span != null)
                {
                    // Absolute values are used, so spans of −2 and 3 add up to 5 instead of
                    // cancelling.
                    widths[pos] += Math.abs(span.getValue());
                }
            }
        }

        for (int pos = 0; pos < columnCount; pos++)
        {
            if (MathUtil.isZero(widths[pos]))
            {
                widths[pos] = 1.0f;
            }
        }

        return widths;
    }

    public static ScaledFont chooseStyle(StyleSetCopy fontStyle, LayoutContext container)
    {
        ScaledFont scaledFont = getOrCreateTextStyle(fontStyle, container);
        return scaledFont;
    }

    /**
     * Returns the number of lines needed for the given height, font and container.
     * @param height the height of the area
     * @param style the font
     * @param container the container to get the scaling factors from
     * @return the number of lines
     */
    public static int countLines(float height, StyleSetCopy style, LayoutContext container)
    {
        ScaledFont font = getOrCreateTextStyle(style, container);
        int lineCount = countSteps(height, font.getScaleX());
        return lineCount;
    }

    public static void applyFrameFor(ContainerNode2 node, StyledNode3 shape, BaseTileProvider provider, int seriesIndex)
    {
        applyFrame(node, shape.getBorder(), shape.getMeasure(), provider, seriesIndex);
    }

    public static StrokeStyle2 resolveShapeFor(Border shape, BaseTileProvider provider, int seriesIndex)
    {
        return resolveLayout(shape.getOrCreateLine(), provider, seriesIndex);
    }

    public static Brush resolveTargetFor(Border shape, BaseTileProvider provider, int seriesIndex,
                                         CopyableOperation node)
    {
        return resolveTarget(shape.getOrCreateFill(), provider, seriesIndex, node);
    }

    public static void applyFrame(ContainerNode2 node, Border shape, StyleSnapshot type, BaseTileProvider provider, int seriesIndex)
    {
        ChartData fill = shape.getOrCreateFill();
        if (type != null)
        {
            // A copy is changed, so the shape's own fill is never modified. A copy that is not a
            // ShapeGeometry is dropped, and the original fill is used.
            ChartData copy = fill.copy();
            ShapeGeometry shapeFill = ShapeGeometry.class.isInstance(copy) ? (ShapeGeometry) copy : null;
            if (shapeFill != null)
            {
                if ((type.weight == 0) || (type.weight == 1))
                {
                    shapeFill.fill = new PositionedElement();
                } else
                {
                    shapeFill.fill = new DrawingOperation();
                }

                fill = shapeFill;
            }
        }

        // The fill is resolved before the line, and each call sets its own borderStyle on the
        // shared provider shape.
        node.attributes = resolveTarget(fill, provider, seriesIndex, node);
        node.properties = resolveLayout(shape.getOrCreateLine(), provider, seriesIndex);
    }

    public static StrokeStyle2 resolveLayout(ChartStyle lineItem, BaseTileProvider provider, int seriesIndex)
    {
        StrokeStyle2 result = null;
        // The theme line is built first. An explicit line item with a size greater than 0 then
        // replaces it and takes property 9 and a zero width from the theme tile.
        if (provider.tileSet.primary != null)
        {
            ChartStyle normalLineItem = provider.createLayer(seriesIndex);
            if (normalLineItem != null)
            {
                provider.getShape().borderStyle = provider.getTile(seriesIndex);
                result = normalLineItem.buildSeries(provider.getShape());
            }
        }
        if ((lineItem != null) && (lineItem.getSize() > 0))
        {
            ChartStyle tile = provider.createLayer(seriesIndex);
            if ((lineItem.getProperty(9) == null) && (tile != null))
            {
                lineItem.setProperty(9, tile.getSource2());
            }
            if ((tile != null) && MathUtil.isZero(lineItem.getLineWidth()))
            {
                lineItem.setLineWidth(tile.getLineWidth());
            }
            // Cleared so the explicit item is built without the theme tile.
            provider.getShape().borderStyle = null;
            result = lineItem.buildSeries(provider.getShape());
        }

        // Never returns null. Without any line, the stroke is transparent with width 0.
        if (result == null)
        {
            result = new StrokeStyle2(DrColor.transparent, 0f);
        }
        return result;
    }

    public static Brush resolveTarget(ChartData defaultBrush, BaseTileProvider provider, int seriesIndex, CopyableOperation node)
    {
        Brush brush = null;
        if (provider.tileSet.secondary != null)
        {
            TextStyleSet fontSet = (TextStyleSet) ((DocumentContext4) provider.context.config).getDocument();
            int styleIndex = provider.tileSet.secondary.key;
            ChartData styleFill = fontSet.getFontSet().getFooterAt(styleIndex).copy();

            int[] chartStyleIds = provider.tileSet.secondary.ids;
            // Style ids cycle with the series. Example: 3 ids and series 4 select ids[1].
            int chartStyleId = chartStyleIds[seriesIndex % chartStyleIds.length];
            styleFill.onPointsChanged(((TextStyleSet) ((DocumentContext4) provider.context.config).getDocument()).getStyleProperty(chartStyleId));
            ShapeState state = provider.getShape();
            if (provider.frame == null)
            {
                // The bounds calculator is created once per provider and then reused.
                provider.frame = new BoundsCalculator();
            }
            state.matrix = provider.frame.computeBounds(node);
            provider.getShape().borderStyle = provider.getSecondaryTile(seriesIndex);
            brush = styleFill.createDefaultStyle(provider.getShape());
        }
        // Any default brush whose type is not 6 replaces the theme brush.
        if (defaultBrush.getType() != 6)
        {
            provider.getShape().borderStyle = null;
            brush = defaultBrush.createDefaultStyle(provider.getShape());
        }

        Rect2 bounds = provider.getShape().matrix;

        // Image brushes are moved to the origin of the layout bounds.
        if ((brush != null) && (brush.type == 2))
        {
            ImageShape image = (ImageShape) brush;

            if (image.getTransform() == null)
            {
                image.transform = new AffineTransform();
            }
            image.getTransform().preTranslate(bounds.x, bounds.y, 1);
        }

        return brush;

    }

    /**
     * Returns the text of the given run, cut to the given length with an ellipsis appended.
     * @param charRun the run
     * @param truncateLength maximal length to display
     * @return chopped text
     */
    public static String truncateText(TextRun5 charRun, int truncateLength)
    {
        // A non-positive length is treated as 1. Example: "abcdef" with length 3 gives "abc...",
        // three characters longer than the limit.
        if (truncateLength <= 0) truncateLength = 1;

        String str;
        // Runs of type 0 always give an empty string.
        if (charRun.type != 0)
        {
            str = charRun.getText();
            if (str.length() > truncateLength)
            {
                str = MessageFormatter.format("{0}...", str.substring(0, truncateLength + 0));
            }
        } else
        {
            str = "";
        }

        return str;
    }

    /**
     * Splits the data array by using the specified start/end index pairs. The boundaries are specified via the passed <code>segments</code> array. Every two integers in that array are interpreted as start parameter and length parameter for
     * System.arraycopy.
     * @param data Must not be <code>null</code>.
     * @param segments Segments have to be specified in pairs, thus the length of the segments array has to be even. Must not be <code>null</code>.
     * @return ArrayList<long[]> containing the data parts of the segments.
     * @throws IllegalArgumentException if the length of the segments array isn't even.
     */
    public static ArrayList splitSegments(long[] data, int[] segments)
    {
        // An odd length is rejected before anything is copied.
        if (segments.length % 2 > 0)
        {
            throw new IllegalArgumentException("Length of segment indices array must be even.");
        }
        ArrayList splitted = new ArrayList();
        for (int i = 0; i < segments.length; i += 2)
        {
            int source = segments[i];
            int copylen = segments[i + 1];
            long[] d = new long[copylen];
            // Example: data {10, 20, 30, 40} with segments {1, 2, 3, 1} gives {20, 30} and {40}. A
            // negative length fails at allocation, and ranges outside data fail in arraycopy.
            System.arraycopy(data, source, d, 0, copylen);
            splitted.add(d);
        }
        return splitted;
    }




    /**
     * Applies the frame of the item to the box and adds the box to the chain, through the
     * effects of the item or of the provider's frame when there are any.
     * @param box Source node
     * @param layoutChain Chain that receives the box
     * @param item to apply the measures to
     * @param provider Style supplier
     * @param seriesIndex Index
     */
    public static void layoutItem(ContainerNode2 box, CloneableDictionary layoutChain, StyledNode3 item, BaseTileProvider provider, int seriesIndex)
    {
        applyFrame(box, item.getBorder(), item.getMeasure(), provider, seriesIndex);
        PathList2 effects = item.getBorder().items;
        PathList2 defaultEffects = provider.getFrame() != null ? provider.getFrame().declarations : null;

        // A missing fill counts as transparent, so this flag is true whenever attributes is null.
        boolean hasTransparency = box.properties != null && hasTransparency(box.properties.brush) || hasTransparency(box.attributes);
        // The item's own effects win. The provider frame's defaults are used only when the item
        // has none.
        if (effects == null || effects.getCount() == 0)
        {
            effects = defaultEffects;
        }

        if ((effects == null) || (effects.getCount() == 0))
        {
            layoutChain.add(box);
            return;
        }

        DocumentContext4 context = ((DocumentContext4) provider.context.config);
        // In mode 1 the box is not added to the chain at all once effects exist.
        if (((context.getOptions().mode == 1)))
        {
            return;
        }

        Rect2 boxBounds = new BoundsCalculator().computeBounds(box);

        DrawContext paintState = new DrawContext(context, boxBounds, 12700, null, hasTransparency);
        EffectApplier renderEngine = new EffectApplier(effects, paintState);

        if ((renderEngine.effects != null && renderEngine.effects.getCount() != 0) || renderEngine.state.parentLayer != null)
        {
            final DrawContext renderState = renderEngine.state;
            // A zero scaled width or height skips the effects, and the box is added directly.
            if (((int)DateParseHelper.scaleFromInt((int) renderState.bounds.width) == 0) || ((int)DateParseHelper.scaleFromInt((int) renderState.bounds.height) == 0))
            {
                layoutChain.add(box);
                return;
            }

        // The box is wrapped with a new transform before the effects chain copies it into
        // layoutChain.
        CloneableDictionary parent = new CloneableDictionary();

        parent.add(box);
        parent.parent = new AffineTransform();

        renderEngine.applyChain(parent, layoutChain, true);
        } else
        {
            layoutChain.add(box);
        }
    }

}
