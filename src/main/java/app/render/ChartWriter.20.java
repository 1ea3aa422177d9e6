package app.render;

import app.core.XmlElementWriter;
import app.core.XmlReaderWrapper2;
import app.util.Helpers;

// Static writers for chart titles, diagram points, body properties, paragraph properties
// and drawing shapes, plus helpers for header/footer properties and line widths.
public final class ChartWriter
{
   /**
    * Writes nothing for a null title or when deleted is true. Children follow the c:title
    * sequence: text, layout, overlay, shape properties, text properties, extensions.
    */
   public static void writeChartTitle(ElementStyle3 title, DocxBodyExporter context, boolean deleted)
   {
      if (title != null && !deleted)
      {
         DocumentWriter output = context.writer;
         output.startElement("c:title");
            ChartWriter.writeSeriesText(title.text, context);
            ChartWriter.writeManualLayout(title.layout, context);
         // c:overlay appears only for a true overlay, and a false value writes no element. The
         // element is closed only when the start call returns true.
         if (title.isOverlay() && output.startElementWithAttributes("c:overlay", "val", title.isOverlay()))
            output.endElement(false);
         ChartWriter.writeChartShapeProps(title.getShapeProperties(), context);
         ChartWriter.writeTextProperties(title.getShapeState(), context);
            ExtensionWriter.writeExtensions("c", null, title.extensions, context);
         output.endElement(false);
      }
   }//end method writeChartTitle

   public static void writeDiagramPoint(PresentationPoint point, DocxBodyExporter context)
   {
      DocumentWriter output = context.writer;
      output.startElement("dgm:pt");
      output.writeNonEmptyAttribute("modelId", ModelIds.format(point.modelId));
      // The default passed here is node for type, and 0 for cxnId below.
      output.writeAttributeOrDefault("type", ModelIds.pointTypes.nameOf(point.type, ""), "node");
      output.writeAttributeOrDefault("cxnId", ModelIds.format(point.cxnModelId), "0");
      ContextState properties = point.properties;
      // Without properties no dgm:prSet is written, but the shape properties, text body and
      // extensions still are.
      if (properties != null)
      {
         DocumentWriter prSet = context.writer;
         prSet.startElement("dgm:prSet");
         ValueHolder2 state = properties.state;
         // The 28 presentation attributes are written by index, 0 to 27, in this fixed order. The
         // layout variables and style follow inside the same dgm:prSet.
         ChartWriter.writePresentationAttribute(0, state, prSet);
         ChartWriter.writePresentationAttribute(1, state, prSet);
         ChartWriter.writePresentationAttribute(2, state, prSet);
         ChartWriter.writePresentationAttribute(3, state, prSet);
         ChartWriter.writePresentationAttribute(4, state, prSet);
         ChartWriter.writePresentationAttribute(5, state, prSet);
         ChartWriter.writePresentationAttribute(6, state, prSet);
         ChartWriter.writePresentationAttribute(7, state, prSet);
         ChartWriter.writePresentationAttribute(8, state, prSet);
         ChartWriter.writePresentationAttribute(9, state, prSet);
         ChartWriter.writePresentationAttribute(10, state, prSet);
         ChartWriter.writePresentationAttribute(11, state, prSet);
         ChartWriter.writePresentationAttribute(12, state, prSet);
         ChartWriter.writePresentationAttribute(13, state, prSet);
         ChartWriter.writePresentationAttribute(14, state, prSet);
         ChartWriter.writePresentationAttribute(15, state, prSet);
         ChartWriter.writePresentationAttribute(16, state, prSet);
         ChartWriter.writePresentationAttribute(17, state, prSet);
         ChartWriter.writePresentationAttribute(18, state, prSet);
         ChartWriter.writePresentationAttribute(19, state, prSet);
         ChartWriter.writePresentationAttribute(20, state, prSet);
         ChartWriter.writePresentationAttribute(21, state, prSet);
         ChartWriter.writePresentationAttribute(22, state, prSet);
         ChartWriter.writePresentationAttribute(23, state, prSet);
         ChartWriter.writePresentationAttribute(24, state, prSet);
         ChartWriter.writePresentationAttribute(25, state, prSet);
         ChartWriter.writePresentationAttribute(26, state, prSet);
         ChartWriter.writePresentationAttribute(27, state, prSet);
            ChartWriter.writeSeriesAttributes("dgm:presLayoutVars", properties.layoutVars, context);
            ChartWriter.writeShapeStyle("dgm", properties.style, context);
         prSet.endElement(false);
      }//end if
         DocumentWriterHelper.writeShapeProperties("dgm", point.shapeProperties, context);
         ChartWriter.writeTextBody("dgm:t", point.textBody, context);
         ExtensionWriter.writeExtensions("dgm", null, point.extensions, context);
      output.endElement(false);
   }//end method writeDiagramPoint

   /**
    * Writes up to three RTF control values, chosen by kind. Kind 1 writes a fixed 10000 under
    * intTag, and kinds 0 and 65535 write no intTag. Any other kind is written as a fixed-point
    * number, or, when textTag is given, textTag is written raw in its place. Foreground and
    * background always go through rtf.scale.
    */
   public static void writeNumericCellValue(RtfWriter2 rtf, NumberFormatRef format, String intTag, String anchorTag, String sizeTag, String textTag)
   {
      RtfControlWriter output = rtf.writer;
      switch (format.getKind())
      {
         case 1 :
            output.writeIntValue(intTag, 10000);
                     // Only this anchor value and the size values in cases 0 and 65535 are checked
                     // against 0 before writing. The remaining values are always written.
                     output.writeIntIfChanged(anchorTag, rtf.scale(format.getForeground()), 0, false);
            output.writeIntValue(sizeTag, rtf.scale(format.getBackground()));
            break;
         case 0 :
            output.writeIntIfChanged(sizeTag, rtf.scale(format.getBackground()), 0, false);
            output.writeIntValue(anchorTag, rtf.scale(format.getForeground()));
            break;
         case 65535 :
            output.writeIntIfChanged(sizeTag, rtf.scale(format.getBackground()), 0, false);
            output.writeIntValue(anchorTag, rtf.scale(format.getForeground()));
            break;
         default :
            double value = IntUtils.toDouble(format.getKind());
            if (textTag == null)
            {
               output.writeIntValue(intTag, RtfConstants.toFixedPoint(value));
            }
            else
            {
               output.writeRaw(textTag);
            }
                     output.writeIntValue(anchorTag, rtf.scale(format.getForeground()));
                     output.writeIntValue(sizeTag, rtf.scale(format.getBackground()));
      }//end switch
   }//end method writeNumericCellValue

   public static void writeBodyProperties(String tag, LineStyle style, DocxBodyExporter context)
   {
      DocumentWriter output = context.writer;
      // rtl affects only how the autofit percentages are formatted below.
      boolean rtl = context.getMode() == 2;
      output.startElement(tag);
      // Attribute order is fixed by the indices passed, with the insets placed between indices 14
      // and 3. Changing this sequence changes the attribute order in the output.
      ChartWriter.writeBodyAttribute(8, style, output);
      ChartWriter.writeBodyAttribute(2, style, output);
      ChartWriter.writeBodyAttribute(12, style, output);
      ChartWriter.writeBodyAttribute(11, style, output);
      ChartWriter.writeBodyAttribute(13, style, output);
      ChartWriter.writeBodyAttribute(14, style, output);
      TableContext2Margins insets = style.getInsets();
      // insets are written only when they differ from the defaults
      if ((insets.bottom != 45720) || (insets.left != 91440) || (insets.right != 91440) || (insets.top != 45720))
      {
         // The defaults are 91440 for left and right and 45720 for top and bottom, which in EMUs
         // is 0.1 and 0.05 inch. One differing side causes all four to be written.
         output.writeIntAttribute("lIns", insets.left);
         output.writeIntAttribute("tIns", insets.top);
         output.writeIntAttribute("rIns", insets.right);
         output.writeIntAttribute("bIns", insets.bottom);
      }
      ChartWriter.writeBodyAttribute(3, style, output);
      ChartWriter.writeBodyAttribute(10, style, output);
      ChartWriter.writeBodyAttribute(4, style, output);
      ChartWriter.writeBodyAttribute(6, style, output);
      ChartWriter.writeBodyAttribute(0, style, output);
      ChartWriter.writeBodyAttribute(1, style, output);
      ChartWriter.writeBodyAttribute(5, style, output);
      ChartWriter.writeBodyAttribute(7, style, output);
      ChartWriter.writeBodyAttribute(15, style, output);
      // The warp element is written only for a non-zero preset, and its adjust guides go into
      // a:avLst.
      if (style.getTextWarp().preset != 0)
      {
               output.startElement("a:prstTxWarp");
               int presetGeometry = style.getTextWarp().preset;
               output.writeNonEmptyAttribute("prst", ColorConverter.presets.nameOf(presetGeometry, ""));
               ChartWriter.writeGuideList(style.getTextWarp().geometry.guides, output, "a:avLst");
               output.endElement(false);
      }
      // The two autofit checks are independent. A DocumentPartBase value writes a:spAutoFit, a
      // ScaledBounds value writes a:normAutofit with its two percentages, and any other value
      // writes neither.
      if (style.getAutoFit() instanceof DocumentPartBase)
      {
               Helpers.writeEmptyElement(output, "a:spAutoFit", null, false);
      }
            Class<ScaledBounds> classAutoScale = ScaledBounds.class;
            AutoFit autoFit = style.getAutoFit();
            ScaledBounds autoScale = (ScaledBounds)(classAutoScale.isInstance(autoFit)?autoFit:null);
         if (autoScale != null)
         {
               if (output.startElementWithAttributes("a:normAutofit", "fontScale", PercentUtil.format(autoScale.fontScale, rtl), "lnSpcReduction", PercentUtil.format(autoScale.lineSpacingReduction, rtl)))
               output.endElement(false);
         }
            ChartWriter.writeNotice(style.elementProperties, context, false);
            ChartWriter.writeSection(style.shadow, context, false);
            ExtensionWriter.writeDefaultExtensions(style.extensions, context);
      output.endElement(false);
   }//end method writeBodyProperties

   public static boolean writeParagraphProperties(ListFormatSource list, boolean isParagraphProperties, WriterContext2 ctx, boolean numberingPart)
   {
      // useCamelCase is true only for OpenXml output. Otherwise the hyphenated WordML names are
      // used (w:drop-cap, w:h-rule, w:first-line and so on), so each name pair below must be kept
      // in step.
      boolean useCamelCase = ctx.isOpenXml();
      // w:start and w:end replace w:left and w:right only for OpenXml output in mode 2. WordML
      // never gets them.
      boolean rtl = useCamelCase && (ctx.getMode() == 2);
      ElementWriter output = ctx.getWriter();
      // number of properties that produce output
      int childCount = 0;
      Object keepLines = null;
      Object pageBreakBefore = null;
      String styleId = null;
      Object divId = null;
      String textboxTightWrap = null;
      Object keepNext = null;
      String dropCap = null;
      Object dropCapLines = null;
      Object frameWidth = null;
      Integer frameHeight = null;
      String frameHRule = null;
      Object frameHSpace = null;
      Object frameVSpace = null;
      String frameWrap = null;
      String frameVAnchor = null;
      String frameHAnchor = null;
      Object frameX = null;
      String frameXAlign = null;
      Object frameY = null;
      String frameYAlign = null;
      Object anchorLock = null;
      Object ilvl = null;
      Object numId = null;
      Object widowControl = null;
      FrameProperties frameProperties = null;
      BorderFormat borderLeft = null;
      BorderFormat borderBottom = null;
      BorderFormat borderRight = null;
      BorderFormat borderBetween = null;
      BorderFormat borderBar = null;
      NumberFormatRef shading = null;
      TabList tabs = null;
      Object suppressLineNumbers = null;
      BorderFormat borderTop = null;
      Object suppressAutoHyphens = null;
      Object kinsoku = null;
      Object wordWrap = null;
      Object overflowPunct = null;
      Object topLinePunct = null;
      Object autoSpaceDE = null;
      Object autoSpaceDN = null;
      Object bidi = null;
      Object adjustRightInd = null;
      Object snapToGrid = null;
      Object spacingBefore = null;
      Object beforeLines = null;
      Object beforeAutospacing = null;
      Object spacingAfter = null;
      Object afterLines = null;
      Object afterAutospacing = null;
      Integer lineSpacing = null;
      String lineRule = null;
      Object indentationLeft = null;
      Integer indentationHanging = null;
      Object indentationRight = null;
      Object firstLine = null;
      Object indentationLeftChars = null;
      Object indentationRightChars = null;
      Integer indentationHangingChars = null;
      Object firstLineChars = null;
      Object contextualSpacing = null;
      Object suppressOverlap = null;
      String justification = null;
      String textDirection = null;
      String textAlignment = null;
      Integer outlineLevel = null;
      Object mirrorIndents = null;
      Boolean collapsed = null;
      // Each key is counted first and then uncounted if it will write nothing: style index 0, a
      // type-4 or suppressed style, invalid frame properties, a border that is none, empty
      // shading, or an unknown key. If the count ends at 0, nothing is written, not even w:pPr,
      // and false is returned.
      for (int index = 0; index < list.size(); ++index)
      {
         int id = list.getKey(index);
         Object value = list.getValue(index);
         ++childCount;
         switch (id)
         {
            case 1000 :
               {
                  Integer styleIndex = (Integer)value;
                  if (styleIndex.intValue() != 0)
                  {
                     styleId = ctx.getStyleId(styleIndex);
                  }
                  else
                  {
                     --childCount;
                     styleId = null;
                  }
                  // A style of type 4 is left out and uncounted, and so is any style when the
                  // writer suppresses styles.
                  if (styleId != null && ((ctx.getDocument().styles.getStyle(styleIndex.intValue(), false).type == 4 || output.isStyleSuppressed())))
                  {
                     --childCount;
                     styleId = null;
                  }
               }
               break;
            case 1020 :
               justification = ValueFormats.justificationName((Integer)value, useCamelCase, ctx.getMode());
               break;
            case 1022 :
               contextualSpacing = value;
               break;
            case 1040 :
               keepLines = value;
               break;
            case 1050 :
               keepNext = value;
               break;
            case 1060 :
               pageBreakBefore = value;
               break;
            case 1070 :
               kinsoku = value;
               break;
            case 1080 :
               wordWrap = value;
               break;
            case 1090 :
               overflowPunct = value;
               break;
            case 1100 :
               topLinePunct = value;
               break;
            case 1110 :
               ilvl = value;
               break;
            case 1120 :
               numId = value;
               break;
            case 1125 :
               // In a numbering part the frame entry is ignored.
               if (!numberingPart)
               {
                  frameProperties = (FrameProperties)value;
                  if (!frameProperties.isValid())
                  {
                     frameProperties = null;
                     --childCount;
                  }
               }
               break;
            case 1130 :
               suppressLineNumbers = value;
               break;
            case 1140 :
               tabs = (TabList)value;
               break;
            case 1145 :
               mirrorIndents = value;
               break;
            case 1150 :
               indentationRight = value;
               break;
            case 1155 :
               indentationRightChars = value;
               break;
            case 1160 :
               indentationLeft = value;
               break;
            case 1165 :
               indentationLeftChars = value;
               break;
            // For example, -360 is written as w:hanging 360 and leaves firstLine unset. One entry
            // never sets both.
            case 1170 :
               // a negative first-line indent is a hanging indent
               if (((Integer)value).intValue() < 0)
                  indentationHanging = -((Integer)value).intValue();
               else
                  firstLine = value;
               break;
            // The same split applies in character units: -200 becomes hangingChars 200, while 0 or
            // more stays firstLineChars.
            case 1175 :
               if (((Integer)value).intValue() < 0)
                  indentationHangingChars = -((Integer)value).intValue();
               else
                  firstLineChars = value;
               break;
            case 1200 :
               spacingBefore = value;
               break;
            case 1205 :
               beforeLines = value;
               break;
            case 1210 :
               beforeAutospacing = value;
               break;
            case 1220 :
               spacingAfter = value;
               break;
            case 1225 :
               afterLines = value;
               break;
            case 1230 :
               afterAutospacing = value;
               break;
            case 1240 :
               autoSpaceDE = value;
               break;
            case 1250 :
               autoSpaceDN = value;
               break;
            case 1260 :
               snapToGrid = value;
               break;
            case 1270 :
               adjustRightInd = value;
               break;
            case 1280 :
               outlineLevel = (Integer)value;
               break;
            case 1290 :
               frameXAlign = ValueFormats.horizontalAlignName((Integer)value);
               break;
            case 1292 :
               // A zero X is dropped as if absent, so no w:x attribute is written for it. Y below
               // works the same way.
               frameX = ((value != null) && ((Integer)value == 0)) ? null : value;
               break;
            case 1300 :
               frameYAlign = ValueFormats.verticalAlignName((Integer)value);
               break;
            case 1302 :
               frameY = ((value != null) && ((Integer)value == 0)) ? null : value;
               break;
            case 1310 :
               frameWidth = value;
               break;
            case 1320 :
               frameHAnchor = ValueFormats.horizontalAnchorName((Integer)value);
               break;
            case 1330 :
               frameVAnchor = ValueFormats.verticalAnchorName((Integer)value);
               break;
            case 1340 :
               frameWrap = ValueFormats.wrapName((Integer)value, useCamelCase);
               break;
            case 1350 :
               borderTop = (BorderFormat)value;
               if (borderTop.isNone())
                  --childCount;
               break;
            case 1360 :
               borderLeft = (BorderFormat)value;
               if (borderLeft.isNone())
                  --childCount;
               break;
            case 1370 :
               borderBottom = (BorderFormat)value;
               if (borderBottom.isNone())
                  --childCount;
               break;
            case 1380 :
               borderRight = (BorderFormat)value;
               if (borderRight.isNone())
                  --childCount;
               break;
            case 1390 :
               borderBetween = (BorderFormat)value;
               if (borderBetween.isNone())
                  --childCount;
               break;
            case 1400 :
               borderBar = (BorderFormat)value;
               if (borderBar.isNone())
                  --childCount;
               break;
            case 1410 :
               suppressAutoHyphens = value;
               break;
            case 1430 :
               {
                  ModeValue frame = (ModeValue)value;
                  frameHRule = ValueFormats.heightRuleName(frame.rule, useCamelCase);
                  frameHeight = frame.getHeight();
               }
               break;
            case 1440 :
               dropCap = ValueFormats.dropCapName((Integer)value);
               break;
            case 1450 :
               dropCapLines = value;
               break;
            case 1460 :
               shading = (NumberFormatRef)value;
               if (shading.isEmpty())
                  --childCount;
               break;
            case 1470 :
               widowControl = value;
               break;
            case 1480 :
               textDirection = TextDirectionFormats.textDirectionName((Integer)value, useCamelCase, ctx.getMode());
               break;
            case 1490 :
               frameVSpace = value;
               break;
            case 1500 :
               frameHSpace = value;
               break;
            case 1510 :
               textAlignment = ValueFormats.textAlignmentName((Integer)value);
               break;
            case 1520 :
               anchorLock = value;
               break;
            case 1560 :
               bidi = value;
               break;
            case 1585 :
               divId = value;
               break;
            case 1590 :
               textboxTightWrap = ValueFormats.textboxTightWrapName((Integer)value);
               break;
            case 1650 :
               {
                  IntPair spacing = (IntPair)value;
                  lineSpacing = spacing.line;
                  lineRule = ValueFormats.lineRuleName(spacing.rule, useCamelCase);
               }
               break;
            case 1660 :
               suppressOverlap = value;
               break;
            case 1670 :
               collapsed = (Boolean)value;
               break;
            default :
               --childCount;
         }//end switch
      }//end for
      if (childCount == 0)
      {
         return false;
      }
      if (isParagraphProperties)
         output.startElement("w:pPr");
      // Elements are written in this fixed order, whatever order the keys had in the list. A key
      // given twice keeps only its last value.
      output.writeStringElement("w:pStyle", styleId);
      output.writeValueElement("w:textboxTightWrap", textboxTightWrap);
      output.writeValueElement("w:divId", divId);
      output.writeValueElement("w:keepNext", keepNext);
      output.writeValueElement("w:keepLines", keepLines);
      output.writeValueElement("w:pageBreakBefore", pageBreakBefore);
         if (output.startElementWithAttributes("w:framePr", (useCamelCase) ? "w:dropCap" : "w:drop-cap", dropCap, 
            "w:lines", dropCapLines, "w:w", frameWidth, "w:h", frameHeight, 
            (useCamelCase) ? "w:hRule" : "w:h-rule", frameHRule, 
            (useCamelCase) ? "w:hSpace" : "w:hspace", frameHSpace, 
            (useCamelCase) ? "w:vSpace" : "w:vspace", frameVSpace, 
            "w:wrap", frameWrap, 
            (useCamelCase) ? "w:vAnchor" : "w:vanchor", frameVAnchor, 
            (useCamelCase) ? "w:hAnchor" : "w:hanchor", frameHAnchor, 
            "w:x", frameX, 
            (useCamelCase) ? "w:xAlign" : "w:x-align", frameXAlign, 
            "w:y", frameY, 
            (useCamelCase) ? "w:yAlign" : "w:y-align", frameYAlign, 
            (useCamelCase) ? "w:anchorLock" : "w:anchor-lock", anchorLock))
      {
         output.endElement(false);
      }
      output.writeValueElement("w:widowControl", widowControl);
      boolean hasIlvlOrNumid = (ilvl != null) || (numId != null);
      // Outside OpenXml the context must be a MarkupWriter, since the list text and font are read
      // through a cast. Any other context fails here with a ClassCastException.
      final String listLevelText = (useCamelCase) ? null : ((MarkupWriter)ctx).listText;
      final String listLevelFont = (useCamelCase) ? null : ((MarkupWriter)ctx).listFont;
      // The frame properties are written inside the list element, so a valid frame alone is enough
      // to open w:numPr or w:listPr.
      boolean hasFrameProperties = (frameProperties != null) && frameProperties.isValid();
      if (hasIlvlOrNumid || hasFrameProperties || (listLevelText != null) || (listLevelFont != null))
      {
         output.startElement((useCamelCase) ? "w:numPr" : "w:listPr");
         {
            if (ilvl != null)
            {
               output.writeValueElement("w:ilvl", ilvl);
            }
            if (numId != null)
            {
               output.writeValueElement((useCamelCase) ? "w:numId" : "w:ilfo", numId);
            }
            if (listLevelText != null)
            {
               output.writeStringElement("wx:t", listLevelText);
            }
            if (listLevelFont != null)
            {
               output.writeStringElement("wx:font", listLevelFont);
            }
            if (hasFrameProperties)
            {
               output.writeFrameProperties(frameProperties, ctx.getOptions());
            }
         }
         output.endElement(false);
      }
         output.writeValueElement((useCamelCase) ? "w:suppressLineNumbers" : "w:supressLineNumbers", suppressLineNumbers);
         output.writeChildElements("w:pBdr", new Object[] {
               "w:top", borderTop, 
               "w:left", borderLeft, 
               "w:bottom", borderBottom, 
               "w:right", borderRight, 
               "w:between", borderBetween, 
               "w:bar", borderBar });
         output.writeShading(shading);
         if ((tabs != null) && (tabs.entries.count != 0))
         {
            ElementWriter tabsOut = ctx.getWriter();
            tabsOut.startElement("w:tabs");
            {
               for (int tabIndex = 0; tabIndex < tabs.entries.count; tabIndex++)
               {
                     TabStop tab = tabs.get(tabIndex);
                     String leader = ValueFormats.tabLeaderName(tab.leader, ctx.isOpenXml());
                     // Positions below -31680 are clamped, so a tab at -40000 is written at
                     // -31680. Larger positions pass unchanged.
                     int position = Math.max(tab.position, -31680);
                     int alignment = tab.alignment;
                     boolean tabCamelCase = ctx.isOpenXml();
                     boolean tabRtl = ctx.getMode() == 2;
                     // Alignments 0 and 2 become start and end only for OpenXml in mode 2.
                     // Alignment 6 is num in OpenXml and list in WordML. Alignment 5, or any value
                     // above 7, writes an empty val. A leader named none is left out.
                     if (tabsOut.startElementWithAttributes("w:tab", 
                  "w:val", 
                  alignment == 0 ? ((tabCamelCase && tabRtl) ? "start" : "left") : 
                  alignment == 1 ? "center" : 
                  alignment == 2 ? ((tabCamelCase && tabRtl) ? "end" : "right") : 
                  alignment == 3 ? "decimal" : 
                  alignment == 4 ? "bar" : 
                  alignment == 6 ? ((tabCamelCase) ? "num" : "list") : 
                  alignment == 7 ? "clear" : "", 
                  "w:leader", 
                  "none".equals(leader) ? null : leader, 
                  "w:pos", 
                  position))
                        tabsOut.endElement(false);
               }
            }
            tabsOut.endElement(false);
         }
         output.writeValueElement("w:suppressAutoHyphens", suppressAutoHyphens);
         output.writeValueElement("w:kinsoku", kinsoku);
         output.writeValueElement("w:wordWrap", wordWrap);
         output.writeValueElement("w:overflowPunct", overflowPunct);
         output.writeValueElement("w:topLinePunct", topLinePunct);
         output.writeValueElement("w:autoSpaceDE", autoSpaceDE);
         output.writeValueElement("w:autoSpaceDN", autoSpaceDN);
         output.writeValueElement("w:bidi", bidi);
         output.writeValueElement("w:adjustRightInd", adjustRightInd);
         output.writeValueElement("w:snapToGrid", snapToGrid);
         if (output.startElementWithAttributes("w:spacing", 
            "w:before", spacingBefore, 
            (useCamelCase) ? "w:beforeLines" : "w:before-lines", beforeLines, 
            (useCamelCase) ? "w:beforeAutospacing" : "w:before-autospacing", beforeAutospacing, 
            "w:after", spacingAfter, 
            (useCamelCase) ? "w:afterLines" : "w:after-lines", afterLines, 
            (useCamelCase) ? "w:afterAutospacing" : "w:after-autospacing", afterAutospacing, 
            "w:line", lineSpacing, 
            (useCamelCase) ? "w:lineRule" : "w:line-rule", lineRule))
         {
            output.endElement(false);
         }
         if (output.startElementWithAttributes("w:ind", 
            (rtl) ? "w:start" : "w:left", indentationLeft, 
            (rtl) ? "w:end" : "w:right", indentationRight, 
            "w:hanging", indentationHanging, 
            (useCamelCase) ? "w:firstLine" : "w:first-line", firstLine, 
            (useCamelCase) ? "w:leftChars" : "w:left-chars", indentationLeftChars, 
            (useCamelCase) ? "w:rightChars" : "w:right-chars", indentationRightChars, 
            (useCamelCase) ? "w:hangingChars" : "w:hanging-chars", indentationHangingChars, 
            (useCamelCase) ? "w:firstLineChars" : "w:first-line-chars", firstLineChars))
         {
            output.endElement(false);
         }
         output.writeValueElement("w:contextualSpacing", contextualSpacing);
         output.writeValueElement("w:suppressOverlap", suppressOverlap);
         output.writeStringElement("w:jc", justification);
         output.writeStringElement("w:textDirection", textDirection);
         output.writeStringElement("w:textAlignment", textAlignment);
         output.writeValueElement("w:outlineLvl", outlineLevel);
         // WordML has no mirrorIndents, so a value set there produces a warning instead of an
         // element.
         if (useCamelCase)
         {
            output.writeValueElement("w:mirrorIndents", mirrorIndents);
         }
         else if (mirrorIndents != null)
         {
            ctx.warn(16711680, "MirrorIndents is not supported in WordML.");
         }
         // w15:collapsed is written only for a true value in OpenXml output with a mode other than
         // 0. WordML and mode 0 drop it without a warning.
         if ((collapsed != null) && collapsed && useCamelCase && (ctx.getMode() != 0))
         {
            output.startElement("w15:collapsed");
            output.writeText(null);
            output.endElement(false);
         }
      return true;
   }

   public static DocumentTask openTextStreamOrNull(FieldBase field, String id)
   {
      if ((field.getKind() != 41) && (field.getKind() != 42))
      {
         field.getKind();
      }
      // There are three outcomes. No stored result opens a text stream. A resolved result yields a
      // BookmarkField2 around its value. An unresolved one applies layout flags and returns null,
      // which callers must handle.
      FormulaValue bookmarkRef = field.getOwner().fieldResults.lookup(field);
      if (bookmarkRef == null)
      {
         return ChartWriter.openTextStream(field, id);
      }
      else if (bookmarkRef.isResolved())
      {
         return new BookmarkField2(field, bookmarkRef.getValue());
      }
      else
      {
         ChartWriter.applyLayoutFlags(field, null, true);
         return null;
      }
   }

   public static NumberingState readHeaderFooterProperties(OdfReader parser, String endTag)
   {
      NumberingState properties = new NumberingState();
      XmlReaderWrapper2 reader = parser.reader;
      // Only header-footer-properties children are parsed, and each one updates the same object.
      // Every other element is skipped whole. With none present, an empty NumberingState is
      // returned.
      while (reader.nextElement(endTag, 0))
      {
         if ("header-footer-properties".equals(reader.getName()))
         {
            HeaderFooterParser.parse(parser, properties);
         }
         else
         {
            reader.skip();
         }
      }
      return properties;
   }

   /**
    * Kinds 0 to 3 map to cdr:sp, cdr:cxnSp, cdr:pic and cdr:grpSp, and any other kind writes
    * nothing. A connector never gets a text body, and a shape gets one only when its text is not
    * null.
    */
   public static void writeShapeTree(DrawingElement node, DocxBodyExporter context)
   {
      BaseElement type = node.element;
      switch (type.getShapeKind())
      {
         case 0 :
               DmlShapeNode shape = (DmlShapeNode)type;
               XmlElementWriter shapeOut = context.writer;
               shapeOut.startElement("cdr:sp");
                  ChartWriter.writeNonVisualGroup("cdr", shape, context);
                  DocumentWriterHelper.writeShapeProperties("cdr", shape, context);
                  ChartWriter.writeShapeStyle("cdr", shape.shapeStyle, context);
               TextAttributes text = shape.textBody;
               if (text != null)
                  ChartWriter.writeTextBody("cdr:txBody", text.getBody(), context);
            shapeOut.endElement(false);
            break;
         case 1 :
               DmlShapeNode connector = (DmlShapeNode)type;
               XmlElementWriter connectorOut = context.writer;
               connectorOut.startElement("cdr:cxnSp");
                  ChartWriter.writeNonVisualGroup("cdr", connector, context);
                  DocumentWriterHelper.writeShapeProperties("cdr", connector, context);
                  ChartWriter.writeShapeStyle("cdr", connector.shapeStyle, context);
            connectorOut.endElement(false);
            break;
         case 2 :
               ShapeElement2 picture = (ShapeElement2)type;
               XmlElementWriter pictureOut = context.writer;
               pictureOut.startElement("cdr:pic");
                  ChartWriter.writeNonVisualGroup("cdr", picture, context);
                  // The blip fill goes before the shape properties, as the cdr:pic sequence
                  // requires.
                  ChartWriter.writeBlipFill("cdr", picture.blipFill, context);
                  DocumentWriterHelper.writeShapeProperties("cdr", picture, context);
                  ChartWriter.writeShapeStyle("cdr", picture.shapeStyle, context);
            pictureOut.endElement(false);
            break;
         case 3 :
               BaseElement group = node.element;
               XmlElementWriter groupOut = context.writer;
               groupOut.startElement("cdr:grpSp");
                  ChartWriter.writeNonVisualGroup("cdr", group, context);
                  DocumentWriterHelper.writeGroupShapeProperties("cdr", (GroupShape)group, context);
                  NodeIterator children = new NodeIterator<>(node.getChildren());
                  // Groups recurse once per nesting level, so call depth equals group depth.
                  while (children.hasNext())
                  {
                        ChartWriter.writeShapeTree((DrawingChild)children.next(), context);
                  }
               groupOut.endElement(false);
      }//end switch
   }

   public static int computeMaxDepth(BlockLayoutNode line, boolean isBlock)
   {
      // Frame settings of kind 16 force block measuring, whatever argument was passed.
      if (line.parent.frame.settings.getKind() == 16)
      {
         isBlock = true;
      }
      int max = 0;
      LayoutItem item = line.firstBox;
      // Walks boxes from firstBox until a null or end box. An empty line leaves max at 0.
      while (true)
      {
         BlockLayoutBox box = (BlockLayoutBox)item;
         if ((box == null) || box.isEnd())
         {
            // The line's minimum width counts only when the column is not empty and the line is
            // either not the last one or sits in the last frame. For example, box widths 120 and
            // 80 with a minimum of 150 give 150; otherwise they give 120.
            return !((ColumnState)((LayoutContainer)line.parent).column).isEmpty()
                  && (!line.getLineInfo().isLast() || ((FrameBox)((LayoutContainer)line.parent).frame).isLastFrame())
                  ? Math.max(line.getMinimumWidth(), max) : max;
         }
         max = Math.max(max, ChartWriter.computeOffsetWidth(box, isBlock));
         item = box.next();
      }
   }

}//end class ChartWriter
