/*
 * Measures the leading part of a list-style line for a styled box. The item width comes either
 * from a drawing scaled to the font size or from text measurement. That width is shifted by
 * alignment and then extended to a tab stop, by a space, or not at all, according to the
 * numbering's spacing mode. measure gathers font data through FontInfo and returns the spacing,
 * extent, width and trailing gap. measureText lays out text with the border formatter's font.
 */
package app.render;

import app.core.MathUtil;
import app.core.ScaledFont;
import app.util.Helpers;

public final class LineMetrics
{
  public double ascent;
  public double descent;
  public double extent;
  public double overhang;
  public double size;
  public boolean sized;
  public StyledBox owner;

  public LineMetrics(StyledBox parent)
  {
    owner = parent;
  }

  public static LineMetrics measure(StyledBox box, int boldFlag)
  {
    KeyWriter styles = box.buildStyles(3);
    KeyWriter styles2 = box.buildStyles(19);
    FontInfo findings = new FontInfo(box, styles, styles2, boldFlag);
    findings.isBold();
    double fontSize = findings.getSize();
    double spacing = findings.getSpacing();
    DrawingElement drawingElement = findings.getFontSettings().getFontFace();
    double paddingTop = findings.getKey().getFontSize();
    double iconScale = 0d;

    // With a drawing and a positive size, the low half of the packed size, read as a float, is
    // scaled by size divided by height.
    if (drawingElement != null && paddingTop > 0d)
    {
      long bounds = drawingElement.getBounds().getSize();
      float f = (float) paddingTop / Helpers.heightOf(bounds);
      iconScale = Float.intBitsToFloat((int) bounds) * f;
    }

    double lineWidth;

    // A zero scale means no drawing width was used, so the width comes from measuring the string
    // returned by getFontName.
    if (MathUtil.isZero(iconScale))
    {
      lineWidth = measureText(box, findings.getFontName());
    }
    else
    {
      lineWidth = iconScale;
    }

    int type = findings.getFontSettings().getAlignment();
    double usedWidth = 0d;

    // Alignment 0 adds the full width, 1 adds half of it and 2 adds none; for example, a width of
    // 18 with alignment 1 adds 9. Any other alignment throws.
    switch (type)
    {
    case 0:
    {
      usedWidth = lineWidth;

      break;
    }

    case 1:
    {
      usedWidth = lineWidth / (double) 2;

      break;
    }

    case 2:
    {
      break;
    }

    default:
    {
      throw new IllegalArgumentException();
    }
    }

    double contentLine = fontSize + spacing + usedWidth;
    boolean hasIndent = findings.isSecondary();
    ListLabel ruleInfo = findings.document.getBorderState();
    LayoutCursor2 lvl = null;
    int indentMode;

    // The secondary case reads suffix numbering, otherwise prefix numbering. Missing numbering
    // means mode 2, which takes the default branch and leaves the extent at the content end.
    if (hasIndent)
    {
      lvl = ruleInfo.suffixNumbering;

      if (lvl != null)
      {
        indentMode = lvl.current().getSpacing();
      }
      else
      {
        indentMode = 2;
      }
    }
    else
    {
      lvl = ruleInfo.prefixNumbering;

      if (lvl != null)
      {
        indentMode = lvl.current().getSpacing();
      }
      else
      {
        indentMode = 2;
      }
    }

    double adjustedLeft;

    switch (indentMode)
    {
    default:
    {
      adjustedLeft = contentLine;

      break;
    }

    case 0:
    {
      // First tab stop at or beyond the content end, else the spacing.
      TextMetrics2[] tabs = ChartWriter.computeAxisTicks(box, true, boldFlag);
      TextMetrics2 list[] = tabs;
      int len = list.length;

      adjustedLeft = spacing;

      for (int i = 0; i < len; i++)
      {
        TextMetrics2 tab = list[i];

        if (tab.points >= contentLine)
        {
          adjustedLeft = tab.points;

          break;
        }
      }

      break;
    }

    case 1:
    {
      adjustedLeft = contentLine + measureText(box, " ");

      break;
    }
    }

    LineMetrics result = new LineMetrics(box);
    result.ascent = spacing;
    result.extent = adjustedLeft;
    // For example, with fontSize 10, spacing 4, width 18 and alignment 1, contentLine is 23 and
    // descent is 5.
    result.descent = contentLine - lineWidth;
    // This gap is negative when mode 0 finds no tab and falls back to a spacing below contentLine.
    result.overhang = adjustedLeft - contentLine;
    result.size = lineWidth;
    result.sized = !MathUtil.isZero(iconScale);

    return result;
  }

  public static double measureText(StyledBox box, String text)
  {
    box.getBorderState();

    StyleWrapper format = box.getBorderState().getFormatter();

    // A font size of zero or less falls back to 10.
    double fontSize = format.getFontSize() > (double) 0 ? format.getFontSize() : (double) 10;

    ScaledFont avgWidth = box.getDocument().createLayout().createFont(format.getFontName(),
        (float) fontSize, format.getFontStyle());

    return avgWidth.measureWidth(text);
  }
}
