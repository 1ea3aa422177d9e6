/*
 * Turns WordArt text into a group of glyph outline shapes. render checks the text and font size,
 * then resolves the font from the settings. TextLayout splits the text into lines, and
 * TextLayoutBuilder builds glyph outlines for each line. render measures each line, counting
 * leading and trailing spaces, and the union of all lines. layoutRuns then warps each line onto
 * one or two paths from the layout's path table. Finally render gives every warped glyph the
 * shared stroke style and brush. layoutRuns reads lineInfo, bounds, charWidths, settings and
 * lineIndex, so render must fill them first.
 */
package app.render;

import java.util.ArrayList;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import doc.util.Strings;
import app.util.Helpers;

public final class WordArtBuilder
{
    public ArrayList shapes;  // набор фигур для последующего вывода на экран
    public ValueHolder settings;  // свойства текста WordArt
    /**
     * The context's draw list, passed to TextLayout when the text is split into lines.
     */
    public CloneableDictionary frame;
    public StrokeStyle2 style;  // заливка, обводка
    public Brush transform;  // преобразования
    public ElementHandler logger;  // получатель предупреждений
    public ScaledFont font;  // шрифт, которым выводится текст WordArt
    public ArrayList glyphRuns;  // контуры букв, по одному массиву фигур на строку
    public TextLayoutBuilder layout;
    public TextLayout lineInfo;  // данные по строкам разбитого текста WordArt
    /**
     * Copy of settings.getWidth(), passed to TextLayout.
     */
    public int flags;
    public float[] charWidths;  // ширина каждой строки вместе с крайними пробелами
    public int lineIndex;  // индекс текущей строки при раскладке по контурам
    /**
     * Set in render from the series and its packed points, and passed twice to layoutText for each
     * line.
     */
    public boolean isVertical;
    /**
     * Packed size of the series bounds, passed to TextLayout.
     */
    public long fontKey = 0L;
    public Rect2 bounds = Rect2.EMPTY;  // общий размер всех строк до раскладки по контурам

    public static CloneableDictionary render(ChartSeries context)
    {
        // пустой текст WordArt: возвращаем пустую группу фигур
        if (StringUtil.isBlank(StringUtil.trim(context.series.getLayout().getText())))
        {
            // Blank text yields an empty group, while a non-positive font size below yields null,
            // so callers see two different results.
            return new CloneableDictionary();
        }

        WordArtBuilder builder = new WordArtBuilder();
        // The font size check uses the high float of the packed bounds size.
        float fontSize = Strings.highFloat(context.series.getBounds().getSize());
        if (fontSize <= 0.0f)
        {
            return null;  // неверно задан размер шрифта
        }

        builder.settings = context.series.getLayout();
        builder.frame = context.drawList;
        builder.style = context.getLineStyle();
        builder.transform = context.getRenderedShape();
        builder.fontKey = context.series.getBounds().getSize();
        builder.logger = context.callback;
        builder.flags = builder.settings.getWidth();
        long[] packedBounds = context.points;
        // True when the series has a text body, when points does not hold exactly four entries, or
        // when any of three checks fails. The checks require the low and high floats of entry 0 to
        // match, those of entry 3 to match, and the low float of entry 1 to equal the high float
        // of entry 2. The length test runs first, so the indexed reads only happen on four
        // entries.
        builder.isVertical = context.series.hasTextBody() ||
                packedBounds.length != 4 ||
                Float.intBitsToFloat((int)packedBounds[0]) != Strings.highFloat(packedBounds[0]) ||
                Float.intBitsToFloat((int)packedBounds[3]) != Strings.highFloat(packedBounds[3]) ||
                Float.intBitsToFloat((int)packedBounds[1]) != Strings.highFloat(packedBounds[2]);

        // проверяем имя шрифта
        String fontName = (String) builder.settings.getProperty(197);
        // Arial Black is swapped for Arial only when the text starts with a space character.
        if ("Arial Black".equals(fontName))
        {
            String text = builder.settings.getText();
            if (StringUtil.isNotEmpty(text) && Strings.isSpaceChar(text.charAt(0)))
            {
                fontName = "Arial";
            }
        }

        // задаём шрифт; размер хранится в формате с фиксированной точкой 16.16
        FontResolver resolver = context.series.getDocument().createLayout();
        // In 16.16 fixed point, a stored 786432 divided by 65536 gives a size of 12.0.
        double size = ((Integer) builder.settings.getProperty(195)).intValue();
        int fontStyle = computeFontFlags(builder.settings);
        int fontStyle1 = computeFontFlags(builder.settings);
        builder.font = new ScaledFont((float)(size / 65536.0), fontStyle, resolver.getFont(fontName, fontStyle1), false, false);

        // разбиваем текст на строки и формируем контуры букв
        builder.layout = new TextLayoutBuilder(builder.font, builder.style, builder.transform, context.series.getDocument().createLayout(), new MessageForwarder(context.callback));
        builder.lineInfo = new TextLayout(builder.flags, builder.settings.getText(), builder.frame, builder.fontKey, builder.font, (Boolean) builder.settings.getProperty(242));
        builder.glyphRuns = new ArrayList<>();
        // There is one line per word entry, so glyphRuns, charWidths and the words array all share
        // this index.
        int count = builder.lineInfo.words.length;
        builder.charWidths = new float[count];

        for (int i = 0; i < count; i++)
        {
            long range = builder.lineInfo.boxes[i].getLocation();

            String word;
            if (i <= builder.lineInfo.words.length - 1)
            {
                word = builder.lineInfo.words[i];
            }
            else
            {
                word = null;
            }

            TextLayoutBuilder layout = builder.layout;
            double spacing = ((Integer) builder.settings.getProperty(196)).intValue();  // формат 16.16
            int flags = builder.settings.getWidth();
            TextLayout lineInfo = builder.lineInfo;
            float width = lineInfo.boxes[i].width;
            float totalHeight = lineInfo.maxDepth;
            boolean vertical = builder.isVertical;
            ContainerNode2[] glyphs = layout.layoutText(word, range, (float)(spacing / 65536.0), flags, width, totalHeight, vertical, vertical, (Boolean) builder.settings.getProperty(242));
            // Each entry of glyphRuns is read back as a ContainerNode2[], one array per line.
            Strings.addItem(builder.glyphRuns, glyphs);
        }

        // определяем размер каждой строки и всех строк вместе
        ArrayList runs = builder.glyphRuns;
        Rect2 total = Rect2.EMPTY;

        for (int col = 0; col < runs.size(); col++)
        {
            ContainerNode2[] run = (ContainerNode2[]) runs.get(col);
            CloneableDictionary group = new CloneableDictionary();
            for (ContainerNode2 glyph : run)
                group.add(glyph);

            // The calculator starts at EMPTY, and its bounds after visiting the group become the
            // line's box.
            BoundsCalculator collector = new BoundsCalculator();
            collector.bounds = Rect2.EMPTY;
            group.accept(collector);
            Rect2 byColumn = collector.bounds;

            String word;
            if (col <= builder.lineInfo.words.length - 1)
            {
                word = builder.lineInfo.words[col];
            }
            else
            {
                word = null;
            }

            // крайние пробелы не дают контуров, поэтому добавляем их ширину к размеру строки
            if (word.length() - StringUtil.trim(word).length() != 0)
            {
                float spaceWidth = builder.font.getGlyphAdvance(32);

                // пробелы слева
                if (word.startsWith(" "))
                {
                    int leftSpaces = word.length() - StringUtil.trimStart(word).length();
                    float v1 = leftSpaces * spaceWidth;

                    // For two leading spaces with a space advance of 5 and a box at x 100, width
                    // 50, the added box spans x 90 with width 10. The union then spans x 90 with
                    // width 60.
                    byColumn = Rect2.union(byColumn, new Rect2(byColumn.x - v1, byColumn.y, v1, byColumn.height));
                }

                // пробелы справа
                if (word.endsWith(" "))
                {
                    int rightSpaces = word.length() - StringUtil.trimEnd(word).length();

                    // Trailing spaces add a box starting at the line's right edge, as wide as the
                    // space advance times their count.
                    byColumn = Rect2.union(byColumn, new Rect2(byColumn.x + byColumn.width, byColumn.y, spaceWidth * rightSpaces, byColumn.height));
                }
            }

            // charWidths keeps the padded width of each line; layoutRuns uses it when the settings
            // width is 0.
            builder.charWidths[col] = byColumn.width;

            // The first line seeds the total directly instead of being united with EMPTY.
            if (Rect2.areEqual(total, Rect2.EMPTY))
            {
                total = byColumn;
            }
            else
            {
                total = Rect2.union(total, byColumn);
            }
        }

        builder.bounds = total;

        // раскладываем строки по контурам, если режим поддерживается
        boolean handled = false;
        // Path layout from settings runs only when the text is not single-column and property 245
        // is true. Property 246 decides whether each line is fitted to the overall bounds.
        if (!builder.lineInfo.singleColumn && (Boolean) builder.settings.getProperty(245))
        {
            builder.layoutRuns(builder.glyphRuns, (Boolean) builder.settings.getProperty(246), builder.lineInfo.paths.length);
            handled = true;
        }

        // иначе предупреждаем и раскладываем по двум контурам
        if (handled == false)
        {
            ArrayList runs1 = builder.glyphRuns;
            ElementHandler logger = builder.logger;
            if (logger != null)
            {
                Helpers.warn(256, 4, "WordArt unsupported rendering mode.", logger);
            }
            // The fallback uses the overall bounds and two path slots. Which paths fill those
            // slots still depends on whether the path table's length is even or odd.
            builder.layoutRuns(runs1, true, 2);
        }

        ArrayList shapes = builder.shapes;
        StrokeStyle2 style = builder.style;
        Brush transform = builder.transform;
        CloneableDictionary result = new CloneableDictionary();

        // Every glyph of every warped line gets the same stroke style and brush before being added
        // to the flat result group.
        for (int shapeIndex = 0; shapeIndex < shapes.size(); shapeIndex++)
        {
            ContainerNode2[] glyphs = (ContainerNode2[]) shapes.get(shapeIndex);

            for (int glyphIndex = 0; glyphIndex < glyphs.length; glyphIndex++)
            {
                ContainerNode2 glyph = glyphs[glyphIndex];
                glyph.properties = style;
                glyph.attributes = transform;
                result.add(glyph);
            }
        }

        return result;
    }

    // Битовые флаги шрифта из свойств 250, 251 и 252.
    public static int computeFontFlags(ValueHolder settings)
    {
        // Property 250 gives bit 1, 251 gives bit 2 and 252 gives bit 4, so all three true yields
        // 7.
        int flags = (Boolean) settings.getProperty(250) ? 1 : 0;
        if ((Boolean) settings.getProperty(251))
        {
            flags |= 2;
        }

        if ((Boolean) settings.getProperty(252))
        {
            flags |= 4;
        }

        return flags;
    }

    // Раскладывает строки по контурам; при чётном числе контуров каждой строке достаются два.
    public final void layoutRuns(ArrayList runs, boolean useBounds, int pathCount)
    {
        // With no lines, the method returns before shapes is created.
        if (runs.size() == 0)
        {
            return;
        }

        shapes = new ArrayList<>();
        PathBuilder[] paths;
        // An even pathCount allocates two path slots and an odd one allocates a single slot; the
        // same array is refilled for every line.
        if (pathCount % 2 == 0)
        {
            paths = new PathBuilder[2];
        }
        else
        {
            paths = new PathBuilder[1];
        }

        for (int i = 0; i < runs.size(); i++)
        {
            ContainerNode2[] run = (ContainerNode2[]) runs.get(i);
            TextLayout lineInfo = this.lineInfo;
            // With an even path table each line owns a pair: lineIndex[i] = 1 selects paths 2
            // and 3. With an odd table, both slots get the same path.
            int first = lineInfo.paths.length % 2 == 0 ? lineInfo.lineIndex[i] * 2 : lineInfo.lineIndex[i];
            paths[0] = lineInfo.paths[first];
            if (paths.length == 2)
            {
                TextLayout lineInfo1 = this.lineInfo;
                int second = lineInfo1.paths.length % 2 == 0 ? lineInfo1.lineIndex[i] * 2 + 1 : lineInfo1.lineIndex[i];
                paths[1] = lineInfo1.paths[second];
            }

            Rect2 area;
            if (useBounds)
            {
                // Using bounds fits every line to the union box measured in render.
                area = this.bounds;
            }
            else
            {
                // The width comes from the low 32 bits of totalHeight, the height from the high 32
                // bits.
                area = new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int) this.lineInfo.totalHeight), Strings.highFloat(this.lineInfo.totalHeight));
            }

            // A settings width of 0 narrows the area to one line's padded width. lineIndex is a
            // field that starts at 0 and goes up once per line here.
            if (settings.getWidth() == 0)
            {
                area = new Rect2(area.x, area.y, charWidths[lineIndex], area.height);
            }

            CloneableDictionary group = new CloneableDictionary();
            for (ContainerNode2 glyph : run)
                group.add(glyph);
            // The line's glyphs are warped from area onto the chosen paths, and the resulting
            // array becomes one entry of shapes.
            ContainerNode2[] warped = ChartWriter.buildPathSegments(group, area, paths, true);
            Strings.addItem(shapes, warped);
            lineIndex++;
        }
    }
}
