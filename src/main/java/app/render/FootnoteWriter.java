package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;
import java.util.ArrayList;

/**
 * Writes footnote and endnote references inline, queues the notes, and writes them all as linked
 * divs in writeFootnoteList.
 */
public final class FootnoteWriter {
   public boolean writingNotes;
   public FontDescriptorEntry current;
   public boolean pendingOpen;
   public HyperlinkHandler2 output;
   public ArrayList notes;
   public BookmarkHandler stream;
   public boolean hasNumbering;
   public int noteCount;
   public int noteIndex;
   public int footnoteType;
   public int startNumber;
   public Tagged writer;
   public TabLayoutWriter htmlWriter;
   public SettingsAccessor numbering;
   public Node2 savedRun;

   public FootnoteWriter(Tagged var1, HyperlinkHandler2 var2, BookmarkHandler var3, TabLayoutWriter var4, int var5, SettingsAccessor var6, int var7, int var8, boolean var9) {
      this.writer = var1;
      this.output = var2;
      this.stream = var3;
      this.htmlWriter = var4;
      this.footnoteType = var5;
      this.numbering = var6;
      this.startNumber = var7;
      // noteCount numbers the anchor ids of all notes. noteIndex is the displayed number and
      // counts only auto-numbered notes.
      this.noteCount = 1;
      this.noteIndex = var8;
      this.hasNumbering = var9;
      this.notes = new ArrayList();
   }

   public final void writeSeparator(StyleWrapper var1) {
      this.output.initialize(this.current.style, "", true, false);
      this.htmlWriter.writeRun(var1, this.current.name, 3, true, 0);
      this.output.release();
   }

   /**
    * While the list is being written, puts the run removed in writeFootnoteReference back at the
    * front of the container.
    */
   public final int onExit(Footnote var1) {
      if (this.writingNotes && this.savedRun != null) {
         var1.getPrevious().insertChild(this.savedRun, var1.getPrevious().getFirstChild(), false);
         this.savedRun = null;
      }

      return 0;
   }

   public final int writeFootnoteReference(Footnote var1) {
      // While the list is being written, a custom-labelled note's leading run that repeats the
      // label is taken out. The label is then written only by writeSeparator.
      if (this.writingNotes) {
         if (!var1.numbered) {
            StyledBox var3 = var1.getPrevious();
            if (var3.getFirstChild() != null && MessageFormatter.equal(var3.getFirstChild().getText(), var1.label)) {
               this.savedRun = var3.getFirstChild();
               var3.getFirstChild().removeFromParent();
            }
         }

         return 0;
      } else {
         BookmarkHandler var2 = this.stream;
         // With noteCount 3 a footnote gets bookmark "_ftnref3" and links to "#_ftn3". Its note
         // div gets id "_ftn3" and links back to "#_ftnref3".
         String var6 = MessageFormatter.concat(var1.footnoteType == 0 ? "_ftnref" : "_ednref", this.noteCount);
         var2.startMark(var6, 20);
         var2.endMark(var6, 20);
         String var4;
         if (var1.numbered) {
            var4 = MessageFormatter.format("[{0}]", NumberFormats.formatNumber(this.noteIndex, this.startNumber, true));
         } else {
            var4 = MessageFormatter.format("[{0}]", var1.label);
         }

         String var5 = MessageFormatter.concat(var1.footnoteType == 0 ? "_ftn" : "_edn", this.noteCount);
         String var7 = MessageFormatter.concat(var1.footnoteType == 0 ? "#_ftnref" : "#_ednref", this.noteCount);
         FontDescriptorEntry var8 = new FontDescriptorEntry(var4, var5, var7, var1);
         Helpers.addTo(this.notes, var8);
         this.output.initialize(MessageFormatter.concat(var1.footnoteType == 0 ? "#_ftn" : "#_edn", this.noteCount), "", true, false);
         this.htmlWriter.writeRun(var1.getCache(), var4, 3, true, 0);
         this.output.release();
         // Custom labels advance the anchor counter but do not use up a display number.
         ++this.noteCount;
         if (var1.numbered) {
            ++this.noteIndex;
         }

         return 1;
      }
   }

   /**
    * writingNotes stays true while notes are written, which changes how writeFootnoteReference and
    * onExit act. The queue is cleared, so a second call writes nothing.
    */
   public final void writeFootnoteList() {
      this.writingNotes = true;
      if (this.notes.size() != 0) {
         ((HtmlDocumentWriter)this.writer).htmlWriter.openNode("hr", 1);
         CssBuilder var3 = new CssBuilder();
         var3.setNumberProperty("width", 33.0D);
         var3.setUnitProperty("height", 1.0D, 6);
         var3.setStringProperty("text-align", "left");
         if (this.hasNumbering) {
            var3.setPercentProperty("-aw-footnote-type", this.footnoteType);
            var3.setPercentProperty("-aw-footnote-numberstyle", this.numbering.getRightMargin());
            var3.setPercentProperty("-aw-footnote-startnumber", this.numbering.getBottomMargin());
         }

         ((HtmlDocumentWriter)this.writer).styleWriter.applyStyle(var3);
         DocumentBuilder2 var1 = ((HtmlDocumentWriter)this.writer).htmlWriter;
         MessageFormatter.equal(var1.currentNode.tagName, "hr");
         var1.closeNode();

         for (FontDescriptorEntry var4 : (ArrayList<FontDescriptorEntry>)this.notes) {
            this.current = var4;
            this.pendingOpen = true;
            ((HtmlDocumentWriter)this.writer).htmlWriter.openNode("div", 0);
            ((HtmlDocumentWriter)this.writer).htmlWriter.addAttribute("id", var4.family);
            if (this.hasNumbering) {
               CssBuilder var5 = new CssBuilder();
               var5.setPercentProperty("-aw-footnote-isauto", Helpers.toInt(var4.data.numbered));
               ((HtmlDocumentWriter)this.writer).styleWriter.applyStyle(var5);
            }

            var4.data.accept(((HtmlDocumentWriter)this.writer).nodeVisitor);
            DocumentBuilder2 var6 = ((HtmlDocumentWriter)this.writer).htmlWriter;
            MessageFormatter.equal(var6.currentNode.tagName, "div");
            var6.closeNode();
            this.current = null;
         }

         this.notes.clear();
      }

      this.writingNotes = false;
   }

   /**
    * A custom-labelled note writes its label at the first pending point. Numbered notes wait for
    * writePendingFootnote and take the symbol's style.
    */
   public final void flushPending() {
      if (this.pendingOpen) {
         Footnote var1 = this.current.data;
         if (!var1.numbered) {
            this.writeSeparator(var1.getCache());
            this.pendingOpen = false;
         }
      }

   }

   public final void writePendingFootnote(CharacterSymbol var1) {
      if (this.pendingOpen && this.current.data.numbered) {
         this.writeSeparator(var1.getLayoutCache());
         this.pendingOpen = false;
      }

   }
}
