/*
 * Lays out plain text lines read from a stream into a target document, using Courier New for both
 * body text and list labels. layoutText first parses every line into a TextBuffer. It then writes
 * each run either as a list paragraph, with a hanging indent sized from its numbering text, or as
 * a plain paragraph indented by its depth. Widths are measured in the current builder's font, and
 * the width of "w" is cached as the indent unit and reset on each layout.
 */
package app.render;

import doc.util.Strings;
import app.core.CodePageEncoding;
import app.core.LineReader;
import app.core.OutputSink;
import java.util.ArrayList;
import java.util.HashMap;

public final class TextLayoutBuilder2 {
   public LineParser tokenSource;
   public DocumentBuilder3 document;
   public HashMap runMap;
   public boolean wrapEnabled;
   public TextBuffer lastRun;
   /**
    * A negative value means not yet measured; spaceWidth fills it in lazily.
    */
   public double cachedSpaceWidth;

   public final double measureWidth(String text) {
      DocumentBuilder3 builder;
      // Before layoutText has run, measuring uses a temporary builder with the same defaults.
      if (this.document == null) {
         builder = new DocumentBuilder3();
         StyleWrapper defaults = builder.getListManager();
         defaults.setFontName("Courier New");
         defaults.setSpaceBefore(10.5);
         defaults.setSpaceAfter(10.5);
      } else {
         builder = this.document;
      }

      StyleWrapper font = builder.getListManager();
      // The value stored with setSpaceBefore is passed as createFont's second argument.
      return builder.document.createLayout().createFont(font.getFontName(), (float)font.getSpaceBefore(), font.getFontStyle()).measureWidth(text);
   }

   public TextLayoutBuilder2(boolean wrapEnabled) {
      // The initial true is overwritten by the argument.
      this.wrapEnabled = true;
      this.cachedSpaceWidth = (double)-1.0F;
      this.wrapEnabled = wrapEnabled;
   }

   public final void layoutText(OutputSink input, Document2 target, CodePageEncoding encoding) {
      // Without an encoding, the one detected from the input is used, and UTF-8 when detection
      // finds none.
      if (encoding == null) {
         RenderSettings detector = (new FormatDetector()).detect(input, (CodePageEncoding)null);
         encoding = detector.source;
         if (encoding == null) {
            encoding = CodePageEncoding.getUtf8Encoding();
         }
      }

      this.document = new DocumentBuilder3(target);
      StyleWrapper font = this.document.getListManager();
      font.setFontName("Courier New");
      font.setSpaceBefore(10.5);
      font.setSpaceAfter(10.5);
      LineReader reader = new LineReader(input, encoding, false);
      this.tokenSource = new LineParser(reader, this.wrapEnabled);
      this.runMap = new HashMap();
      // The cached width belongs to the previous document's font, so it is reset here.
      this.cachedSpaceWidth = (double)-1.0F;
      this.tokenSource.entries = new ArrayList();

      int count;
      TextBuffer[] runs;
      while(true) {
         LabelSpec line = this.tokenSource.parseLine();
         // Kind 2 ends parsing; the collected entries are copied into an array for the layout
         // pass.
         if (line.kind == 2) {
            count = this.tokenSource.entries.size();
            runs = new TextBuffer[count];

            for(int i = 0; i < this.tokenSource.entries.size(); ++i) {
               runs[i] = (TextBuffer)this.tokenSource.entries.get(i);
            }
            break;
         }

         // Only kinds 0, 1, 3 and 4 produce a run; any other kind throws.
         TextBuffer run = line.kind == 0 || line.kind == 1 || line.kind == 3 || line.kind == 4 ? new TextBuffer() : null;
         if (run == null) {
            throw new IllegalArgumentException();
         }

         run.depth = line.index;
         String lineText = line.text;
         if (run.text.length() != 0) {
            run.text.append(" ");
         }

         if (lineText != null) {
            run.text.append(lineText);
         }

         ++run.state;
         run.parent = line.format;
         run.closed = line.flag;
         Strings.add(this.tokenSource.entries, run);
      }

      for(int i = 0; i < count; ++i) {
         TextBuffer run = runs[i];
         if (run.parent != null) {
            StyleNode2 list;
            TextBuffer source;
            // A list run joins the list of the run given as its end value, else that of its start
            // value, else it gets a new list. runMap records each run's list so that later runs
            // can find it.
            if ((source = run.parent.endValue) == null) {
               if ((source = run.parent.startValue) == null) {
                  list = this.document.document.resources.addList(run.parent.format.strict ? 1 : 0);
               } else {
                  list = (StyleNode2)this.runMap.get(source);
               }
            } else {
               list = (StyleNode2)this.runMap.get(source);
            }

            this.runMap.put(run, list);
            this.document.getParagraphFormat().setListFormat(list);
            NumberingLevel level = run.parent;
            // The level is 0 for case-sensitive formats, otherwise one less than the count of
            // numbers; for example, three numbers give level 2.
            this.document.getParagraphFormat().setLevel(level.format.caseSensitive ? 0 : level.numbers.length - 1);
            this.document.getParagraphFormat().getListLevelFormat().setType(level.format.priority);
            StyleWrapper levelFont = this.document.getParagraphFormat().getListLevelFormat().getBuilder();
            levelFont.setFontName("Courier New");
            levelFont.setSpaceBefore(10.5);
            levelFont.setSpaceAfter(10.5);
            ComputedStyle levelStyle = this.document.getParagraphFormat().getListLevelFormat();
            AbstractLookup format = level.format;
            int levelNumber = format.caseSensitive ? 0 : level.numbers.length - 1;
            levelStyle.setName(format.getName(levelNumber));
            // Hanging indent: the left indent is the level indent plus the label width, and the
            // first line moves back by the label width. For example, with "w" 6 wide, levelIndex 2
            // and a label measuring 24, the left indent is 36 and the first-line indent is -24.
            double indent = this.spaceWidth(run.parent.levelIndex);
            double labelWidth = this.measureWidth(run.parent.numberingText + "  ");
            this.document.getSectionProperties().setLeftIndent(indent + labelWidth);
            this.document.getSectionProperties().setFirstLineIndent(-labelWidth);
            this.document.insertTextWithBreaks(run.text.toString(), true);
            // A closed run ends with a break of type 2.
            if (run.closed) {
               this.document.insertBreakOfType(2, true);
            }
         } else {
            // Drops any list formatting left over from a previous list run before writing a plain
            // paragraph.
            this.clearLastRun();
            String runText = run.text.toString();
            this.document.getSectionProperties().setLeftIndent(this.spaceWidth(0));
            // Plain runs get no left indent and a first-line indent of depth times the width of
            // "w".
            this.document.getSectionProperties().setFirstLineIndent(this.spaceWidth(run.depth));
            this.document.insertTextWithBreaks(runText, true);
            if (run.closed) {
               this.document.insertBreakOfType(2, true);
            }
         }

         this.lastRun = run;
      }

      // Clears list formatting after the last run, then runs FontFallbackSplitter over the whole
      // document.
      this.clearLastRun();
      this.document.document.accept(new FontFallbackSplitter());
   }

   public final void clearLastRun() {
      // Acts only when the previous run was a list run.
      if (this.lastRun != null && this.lastRun.parent != null) {
         ListFormat format = this.document.getParagraphFormat();
         format.setListFormat((StyleNode2)null);
         format.cachedFormat = null;
      }

   }

   public final double spaceWidth(int count) {
      if (this.cachedSpaceWidth < (double)0.0F) {
         this.cachedSpaceWidth = this.measureWidth("w");
      }

      // For example, if "w" measures 6.0, spaceWidth(3) is 18.0 and spaceWidth(0) is 0.
      return this.cachedSpaceWidth * (double)count;
   }
}
