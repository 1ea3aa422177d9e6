/*
 * Writes text runs and tab fills as HTML spans while tracking the horizontal position. A pending
 * tab stop is resolved when the next run arrives: that run's measured width sets the gap before
 * it, and the gap is written as an inline-block span filled with leader characters measured in a
 * monospace font. writeRun also emits vertical-text CSS, language changes and dir attributes, and
 * turns spaces into non-breaking spaces through SpacePadder. The current x is lineStartX plus
 * tabWidthUsed; reset starts a new line.
 */
package app.render;

import app.core.FontUtils;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class TabLayoutWriter {
   public StyledBox document;
   public Document3 fontManager;
   public Tagged renderer;
   public SpacePadder wordSplitter;
   public ConverterState bidiState;
   /**
    * Width written since reset, counting run text and tab gaps. Run text adds to it only while
    * document is set.
    */
   public double tabWidthUsed;
   public double lineStartX;
   public StyledRun2 currentRun;
   public int styleFlags;
   public TextMetrics2[] tabStops;
   public boolean isDirty;
   public StyleWrapper graphics;
   /**
    * Tab stop waiting for the following text; emitPendingTab consumes it and clears it.
    */
   public TextMetrics2 pendingTab;
   public SaveOptions3 options;

   public TabLayoutWriter(Document3 fontManager, Tagged renderer, ConverterState bidiState, SaveOptions3 opts) {
      this.fontManager = fontManager;
      this.renderer = renderer;
      this.bidiState = bidiState;
      this.options = opts;
      this.wordSplitter = new SpacePadder(renderer);
   }

   /**
    * Leader characters are measured and written in this fixed-pitch copy of the run's style, so
    * each fill character has the same width.
    */
   public static StyleWrapper createMonospaceContext(StyledRun2 run) {
      StyleWrapper monospace = new StyleWrapper((CssStyle)run.runProps.cloneAttributes(), run.getDocument());
      monospace.setFontName("Lucida Console");
      return monospace;
   }

   /**
    * leftIndent holds the alignment. With case 1 the text is centred on the stop; with case 2 the
    * text ends at the stop. For example, a stop at 200, text width 40 and used width 100 give a
    * gap of 80 when centred and 60 when right-aligned. Other alignments give -1, which forces the
    * fixed fill.
    */
   public final void emitPendingTab(StyleWrapper style, String text) {
      if (this.pendingTab != null) {
         double textWidth;
         if (StringUtil.isNotEmpty(text)) {
            textWidth = 0.0 + this.measureWidth(style, text);
         } else {
            textWidth = 0.0;
         }

         double usedWidth = this.lineStartX + this.tabWidthUsed;
         double gap;
         switch (this.pendingTab.leftIndent) {
            case 1:
               gap = this.pendingTab.points - textWidth / 2.0 - usedWidth;
               break;
            case 2:
               gap = this.pendingTab.points - textWidth - usedWidth;
               break;
            default:
               gap = -1.0;
         }

         // A positive gap becomes a leader of exactly that width. A gap of zero or less means the
         // stop is already passed, so the fixed fill is used instead.
         if (gap > 0.0) {
            this.writeTabLeader(this.pendingTab, this.graphics, gap);
            this.tabWidthUsed += gap;
            this.pendingTab = null;
         } else {
            TextMetrics2 tab = this.pendingTab;
            // Cleared before emitTabFill, because that call can reach writeRun, which would
            // otherwise resolve the same tab again.
            this.pendingTab = null;
            this.emitTabFill(this.graphics, tab);
         }
      }
   }

   public final void writeRun(StyleWrapper style, String text, int runIndex, boolean transform, int extraFlags) {
      // The tab fill has to be written before this run's span, and its size depends on this run's
      // text.
      this.emitPendingTab(style, text);
      CssBuilder css = new CssBuilder();
      if (this.currentRun != null) {
         ShapeInfo shapeInfo = (ShapeInfo)this.currentRun.runProps.getOwn(780);
         if (shapeInfo != null && shapeInfo.vertical) {
            // exportLinks selects the epub text-orientation properties. Otherwise a single
            // character is set upright, and longer text is rotated -90 degrees inside an
            // inline-block.
            if (this.options.exportLinks) {
               css.setStringProperty("-epub-text-orientation", "upright");
               css.setStringProperty("-epub-text-combine-horizontal", "all");
            } else {
               if (text.length() == 1) {
                  css.setStringProperty("text-orientation", "upright");
                  css.setStringProperty("-webkit-text-orientation", "upright");
               }

               css.setStringProperty("display", "inline-block");
               css.setStringProperty("-moz-transform", "rotate(-90deg)");
               if (text.length() > 1) {
                  css.setStringProperty("transform", "rotate(-90deg)");
                  css.setStringProperty("-webkit-transform", "rotate(-90deg)");
               }
            }
         }
      }

      this.getWriter().openNode("span", 0);
      ((HtmlDocumentWriter)this.renderer).styleWriter.renderElement(style, runIndex, extraFlags | this.styleFlags, css);
      ConverterState bidi = this.bidiState;
      // The language is switched only when it differs from the one already active.
      if (bidi.active) {
         int language = style.getLanguage(runIndex);
         if (language != bidi.languageCode) {
            bidi.setLanguage(language);
         }
      }

      if (style.isRightToLeft() || bidi.direction != null || bidi.pendingFlag) {
         boolean rightToLeft = style.isRightToLeft();
         boolean hasDirection = bidi.direction != null;
         String dir;
         if (rightToLeft) {
            dir = "rtl";
         } else {
            dir = "ltr";
         }

         // dir is written when the run's direction differs from whether a direction is already
         // set: an rtl run with no direction gets dir="rtl", and an ltr run under a set direction
         // gets dir="ltr".
         if (rightToLeft != hasDirection) {
            ((HtmlDocumentWriter)bidi.writer).htmlWriter.addAttribute("dir", dir);
         }

         // sectionDepth remembers the last run direction (0 none, 1 ltr, 2 rtl). When the
         // direction flips, an empty span carrying the new dir is written first.
         boolean directionChanged = bidi.sectionDepth != 0 && (bidi.sectionDepth == 2) != rightToLeft;
         if (directionChanged) {
            ((HtmlDocumentWriter)bidi.writer).htmlWriter.openNode("span", 0);
            ((HtmlDocumentWriter)bidi.writer).htmlWriter.addAttribute("dir", dir);
            DocumentBuilder2 dirWriter = ((HtmlDocumentWriter)bidi.writer).htmlWriter;
            dirWriter.currentNode.kind = 1;
            MessageFormatter.isEqual(dirWriter.currentNode.tagName, "span");
            dirWriter.closeNode();
         }

         bidi.sectionDepth = rightToLeft ? 2 : 1;
         // Set for an rtl run with no direction, so the next run enters this block even when it is
         // ltr.
         bidi.pendingFlag = style.isRightToLeft() && bidi.direction == null;
      }

      String output = text;
      if (transform) {
         // Transformed text is mapped to the font's glyph string and later written through
         // addComment instead of addRaw.
         output = this.fontManager.createLayout().getFont(style.getTextByIndex(runIndex), style.getFontStyle()).toGlyphString(text);
      }

      SpacePadder padder = this.wordSplitter;
      if (padder == null) {
         throw null;
      } else {
         // A lone space in an empty node or a space-only cell becomes one non-breaking space,
         // because HTML would otherwise drop it.
         if (" ".equals(output) && (((HtmlDocumentWriter)padder.context).htmlWriter.currentNode.content == null || padder.isSpaceOnlyCell())) {
            output = MessageFormatter.repeatChar('\u00a0', 1);
         } else {
            // The buffer stays empty unless some space is rewritten; only a non-empty buffer
            // replaces output at the end.
            padder.buffer.setLength(0);
            padder.seedText = output;
            // a single leading space would collapse in HTML, so it becomes a non-breaking space
            if (output.length() > 1 && padder.seedText.charAt(0) == ' ' && padder.seedText.charAt(1) != ' ' && padder.isSpaceOnlyCell()) {
               if (padder.buffer.length() == 0) {
                  StringBuilder buffer = padder.buffer;
                  String seed = padder.seedText;
                  if (seed != null) {
                     buffer.append(seed);
                  }
               }

               padder.buffer.setCharAt(0, '\u00a0');
            }

            // Each run of spaces from spaceStart up to index is handed to padWithNbsp; for
            // example, "a  b" gives padWithNbsp(3, 1). A run at the end of the text is handled
            // after the loop.
            boolean inSpaces = false;
            int spaceStart = 0;

            int index;
            for (index = 0; index < padder.seedText.length(); ++index) {
               if (padder.seedText.charAt(index) == ' ') {
                  if (!inSpaces) {
                     inSpaces = true;
                     spaceStart = index;
                  }
               } else if (inSpaces) {
                  padder.padWithNbsp(index, spaceStart);
                  inSpaces = false;
               }
            }

            if (inSpaces) {
               padder.padWithNbsp(index, spaceStart);
            }

            if (padder.buffer.length() != 0) {
               output = padder.buffer.toString();
            }
         }

         if (transform) {
            this.getWriter().addComment(output);
         } else {
            this.getWriter().addRaw(output);
         }

         DocumentBuilder2 writer = this.getWriter();
         MessageFormatter.isEqual(writer.currentNode.tagName, "span");
         writer.closeNode();
         if (this.document != null) {
            // The original text is measured, not the glyph string, so the position follows what
            // was laid out.
            this.tabWidthUsed += this.measureWidth(style, text);
         }

      }
   }

   public final void writeTabSpan(TextMetrics2 tab, double width, String leader, StyleWrapper style) {
      this.getWriter().openNode("span", 0);
      // An empty leader means the span gets no text style and holds a single non-breaking space.
      StyleWrapper spanStyle = MessageFormatter.isEqual(leader, "") ? null : style;
      ElementStyler styler = ((HtmlDocumentWriter)this.renderer).styleWriter;
      if (styler == null) {
         throw null;
      } else {
         CssBuilder css = new CssBuilder();
         if (spanStyle != null) {
            ColorResolver.buildTextStyle(css, spanStyle, 3, 0, null, null);
         }

         css.setStringProperty("display", "inline-block");
         css.setUnitProperty("width", width, 4);
         css.setUnitProperty("text-indent", 0.0, 4);
         // The -aw-tabstop properties are written only when font export is on and the tab size is
         // not fixed.
         if (styler.options.exportFonts && !tab.hasFixedSize) {
            css.setStringProperty("-aw-tabstop-align", StyleFormatter.tabType(tab.leftIndent));
            css.setUnitProperty("-aw-tabstop-pos", tab.points, 4);
            String leaderName;
            switch (tab.rightIndent) {
               case 0:
                  leaderName = "none";
                  break;
               case 1:
                  leaderName = "dots";
                  break;
               case 2:
                  leaderName = "dashes";
                  break;
               case 3:
                  leaderName = "line";
                  break;
               case 4:
                  leaderName = "heavy";
                  break;
               case 5:
                  leaderName = "middledot";
                  break;
               default:
                  leaderName = "";
            }

            // Leader kind 0 writes no leader property; an unknown kind writes an empty name.
            if (tab.rightIndent != 0) {
               css.setStringProperty("-aw-tabstop-leader", leaderName);
            }
         }

         styler.applyStyle(css);
         String content = MessageFormatter.isEqual(leader, "") ? "&#xa0;" : leader;
         this.getWriter().addRaw(content);
         DocumentBuilder2 writer = this.getWriter();
         MessageFormatter.isEqual(writer.currentNode.tagName, "span");
         writer.closeNode();
      }
   }

   public static String leaderToEntity(char ch) {
      // A space becomes the non-breaking space entity, character 0 becomes an empty string, and
      // any other character is returned as itself.
      return ch == ' ' ? "&#xa0;" : (ch != 0 ? MessageFormatter.repeatChar(ch, 1) : "");
   }

   public static char leaderChar(int leaderType, StyleWrapper style) {
      int code;
      // Leader types map to characters: 1 gives '.', 2 gives '-', 3 and 4 give '_', 5 gives the
      // middle dot (183), and anything else gives 0.
      if (leaderType != 1) {
         if (leaderType == 2) {
            code = 45;
         } else if (leaderType != 3 && leaderType != 4) {
            if (leaderType == 5) {
               code = 183;
            } else {
               code = 0;
            }
         } else {
            code = 95;
         }
      } else {
         code = 46;
      }

      // When there is no leader but the style is underlined or struck through, the fill becomes a
      // space, which is then written as a non-breaking space.
      if (code == 0 && (style.getLineSpacing() != 0 || style.isSpaced())) {
         code = 32;
      }

      return (char)code;
   }

   public final void writeTabLeader(TextMetrics2 tab, StyleWrapper style, double width) {
      char fillChar = leaderChar(tab.rightIndent, style);
      String leaderText = leaderToEntity(fillChar);
      if (MessageFormatter.isEqual(leaderText, "")) {
         this.writeTabSpan(tab, width, "", style);
      } else {
         StyleWrapper monospace = createMonospaceContext((StyledRun2)style.container);
         // The count is the floor of the width divided by one fill character's width in the
         // monospace style, for example 50 / 6 gives 8. The span width stays the full gap.
         double ratio = width / this.measureWidth(monospace, MessageFormatter.repeatChar(fillChar, 1));
         int count = (int)MathUtil2.floor(ratio);
         this.writeTabSpan(tab, width, Strings.appendWithIndex(new StringBuilder(), leaderText, count).toString(), monospace);
      }
   }

   public final void emitTabFill(StyleWrapper style, TextMetrics2 tab) {
      // With no tab there is no fill character, so only the plain fallback text can be written.
      char fillChar = tab != null ? leaderChar(tab.rightIndent, style) : 0;
      StyledRun2 run = !StyledRun2.class.isInstance(style.container) ? null : (StyledRun2)style.container;
      StyleWrapper textStyle = style;
      // A symbol font would draw the fallback spaces as symbols, so an Arial copy of the run style
      // is used, and only when the container is a StyledRun2.
      if (FontUtils.isSymbolFont(style.getAlignmentText()) && run != null) {
         StyleWrapper arial = new StyleWrapper((CssStyle)run.runProps.cloneAttributes(), run.getDocument());
         arial.setFontName("Arial");
         textStyle = arial;
      }

      if (fillChar != 0 && run != null) {
         String runText = run.getText();
         // a leader fill is only written for runs with at most one tab
         boolean singleTab = true;
         int tabCount = 0;

         for (int index = 0; index < runText.length(); ++index) {
            if (runText.charAt(index) == '\t') {
               ++tabCount;
            }

            // Counting stops at the second tab, since one extra tab is enough to rule the leader
            // out.
            if (tabCount > 1) {
               singleTab = false;
               break;
            }
         }

         if (singleTab) {
            // The leader fills the width of the fixed fallback string in the run's style. The span
            // width is count times the character width, so it holds whole characters.
            double fillWidth = this.measureWidth(style, "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ");
            StyleWrapper monospace = createMonospaceContext(run);
            double charWidth = this.measureWidth(monospace, MessageFormatter.repeatChar(fillChar, 1));
            int count = (int)MathUtil2.floor(fillWidth / charWidth);
            double countValue = count;
            String leaderText = leaderToEntity(fillChar);
            this.writeTabSpan(tab, countValue * charWidth, Strings.appendWithIndex(new StringBuilder(), leaderText, count).toString(), monospace);
            return;
         }
      }

      // Reached with no fill character, no StyledRun2 container or more than one tab; the fallback
      // string goes out as ordinary text through writeRun.
      this.writeText(textStyle, "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ", 0);
   }

   public final double measureWidth(StyleWrapper style, String text) {
      // Needs document to be set. The font is built from the style's getAlignmentText,
      // getSpaceBefore as a float and getFontStyle.
      return this.document.getDocument().createLayout().createFont(style.getAlignmentText(), (float)style.getSpaceBefore(), style.getFontStyle()).measureWidth(text);
   }

   public final void writeText(StyleWrapper style, String text, int styleFlags) {
      this.writeRun(style, text, 3, false, styleFlags);
   }

   public final DocumentBuilder2 getWriter() {
      return ((HtmlDocumentWriter)this.renderer).htmlWriter;
   }

   /**
    * The tab width and pending tab are always cleared, but the left start and dirty flag are
    * refreshed only when a document is set.
    */
   public final void reset() {
      this.tabWidthUsed = 0.0;
      this.pendingTab = null;
      this.graphics = null;
      if (this.document != null) {
         this.isDirty = false;
         this.lineStartX = this.document.getLineState().getLeftIndent();
      }

   }
}
