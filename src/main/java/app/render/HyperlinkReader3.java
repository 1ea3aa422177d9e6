/*
 * Reads one element into a FontDescriptor. Its attributes fill the descriptor's name and file
 * fields, and an extension child element is read as drawings.
 */
package app.render;

import app.core.AttributeSet2;

public final class HyperlinkReader3 extends TagMapper {
  public static final AttributeSet2 ATTRIBUTE_NAMES =
      new AttributeSet2(
          "id",
          "tgtFrame",
          "tooltip",
          "action",
          "endSnd",
          "highlightClick",
          "history",
          "invalidUrl",
          "extLst",
          "snd");
  public ReadContext source;
  public ElementReader reader;

  public HyperlinkReader3(ReadContext context) {
    source = context;
    reader = context.currentContext;
  }

  public static FontDescriptor read(ReadContext source) {
    HyperlinkReader3 parser = new HyperlinkReader3(source);
    // The element name is captured before the attribute loop, because getName then reports
    // attribute names; it also bounds the child-element loop below.
    String name = parser.reader.getName();

    FontDescriptor c = new FontDescriptor();

    while (parser.reader.nextAttribute()) {
      // Attributes map by their position in ATTRIBUTE_NAMES: id (0) is resolved through the
      // context into familyName, positions 1 and 2 go to fullName and fontFile, and any other name
      // is reported as unexpected.
      final int attrIndex = ATTRIBUTE_NAMES.indexOf(parser.reader.getName());

      switch (attrIndex) {
        case 0:
          c.familyName = parser.source.resolveName(parser.reader.getValue());
          break;
        case 1:
          c.fullName = parser.reader.getValue();
          break;
        case 2:
          c.fontFile = parser.reader.getValue();
          break;
        default:
          reportUnexpectedTag(parser.reader);
      }
    }

    while (parser.reader.nextElement(name)) {
      // Among child elements only extLst (position 8) is read, into extensions; every other child
      // is reported as unsupported.
      final int r = ATTRIBUTE_NAMES.indexOf(parser.reader.getName());

      switch (r) {
        case 8:
          c.extensions = DrawingReader2.readDrawings(parser.source);
          break;
        default:
          {
            reportUnsupportedTag(parser.reader);
          }
      }
    }

    return c;
  }
}
