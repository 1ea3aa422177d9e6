/*
 * Reads one sectPr element into PageSettings, storing each recognized value with setOwn under a
 * numeric key. Element and attribute names are looked up by position in SECTION_ATTRIBUTES, and
 * token values by position in OdfTokens.VALUE_NAMES, before being switched on. In document mode
 * the element's rsidSect attribute is read first; then each child element is handled in turn.
 * Children with attributes loop over them with hasNext and nextName, and report unknown ones
 * through sendWarning(65536, ...). Some children are handed to other readers, and hdr or ftr
 * children create a ModeBox that takes the place of the current table cell.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class SectionPropertiesParser {
  /**
   * Case numbers below are positions in this list, such as 7 type, 28 w, 32 top through 38 gutter,
   * and 62 col. Names with a hyphenated twin (z-order, count-by, chap-style and others) share a
   * case, so reordering the list breaks every switch.
   */
  public static final AttributeSet2 SECTION_ATTRIBUTES = new AttributeSet2(
      "rsidSect", "headerReference", "footerReference", "hdr", "ftr", "footnotePr", "endnotePr",
      "type", "pgSz", "pgMar", "paperSrc", "pgBorders", "lnNumType", "pgNumType", "cols",
      "formProt", "vAlign", "noEndnote", "titlePg", "textDirection", "textFlow", "bidi",
      "rtlGutter", "docGrid", "sectPrChange", "annotation", "br", "footnoteColumns", "w", "h",
      "orient", "code", "top", "right", "bottom", "left", "header", "footer", "gutter",
      "first", "other", "zOrder", "z-order", "display", "offsetFrom", "offset-from", "front",
      "back", "countBy", "count-by", "start", "distance", "restart", "fmt", "chapStyle",
      "chap-style", "chapSep", "chap-sep", "num", "sep", "space", "equalWidth", "col",
      "linePitch", "line-pitch", "charSpace", "char-space");

  public static void parseSectionProperties(TreeBuilder builder, PageSettings settings) {
    // Both flags are read before anything is set, so the rsidSect stored below does not count as
    // an existing entry. Together they decide whether header and footer references are read.
    boolean hasEntries = settings.attributeCount() > 0;
    boolean hasCells = ((StyleNode) builder.currentNode.getChild(2)).getTableHelper().getCount() > 0;
    ElementReader reader = builder.getFontTable();
    NamespaceContext2 flags = builder.sink;
    if (builder.isDocumentMode()) {
      while(reader.hasNext()) {
        switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
        case 0:
          int rsid = OfficeValueUtil.parseShortValue(reader.readValueText());
          // An rsid equal to Integer.MIN_VALUE is not stored, and other sectPr attributes are
          // passed over without a warning.
          if (rsid != Integer.MIN_VALUE) {
            settings.setOwn(2250, rsid);
          }
        }
      }
    }

    while(reader.nextElement("sectPr", 0)) {
      switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
      case 1:
      case 2:
        // References are read only into settings with no entries and no table entries yet;
        // otherwise nothing is done for them.
        if (!hasEntries && !hasCells) {
          HeaderRefReader.readHeaderReference(builder);
        }
        break;
      case 3:
      case 4: {
        ParentNode current = builder.currentNode;
        StyledBox box = StyledBox.class.isInstance(current) ? (StyledBox) current : null;
        StyleNode part = ((TableCellNode) (box != null ? box.getShape() : builder.currentNode)).getTableCell();
        ElementReader element = builder.getFontTable();
        // The element name tells header from footer, and together with the type attribute (empty
        // when absent) it gives the kind passed to ModeBox.
        boolean isHeader = "hdr".equals(element.nextName());
        int type = OdfTokens.parseBreakKind(element.getAttributeValue("type", ""), isHeader);
        ModeBox modeBox = new ModeBox(part.getDocument(), type);
        // inBody is true only around appendNode, and is set back to false before the box replaces
        // part in the tree.
        builder.inBody = true;
        ElementHandler3.appendNode(builder, modeBox);
        modeBox.setExpanded(false);
        builder.inBody = false;
        builder.replaceNode(part, modeBox);
        break;
      }
      case 5:
      case 6:
        if (builder.isDocumentMode()) {
          // The document-mode reader and the other reader both receive the element name,
          // footnotePr or endnotePr, along with the same settings.
          SettingsParser2.readNotePr(reader, reader.nextName(), settings);
        } else {
          SettingsParser.parseNotePr(builder, reader.nextName(), settings);
        }
        break;
      case 7: {
        String value = reader.getAttributeValue("val", (String)null);
        int index = OdfTokens.VALUE_NAMES.indexOf(value);
        // Section type: token 0 gives 0, tokens 51 and 52 keep the starting 4, 45 or 46 give 3, 47
        // or 48 give 1, and any other index gives 2. For example, index 46 stores 3 under key
        // 2030.
        int breakType = 4;
        if (index != 0) {
          if (index != 51 && index != 52) {
            switch(index) {
            case 45:
            case 46:
              breakType = 3;
              break;
            case 47:
            case 48:
              breakType = 1;
              break;
            default:
              breakType = 2;
            }
          }
        } else {
          breakType = 0;
        }

        settings.setOwn(2030, breakType);
        break;
      }
      case 8:
        while(reader.hasNext()) {
          int key;
          int value;
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          case 28:
            key = 2260;
            value = reader.readTwipsValue(flags);
            break;
          case 29:
            key = 2270;
            value = reader.readTwipsValue(flags);
            break;
          case 30:
            key = 2210;
            // orient stores 2 for token 43 and 1 for anything else.
            value = OdfTokens.VALUE_NAMES.indexOf(reader.readValueText()) != 43 ? 1 : 2;
            break;
          case 31:
            key = 2090;
            value = reader.readInt();
            break;
          default:
            // continue skips the setOwn after the switch, so an unknown attribute only warns and
            // writes no key.
            reader.sendWarning(65536, 0, reader.nextName());
            continue;
          }

          settings.setOwn(key, value);
        }
        break;
      case 9:
        // In pgMar, top, right, bottom, left, header, footer and gutter each go to their own key
        // as twips.
        while(reader.hasNext()) {
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          case 32:
            settings.setOwn(2300, reader.readTwipsValue(flags));
            break;
          case 33:
            settings.setOwn(2290, reader.readTwipsValue(flags));
            break;
          case 34:
            settings.setOwn(2310, reader.readTwipsValue(flags));
            break;
          case 35:
            settings.setOwn(2280, reader.readTwipsValue(flags));
            break;
          case 36:
            settings.setOwn(2320, reader.readTwipsValue(flags));
            break;
          case 37:
            settings.setOwn(2330, reader.readTwipsValue(flags));
            break;
          case 38:
            settings.setOwn(2312, reader.readTwipsValue(flags));
            break;
          default:
            reader.sendWarning(65536, 0, reader.nextName());
          }
        }
        break;
      case 10:
        // In paperSrc, first goes to 2070 and other goes to 2080; any other attribute warns and is
        // skipped before readInt.
        while(reader.hasNext()) {
          int index = SECTION_ATTRIBUTES.indexOf(reader.nextName());
          int key;
          if (index != 39) {
            if (index != 40) {
              reader.sendWarning(65536, 0, reader.nextName());
              continue;
            }

            key = 2080;
          } else {
            key = 2070;
          }

          settings.setOwn(key, reader.readInt());
        }
        break;
      case 11:
        while(reader.hasNext()) {
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          case 41:
          case 42: {
            // The zOrder value is looked up in SECTION_ATTRIBUTES itself: front stores TRUE, back
            // stores FALSE, and anything else warns with the value text.
            int order = SECTION_ATTRIBUTES.indexOf(reader.readValueText());
            if (order == 46) {
              settings.setOwn(2230, Boolean.TRUE);
            } else if (order == 47) {
              settings.setOwn(2230, Boolean.FALSE);
            } else {
              reader.sendWarning(65536, 0, reader.readValueText());
            }
            break;
          }
          case 43: {
            int display = OdfTokens.VALUE_NAMES.indexOf(reader.readValueText());
            int value;
            // display tokens 39 or 40 give 1, 41 or 42 give 2, and others give 0.
            if (display == 39 || display == 40) {
              value = 1;
            } else if (display == 41 || display == 42) {
              value = 2;
            } else {
              value = 0;
            }

            settings.setOwn(2220, value);
            break;
          }
          case 44:
          case 45:
            // offsetFrom token 36 stores 0, and any other token stores 1.
            settings.setOwn(2240, OdfTokens.VALUE_NAMES.indexOf(reader.readValueText()) != 36 ? 1 : 0);
            break;
          default:
            reader.sendWarning(65536, 0, reader.nextName());
          }
        }

        // After the attributes, the pgBorders child elements top, right, bottom and left each
        // store a border read with readBorder under their own key.
        while(reader.nextElement("pgBorders", 0)) {
          int key;
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          case 32:
            key = 2130;
            break;
          case 33:
            key = 2160;
            break;
          case 34:
            key = 2150;
            break;
          case 35:
            key = 2140;
            break;
          default:
            reader.sendWarning(65536, 0, reader.nextName());
            continue;
          }

          settings.setOwn(key, reader.readBorder());
        }
        break;
      case 12:
        while(reader.hasNext()) {
          int key;
          int value;
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          case 48:
          case 49:
            key = 2120;
            value = reader.readInt();
            break;
          case 50:
            key = 2180;
            // start is stored plus one, so start="0" stores 1.
            value = reader.readInt() + 1;
            break;
          case 51:
            key = 2400;
            value = reader.readTwipsValue(flags);
            break;
          case 52: {
            key = 2110;
            int restart = OdfTokens.VALUE_NAMES.indexOf(reader.readValueText());
            // restart token 0 gives 2, 33 or 34 give 1, and anything else gives 0.
            value = restart != 0 ? (restart != 33 && restart != 34 ? 0 : 1) : 2;
            break;
          }
          default:
            reader.sendWarning(65536, 0, reader.nextName());
            continue;
          }

          settings.setOwn(key, value);
        }
        break;
      case 13: {
        ElementReader numberReader = builder.getFontTable();

        while(numberReader.hasNext()) {
          int index = SECTION_ATTRIBUTES.indexOf(numberReader.nextName());
          // start sets the spacing directly and marks key 2050 TRUE. Like fmt below, it continues
          // past the shared setOwn because it stores its own value.
          if (index == 50) {
            settings.setSpacing(numberReader.readInt());
            settings.setOwn(2050, Boolean.TRUE);
            continue;
          }

          int key;
          int value;
          switch(index) {
          case 53: {
            int format;
            if (builder.isDocumentMode()) {
              // The number format comes from JcValues in document mode and from the
              // FormatConstants table otherwise, with 0 when the text is not listed.
              format = JcValues.parseNumberFormat(numberReader.readValueText());
            } else {
              String text = numberReader.readValueText();
              format = FormatConstants.numberFormats.getIntOrDefault(text, 0);
            }

            settings.setOwn(2010, format);
            continue;
          }
          case 54:
          case 55:
            value = numberReader.readInt();
            key = 2190;
            break;
          case 56:
          case 57: {
            String text = numberReader.readValueText();
            // chapSep: token 25 gives 1, 26 gives 2, 27 or 28 give 3, 29 or 30 give 4, and
            // anything else gives 0.
            switch(OdfTokens.VALUE_NAMES.indexOf(text)) {
            case 25:
              value = 1;
              break;
            case 26:
              value = 2;
              break;
            case 27:
            case 28:
              value = 3;
              break;
            case 29:
            case 30:
              value = 4;
              break;
            default:
              value = 0;
            }
            key = 2020;
            break;
          }
          default:
            // The warning detail is 10 in document mode and 14 otherwise.
            numberReader.sendWarning(65536, builder.isDocumentMode() ? 10 : 14, numberReader.nextName());
            continue;
          }

          settings.setOwn(key, value);
        }
        break;
      }
      case 14:
        while(reader.hasNext()) {
          switch(SECTION_ATTRIBUTES.indexOf(reader.nextName())) {
          // The cols attributes are num, sep, space and equalWidth; sep and equalWidth keep their
          // raw values.
          case 58:
            settings.setOwn(2350, reader.readInt());
            break;
          case 59:
            settings.setOwn(2060, reader.readRawValue());
            break;
          case 60:
            settings.setOwn(2370, reader.readTwipsValue(flags));
            break;
          case 61:
            settings.setOwn(2360, reader.readRawValue());
            break;
          default:
            reader.sendWarning(65536, 0, reader.nextName());
          }
        }

        DataSeries columns = new DataSeries();

        // Each col child becomes one TwipMeasure, with w going to widthTwips and space going to
        // heightTwips; other child elements only warn.
        while(reader.nextElement("cols", 0)) {
          if (SECTION_ATTRIBUTES.indexOf(reader.nextName()) != 62) {
            reader.sendWarning(65536, 0, reader.nextName());
          } else {
            TwipMeasure column = new TwipMeasure();

            while(reader.hasNext()) {
              int index = SECTION_ATTRIBUTES.indexOf(reader.nextName());
              if (index != 28) {
                if (index != 60) {
                  reader.sendWarning(65536, 0, reader.nextName());
                } else {
                  column.heightTwips = reader.readTwipsValue(flags);
                }
              } else {
                column.widthTwips = reader.readTwipsValue(flags);
              }
            }

            Strings.addColumn(columns.points, column);
          }
        }

        // The column list is stored only when at least one col was read, so a cols element without
        // col children leaves key 2380 unset.
        if (columns.count() > 0) {
          settings.setOwn(2380, columns);
        }
        break;
      case 15:
        // formProt is stored inverted, so an on value writes false.
        settings.setOwn(2390, !reader.readOnOffValue());
        break;
      case 16: {
        String value = reader.getAttributeValue("val", (String)null);
        int alignment;
        // vAlign tokens 21, 22 and 23 give 1, 2 and 3, and any other index gives 0.
        switch(OdfTokens.VALUE_NAMES.indexOf(value)) {
        case 21:
          alignment = 1;
          break;
        case 22:
          alignment = 2;
          break;
        case 23:
          alignment = 3;
          break;
        default:
          alignment = 0;
        }

        settings.setOwn(2340, alignment);
        break;
      }
      case 17:
        settings.setOwn(2100, reader.readOnOffValue());
        break;
      case 18:
        settings.setOwn(2040, reader.readOnOffValue());
        break;
      case 19:
      case 20: {
        // textDirection and textFlow share key 2440; the val is parsed with flags and then mapped.
        Object direction = ChartWriter.mapTextDirection(TextDirectionParser.parse(reader.getAttributeValue("val", (String)null), flags));
        settings.setOwn(2440, direction);
        break;
      }
      case 21:
        settings.setOwn(2450, reader.readOnOffValue());
        break;
      case 22:
        settings.setOwn(2410, reader.readOnOffValue());
        break;
      case 23:
        while(reader.hasNext()) {
          int index = SECTION_ATTRIBUTES.indexOf(reader.nextName());
          // In docGrid, type maps tokens 5 or 6 to 1, 7 to 2, 8 or 9 to 3, and others to 0.
          // linePitch and charSpace, in either spelling, store integers.
          if (index == 7) {
            String text = reader.readValueText();
            int gridType;
            switch(OdfTokens.VALUE_NAMES.indexOf(text)) {
            case 5:
            case 6:
              gridType = 1;
              break;
            case 7:
              gridType = 2;
              break;
            case 8:
            case 9:
              gridType = 3;
              break;
            default:
              gridType = 0;
            }

            settings.setOwn(2430, gridType);
          } else {
            int key;
            switch(index) {
            case 63:
            case 64:
              key = 2170;
              break;
            case 65:
            case 66:
              key = 2420;
              break;
            default:
              reader.sendWarning(65536, 0, reader.nextName());
              continue;
            }

            settings.setOwn(key, reader.readInt());
          }
        }
        break;
      case 24:
        RevisionHandler.processSectionChange(builder, settings);
        break;
      case 25:
        WordmlAnnotations.readContentAnnotations(settings, builder);
        break;
      case 26:
        CssStyle style = new CssStyle();
        // The break character read for br goes straight into reader.textBuffer.
        reader.textBuffer.append(WordXmlReader.readBreakChar(reader, style));
        break;
      case 27:
        int footnoteColumns = reader.readValInt();
        // Only a positive column count is stored, and only then is flags pinned with markPinned; 0
        // or a negative count changes nothing.
        if (footnoteColumns > 0) {
          settings.setOwn(2540, footnoteColumns);
          flags.markPinned();
        }
        break;
      // Children not listed above, including rsidSect as an element, are ignored without a
      // warning, unlike unknown attributes.
      default:
        break;
      }
    }

  }
}
