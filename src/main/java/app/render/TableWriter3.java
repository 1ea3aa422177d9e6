/*
 * Writes table-level and row-level property elements, tblPr, tblPrEx and trPr, from a
 * ChartSeriesProperties set. writeTableRow builds a TextRunProps view from a clone on which reset
 * has been called and works out a separate change set; for a table it writes tblPr, and otherwise
 * it writes the row attributes, tblPrEx and trPr. Each of those writers ends by calling
 * writeChangeElement, which builds a second TextRunProps from the change set, writes a revision
 * mark and calls the same writer again with a null change set, so change elements nest only one
 * level deep. Each startElement is matched by an endElement in reverse order.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;

public final class TableWriter3
{
  /**
   * Position in this set selects the writer in writeChangeElement: 0 tblPr, 1 tblPrEx, 2 trPr.
   */
  public static final AttributeSet2 changeTagNames =
      new AttributeSet2(
          "w:tblPrChange",
          "w:tblPrExChange",
          "w:trPrChange");

  /**
   * Writes nothing unless extraCount is positive. With writeWrapper false, only the body is
   * written, so a change element can reuse it inside its own element.
   */
  public static void writeTblPrExceptions(
      TextRunProps props,
      ChartSeriesProperties changeProps,
      ElementWriter writer,
      boolean omitDefaults,
      StyleHost host,
      int mode,
      boolean writeWrapper)
  {
    if (props.extraCount > 0)
    {
      if (writeWrapper)
      {
        writer.startElement("w:tblPrEx");
      }
      writeTblPrBase(props, writer, omitDefaults);
      // Callers pass host.isEmpty() as the wrapper flag, so the change element wraps its body only
      // when the host is empty.
      writeChangeElement("w:tblPrExChange", changeProps, writer, omitDefaults, host, mode, host.isEmpty());
      if (writeWrapper)
      {
        writer.endElement(false);
      }
    }
  }

  public static void writeTrPr(
      TextRunProps props,
      ChartSeriesProperties changeProps,
      ElementWriter writer,
      boolean omitDefaults,
      StyleHost host,
      int mode,
      boolean writeWrapper)
  {
    // trPr is written when the row has properties, or when the change set carries a tertiary or
    // quaternary reference that must still be written.
    if (props.propertyCount > 0
        || changeProps != null && (changeProps.hasTertiaryRef() || changeProps.hasQuaternaryRef()))
    {
      // Mode 2 selects the alternate form for the widths and margins below.
      boolean isAlt = mode == 2;

      if (writeWrapper)
      {
        writer.startElement("w:trPr");
      }

      writer.writeNonEmptyVal("w:divId", props.title);

      // gridBefore is written for any nonzero stopCount, while gridAfter, wBefore and wAfter need
      // a positive value.
      if (props.stopCount != 0)
      {
        writer.writeNonEmptyVal("w:gridBefore", FormatUtils.formatPlainIntAlt(props.stopCount));
      }

      if (props.styleIndex > 0)
      {
        writer.writeNonEmptyVal("w:gridAfter", FormatUtils.formatPlainIntAlt(props.styleIndex));
      }

      if (props.indentRight > 0)
      {
        writer.writeWidth("w:wBefore", props.indentRight, 3, isAlt);
      }

      if (props.indentLeft > 0)
      {
        writer.writeWidth("w:wAfter", props.indentLeft, 3, isAlt);
      }

      if (props.flagged)
      {
        writer.startElement("w:hidden");
        writer.writeText(null);
        writer.endElement(false);
      }

      // Null shading writes nothing; true writes cantSplit through writeIntVal with 0, and false
      // writes an empty cantSplit element.
      if (props.shading != null)
      {
        if ((Boolean) props.shading)
        {
          writer.writeIntVal("w:cantSplit", 0);
        }
        else
        {
          writer.startElement("w:cantSplit");
          writer.writeText(null);
          writer.endElement(false);
        }
      }

      // The height rule attribute is named w:hRule in compat mode and w:h-rule otherwise; the
      // element is closed only when writeAttributesIfAny reports it wrote one.
      if (writer.writeAttributesIfAny(
              "w:trHeight",
              props.compat ? "w:hRule" : "w:h-rule",
              props.captionPosition,
              "w:val",
              props.caption))
      {
        writer.endElement(false);
      }

      if (props.bidi)
      {
        writer.startElement("w:tblHeader");
        writer.writeText(null);
        writer.endElement(false);
      }

      writer.writeMargin("w:tblCellSpacing", props.highlight, isAlt);
      writer.writeNonEmptyVal("w:jc", props.lang);
      // The change element comes after the row's own properties and before the revision
      // references.
      writeChangeElement("w:trPrChange", changeProps, writer, omitDefaults, host, mode, host.isEmpty());

      // Each reference gets its own revision start, closed straight away.
      if (changeProps != null)
      {
        if (changeProps.hasTertiaryRef())
        {
          writer.onRevisionStart(changeProps.getLineStyle(), host.getCount3());
          writer.endElement();
        }
        if (changeProps.hasQuaternaryRef())
        {
          writer.onRevisionStart(changeProps.getFillStyle(), host.getCount3());
          writer.endElement();
        }
      }

      if (writeWrapper)
      {
        writer.endElement(false);
      }
    }
  }

  public static void writeTableRow(
      ChartSeriesProperties properties,
      boolean isTable,
      boolean omitDefaults,
      StyleHost host,
      int mode)
  {
    // Null properties write nothing.
    if (properties == null)
    {
      return;
    }

    ElementWriter pw = host.getFont();

    ChartSeriesProperties copy = (ChartSeriesProperties)properties.cloneAttributes();
    copy.reset();
    TextRunProps tp = new TextRunProps(copy, omitDefaults, host);
    ChartSeriesProperties changeProps;

    // The change set is what remains of a clone after removing attributes that match a reset clone
    // and key 10010; when anything remains, 10010 is set again to the layer link, and when nothing
    // remains there is no change set.
    if (properties.hasContent())
    {
      ReferenceNode same = (ReferenceNode)properties.cloneAttributes();
      ChartSeriesProperties revProps = (ChartSeriesProperties)properties.cloneAttributes();
      revProps.reset();
      same.removeMatching(revProps);
      same.remove(10010);

      if (same.attributeCount() > 0)
      {
        same.setOwn(10010, properties.getLayerLink());
        changeProps = (ChartSeriesProperties)same;
      }
      else
      {
        changeProps = null;
      }
    }
    else if (properties.hasTertiaryRef() || properties.hasQuaternaryRef())
    {
      changeProps = properties;
    }
    else
    {
      changeProps = null;
    }

    if (changeProps != null)
    {
      // A true vanish value in the row view marks the change set with setAutoScale before writing.
      Object vanish = tp.vanish;
      if (vanish != null && (Boolean) vanish)
      {
        changeProps.setAutoScale();
      }
    }

    if (isTable)
    {
      writeTblPr(tp, changeProps, pw, omitDefaults, host, mode, true);
    }
    else
    {
      // The rsid attributes are written in compat mode only, on the element already open, before
      // tblPrEx and trPr start any child element.
      if (tp.compat)
      {
        pw.writeNonEmptyAttr("w:rsidR", tp.label);
        pw.writeNonEmptyAttr("w:rsidTr", tp.alignment);
      }

      writeTblPrExceptions(tp, changeProps, pw, omitDefaults, host, mode, true);
      writeTrPr(tp, changeProps, pw, omitDefaults, host, mode, true);
    }
  }

  public static void writeTable(
      ChartSeriesProperties properties,
      boolean isTable,
      boolean omitDefaults,
      StyleHost host)
  {
    // Mode 0 leaves out the caption and description in writeTblPr and uses the non-alternate
    // widths in writeTrPr.
    int style = 0;
    writeTableRow(properties, isTable, omitDefaults, host, style);
  }

  public static void writeTblPr(
      TextRunProps props,
      ChartSeriesProperties changeProps,
      ElementWriter writer,
      boolean omitDefaults,
      StyleHost host,
      int mode,
      boolean writeWrapper)
  {
    if (writeWrapper)
    {
      writer.startElement("w:tblPr");
    }

    writer.writeNonEmptyVal("w:tblStyle", props.tableStyle);
    writer.writeNonEmptyVal("w:tblStyleRowBandSize", props.backgroundColor);
    writer.writeNonEmptyVal("w:tblStyleColBandSize", props.foregroundColor);

    // Caption and description are written only in compat mode with a nonzero mode.
    if (props.compat && mode != 0)
    {
      writer.writeNonEmptyVal("w:tblCaption", props.name);
      writer.writeNonEmptyVal("w:tblDescription", props.description);
    }

    // All ten floating position attributes go on one tblpPr element, closed only when at least one
    // was written.
    if (writer.writeAttributesIfAny(
            "w:tblpPr",
            "w:leftFromText", props.fontFamilyHi,
            "w:rightFromText", props.spacingBefore,
            "w:topFromText", props.fontFamilyAscii,
            "w:bottomFromText", props.fontFamily,
            "w:vertAnchor", props.textAlign,
            "w:horzAnchor", props.tabAlign,
            "w:tblpXSpec", props.outlineLevel,
            "w:tblpX", props.indentHanging,
            "w:tblpYSpec", props.keepNext,
            "w:tblpY", props.indentFirstLine))
    {
      writer.endElement(false);
    }

    // When visible is false the overlap value is "never" in compat mode and "Never" otherwise.
    if (!props.visible)
    {
      writer.writeNonEmptyVal("w:tblOverlap", props.compat ? "never" : "Never");
    }

    if (props.italic)
    {
      writer.startElement("w:bidiVisual");
      writer.writeText(null);
      writer.endElement(false);
    }

    // The shared base block is also the body of tblPrEx, so both need a positive extraCount.
    if (props.extraCount > 0)
    {
      writeTblPrBase(props, writer, omitDefaults);
    }

    // The change element comes last inside tblPr.
    writeChangeElement("w:tblPrChange", changeProps, writer, omitDefaults, host, mode, host.isEmpty());

    if (writeWrapper)
    {
      writer.endElement(false);
    }
  }

  public static void writeTblPrBase(
      TextRunProps props,
      ElementWriter writer,
      boolean omitDefaults)
  {
    // The alternate form, compat mode with code page 2, switches the side border names to start
    // and end, the margin format, and the tblLook output below to separate flag attributes.
    boolean isAlt = props.compat && props.codePage == 2;

    writer.writeMargin("w:tblW", props.verticalAlign, isAlt);
    writer.writeNonEmptyVal("w:jc", props.lang);
    writer.writeMargin("w:tblCellSpacing", props.highlight, isAlt);
    writer.writeMargin("w:tblInd", props.underline, isAlt);
    writer.writeChildrenIfAny("w:tblBorders",
        "w:top", props.frame,
        isAlt ? "w:start" : "w:left", props.borderInside,
        "w:bottom", props.borderRight,
        isAlt ? "w:end" : "w:right", props.borderLeft,
        "w:insideH", props.borderBottom,
        "w:insideV", props.borderTop);

    writer.onShd(props.borderStyle);

    // The fixed layout element is written only when defaults are not omitted and vanish is false;
    // vanish must be non-null on this path for the cast to work.
    if (!omitDefaults && !(Boolean) props.vanish)
    {
      if (writer.writeAttributesIfAny(
              "w:tblLayout",
              "w:type", props.compat ? "fixed" : "Fixed"))
      {
        writer.endElement(false);
      }
    }

    writer.writeMargins(
        "w:tblCellMar",
        props.smallCaps,
        props.horizontalAnchor,
        props.strike,
        props.caps,
        isAlt);

    // Outside compat mode with defaults kept, a null styleName writes formatPaddedInt4(1184), 1184
    // being 0x4A0, a value equal to formatPaddedInt4(0) writes nothing, and any other value is
    // written as is.
    if (!props.compat && !omitDefaults)
    {
      String val = props.styleName;
      if (val == null)
      {
        writer.writeNonEmptyVal("w:tblLook", FormatUtils.formatPaddedInt4(1184));
      }
      else if (MessageFormatter.areEqual(val, FormatUtils.formatPaddedInt4(0)))
      {
        // skip, equals default
      }
      else
      {
        writer.writeNonEmptyVal("w:tblLook", val);
      }
    }
    else
    {
      String val = props.styleName;
      if (val == null)
      {
        // On this path a null styleName writes no tblLook at all.
        return;
      }
      if (props.compat && props.codePage == 2)
      {
        // The value is parsed and XORed with 0x600 as the reader does; a parsed 0x600 gives 0 and
        // writes nothing. A parsed 0x4A0 gives 0x2A0, so firstColumn and firstRow are true,
        // lastColumn and lastRow false, noHBand false since 0x200 is set, and noVBand true since
        // 0x400 is clear.
        int v = OfficeValueUtil.parseIntValue(val) ^ 0x0600;
        if (v != 0)
        {
          writer.startElement("w:tblLook");
          writer.writeTrueAttribute("w:firstColumn", (v & 0x80) != 0);
          writer.writeTrueAttribute("w:firstRow", (v & 0x20) != 0);
          writer.writeTrueAttribute("w:lastColumn", (v & 0x100) != 0);
          writer.writeTrueAttribute("w:lastRow", (v & 0x40) != 0);
          writer.writeTrueAttribute("w:noHBand", (v & 0x200) == 0);
          writer.writeTrueAttribute("w:noVBand", (v & 0x400) == 0);
          writer.endElement(false);
        }
      }
      else
      {
        writer.writeNonEmptyVal("w:tblLook", props.styleName);
      }
    }
  }

  /**
   * Writes nothing unless the change set exists and has content. The early returns in each case
   * come before writeRevisionMark, so a skipped case leaves nothing open for the closing
   * endElement; the inner writer gets a null change set, which stops any deeper change element.
   */
  public static void writeChangeElement(
      String tagName,
      ChartSeriesProperties changeProps,
      ElementWriter writer,
      boolean omitDefaults,
      StyleHost host,
      int mode,
      boolean writeWrapper)
  {
    if (changeProps != null && changeProps.hasContent())
    {
      TextRunProps tp = new TextRunProps(changeProps, omitDefaults, host);

      // A tag name outside the change set throws IllegalArgumentException.
      switch (changeTagNames.indexOf(tagName))
      {
        case 0:
          if (tp.extraCount <= 0)
          {
            return;
          }
          writer.writeRevisionMark(changeProps.getLayerLink(), tagName, host.getCount3());
          writeTblPr(tp, null, writer, omitDefaults, host, mode, writeWrapper);
          break;

        case 1:
          if (tp.extraCount <= 0)
          {
            return;
          }
          writer.writeRevisionMark(changeProps.getLayerLink(), tagName, host.getCount3());
          writeTblPrExceptions(tp, null, writer, omitDefaults, host, mode, writeWrapper);
          break;

        case 2:
          if (tp.propertyCount <= 0)
          {
            return;
          }
          writer.writeRevisionMark(changeProps.getLayerLink(), tagName, host.getCount3());
          writeTrPr(tp, null, writer, omitDefaults, host, mode, writeWrapper);
          break;

        default:
          throw new IllegalArgumentException("Unexpected tag name.");
      }

      writer.endElement();
    }
  }
}
