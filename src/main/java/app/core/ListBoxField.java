/*
 * Builds a list box form field from a group node. The field's rectangle is sized from the widest
 * and tallest option, and the appearance stream draws only the selected option. writeFieldEntries
 * then writes the option list, the selected value, the default appearance and a reference to that
 * appearance, whose object writeResources emits.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

/**
 * List box form field whose appearance stream shows the selected option.
 */
public final class ListBoxField extends AnnotationBase {

  public ListBoxField(PageBuilder2 pageBuilder, GroupNode node)
  {
    super(pageBuilder, node);
    selectedIndex = node.depth;
    options = node.children;
    font = node.style;
    float max1 = font.size;
    float max2 = font.size;
    // Each measurement packs the width in the low 32 bits and the height in the high bits. Both
    // maxima start at the font size, so short options still get at least that size.
    for (int i = 0; i < options.size(); i++) {
      String option = (String) options.get(i);
      long extent = font.getStringWidthScaled(option );
      if (Float.intBitsToFloat ((int) extent) > max1)
        max1 = Float.intBitsToFloat ((int) extent);
      if (Strings.unpackHigh(extent)  > max2)
        max2 = Strings.unpackHigh(extent);
    }

    long maxExtent = Strings.packFloats(max1, max2);
    // Worked example: location x 100 and y 700 with a widest option of 80 by 12 give left 98.25,
    // right 80 + 98.25 + 13.5 = 191.75 and bottom 700 - 12 - 2 = 686.
    float left=Float.intBitsToFloat ((int) location) - 1.75F;
    
    float l=DateParseHelper.highFloat(location);
    
    float max=Float.intBitsToFloat ((int) maxExtent) + left + 10.0F + 3.5F;
    
    float min2=l - Strings.unpackHigh (maxExtent) - 2.0F;
    
    // The bottom edge is clamped at zero, and the right edge is capped at the page width.
    float min = min2<0?0:min2;
    
    bounds = Rect2.of(left, min,
        max > page.width ? page.width : max, l);
    
    appearance = new FormXObject(context);
    appearance.bbox = new Rect2(0, 0, bounds.width, bounds.height);
    ByteBuffer2 b = new ByteBuffer2(0);
    PdfWriter pdfWriter = new PdfWriter(b);
    AnnotationBase.writeBackground(pdfWriter, appearance.bbox, DEFAULT_FONT, borderColor);
    pdfWriter.writeRaw(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
    AnnotationBase.writeColor(pdfWriter, textColor, false);
    PdfFont font_local = selectFont(pdfWriter, font);
    // Puts the baseline one unit plus one font size below the top of the box, two units in from
    // the left.
    float f = bounds.height - font.size - 1;
    pdfWriter.writeRaw("1 0 0 1 2 ");
    pdfWriter.writeFloat(f);
    pdfWriter.writeRaw(" Tm ");
    pdfWriter.writeRaw(" ");
    pdfWriter.writeFloat(0);
    pdfWriter.writeRaw(" ");
    pdfWriter.writeFloat(0);
    pdfWriter.writeRaw(" Td ");
    // selectedIndex must be a valid index into options, otherwise ArrayList.get throws.
    AnnotationBase.writeText(pdfWriter, (String) options.get(selectedIndex), font_local);
    pdfWriter.writeRaw("\r\n   ET\r\n  Q\r\n EMC");
    appearance.content = b;
  }

  @Override
  public final void writeFieldEntries(ObjectWriter writer)
  {
    writer.writeRaw("/Opt [");
    for (int i = 0; i < options.size(); i++)
    {
      writer.writeUnicodeString((String) options.get(i));
      writer.writeRaw(" ");
    }
    writer.writeRaw("]");
    writer.writeUnicodeEntry("/V", (String) options.get(selectedIndex));
    writer.writeStringValue("/DA", buildDefaultAppearance(font, textColor), false);
    writer.writeRaw("/AP");
    writer.writeRaw("<<");
    writer.writeRaw("/N");
    writer.writeRaw(" ");
    writer.writeRaw(appearance.getReference());
    writer.writeRaw(">>");
  }

  @Override
  public final int getFieldType()
  {
    return 2;
  }

  @Override
  public final int getFieldFlags()
  {
    // Sets bit 18 (131072) on top of the inherited flags.
    return 131072 | super.getFieldFlags();
  }

  @Override
  public final void writeResources(ObjectWriter writer)
  {
    appearance.writeTo(writer);
  }

  public int selectedIndex;

  public FormXObject appearance;

  public static DrColor DEFAULT_FONT = DrColor.black;

  @Override
  public final Rect2 getBounds()
  {
    return bounds;
  }

  public ArrayList options;

  public ScaledFont font;

  public Rect2 bounds;
}
