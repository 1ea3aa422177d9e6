package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;

/**
 * Paragraph layout values, compared by content and shared through intern. equals and computeHash
 * must cover the same fields. A field left out of computeHash lets equal instances hash apart, and
 * one left out of equals makes distinct layouts share one cached instance.
 */
public final class LayoutParams extends CachedHashable {

   public boolean contextualSpacing;
   public boolean keepLines;
   public boolean keepNext;
   public boolean bidi;
   public boolean pageBreakBefore;
   public boolean suppressLineNumbers;
   public boolean widowControl;
   public int lineSpacing;
   public int alignment;
   public int textDirection;
   public int verticalAlignment;
   public int borderTop;
   public int borderLeft;
   public int borderBottom;
   public int borderRight;
   public int borderBetween;
   public int hangingIndent;
   public int shading;
   public int frameWidth;
   public int frameHeight;
   public int frameX;
   public int cellPadding;
   public int frameY;
   public int frameWrap;
   public int dropCap;
   public int styleIndex;
   public int numberingLevel;
   public int lineHeight;
   public int topMargin;
   public int bottomMargin;
   public int leftMargin;
   public int rightMargin;
   public int startOffset;
   public int endOffset;
   public int spaceBefore;
   public int spaceAfter;
   public int outlineLevel;
   public int firstLine;
   public int indentStart;
   public int indentEnd;
   public int indentFirst;
   public int[] tabPositions;
   public int[] tabKinds;
   /**
    * The columns are evenly spaced, each as wide as the others (see SpanBuilder2).
    */
   public boolean evenColumns;
   /**
    * The section's note numbering: footnotes start at charSpacing, restart by fontSize (0
    * continuous, 1 each section, 2 each page) and are numbered in format fontWeight; endnotes take
    * rowHeight, columnCount and columnGap the same way.
    */
   public int charSpacing = 1;
   public int fontSize;
   public int fontWeight;
   public int rowHeight = 1;
   public int columnCount;
   public int columnGap;
   /**
    * The section's document grid: verticalAlign is its type (1 snaps characters as well as lines)
    * and wrapMode the character pitch the grid adds, in 1/4096 of a point.
    */
   public int verticalAlign;
   public int wrapMode;
   /**
    * The line pitch of the section's document grid (verticalAlign other than 0), 0 without one.
    */
   public int linePitch;
   /**
    * The section's line numbering: a number is shown on every lineNumberStep-th line (0 numbers
    * none), counting from lineNumberStart and starting again on each page (lineNumberRestart 0),
    * each section (1) or never (2); gap is the distance between number and text in thousandths of
    * a point. Right-to-left sections put the numbers on the right (rightAligned).
    */
   public int lineNumberStep;
   public int lineNumberStart = 1;
   public int lineNumberRestart;
   public int gap;
   public boolean rightAligned;
   /**
    * Where the section's footnotes stand (key 2500): 1 at the bottom of the page, 2 beneath the
    * text.
    */
   public int footnotePosition = 1;
   /**
    * Where the section's endnotes stand (key 2600): 0 at the end of the section, 3 at the end of
    * the document. suppressEndnotes (key 2100) holds the section's endnotes back for the next
    * section.
    */
   public int endnotePosition = 3;
   public boolean suppressEndnotes;
   /**
    * The section's first page number when it restarts the numbering (key 2050, the number key
    * 2200), else -1: the pages go on from the section before.
    */
   public int pageNumberStart = -1;
   /**
    * The layout values of text outside any section (headers, notes, text boxes): no line numbers.
    */
   public static final LayoutParams NONE = new LayoutParams(null);
   public SeriesSlotArray subState;


   public LayoutParams(Document2 owner) {
      super(owner);
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!this.isEqualTo(other)) {
         return false;
      } else {
         LayoutParams that = (LayoutParams)other;
         // Sub-state is compared through getSubState, so comparing can create an empty
         // SeriesSlotArray on either object.
         return this.lineSpacing == that.lineSpacing
                 && this.lineHeight == that.lineHeight
                 && this.topMargin == that.topMargin
                 && this.bottomMargin == that.bottomMargin
                 && this.leftMargin == that.leftMargin
                 && this.rightMargin == that.rightMargin
                 && this.startOffset == that.startOffset
                 && this.endOffset == that.endOffset
                 && this.keepNext == that.keepNext
                 && this.keepLines == that.keepLines
                 && this.spaceBefore == that.spaceBefore
                 && this.spaceAfter == that.spaceAfter
                 && this.widowControl == that.widowControl
                 && this.outlineLevel == that.outlineLevel
                 && this.firstLine == that.firstLine
                 && this.hangingIndent == that.hangingIndent
                 && this.pageBreakBefore == that.pageBreakBefore
                 && this.indentStart == that.indentStart
                 && this.pageNumberStart == that.pageNumberStart
                 && this.indentEnd == that.indentEnd
                 && this.indentFirst == that.indentFirst
                 && this.cellPadding == that.cellPadding
                 && this.alignment == that.alignment
                 && this.textDirection == that.textDirection
                 && this.verticalAlignment == that.verticalAlignment
                 && this.borderTop == that.borderTop
                 && this.borderLeft == that.borderLeft
                 && this.borderBottom == that.borderBottom
                 && this.borderRight == that.borderRight
                 && this.borderBetween == that.borderBetween
                 && this.shading == that.shading
                 && this.frameWidth == that.frameWidth
                 && this.frameHeight == that.frameHeight
                 && this.frameX == that.frameX && this.frameY == that.frameY && this.frameWrap == that.frameWrap && this.dropCap == that.dropCap && this.styleIndex == that.styleIndex && this.contextualSpacing == that.contextualSpacing && this.suppressLineNumbers == that.suppressLineNumbers && this.numberingLevel == that.numberingLevel && this.bidi == that.bidi && Strings.areEqual(this.getSubState(), that.getSubState()) && ArrayUtils.intArraysEqual(this.tabPositions, that.tabPositions) && ArrayUtils.intArraysEqual(this.tabKinds, that.tabKinds)
                 && this.charSpacing == that.charSpacing && this.fontSize == that.fontSize && this.fontWeight == that.fontWeight
                 && this.rowHeight == that.rowHeight && this.columnCount == that.columnCount && this.columnGap == that.columnGap
                 && this.verticalAlign == that.verticalAlign && this.wrapMode == that.wrapMode
                 && this.linePitch == that.linePitch
                 && this.lineNumberStep == that.lineNumberStep && this.lineNumberStart == that.lineNumberStart
                 && this.lineNumberRestart == that.lineNumberRestart && this.gap == that.gap
                 && this.rightAligned == that.rightAligned
                 && this.footnotePosition == that.footnotePosition
                 && this.endnotePosition == that.endnotePosition && this.suppressEndnotes == that.suppressEndnotes
                 && this.evenColumns == that.evenColumns;
      }
   }

   public final boolean hasNegativeOffset(boolean start) {
      // true selects startOffset (the top margin) and false bottomMargin; a negative margin is
      // exact. Zero counts as not negative.
      return start?this.startOffset < 0:this.bottomMargin < 0;
   }

   @Override
   public final int hashCode() {
      return super.hashCode();
   }

   @Override
   public final void computeHash() {
      // Each field compared in equals is mixed here, and in the same order. Adding a field means
      // updating both methods.
      this.hash(this.lineSpacing);
      this.hash(this.lineHeight);
      this.hash(this.topMargin);
      this.hash(this.bottomMargin);
      this.hash(this.leftMargin);
      this.hash(this.rightMargin);
      this.hash(this.startOffset);
      this.hash(this.endOffset);
      this.mixBool(this.keepNext);
      this.mixBool(this.keepLines);
      this.hash(this.spaceBefore);
      this.hash(this.spaceAfter);
      this.mixBool(this.widowControl);
      this.hash(this.outlineLevel);
      this.hash(this.firstLine);
      this.hash(this.hangingIndent);
      this.mixBool(this.pageBreakBefore);
      this.hash(this.indentStart);
      this.hash(this.pageNumberStart);
      this.hash(this.indentEnd);
      this.hash(this.indentFirst);
      this.hash(this.cellPadding);
      this.hash(this.alignment);
      this.hash(this.textDirection);
      this.hash(this.verticalAlignment);
      this.hash(this.borderTop);
      this.hash(this.borderLeft);
      this.hash(this.borderBottom);
      this.hash(this.borderRight);
      this.hash(this.borderBetween);
      this.hash(this.shading);
      this.hash(this.frameWidth);
      this.hash(this.frameHeight);
      this.hash(this.frameX);
      this.hash(this.frameY);
      this.hash(this.frameWrap);
      this.hash(this.dropCap);
      this.hash(this.styleIndex);
      this.mixBool(this.contextualSpacing);
      this.mixBool(this.suppressLineNumbers);
      this.hash(this.numberingLevel);
      this.mixBool(this.bidi);
      // As in equals, this goes through getSubState, so hashing can allocate the sub-state.
      this.mixObject(this.getSubState());
      this.mixAll(this.tabPositions);
      this.mixAll(this.tabKinds);
      this.hash(this.charSpacing);
      this.hash(this.fontSize);
      this.hash(this.fontWeight);
      this.hash(this.rowHeight);
      this.hash(this.columnCount);
      this.hash(this.columnGap);
      this.hash(this.verticalAlign);
      this.hash(this.wrapMode);
      this.hash(this.linePitch);
      this.hash(this.lineNumberStep);
      this.hash(this.lineNumberStart);
      this.hash(this.lineNumberRestart);
      this.hash(this.gap);
      this.mixBool(this.rightAligned);
      this.hash(this.footnotePosition);
      this.hash(this.endnotePosition);
      this.mixBool(this.suppressEndnotes);
      this.mixBool(this.evenColumns);
   }

   /**
    * The section numbers its lines.
    */
   public final boolean isLineNumbering() {
      return this.lineNumberStep > 0;
   }

   // Returns the shared equal instance from the owner's cache, registering this one if none exists
   public static LayoutParams intern(LayoutParams params) {
      Document2 context = params.owner;
      // With no owner there is no cache, so the argument comes back unchanged.
      if(context == null) {
         return params;
      } else if(params.cached) {
         return params;
      } else {
         // The lookup relies on equals and computeHash agreeing.
         LayoutParams existing = (LayoutParams)context.internTable.get(params);
         if(existing == null) {
            // The first instance becomes the shared one. Since it is stored as its own key,
            // changing its fields afterwards would break later lookups.
            params.owner.internTable.put(params, params);
         } else {
            // Callers must use the returned value, because an equal argument is replaced by the
            // cached instance.
            params = existing;
         }

         return params;
      }
   }

   public final SeriesSlotArray getSubState() {
      // Created on first use with the same owner, so even read-only callers such as equals can
      // allocate it.
      if(this.subState == null) {
         this.subState = new SeriesSlotArray(this.owner);
      }

      return this.subState;
   }
}
