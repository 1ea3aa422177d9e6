/*
 * Turns one CSS character style into RTF character control words on the context's text writer.
 * write builds a ShapeProperties run state, chooses the font-range words and a font through the
 * FieldCodeWriter, switches the output code page to fit that font, then writes control words for
 * each attribute entry in the run state. writeChanged wraps write for styles that have content: it
 * emits a reset copy first and a resolved copy inside an \*\oldcprops group. Author indexes and
 * dates for revision words come from the context's section state and RtfConstants.encodeDate.
 */
package app.render;

import app.core.CharsetTable;
import app.core.CodePageEncoding;
import app.core.DrColor;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class RtfRunWriter {
   /**
    * Rebuilt from the style on each write call; both the font choice and the attribute loop read
    * it.
    */
   public ShapeProperties runState;
   /**
    * Copied from the write argument; only the \cs entry reads it.
    */
   public boolean hasRevisions;
   public DocumentContext2 context;
   public RtfWriter2 output;
   public RtfFontWriter fontResolver;
   /**
    * write overwrites its depth and encoder fields at the start of each run, so they describe only
    * the latest run.
    */
   public FieldCodeWriter charsetResolver;

   public RtfRunWriter(DocumentContext2 context) {
      this.context = context;
      this.output = context.textState;
      this.fontResolver = new RtfFontWriter(context);
      this.charsetResolver = new FieldCodeWriter(context);
   }

   /**
    * When the style has content, this writes two property sets. First comes a clone cleared by
    * reset2. Then \crauth and \crdate are taken from the layer link of a second clone resolved
    * against that reset copy. That resolved clone is written inside a {\*\oldcprops ...} group.
    * Styles without content go straight to write.
    */
   public final void writeChanged(CssStyle style) {
      if (style.hasContent()) {
         CssStyle previous = (CssStyle)style.cloneAttributes();
         previous.reset2();
         this.write(previous, true);
         CssStyle revised = (CssStyle)style.cloneAttributes();
         revised.resolveAgainstBase(previous, -1);
         TextStyleSpec spec = revised.getLayerLink();
         this.output.writeIntValue("\\crauth", this.context.sectionState.indexOfAuthor(spec.author));
         this.output.writeIntValue("\\crdate", RtfConstants.encodeDate(spec.date));
         RtfWriter2 builder = this.output;
         builder.newLine(builder.unicodeFallback);
         RtfWriter2 group = this.output;
         // openGroup and the writeCloseBrace below bracket the nested write, which keeps the
         // resolved properties inside the \*\oldcprops destination.
         group.openGroup();
         group.writeControlWord("\\*\\oldcprops");
         this.write(revised, true);
         this.output.writeCloseBrace();
      } else {
         this.write(style, true);
      }

   }

   /**
    * Kind 0 writes \revised with \revauth and \revdttm, and kind 1 writes \deleted with
    * \revauthdel and \revdttmdel. A null revision or any other kind writes nothing.
    */
   public final void writeRevisionMark(RevisionInfo revision) {
      if (revision != null) {
         int type = revision.kind;
         if (type == 0) {
            this.output.writeControlWord("\\revised");
            this.output.writeIntValue("\\revauth", this.context.sectionState.indexOfAuthor(revision.author));
            this.output.writeIntValue("\\revdttm", RtfConstants.encodeDate(revision.date));
         } else if (type == 1) {
            this.output.writeControlWord("\\deleted");
            this.output.writeIntValue("\\revauthdel", this.context.sectionState.indexOfAuthor(revision.author));
            this.output.writeIntValue("\\revdttmdel", RtfConstants.encodeDate(revision.date));
         }
      }

   }

   /**
    * Replaces runState and hasRevisions, so each call discards the previous run's state. The order
    * of steps matters: font direction, then the font-range word and depth, then the font name that
    * selectFont picks using that depth, then the code page, then the attributes.
    */
   public final void write(CssStyle style, boolean hasRevisions) {
      this.runState = new ShapeProperties(style, this.context.settings.document.theme);
      this.hasRevisions = hasRevisions;
      // If the context has no frame, this throws a NullPointerException, so a frame must be set
      // before writing.
      if (this.context.getFrame() == null) {
         throw null;
      } else {
         this.fontResolver.applyFontDirection(this.runState, false);
         FieldCodeWriter writer = this.charsetResolver;
         ShapeProperties props = this.runState;
         // encoder and props are the same object here, so the wrapType test below reads the same
         // run state as the wrapStyle test.
         writer.depth = 0;
         writer.encoder = props;
         boolean complexScript;
         // A run counts as complex script when either wrapStyle or wrapType equals 2. It then gets
         // depth 2 and no font-range word.
         if (props.wrapStyle != 2 && writer.encoder.wrapType != 2) {
            complexScript = false;
         } else {
            complexScript = true;
         }

         // choose which font-range control words are written for this run
         byte fontMode = 3;
         // Results as (depth, word). If isDefaultFont accepts label and altText and title is null
         // or Times New Roman, the result is (0, none). No label and no altText gives (1, \dbch).
         // No label and no title gives (0, \hich). No altText and no title gives (3, \loch).
         // Earlier tests win, so reordering them changes the output.
         if (!complexScript) {
            if (MessageFormatter.isDefaultFont(writer.encoder.label, writer.encoder.altText) && (writer.encoder.title == null || "Times New Roman".equals(writer.encoder.title))) {
               writer.depth = 0;
               fontMode = 0;
            } else if (writer.encoder.label == null && writer.encoder.altText == null) {
               writer.depth = 1;
            } else if (writer.encoder.label == null && writer.encoder.title == null) {
               writer.depth = 0;
               fontMode = 2;
            } else if (writer.encoder.altText == null && writer.encoder.title == null) {
               writer.depth = 3;
               fontMode = 1;
            } else {
               // At this point at most one of label, altText and title is null. zOrder 1 gives
               // depth 1 with \loch label \hich altText \dbch. A zOrder other than 2 with a null
               // altText gives depth 3 with \hich altText \dbch title \loch. Everything else gives
               // depth 0 with \loch label \dbch title \hich.
               int zOrder = writer.encoder.zOrder;
               if (zOrder == 1) {
                  writer.depth = 1;
                  fontMode = 6;
               } else if (zOrder != 2 && writer.encoder.altText == null) {
                  writer.depth = 3;
                  fontMode = 4;
               } else {
                  writer.depth = 0;
                  fontMode = 5;
               }
            }
         } else {
            writer.depth = 2;
            fontMode = 0;
         }

         // Mode 0 writes nothing. Modes 1 to 3 write a single word, and modes 4 to 6 pass three
         // words and two names to writeFieldParts.
         switch(fontMode) {
         case 1:
            writer.output.writeControlWord("\\loch");
            break;
         case 2:
            writer.output.writeControlWord("\\hich");
            break;
         case 3:
            writer.output.writeControlWord("\\dbch");
            break;
         case 4:
            writer.writeFieldParts("\\hich", writer.encoder.altText, "\\dbch", writer.encoder.title, "\\loch");
            break;
         case 5:
            writer.writeFieldParts("\\loch", writer.encoder.label, "\\dbch", writer.encoder.title, "\\hich");
            break;
         case 6:
            writer.writeFieldParts("\\loch", writer.encoder.label, "\\hich", writer.encoder.altText, "\\dbch");
         }

         // The depth chosen above is the selector selectFont applies to label, text, title and
         // altText, so changing a branch's depth changes which font name gets written.
         String fontName = IntUtils.selectFont(this.charsetResolver.depth, this.runState.label, this.runState.text, this.runState.title, this.runState.altText);
         // associated is false, so this writes \f rather than \af; a null name writes nothing.
         writeFontName(this.context, false, fontName);
         DocumentContext2 ctx = this.context;
         if (StringUtil.hasText(fontName)) {
            // switch the output encoding to the code page of the font's charset
            ContentInfo font = ctx.settings.document.properties.findByName(fontName);
            // 1252 is used when the font name is not found, and CharsetTable.codePage also
            // receives it as the default for the font's type.
            int codePage = 1252;
            if (font != null) {
               codePage = CharsetTable.codePage(font.getType(), 1252);
            }

            // The writer's encoding and ctx.codePage change together and only when the code page
            // differs, so consecutive runs in the same font keep the current encoding.
            if (codePage != ctx.codePage) {
               ctx.textState.encoding = CodePageEncoding.getEncodingByCodePage(codePage);
               ctx.codePage = codePage;
            }
         }

         // Each entry's index picks the control word, and the value's expected type depends on
         // that index. The casts are unchecked, so a value of the wrong type throws
         // ClassCastException.
         Iterator entries = this.runState.shapeList.iterator();

         while(entries.hasNext()) {
            IndexedValue2 entry = (IndexedValue2)entries.next();
            Object value = entry.value;
            RtfWriter2 out;
            boolean flag;
            int number;
            switch(entry.index) {
            case 10:
               this.output.writeControlWord("\\spv");
               continue;
            case 12:
            case 14:
               this.writeRevisionMark((RevisionInfo)value);
               continue;
            case 13:
            case 15:
               // revisionId 0 writes a deletion with move-from words (\mvf), and 1 writes a
               // revision with move-to words (\mvt). Both use one author index and one encoded
               // date. A null mark or any other id writes nothing.
               RevisionMark mark = (RevisionMark)value;
               if (mark != null) {
                  int author = this.context.sectionState.indexOfAuthor(mark.author);
                  int date = RtfConstants.encodeDate(mark.date);
                  number = mark.revisionId;
                  if (number == 0) {
                     this.output.writeControlWord("\\deleted");
                     this.output.writeIntValue("\\mvauth", author);
                     this.output.writeIntValue("\\mvdate", date);
                     this.output.writeControlWord("\\mvf");
                     this.output.writeIntValue("\\revauthdel", author);
                     this.output.writeIntValue("\\revdttmdel", date);
                  } else if (number == 1) {
                     this.output.writeControlWord("\\revised");
                     this.output.writeIntValue("\\revauth", author);
                     this.output.writeIntValue("\\revdttm", date);
                     this.output.writeIntValue("\\mvauth", author);
                     this.output.writeIntValue("\\mvdate", date);
                     out = this.output;
                     out.writeControlWord("\\mvt");
                  }
               }
               continue;
            case 20:
               // The colour is first snapped to the nearest palette entry, and \highlight gets the
               // number resolveCharset returns for that entry.
               DrColor highlight = ColorPalette.paletteColor(ColorPalette.nearestPaletteIndex((DrColor)value));
               out = this.output;
               number = this.context.resolveCharset(highlight);
               out.writeIntValue("\\highlight", number);
               continue;
            case 30:
               number = (Integer)value;
               // The id is registered with imageState before it is written; \insrsid below does
               // the same.
               this.context.imageState.addId(number);
               out = this.output;
               out.writeIntValue("\\charrsid", number);
               continue;
            case 40:
               number = (Integer)value;
               this.context.imageState.addId(number);
               out = this.output;
               out.writeIntValue("\\insrsid", number);
               continue;
            case 45:
               this.output.writeIntIfChanged("\\lbr", Strings.toIntValue(value), 0, false);
               continue;
            case 50:
               // \cs is written only when write was called with hasRevisions true.
               if (this.hasRevisions) {
                  this.output.writeIntValue("\\cs", (Integer)value);
               }
               continue;
            case 80:
               this.output.writeBoolFlag("\\strike", ((BoolExpression)value).booleanValue());
               continue;
            case 90:
               this.output.writeBoolFlag("\\outl", ((BoolExpression)value).booleanValue());
               continue;
            case 100:
               this.output.writeBoolFlag("\\shad", ((BoolExpression)value).booleanValue());
               continue;
            case 110:
               this.output.writeBoolFlag("\\scaps", ((BoolExpression)value).booleanValue());
               continue;
            case 120:
               this.output.writeBoolFlag("\\caps", ((BoolExpression)value).booleanValue());
               continue;
            case 130:
               this.output.writeBoolFlag("\\v", ((BoolExpression)value).booleanValue());
               continue;
            case 132:
               out = this.output;
               flag = ((BoolExpression)value).booleanValue();
               // \webhidden has no off form here: false writes nothing, as with \noproof.
               if (flag) {
                  out.writeControlWord("\\webhidden");
               }
               continue;
            case 140:
               out = this.output;
               number = (Integer)value;
               // The integer is looked up in the underline style table, which supplies the whole
               // control word.
               out.writeControlWord(UnderlineCodes.underlineStyles.nameOf(number));
               continue;
            case 150:
               number = (Integer)value;
               RtfWriter2 spacingOut = this.output;
               // \expnd gets the value converted by toPointsTwips and truncated toward zero, while
               // \expndtw gets the unconverted value.
               float points = (float) RtfConstants.toPointsTwips(number);
               spacingOut.writeIntValue("\\expnd", (int)points);
               this.output.writeIntValue("\\expndtw", number);
               continue;
            case 160:
               out = this.output;
               number = this.context.resolveCharset((DrColor)value);
               out.writeIntValue("\\cf", number);
               continue;
            case 170:
               this.output.writeBoolFlag("\\embo", ((BoolExpression)value).booleanValue());
               continue;
            case 180:
               this.output.writeBoolFlag("\\impr", ((BoolExpression)value).booleanValue());
               continue;
            case 200:
               number = (Integer)value;
               if (number > 0) {
                  out = this.output;
                  out.writeIntValue("\\up", number);
               } else if (number < 0) {
                  out = this.output;
                  number = -number;
                  out.writeIntValue("\\dn", number);
               }
               continue;
            case 210:
               number = (Integer)value;
               // 1 writes \super, 2 writes \sub, and any other value writes nothing.
               if (number != 1) {
                  if (number == 2) {
                     out = this.output;
                     out.writeControlWord("\\sub");
                  }
               } else {
                  out = this.output;
                  out.writeControlWord("\\super");
               }
               continue;
            case 220:
               out = this.output;
               number = (Integer)value;
               out.writeIntValue("\\kerning", number);
               continue;
            case 290:
               out = this.output;
               number = (Integer)value;
               out.writeIntValue("\\charscalex", number);
               continue;
            case 300:
               // Unlike the writeBoolFlag words, \striked always carries an explicit argument of 1
               // or 0.
               this.output.writeStringValue("\\striked", ((BoolExpression)value).booleanValue() ? "1" : "0");
               continue;
            case 310:
               out = this.output;
               number = Strings.toIntValue(value);
               out.writeIntValue("\\animtext", number);
               continue;
            case 360:
               this.output.writeControlWord("\\chbrdr");
               ChartWriter.drawIfVisible(this.context, (BorderFormat)value);
               continue;
            case 370:
               RangeInfo shading = (RangeInfo)value;
               DocumentContext2 shadingContext = this.context;
               // The shading level selects the pattern name that is passed along with the three
               // shading control words.
               number = shading.getLevel();
               ChartWriter.writeNumericCellValue(shadingContext, shading, "\\chshdng", "\\chcbpat", "\\chcfpat", UnderlineCodes.shadingPatterns.nameOf(number));
               continue;
            case 440:
               out = this.output;
               flag = ((BoolExpression)value).booleanValue();
               if (flag) {
                  out.writeControlWord("\\noproof");
               }
               continue;
            case 450:
               out = this.output;
               number = this.context.resolveCharset((DrColor)value);
               out.writeIntValue("\\ulc", number);
               continue;
            case 770:
               this.output.writeControlWord(UnderlineCodes.accentCode((Integer)value));
               continue;
            case 780:
               this.output.writeControlWord(UnderlineCodes.borderCode((ShapeInfo)value));
               continue;
            case 880:
               out = this.output;
               // When context.isBold is set, \fittext gets -1 instead of the GridPoint row.
               if (this.context.isBold) {
                  number = -1;
               } else {
                  number = ((GridPoint)value).row;
               }

               out.writeIntIfChanged("\\fittext", number, 0, false);
               continue;
            // An index without a case aborts the whole write, so every attribute index the run
            // state can carry needs a case here.
            default:
               throw new IllegalStateException("Unexpected attribute is encountered.");
            }
         }

      }
   }

   /**
    * associated chooses \af over \f. The number written is whatever context.getCodePage returns
    * for the font name.
    */
   public static void writeFontName(DocumentContext2 context, boolean associated, String fontName) {
      String controlWord;
      if (associated) {
         controlWord = "\\af";
      } else {
         controlWord = "\\f";
      }

      if (fontName != null) {
         RtfWriter2 builder = context.textState;
         builder.writeIntValue(controlWord, context.getCodePage(fontName));
      }

   }
}
