package app.render;

import doc.util.Strings;
import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.util.Helpers;

public final class RunTextWriter extends RubyWriter
{
   public int noteKind;
   public int runDepth;
   public DocxBodyExporter context;

   @Override
   public final void endRuby(CssStyle style)
   {
      if (runDepth <= 0)
         return;
      MarkupWriter writer = context.writer;
      writer.endElement(false);
      if (style.hasQuaternaryRef())
         writer.endElement(false);
      if (style.hasTertiaryRef())
         writer.endElement(false);
      if (style.hasPrimaryRef())
         writer.endElement(false);
      if (style.hasSecondaryRef())
         writer.endElement(false);
      runDepth -= 1;
   }

   @Override
   public final void beginRuby(StyledRun2 source)
   {
      openRun(source.runProps, source, true);
   }

   @Override
   public final void writeRun(StyledRun2 source)
   {
      String text = source.getText();
      if (source.runProps.hasAttribute(885))
      {
         writeRuby(context, source);
         return;
      }
      if (!StringUtil.hasText(text))
         return;

      if (text.charAt(0) == '\u0001')
      {
         return;
      }
      if (source.isInitialCap())
      {
         for (int i = 0; i < text.length(); i++)
         {
            beginRuby(source);
            DocumentWriter writer = this.context.writer;
            String fontName = ThemeFont.resolveName(source.runProps.getFontFamilySecondary(), this.context.getDocument().createPrinter());
            if (writer.writeAttributesIfAny("w:sym", "w:font", fontName, "w:char", FormatUtils.formatPaddedInt4(text.charAt(i))))
               writer.endElement(false);
            endRuby(source.runProps);
         }
         return;
      }
      if (!Strings.isWordChar(text.charAt(0)))
         beginRuby(source);
      String runText = source.getText();
      boolean deleted = source.isDeleted();
      DocumentWriter writer = this.context.writer;
      int textStart = 0;
      for (int index = 0; index < runText.length(); ++index)
      {
         char characterCode = runText.charAt(index);
         switch (characterCode)
         {
            case '\t':
               writeText(runText, textStart, index, deleted);
               Helpers.configureHf(this.context.writer, "w:tab", null, false);
               break;
            case '\u001e':
               flushTextRun(runText, textStart, index, source);
               Helpers.configureHf(writer, "w:noBreakHyphen", null, false);
               break;
            case '\u001f':
                  flushTextRun(runText, textStart, index, source);
                  Helpers.configureHf(writer, "w:softHyphen", null, false);
               break;
            case '\r':
               writeText(runText, textStart, index, deleted);
               Helpers.configureHf(writer, "w:cr", null, false);
               break;
            case '\u000b':
            case '\f':
            case '\u000e':
               writeText(runText, textStart, index, deleted);
               char soft = runText.charAt(index);
               int fontSize = (Integer) source.runProps.getOrDefault(45);
               String clearType = null;
               if (soft == '\u000b' && fontSize != 0)
                  clearType = ColorUtil.clearValueFor(fontSize);

               if (soft == '\u000b' && fontSize == 0)
               {
                  Helpers.configureHf(this.context.writer, "w:br", null, false);
               }
               else
               {
                  DocumentWriter breakWriter = this.context.writer;
                  if (breakWriter.writeAttributesIfAny("w:br", "w:type", ColorUtil.getBreakType(soft, true), "w:clear", clearType))
                     breakWriter.endElement(false);
               }
               break;
            case '\u0005':
               writeText(runText, textStart, index, deleted);
               Helpers.configureHf(this.context.writer, "w:annotationRef", null, false);
               break;
            case '\u0002':
               writeText(runText, textStart, index, deleted);
               boolean startNote = this.noteKind == 0;
               Helpers.configureHf(this.context.writer, startNote ? "w:footnoteRef" : "w:endnoteRef", null, false);
               break;
            case '\u0004':
               writeText(runText, textStart, index, deleted);
               Helpers.configureHf(this.context.writer, "w:continuationSeparator", null, false);
               break;
            case '\u0003':
               writeText(runText, textStart, index, deleted);
               Helpers.configureHf(this.context.writer, "w:separator", null, false);
               break;
            case '\u202a':
            case '\u202b':
            case '\u202d':
            case '\u202e':
               writeText(runText, textStart, index, deleted);
               endRuby(source.runProps);
               char mark = runText.charAt(index);
               String directionTag = MessageFormatter.format("w:{0}", mark != '\u202b' && mark != '\u202a' ? "bdo" : "dir");
               String directionValue = mark != '\u202b' && mark != '\u202e' ? "ltr" : "rtl";
               this.context.writer.writeAttributesIfAny(directionTag, "w:val", directionValue);
               this.context.pendingEndTags.push(directionTag);
               int nextIndex = index + 1;
               if (nextIndex < runText.length() && !Strings.isWordChar(runText.charAt(nextIndex)))
                  beginRuby(source);
               break;
            case '\u202c':
               writeText(runText, textStart, index, deleted);
               endRuby(source.runProps);
               if (this.context.pendingEndTags.size() > 0)
               {
                  this.context.writer.endElement(false);
                  this.context.pendingEndTags.pop();
               }
               if (index + 1 < runText.length() && !Strings.isWordChar(runText.charAt(index + 1)))
                  beginRuby(source);
               break;
            default:
               // Ordinary characters stay in the pending text span
               continue;
         }
         textStart = index + 1;
      }
      writeText(runText, textStart, runText.length(), deleted);
      endRuby(source.runProps);
   }

   public final void openRun(CssStyle style, IndexedStore2 store, boolean mathMode)
   {
      this.runDepth += 1;
      DocumentWriter obj = this.context.writer;
      String RevisionType;
      if (style.hasTertiaryRef())
         obj.onRevisionStart(style.getLineStyle(), this.context.nextId());
      if (style.hasQuaternaryRef())
         obj.onRevisionStart(style.getFillStyle(), this.context.nextId());
      if (style.hasPrimaryRef())
      {
         RevisionMark markValue = style.getPrimaryRef();
         int revId = this.context.nextId();
         RevisionType = markValue.revisionId == 1 ? "w:moveTo" : "w:moveFrom";
         obj.writeRevisionHeader(RevisionType, revId, markValue.author, markValue.date);
      }
      if (style.hasSecondaryRef())
      {
         RevisionMark markValue = style.getSecondaryRef();
         int revId = this.context.nextId();
         RevisionType = markValue.revisionId == 1 ? "w:moveTo" : "w:moveFrom";
         obj.writeRevisionHeader(RevisionType, revId, markValue.author, markValue.date);
      }
      obj.startElement(obj.hasDepth() ? "m:r" : "w:r");
      if (mathMode)
      {
         RevisionType = OfficeValueUtil.toIntString(style.getOrDefault(30));
         obj.writeNonEmptyAttr("w:rsidRPr", RevisionType);
         if (style.hasAttribute(40))
         {
            String rsidRValue = OfficeValueUtil.toIntString(style.getOrDefault(40));
            if (!MessageFormatter.matches(rsidRValue, obj.partName))
               obj.writeNonEmptyAttr("w:rsidR", rsidRValue);
         }
      }
      ChartWriter.writeMathRun(style, store, false, this.context);
   }

   public final void flushTextRun(String runText, int start, int end, StyledRun2 run)
   {
      writeText(runText, start, end, run.isDeleted());
      if (end != 0 && end < runText.length())
      {
         endRuby(run.runProps);
         beginRuby(run);
      }
   }

   public final void writeText(String runText, int start, int end, boolean deleted)
   {
      if (start >= end)
         return;
      DocumentWriter writer = this.context.writer;
      String tagName;
      if (this.context.inFieldResult)
         tagName = deleted ? "w:delInstrText" : "w:instrText";
      else
         tagName = deleted && !writer.hasDepth() ? "w:delText" : (writer.hasDepth() ? "m:t" : "w:t");
      writer.startElement(tagName);
      if (runText.charAt(start) == ' ' || runText.charAt(end - 1) == ' ')
         writer.writeOptionalAttribute("xml:space", "preserve");
      writer.writeText(runText.substring(start, end - start + start));
      writer.endElement(false);
   }

   public RunTextWriter(DocxBodyExporter context)
   {
      this.noteKind = 0;
      this.context = context;
   }
}
