/*
 * Reads an outline or list style element from the context's XML reader into a new list resource,
 * which holds one ComputedStyle per level, and registers it with the style registry.
 * convertListStyle reads the style's name attributes, then walks each level element and uses its
 * index in listLevelAttributes to choose how to read it. Number and outline levels go through
 * writeNumberFormat and then writeListLevelChildren, in that order, because attributes must be
 * read before the reader moves into child elements. Bullet and image levels are read inline. Style
 * names found on levels are kept in rowBuffer.cells and resolved after all levels are read.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class ListStyleWriter {

  /**
   * Positions in this set drive every switch below: 0 to 3 are the level element names, 4 is
   * list-level-properties, 5 is text-properties, and 6 to 16 run from level to binary-data in the
   * order given in the static block.
   */
  public static final AttributeSet2 listLevelAttributes;

  /**
   * Reads the attributes of one numbered or outline level into the cell, then builds its label
   * from the prefix, one placeholder character per displayed level, and the suffix.
   */
  public static void writeNumberFormat(FieldContext context, RowBuffer rowBuffer, ComputedStyle cell, String fieldName) {
    int labelLength = 1;
    int levelsToDisplay = 1;
    String prefixText = "";
    String suffixText = "";

    XmlReaderWrapper2 xmlReader = context.xmlReader;
    // 255 is the type kept when no num-format attribute is present.
    cell.setType(255);

    while (xmlReader.skipXmlns()) {
      String attrValue = xmlReader.getValue();
      int attrIndex = listLevelAttributes.indexOfName(xmlReader.getName());

      switch (attrIndex) {
        // The level attribute has already been read by convertListStyle to choose this cell.
        case 6:
          break;
        case 7:
          cell.setType(NumberingFormats.codeFor(attrValue));
          break;
        case 8:
          levelsToDisplay = xmlReader.readInt();
          break;
        case 9:
          // The style name is stored at the cell's depth so that convertListStyle can look it up
          // after all levels are read.
          rowBuffer.cells.set(cell.getDepth(), FieldUtils.unescapeIdentifier(attrValue));
          break;
        case 10:
          // start-value ends up in the cell's size, with 1 used when the attribute is absent.
          labelLength = xmlReader.readInt();
          break;
        case 11:
          suffixText = attrValue;
          break;
        case 12:
          prefixText = attrValue;
          break;
        case 13:
          context.warnUnsupportedAttr(0x100, false, fieldName);
          break;
        default:
          context.warnUnexpectedTag(fieldName, xmlReader.getName());
          break;
      }
    }

    cell.setSize(labelLength);

    int depth = cell.getDepth(); // cell ordinal in hierarchy
    String formatPrefix = MessageFormatter.concat("", prefixText);

    // one placeholder character per displayed level, separated by dots
    for (int level = depth + 1 - levelsToDisplay; level <= depth; level++) {
      formatPrefix = MessageFormatter.append(formatPrefix, (char) level);
      if (level != depth) {
        formatPrefix = MessageFormatter.append(formatPrefix, '.');
      }
    }

    String formattedLabel = MessageFormatter.concat(formatPrefix, suffixText);
    // Labels longer than 30 characters are cut to 30 after the warning.
    if (formattedLabel.length() > 30) {
      context.reportWarning(0xff0000, "Exampledoc model only support 30 symbools or less in NumberFormat. Excessive symbols will be truncated.");
      formattedLabel = MessageFormatter.truncate(formattedLabel, 30);
    }
    cell.setName(formattedLabel);
  }

  /**
   * Walks the child elements until the fieldName element ends. list-level-properties goes to
   * ListLevelReader and non-empty text-properties are copied onto the cell; other children are
   * skipped.
   */
  public static void writeListLevelChildren(FieldContext context, RowBuffer rowBuffer, ComputedStyle cell, String fieldName) {
    XmlReaderWrapper2 xmlReader = context.xmlReader;

    while (xmlReader.searchElement(fieldName, 0)) {
      int attrCategory = listLevelAttributes.indexOfName(xmlReader.getName());

      if (attrCategory != 4) {
        if (attrCategory != 5) {
          xmlReader.skipElement();
        } else {
          AttributeContainer textContainer = TextPropertyReader2.readTextProperties(context, rowBuffer);
          if (textContainer.attributeCount() > 0) {
            textContainer.copyTo(cell.getProps(), null);
          }
        }
      } else {
        ListLevelReader.readListLevel(context, cell);
      }
    }
  }

  /**
   * Retrieves list level styles into the document object model.
   *
   * @param parentTag Property import parent tag, such as {@code outline-style}
   */
  public static void convertListStyle(FieldContext context, String parentTag, boolean isOutline) {
    RowBuffer rowBuffer = new RowBuffer();
    // The new list resource's levels are reached through baseRow.getItems() and filled in by index
    // below.
    rowBuffer.baseRow = context.document.resources.addList(1);
    StyleCursor cursor = context.xmlReader;
    cursor.advance();
    while (cursor.skipXmlns()) {
      // Name attributes are handled by readNameAttributes. Of the others, only
      // consecutive-numbering produces a warning, and the rest are ignored.
      if (!FieldContext.readNameAttributes(cursor, rowBuffer) && "consecutive-numbering".equals(cursor.getName())) {
        context.warnUnsupportedAttr(0x100, false, MessageFormatter.format("text:{0}", parentTag));
      }
    }
    // An unnamed outline style is given the name "Outline".
    if (!StringUtil.hasText(rowBuffer.value) && "outline-style".equals(parentTag)) {
      rowBuffer.value = "Outline";
    }
    XmlReaderWrapper2 xmlReader = context.xmlReader;
    xmlReader.advance();

    ComputedStyle cell = rowBuffer.baseRow.getItems().get(0);
    // Level 0 gets a size of 1 before any level element is read, so it keeps that value if no
    // level 0 element sets one.
    cell.setSize(1);

    while (xmlReader.searchElement(parentTag, 0)) {
      String elementName = xmlReader.getName();
      boolean isListLevel = "outline-level-style".equals(elementName) || "list-level-style-number".equals(elementName) ||
                            "list-level-style-bullet".equals(elementName) || "list-level-style-image".equals(elementName);
      if (!isListLevel) {
        xmlReader.skipElement();
      } else {
        XmlReaderWrapper2 localReader = context.xmlReader;
        // The level attribute is 1-based and defaults to "1", so level 3 selects item 2.
        // isValidType checks the index before it is used.
        int depthIndex = FormatUtils.parseIntOrZero(localReader.findAttribute("level", "1")) - 1;
        localReader.advance();
        if (ComputedStyle.isValidType(depthIndex)) {
          ComputedStyle currentCell = rowBuffer.baseRow.getItems().get(depthIndex);

          // The four names accepted in isListLevel map to indices 0 to 3; any other index throws.
          switch (listLevelAttributes.indexOfName(localReader.getName())) {
            case 0:
              writeNumberFormat(context, rowBuffer, currentCell, "outline-level-style");
              writeListLevelChildren(context, rowBuffer, currentCell, "outline-level-style");
              break;
            case 1:
              writeNumberFormat(context, rowBuffer, currentCell, "list-level-style-number");
              writeListLevelChildren(context, rowBuffer, currentCell, "list-level-style-number");
              break;
            case 2:
              XmlReaderWrapper2 bulletReader = context.xmlReader;
              // Bullet and image levels both use type 23.
              currentCell.setType(23);
              String bulletChar = "";
              while (bulletReader.skipXmlns()) {
                int bulletAttr = listLevelAttributes.indexOfName(bulletReader.getName());
                if (bulletAttr == 6) {
                  continue;
                } else if (bulletAttr == 9) {
                  rowBuffer.cells.set(currentCell.getDepth(), FieldUtils.unescapeIdentifier(bulletReader.getValue()));
                } else if (bulletAttr != 11 && bulletAttr != 12) {
                  if (bulletAttr == 14) {
                    // The bullet-char value becomes the level's name, and the name stays empty
                    // when the attribute is absent.
                    bulletChar = bulletReader.getValue();
                  } else if (bulletAttr == 15) {
                    context.warnUnsupportedAttr(0x100, false, "text:list-level-style-bullet");
                  } else {
                    context.warnUnexpectedTag("list-level-style-bullet", bulletReader.getName());
                  }
                } else {
                  context.warnUnsupportedAttr(0x100, false, "text:list-level-style-bullet");
                }
              }
              currentCell.setName(bulletChar);
              writeListLevelChildren(context, rowBuffer, currentCell, "list-level-style-bullet");
              break;
            case 3:
              XmlReaderWrapper2 imageReader = context.xmlReader;
              currentCell.setType(23);
              // The picture shape is filled from the element's embedded data and stored as a
              // picture bullet. The index it returns becomes the level's position.
              PictureShape2 chartContainer = new PictureShape2(context.document, 75);
              chartContainer.properties.setOwn(4097, 0);
              EmbeddedObjectReader.readObjectProgId(context, chartContainer, "list-level-style-image");
              currentCell.setName(MessageFormatter.repeat('\uf0b7', 1));
              currentCell.setPosition(context.document.resources.addPictureBullet(chartContainer));

              while (imageReader.searchElement("list-level-style-image", 0)) {
                int imageAttr = listLevelAttributes.indexOfName(imageReader.getName());
                if (imageAttr != 4) {
                  if (imageAttr != 16) {
                    imageReader.skipElement();
                  } else {
                    // binary-data children are warned about instead of being read.
                    context.warnUnsupportedAttr(0x100, true, "text:list-level-style-image");
                  }
                } else {
                  ListLevelReader.readListLevel(context, currentCell);
                }
              }
              break;
            default:
              throw new IllegalStateException(MessageFormatter.format("Unknown list level style: '{0}'", localReader.getName()));
          }
          // extraAttrs, when present, is copied onto each level that was read.
          AttributeContainer attributes = rowBuffer.extraAttrs;
          if (attributes != null) {
            attributes.copyTo(currentCell.getProps(), null);
          }
        }
      }
    }
    // Goes through nine levels and copies the text properties of each level's named list style
    // onto that level. Levels without a stored name rely on lookup's handling of null.
    for (int level = 0; level < 9; level++) {
      XmlNamePair style = context.styleRegistry.lookup((String) rowBuffer.cells.get(level), null, context.inHeaderFooter);
      if (style instanceof ListStyleElement) {
        ListStyleElement listStyle = (ListStyleElement) style;
        if (listStyle.text != null && listStyle.text.attributeCount() > 0) {
          listStyle.text.copyTo(rowBuffer.baseRow.getItems().get(level).getProps(), null);
        }
      }
    }
    context.styleRegistry.addEntry(rowBuffer, context.inHeaderFooter, isOutline);
  }

  static {
    listLevelAttributes = new AttributeSet2("outline-level-style", "list-level-style-number", "list-level-style-bullet", "list-level-style-image",
        "list-level-properties", "text-properties", "level", "num-format", "display-levels", "style-name", "start-value", "num-suffix", "num-prefix",
        "num-letter-sync", "bullet-char", "bullet-relative-size", "binary-data");
  }

}
