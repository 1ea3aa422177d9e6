/*
 * Writes footnote and endnote references and the closing note list for HTML output. While the body
 * is written, writeFootnoteReference emits a bookmark anchor and a linked bracketed label and
 * queues one entry per note. writeFootnoteList then emits an hr and one div per queued note,
 * visiting each note's content. During that pass, writingNotes switches the reference handler into
 * list mode, and pendingOpen together with current lets flushPending or writePendingFootnote put
 * the back-link label at the start of the note text.
 */
package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;
import java.util.ArrayList;

public final class FootnoteWriter {
   /**
    * True only while writeFootnoteList runs; it switches writeFootnoteReference and onExit into
    * list mode.
    */
   public boolean writingNotes;
   public FontDescriptorEntry current;
   /**
    * Set as each note's div opens and cleared once the back-link label has been written.
    */
   public boolean pendingOpen;
   public HyperlinkHandler2 output;
   public ArrayList notes;
   public BookmarkHandler stream;
   public boolean hasNumbering;
   /**
    * Starts at 1, counts every note and names the anchors: the third footnote uses "_ftn3" and
    * "_ftnref3".
    */
   public int noteCount;
   /**
    * Unlike noteCount, this advances only for numbered notes.
    */
   public int noteIndex;
   public int footnoteType;
   public int startNumber;
   public Tagged writer;
   public TabLayoutWriter htmlWriter;
   public SettingsAccessor numbering;
   public Node2 savedRun;

   public FootnoteWriter(Tagged documentWriter, HyperlinkHandler2 linkHandler, BookmarkHandler bookmarks, TabLayoutWriter runWriter, int type, SettingsAccessor settings, int numberStyle, int firstIndex, boolean withNumbering) {
      this.writer = documentWriter;
      this.output = linkHandler;
      this.stream = bookmarks;
      this.htmlWriter = runWriter;
      this.footnoteType = type;
      this.numbering = settings;
      this.startNumber = numberStyle;
      this.noteCount = 1;
      this.noteIndex = firstIndex;
      this.hasNumbering = withNumbering;
      this.notes = new ArrayList();
   }

   public final void writeSeparator(StyleWrapper style) {
      // Writes the current note's label as a link back to its reference anchor.
      this.output.initialize(this.current.backLink, "", true, false);
      this.htmlWriter.writeRun(style, this.current.label, 3, true, 0);
      this.output.release();
   }

   /**
    * While the list is being written, puts the run removed in writeFootnoteReference back at the
    * front of the container.
    */
   public final int onExit(Footnote footnote) {
      if (this.writingNotes && this.savedRun != null) {
         footnote.getPrevious().insertChild(this.savedRun, footnote.getPrevious().getFirstChild(), false);
         this.savedRun = null;
      }

      return 0;
   }

   /**
    * Returns 0 in list mode and 1 after writing a reference in body mode.
    */
   public final int writeFootnoteReference(Footnote footnote) {
      if (this.writingNotes) {
         if (!footnote.numbered) {
            // For a note with its own label, a leading run holding that same text would repeat the
            // label that flushPending writes, so it is removed and kept in savedRun until onExit.
            StyledBox container = footnote.getPrevious();
            if (container.getFirstChild() != null && MessageFormatter.equal(container.getFirstChild().getText(), footnote.label)) {
               this.savedRun = container.getFirstChild();
               container.getFirstChild().removeFromParent();
            }
         }

         return 0;
      } else {
         BookmarkHandler bookmarks = this.stream;
         // Footnote type 0 uses the "_ftn" prefixes and any other type the "_edn" ones; the
         // reference anchor is an empty bookmark.
         String refId = MessageFormatter.concat(footnote.footnoteType == 0 ? "_ftnref" : "_ednref", this.noteCount);
         bookmarks.startMark(refId, 20);
         bookmarks.endMark(refId, 20);
         String label;
         if (footnote.numbered) {
            // Numbered notes format noteIndex using startNumber as the number style; other notes
            // show their own label in brackets.
            label = MessageFormatter.format("[{0}]", NumberFormats.formatNumber(this.noteIndex, this.startNumber, true));
         } else {
            label = MessageFormatter.format("[{0}]", footnote.label);
         }

         String noteId = MessageFormatter.concat(footnote.footnoteType == 0 ? "_ftn" : "_edn", this.noteCount);
         String backLink = MessageFormatter.concat(footnote.footnoteType == 0 ? "#_ftnref" : "#_ednref", this.noteCount);
         FontDescriptorEntry entry = new FontDescriptorEntry(label, noteId, backLink, footnote);
         Helpers.addTo(this.notes, entry);
         // The reference links forward to the div id that writeFootnoteList later sets from
         // noteId.
         this.output.initialize(MessageFormatter.concat(footnote.footnoteType == 0 ? "#_ftn" : "#_edn", this.noteCount), "", true, false);
         this.htmlWriter.writeRun(footnote.getCache(), label, 3, true, 0);
         this.output.release();
         ++this.noteCount;
         if (footnote.numbered) {
            ++this.noteIndex;
         }

         return 1;
      }
   }

   public final void writeFootnoteList() {
      // Set before the size check, so the flag is reset at the end on both paths.
      this.writingNotes = true;
      if (this.notes.size() != 0) {
         ((HtmlDocumentWriter)this.writer).htmlWriter.openNode("hr", 1);
         CssBuilder hrStyle = new CssBuilder();
         // The separator rule is 33 wide, 1 unit high and aligned left.
         hrStyle.setNumberProperty("width", 33.0D);
         hrStyle.setUnitProperty("height", 1.0D, 6);
         hrStyle.setStringProperty("text-align", "left");
         if (this.hasNumbering) {
            // The extra properties carry the footnote type, the number style and the start number,
            // read from the settings' margin getters.
            hrStyle.setPercentProperty("-aw-footnote-type", this.footnoteType);
            hrStyle.setPercentProperty("-aw-footnote-numberstyle", this.numbering.getRightMargin());
            hrStyle.setPercentProperty("-aw-footnote-startnumber", this.numbering.getBottomMargin());
         }

         ((HtmlDocumentWriter)this.writer).styleWriter.applyStyle(hrStyle);
         DocumentBuilder2 builder = ((HtmlDocumentWriter)this.writer).htmlWriter;
         MessageFormatter.equal(builder.currentNode.tagName, "hr");
         builder.closeNode();

         for (FontDescriptorEntry entry : (ArrayList<FontDescriptorEntry>)this.notes) {
            this.current = entry;
            // Stays true until the first run of the note text causes the back-link label to be
            // written.
            this.pendingOpen = true;
            ((HtmlDocumentWriter)this.writer).htmlWriter.openNode("div", 0);
            ((HtmlDocumentWriter)this.writer).htmlWriter.addAttribute("id", entry.noteId);
            if (this.hasNumbering) {
               CssBuilder noteStyle = new CssBuilder();
               noteStyle.setPercentProperty("-aw-footnote-isauto", Helpers.toInt(entry.footnote.numbered));
               ((HtmlDocumentWriter)this.writer).styleWriter.applyStyle(noteStyle);
            }

            entry.footnote.accept(((HtmlDocumentWriter)this.writer).nodeVisitor);
            DocumentBuilder2 noteBuilder = ((HtmlDocumentWriter)this.writer).htmlWriter;
            MessageFormatter.equal(noteBuilder.currentNode.tagName, "div");
            noteBuilder.closeNode();
            this.current = null;
         }

         // Emptying the queue lets a later call start a new list without repeating notes.
         this.notes.clear();
      }

      this.writingNotes = false;
   }

   public final void flushPending() {
      if (this.pendingOpen) {
         Footnote footnote = this.current.footnote;
         // A note with its own label gets the label as soon as pending content flushes; a numbered
         // note waits for writePendingFootnote and its symbol.
         if (!footnote.numbered) {
            this.writeSeparator(footnote.getCache());
            this.pendingOpen = false;
         }
      }

   }

   public final void writePendingFootnote(CharacterSymbol symbol) {
      if (this.pendingOpen && this.current.footnote.numbered) {
         this.writeSeparator(symbol.getLayoutCache());
         this.pendingOpen = false;
      }

   }
}
