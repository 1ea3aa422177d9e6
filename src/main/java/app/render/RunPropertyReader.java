/*
 * Reads run-property XML elements into a CssStyle under numeric property ids. writeRunChildren
 * walks the children of an rPr element: w14 effect elements go to the drawing parsers, and the
 * other children go to writeRunProperty. writeRunProperty looks the element's local name up in
 * propertyNames and switches on its position. Most cases read a toggle, a measure or the val
 * attribute, while color, u, lang, rFonts and eastAsianLayout loop over their attributes and match
 * them through the same table. A nested rPr re-enters writeRunChildren, and t and r are handed to
 * WordXmlReader.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class RunPropertyReader {
   /**
    * Shared lookup table for element and attribute local names. Every switch in this class
    * branches on the position indexOf returns, so inserting, removing or reordering a name remaps
    * cases silently. Elements use positions 0 to 64; attribute switches use 26, 41 and 65 to 83.
    * For example, "sz" at 31 goes to property 190, and "val" at 70 is the common value attribute.
    */
   public static final AttributeSet2 propertyNames = new AttributeSet2(
      "glow",
      "shadow",
      "reflection",
      "textOutline",
      "textFill",
      "scene3d",
      "props3d",
      "stylisticSets",
      "rStyle",
      "rFonts",
      "font",
      "b",
      "bCs",
      "i",
      "iCs",
      "caps",
      "smallCaps",
      "strike",
      "dstrike",
      "outline",
      "emboss",
      "imprint",
      "noProof",
      "vanish",
      "snapToGrid",
      "webHidden",
      "color",
      "spacing",
      "w",
      "kern",
      "position",
      "sz",
      "szCs",
      "highlight",
      "u",
      "effect",
      "bdr",
      "shd",
      "fitText",
      "vertAlign",
      "rtl",
      "cs",
      "em",
      "lang",
      "specVanish",
      "rPrChange",
      "ins",
      "del",
      "lit",
      "nor",
      "scr",
      "sty",
      "brk",
      "aln",
      "oMath",
      "eastAsianLayout",
      "ligatures",
      "numForm",
      "numSpacing",
      "cntxtAlts",
      "pStyle",
      "textAlignment",
      "t",
      "rPr",
      "r",
      "id",
      "vert",
      "vertCompress",
      "combine",
      "combineBrackets",
      "val",
      "themeColor",
      "themeShade",
      "themeTint",
      "ascii",
      "hAnsi",
      "eastAsia",
      "hint",
      "asciiTheme",
      "hAnsiTheme",
      "eastAsiaTheme",
      "cstheme",
      "csTheme",
      "bidi"
   );

   public RunPropertyReader() {
   }

   // Maps the current run property element onto numeric style property ids.
   public static void writeRunProperty(TreeBuilder builder, CssStyle style) {
      ElementReader reader = builder.getFontTable();
      NamespaceContext2 namespaceContext = builder.sink;
      // Names at position 0 and 2 to 7 have no case here and fall to the default skip;
      // writeRunChildren deals with those w14 effects before it calls in.
      int index = propertyNames.indexOf(reader.getName());
      switch (index) {
         case 1:
            // Shadow is written as toggle 100 only when the element's namespace URI does not match
            // the one ReadFlags.namespaceAt picks for the context's level; otherwise this case
            // neither reads nor skips anything.
            if (!MessageFormatter.matches(reader.getNamespaceUri(), ReadFlags.namespaceAt(20, namespaceContext.level == 2))) {
               style.setOwn(100, reader.readToggle());
            }
            break;
         case 8:
            style.setOwn(
               50,
               builder.findIndex(reader.getAttribute("val", null), 10)
            );
            break;
         case 9:
            // rFonts has one attribute per script slot, so it is read attribute by attribute in
            // writeBorderSides.
            writeBorderSides(reader, style);
            break;
         case 10:
            // Property 230 is filled only while the style lacks it, so a value set before this
            // element, for example by an rFonts ascii attribute, is not overwritten.
            if (!style.hasAttribute(230)) {
               OfficeValueUtil.applyBorder(style, 230, reader.getAttribute("val", null), false);
            }
            break;
         case 11:
            // Only bold guards readToggle: an IllegalStateException becomes a warning on the
            // reader, the property stays unset, and reading carries on with the rest of the run.
            try {
               style.setOwn(60, reader.readToggle());
            } catch (IllegalStateException error) {
               reader.addWarning(
                  16711680,
                  10,
                  error.getMessage()
               );
            }
            break;
         // Cases 12 to 25 each map one toggle element onto one id; for example, i at 13 goes to 70
         // and vanish at 23 goes to 130.
         case 12:
            style.setOwn(250, reader.readToggle());
            break;
         case 13:
            style.setOwn(70, reader.readToggle());
            break;
         case 14:
            style.setOwn(260, reader.readToggle());
            break;
         case 15:
            style.setOwn(120, reader.readToggle());
            break;
         case 16:
            style.setOwn(110, reader.readToggle());
            break;
         case 17:
            style.setOwn(80, reader.readToggle());
            break;
         case 18:
            style.setOwn(300, reader.readToggle());
            break;
         case 19:
            style.setOwn(90, reader.readToggle());
            break;
         case 20:
            style.setOwn(170, reader.readToggle());
            break;
         case 21:
            style.setOwn(180, reader.readToggle());
            break;
         case 22:
            style.setOwn(440, reader.readToggle());
            break;
         case 23:
            style.setOwn(130, reader.readToggle());
            break;
         case 24:
            style.setOwn(330, reader.readToggle());
            break;
         case 25:
            style.setOwn(132, reader.readToggle());
            break;
         case 26:
            // val (70) is parsed as a color into 160, and themeColor, themeShade and themeTint (71
            // to 73) are kept as raw strings under 500, 510 and 520. Other attributes are passed
            // over.
            while (reader.nextAttribute()) {
               switch (propertyNames.indexOf(reader.getName())) {
                  case 70:
                     style.setOwn(160, OfficeValueUtil.parseColor(reader.getValue()));
                     break;
                  case 71:
                     style.setOwn(500, reader.getValue());
                     break;
                  case 72:
                     style.setOwn(510, reader.getValue());
                     break;
                  case 73:
                     style.setOwn(520, reader.getValue());
               }
            }
            break;
         case 27:
            // spacing and position read signed measures; w, kern, sz and szCs use readMeasure,
            // except that w's val may be a percent or a length.
            style.setOwn(150, reader.readSignedMeasure(namespaceContext));
            break;
         case 28:
            style.setOwn(290, ElementReader.parsePercentOrLength(reader.getAttribute("val", null), namespaceContext));
            break;
         case 29:
            style.setOwn(220, reader.readMeasure(namespaceContext));
            break;
         case 30:
            style.setOwn(200, reader.readSignedMeasure(namespaceContext));
            break;
         case 31:
            style.setOwn(190, reader.readMeasure(namespaceContext));
            break;
         case 32:
            style.setOwn(350, reader.readMeasure(namespaceContext));
            break;
         case 33:
            style.setOwn(20, ColorUtil.parseHighlight(reader.getAttribute("val", null)));
            break;
         case 34:
            // u follows color but with its own ids: its color attribute (26 in the same table)
            // goes to 450, val to underline style 140, and the theme attributes to 521 to 523.
            while (reader.nextAttribute()) {
               switch (propertyNames.indexOf(reader.getName())) {
                  case 26:
                     style.setOwn(450, OfficeValueUtil.parseColor(reader.getValue()));
                     break;
                  case 70:
                     style.setOwn(140, ColorUtil.parseUnderline(reader.getValue()));
                     break;
                  case 71:
                     style.setOwn(521, reader.getValue());
                     break;
                  case 72:
                     style.setOwn(522, reader.getValue());
                     break;
                  case 73:
                     style.setOwn(523, reader.getValue());
               }
            }
            break;
         case 35:
            style.setOwn(310, ColorUtil.parseEffect(reader.getAttribute("val", null)));
            break;
         case 36:
            style.setOwn(360, reader.readBorder());
            break;
         case 37:
            style.setOwn(370, reader.readShading());
            break;
         case 38:
            // A missing id gives 0, and the GridPoint takes the width first and the id second.
            int fitId = reader.getIntAttribute("id", 0);
            int fitWidth = reader.readSignedMeasure(namespaceContext);
            style.setOwn(880, new GridPoint(fitWidth, fitId));
            break;
         case 39:
            style.setOwn(210, ColorUtil.parseVertAlign(reader.getAttribute("val", null)));
            break;
         case 40:
            style.setOwn(265, reader.readToggle());
            break;
         case 41:
            style.setOwn(268, reader.readToggle());
            break;
         case 42:
            style.setOwn(770, ColorUtil.parseEmphasis(reader.getAttribute("val", null)));
            break;
         case 43:
            boolean languageFound = false;

            // Each language attribute found is written: val to 380, eastAsia to 390 and bidi to
            // 340. When none of the three appears, 380 is still written, as 0.
            while (reader.nextAttribute()) {
               switch (propertyNames.indexOf(reader.getName())) {
                  case 70:
                     style.setOwn(380, ConnectorType.getColorValue(reader.getValue()));
                     languageFound = true;
                     break;
                  case 76:
                     style.setOwn(390, ConnectorType.getColorValue(reader.getValue()));
                     languageFound = true;
                     break;
                  case 83:
                     style.setOwn(340, ConnectorType.getColorValue(reader.getValue()));
                     languageFound = true;
               }
            }

            if (!languageFound) {
               style.setOwn(380, 0);
            }
            break;
         case 44:
            style.setOwn(10, reader.readToggle());
            break;
         case 45:
            // rPrChange, ins and del are handed to RevisionHandler with the builder or the reader.
            RevisionHandler.processRunPropsChange(builder, style);
            break;
         case 46:
            RevisionHandler.writeRunEnd(reader, style);
            break;
         case 47:
            RevisionHandler.writeRunStart(reader, style);
            break;
         case 48:
            boolean literal = reader.readBoolean();
            style.setOrRemove(700, literal, literal);
            break;
         case 49:
            style.setVisibility(reader.readBoolean());
            break;
         case 50:
            String scriptValue = reader.getAttribute("val", null);
            // scr and sty look val up in their JcValues tables, with 0 and 2 passed as the
            // defaults.
            style.setDisplay(JcValues.scriptValues.getIntOrDefault(scriptValue, 0));
            break;
         case 51:
            String styleValue = reader.getAttribute("val", null);
            style.setFloat(JcValues.styleValues.getIntOrDefault(styleValue, 2));
            break;
         case 52:
            style.setOrRemove(740, OmmlParser.readAlignment(reader), true);
            break;
         case 53:
            boolean aligned = reader.readBoolean();
            style.setOrRemove(750, aligned, aligned);
            break;
         case 54:
            boolean mathRun = reader.readBoolean();
            style.setOrRemove(760, mathRun, mathRun);
            break;
         case 55:
            // One ShapeInfo is filled from whichever of id, vert, vertCompress, combine and
            // combineBrackets are present, and it is stored under 780 even when none are.
            ShapeInfo layout = new ShapeInfo();

            while (reader.nextAttribute()) {
               switch (propertyNames.indexOf(reader.getName())) {
                  case 65:
                     layout.id = reader.getIntValue();
                     break;
                  case 66:
                     layout.vertical = reader.getBooleanValue();
                     break;
                  case 67:
                     layout.verticalCompress = reader.getBooleanValue();
                     break;
                  case 68:
                     layout.combine = reader.getBooleanValue();
                     break;
                  case 69:
                     layout.combineBrackets = ColorUtil.parseBrackets(reader.getValue());
               }
            }

            style.setOwn(780, layout);
            break;
         case 56:
            reader.getPrefix();
            style.setOwn(850, JcValues.parseLigatures(reader.getAttribute("val", null)));
            break;
         case 57:
            int numberForm = 0;
            reader.getPrefix();
            String formValue = reader.getAttribute("val", null);
            // Only two numberValues entries count: index 19 gives 1 and 20 gives 2, and any other
            // result stores 0. numSpacing below does the same with 21 and 22.
            switch (JcValues.numberValues.indexOf(formValue)) {
               case 19:
                  numberForm = 1;
                  break;
               case 20:
                  numberForm = 2;
            }

            style.setOwn(855, numberForm);
            break;
         case 58:
            int numberSpacing = 0;
            reader.getPrefix();
            String spacingValue = reader.getAttribute("val", null);
            switch (JcValues.numberValues.indexOf(spacingValue)) {
               case 21:
                  numberSpacing = 1;
                  break;
               case 22:
                  numberSpacing = 2;
            }

            style.setOwn(860, numberSpacing);
            break;
         case 59:
            reader.getPrefix();
            style.setOwn(870, reader.readBoolean());
            break;
         case 60:
         case 61:
            // pStyle and textAlignment are skipped together with their content, so neither changes
            // the style.
            reader.skipContent();
            break;
         case 62:
            // A t element is processed first and then flushed into the style.
            WordXmlReader.processTextElement(builder, style);
            WordXmlReader.flushText(builder, style);
            break;
         case 63:
            // A nested rPr recurses into writeRunChildren, which calls back here for each of its
            // children.
            writeRunChildren(builder, style);
            break;
         case 64:
            WordXmlReader.processRunContent(builder, style);
            break;
         default:
            // Any other name goes here, including the w14 effect names, attribute-only names and
            // names absent from the table.
            reader.skipUnknown();
      }
   }

   /**
    * Loops for as long as searchElement("rPr", 0) reports another element. While the builder's
    * context is skipped, only t and r children are dispatched and everything else is skipped.
    */
   public static void writeRunChildren(TreeBuilder builder, CssStyle style) {
      XmlReaderWrapper2 xmlReader = builder.getFontTable();
      if (builder.context.isSkipped()) {
         ElementReader reader = builder.getFontTable();

         while (reader.searchElement("rPr", 0)) {
            if (!"t".equals(reader.getName()) && !"r".equals(reader.getName())) {
               reader.skipElement();
            } else {
               writeRunProperty(builder, style);
            }
         }
      } else {
         // For a child without the w14 prefix, pending starts false, so the loop below ends at
         // once and the child goes straight to writeRunProperty.
         while (xmlReader.searchElement("rPr", 0)) {
            int key = 0;
            Object value = null;
            boolean pending;
            // w14 elements go to the drawing readers. This cast fails with ClassCastException
            // unless the builder is a WordBodyParser.
            if ("w14".equals(xmlReader.getPrefix())) {
               // Each w14 effect marks the document as using Office 2010 settings.
               builder.sink.resetState();
               WordBodyParser drawingBuilder = (WordBodyParser)builder;
               ElementCursor effectReader = drawingBuilder.currentContext;
               NamespaceContext2 namespaceContext = drawingBuilder.sink;
               // Effect names 0 to 6 map to keys 810 to 840 in steps of 5; their values are parsed
               // here and stored in the loop below. stylisticSets (7) is left to that loop, and
               // any other w14 name is skipped.
               switch (propertyNames.indexOf(effectReader.getName())) {
                  case 0:
                     key = 810;
                     value = EffectParser.parseEffect(drawingBuilder);
                     pending = true;
                     break;
                  case 1:
                     key = 815;
                     value = EffectParser.parseEffect(drawingBuilder);
                     pending = true;
                     break;
                  case 2:
                     key = 820;
                     value = EffectParser.parseEffect(drawingBuilder);
                     pending = true;
                     break;
                  case 3:
                     key = 825;
                     value = TextOutlineReader.read(drawingBuilder);
                     pending = true;
                     break;
                  case 4:
                     key = 830;
                     value = FillParser.parseTextFill(drawingBuilder);
                     pending = true;
                     break;
                  case 5:
                     key = 835;
                     value = Effect3dParser.parseScene3d(drawingBuilder, namespaceContext);
                     pending = true;
                     break;
                  case 6:
                     key = 840;
                     value = Effect3dParser.parseShape3d(drawingBuilder, namespaceContext);
                     pending = true;
                     break;
                  case 7:
                     pending = false;
                     break;
                  default:
                     effectReader.skipUnknown();
                     pending = false;
               }
            } else {
               pending = false;
            }

            // Stores any pending value, then checks whether the reader stands on w14
            // stylisticSets, whose text becomes a new pending value under 865. The loop ends as
            // soon as the current element is anything else.
            while (true) {
               if (pending) {
                  style.setOwn(key, value);
                  pending = false;
                  continue;
               }

               // w14:stylisticSets is taken as plain text
               if (!"w14".equals(xmlReader.getPrefix()) || propertyNames.indexOf(xmlReader.getName()) != 7) {
                  break;
               }

               key = 865;
               value = xmlReader.readPlainText();
               pending = true;
            }

            // Reaching the rPr element ends the whole method, not just this pass; whatever other
            // element the reader now stands on goes to writeRunProperty.
            if (xmlReader.isElementNamed("rPr")) {
               return;
            }

            writeRunProperty(builder, style);
         }
      }
   }

   /**
    * Reads the font-slot attributes of rFonts. ascii, hAnsi, eastAsia and cs go to 230, 240, 235
    * and 270 with false as applyBorder's last argument. Their theme variants go to the same ids
    * with true, and cstheme and csTheme both count for cs. hint goes to 400.
    */
   public static void writeBorderSides(ElementReader reader, CssStyle style) {
      while (reader.nextAttribute()) {
         switch (propertyNames.indexOf(reader.getName())) {
            case 41:
               OfficeValueUtil.applyBorder(style, 270, reader.getValue(), false);
               break;
            case 74:
               OfficeValueUtil.applyBorder(style, 230, reader.getValue(), false);
               break;
            case 75:
               OfficeValueUtil.applyBorder(style, 240, reader.getValue(), false);
               break;
            case 76:
               OfficeValueUtil.applyBorder(style, 235, reader.getValue(), false);
               break;
            case 77:
               style.setOwn(400, ColorUtil.parseHint(reader.getValue()));
               break;
            case 78:
               OfficeValueUtil.applyBorder(style, 230, reader.getValue(), true);
               break;
            case 79:
               OfficeValueUtil.applyBorder(style, 240, reader.getValue(), true);
               break;
            case 80:
               OfficeValueUtil.applyBorder(style, 235, reader.getValue(), true);
               break;
            case 81:
            case 82:
               OfficeValueUtil.applyBorder(style, 270, reader.getValue(), true);
         }
      }
   }
}
