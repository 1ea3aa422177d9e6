/*
 * Reads WordprocessingML table property elements into a ChartSeriesProperties through the
 * TreeBuilder's reader, mapping each element or attribute to a numeric property key or a setter.
 * readTableProperties walks the children of the current element, handles style, floating position,
 * overlap and banding itself, and passes everything else to readTableProperty, which also serves
 * readTablePrExceptions for tblPrEx. Both dispatch on a name's position in one shared name table,
 * so the order of that table fixes the case numbers.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class TableStyleReader
{
  /**
   * Indices 0 to 26 are property elements, 7 to 16 double as tblpPr attribute names, and 27 to 32
   * are the edge names used inside tblBorders and tblCellMar.
   */
  public static final AttributeSet2 tablePropertyNames =
      new AttributeSet2(
          "tblStyle",
          "tblpPr",
          "tblOverlap",
          "tblRtl",
          "bidiVisual",
          "tblStyleRowBandSize",
          "tblStyleColBandSize",
          "leftFromText",
          "rightFromText",
          "topFromText",
          "bottomFromText",
          "vertAnchor",
          "horzAnchor",
          "tblpXSpec",
          "tblpX",
          "tblpYSpec",
          "tblpY",
          "tblW",
          "jc",
          "tblCellSpacing",
          "tblInd",
          "tblBorders",
          "shd",
          "tblLayout",
          "tblCellMar",
          "tblLook",
          "annotation",
          "top",
          "left",
          "bottom",
          "right",
          "insideH",
          "insideV");

  /**
   * Handles one element at the reader's current position; any name that is not one of the cases
   * here is skipped.
   */
  public static void readTableProperty(
      ChartSeriesProperties properties,
      TreeBuilder builder)
  {
    ElementReader reader = builder.getFontTable();

    switch (tablePropertyNames.indexOf(reader.currentName()))
    {
      case 17:
        // tblW is stored as a length under key 4230.
        properties.setOwn(4230, reader.readLengthValue(null));
        break;

      case 18:
        // jc goes through the tab alignment parser and is stored with setSeriesCount.
        properties.setSeriesCount(
            XmlValueMapper.parseTabAlign(reader.attributeValue("val", null), null));

        break;

      case 19:
        // tblCellSpacing is stored under 4290 only when a length is present.
        CssWidth align = reader.readOptionalLength(null);

        if (align != null)
        {
          properties.setOwn(4290, align.amount);
        }

        break;

      case 20:
        properties.setOwn(4340, reader.readLength(null));
        break;

      case 21:
      {
        // Each border child gets its own key, from top at 4050 to insideV at 4100; any other child
        // is skipped and the loop goes on without storing.
        while (reader.searchElement("tblBorders", 0))
        {
          int key;
          String name = reader.currentName();

          switch (tablePropertyNames.indexOf(name))
          {
            case 27:
              key = 4050;
              break;

            case 28:
              key = 4060;
              break;

            case 29:
              key = 4070;
              break;

            case 30:
              key = 4080;
              break;

            case 31:
              key = 4090;
              break;

            case 32:
              key = 4100;
              break;

            default:
              reader.skipCurrent();
              continue;
          }

          BorderFormat value = reader.readBorderValue();
          properties.setOwn(key, value);
        }

        break;
      }

      case 22:
        properties.setOwn(4330, reader.readFontFormat());
        break;

      case 23:
      {
        // Only the type attribute counts: exactly "Fixed" stores false under 4240 and any other
        // value stores true; no type attribute leaves 4240 unset.
        while (reader.nextAttribute())
        {
          if ("type".equals(reader.currentName()))
          {
            properties.setOwn(4240, !"Fixed"
                .equals(reader.currentValue()));
          }
        }

        break;
      }

      case 24:
      {
        // top, left, bottom and right each go to their own setter; insideH, insideV and other
        // names are skipped.
        while (reader.searchElement("tblCellMar", 0))
        {
          switch (tablePropertyNames.indexOf(reader.currentName()))
          {
            case 27:
              properties.setFillMode(reader.readLength(null));
              break;

            case 28:
              properties.setChartType(reader.readLength(null));
              break;

            case 29:
              properties.setMarkerSize(reader.readLength(null));
              break;

            case 30:
              properties.setStackingModeValue(reader.readLength(null));
              break;

            default:
              reader.skipCurrent();
              break;
          }
        }

        break;
      }

      case 25:
      {
        // The parsed value is stored XOR 0x600, so a parsed 0x4A0 is stored as 0x2A0 and a parsed
        // 0 as 0x600.
        int iVal = OfficeValueUtil.parseIntValue(reader.attributeValue("val", null))
            ^ 0x600;
        properties.setOwn(4140, iVal);

        break;
      }

      case 26:
        WordmlAnnotations.writeAnnotation(builder, properties, true);
        break;

      default:
        reader.skipCurrent();
        break;
    }
  }

  /**
   * Every child of tblPrEx goes through readTableProperty, so only the cases handled there are
   * read.
   */
  public static void readTablePrExceptions(
      ChartSeriesProperties properties,
      TreeBuilder builder)
  {
    XmlReaderWrapper2 r = builder.getFontTable();
    while (r.searchElement("tblPrEx", 0))
    {
      readTableProperty(properties, builder);
    }
  }

  public static void readTableProperties(
      ChartSeriesProperties properties,
      TreeBuilder builder,
      boolean isException)
  {
    ElementReader reader = builder.getFontTable();
    // Attribute reading restarts from the first attribute before anything else is read.
    reader.rewindAttributes();

    // In a skipped context no properties are set, not even the defaults below.
    if (builder.context.isSkipped())
    {
      reader.clearWarning();

      return;
    }

    // Outside a tblPrEx exception the defaults are set first; 1536 is 0x600, the stored form of a
    // tblLook of 0, so a tblLook element met later overwrites it.
    if (!isException)
    {
      properties.setAutoScale();
      properties.setOwn(4140, 1536);
    }

    // The name is captured once so the loop runs only while the reader stays inside this element.
    String name = reader.currentName();

    while (reader.isSameElement(name))
    {
      int key;
      Object val;

      switch (tablePropertyNames.indexOf(reader.currentName()))
      {
        case 0:
        {
          int idx = builder.findIndex(reader.attributeValue("val", null), 11);
          properties.setRoundedCorners(idx);

          // Cases that store through their own call use continue to bypass the shared setOwn after
          // the switch.
          continue;
        }

        case 1:
        {
          // Every tblpPr attribute maps to its own key; an attribute outside indices 7 to 16
          // throws IllegalArgumentException naming it.
          while (reader.nextAttribute())
          {
            int key1;
            int val1;

            switch (tablePropertyNames.indexOf(reader.currentName()))
            {
              case 7:
                key1 = 4210;
                val1 = reader.readInt();

                break;

              case 8:
                key1 = 4270;
                val1 = reader.readInt();

                break;

              case 9:
                key1 = 4220;
                val1 = reader.readInt();

                break;

              case 10:
                key1 = 4280;
                val1 = reader.readInt();

                break;

              case 11:
                key1 = 4160;

                String vertAnchor = reader.currentValue();
                // An anchor value missing from the table is stored as 0.
                val1 = ThemeAttributes.vertAnchorValues.getIntOrDefault(vertAnchor, 0);

                break;

              case 12:
                key1 = 4150;

                String horzAnchor = reader.currentValue();
                val1 = ThemeAttributes.parseHorzAnchor(horzAnchor);

                break;

              case 13:
                key1 = 4180;

                String xSpec = reader.currentValue();
                val1 = ThemeAttributes.parseXSpec(xSpec);

                break;

              case 14:
                key1 = 4170;
                // tblpX and tblpY are stored one lower than read, so 1 is stored as 0.
                val1 = reader.readInt() - 1;

                break;

              case 15:
                key1 = 4200;

                String ySpec = reader.currentValue();
                val1 = ThemeAttributes.parseYSpec(ySpec);

                break;

              case 16:
                key1 = 4190;
                val1 = reader.readInt() - 1;

                break;

              default:
                throw new IllegalArgumentException("Parameter name: " + reader.currentName());
            }

            properties.setOwn(key1, val1);
          }

          continue;
        }

        case 2:
        {
          String val1 = reader.attributeValue("val", null);

          // The comparison is case-sensitive: only exactly "Never" stores false under 4350, and
          // any other value stores nothing.
          if ("Never".equals(val1))
          {
            key = 4350;
            val = Boolean.FALSE;

            break;
          }

          continue;
        }

        case 3:
        {
          // tblRtl is skipped without storing anything.
          reader.skipCurrent();

          continue;
        }

        case 4:
        {
          key = 4380;
          val = reader.readOnOffValue();

          break;
        }

        case 5:
        {
          key = 4500;
          val = reader.readValInt();

          break;
        }

        case 6:
        {
          key = 4510;
          val = reader.readValInt();

          break;
        }

        default:
        {
          // Indices 17 and above, and unknown names, are handled or skipped by readTableProperty.
          readTableProperty(properties, builder);

          continue;
        }
      }

      // Reached only by the cases that break out of the switch after setting both key and val.
      properties.setOwn(key, val);
    }
  }
}
