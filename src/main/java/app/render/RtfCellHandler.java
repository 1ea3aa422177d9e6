/*
 * Reads RTF table-cell control words into a cell property set. matchesPrimary dispatches on a
 * word's position in cellControlWords, and most words set a numbered property on currentProps().
 * Inside a table, currentProps() is the current table style's cell properties; otherwise it is a
 * per-handler object created on demand. \cellx ends a cell: it works out the width from the
 * running row position, stores the width properties, appends the property set to the paragraph
 * state's cell list, and then resetState clears pending cell state for the next cell.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.ArrayList;

public final class RtfCellHandler extends FallbackMatcher {
   public static final AttributeSet2 cellControlWords = new AttributeSet2("\\tcelld", "\\clmgf", "\\clmrg", "\\clvmgf", "\\clvmrg", "\\clFitText", "\\clNoWrap", "\\clhidemark", "\\clbrdrl", "\\tsbrdrl", "\\clbrdrr", "\\tsbrdrr", "\\clbrdrt", "\\tsbrdrt", "\\clbrdrb", "\\tsbrdrb", "\\cldgll", "\\tsbrdrdgr", "\\cldglu", "\\tsbrdrdgl", "\\tsbrdrh", "\\tsbrdrv", "\\clpadt", "\\clpadft", "\\clpadr", "\\clpadfr", "\\clpadl", "\\clpadfl", "\\clpadb", "\\clpadfb", "\\clwWidth", "\\clftsWidth", "\\cellx", "\\clshdng", "\\tscellpct", "\\clcbpat", "\\tscellcbpat", "\\clcfpat", "\\tscellcfpat", "\\clshdrawnil", "\\clspl", "\\clspt", "\\clspb", "\\clspr", "\\clspfl", "\\clspft", "\\clspfb", "\\clspfr");
   /**
    * Defaults to 1 and is set by \clftsWidth; if that word is never seen, \cellx replaces it with
    * 3.
    */
   public int cellAlignment;
   /**
    * Created lazily outside tables and set back to null after each cell, so each cell starts from
    * an empty set.
    */
   public DocumentSettings cellProps;
   public int cellWidth;
   /**
    * Records whether \clftsWidth was seen since the last reset; \cellx reads it.
    */
   public boolean alignmentSet;

   public RtfCellHandler(RtfReader reader) {
      super(reader);
      this.resetState();
   }

   public final ChartSeriesProperties getParagraphState() {
      return this.context.listWriter.current.pen;
   }

   public final RangeInfo getShadingProps() {
      return ChartWriter.getOrCreateSlot(this.currentProps(), 3170);
   }

   /**
    * Inside a table with no current style this returns null. Outside tables it reuses cellProps
    * until resetState clears it.
    */
   public final DocumentSettings currentProps() {
      if(this.context.isInTable()) {
         ParagraphStyleHandler table = (ParagraphStyleHandler)this.context.tableWriter.peek().shape;
         if(table.getCurrentTableStyle() != null) {
            return table.getCurrentTableStyle().cellProps;
         }

         return null;
      }

      if(this.cellProps == null) {
         this.cellProps = new DocumentSettings();
      }

      return this.cellProps;
   }

   public final void resetState() {
      this.cellProps = null;
      this.cellWidth = 0;
      this.cellAlignment = 1;
      this.alignmentSet = false;
   }

   @Override
   public final boolean matchesFallback(TokenReader word) {
      String name = word.getString();
      int value = RtfTableKeywords.cellVerticalAlign.lookupValue(name);
      if(value != Integer.MIN_VALUE) {
         this.currentProps().setOwn(3060, value);
         return true;
      } else {
         name = word.getString();
         value = RtfTableKeywords.textDirection.lookupValue(name);
         if(value != Integer.MIN_VALUE) {
            this.currentProps().setOwn(3050, value);
            return true;
         } else {
            name = word.getString();
            value = RtfTableKeywords.tableVerticalAlign.lookupValue(name);
            if(value != Integer.MIN_VALUE) {
               this.currentProps().setOwn(3060, value);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public final boolean matchesPrimary(TokenReader word) {
      if(this.skipFallback) {
         return false;
      }

      // Cases that return true consume the word. Cases 0 and 32 break instead, so they also reset
      // cell state, and unknown words return false.
      switch(cellControlWords.indexOf(word.getString())) {
      case 0:
         // \tcelld moves the running row position back to the paragraph state's outline width
         // before the reset.
         this.context.listWriter.current.index = this.getParagraphState().getOutlineWidth();
         break;
      case 1:
         this.currentProps().setOwn(3040, 1);
         return true;
      case 2:
         this.currentProps().setOwn(3040, 2);
         return true;
      case 3:
         this.currentProps().setOwn(3030, 1);
         return true;
      case 4:
         this.currentProps().setOwn(3030, 2);
         return true;
      case 5:
         this.currentProps().setOwn(3190, Boolean.TRUE);
         return true;
      case 6:
         this.currentProps().setOwn(3180, Boolean.FALSE);
         return true;
      case 7:
         this.currentProps().setOwn(3220, Boolean.TRUE);
         return true;
      // Each cell border word and its table-style twin share one property key.
      case 8:
      case 9:
         this.context.readBorder(this.currentProps(), 3120);
         return true;
      case 10:
      case 11:
         this.context.readBorder(this.currentProps(), 3140);
         return true;
      case 12:
      case 13:
         this.context.readBorder(this.currentProps(), 3110);
         return true;
      case 14:
      case 15:
         this.context.readBorder(this.currentProps(), 3130);
         return true;
      case 16:
      case 17:
         this.context.readBorder(this.currentProps(), 3160);
         return true;
      case 18:
      case 19:
         this.context.readBorder(this.currentProps(), 3150);
         return true;
      case 20:
         this.context.readBorder(this.currentProps(), 3200);
         return true;
      case 21:
         this.context.readBorder(this.currentProps(), 3210);
         return true;
      case 22:
         this.currentProps().setOwn(3090, word.parseInt());
         return true;
      // These four words are consumed with no effect.
      case 23:
      case 25:
      case 27:
      case 29:
         return true;
      case 24:
         this.currentProps().setOwn(3100, word.parseInt());
         return true;
      case 26:
         this.currentProps().setOwn(3070, word.parseInt());
         return true;
      case 28:
         this.currentProps().setOwn(3080, word.parseInt());
         return true;
      case 30:
         this.cellWidth = word.parseInt();
         return true;
      case 31:
         this.cellAlignment = word.parseInt();
         this.alignmentSet = true;
         return true;
      case 32: {
         if(this.getParagraphState().getSelection() == null) {
            this.getParagraphState().setOwn(5100, new ItemList());
         }

         ArrayList cells = this.getParagraphState().getSelection();
         // On the first cell of a row, the outline width is recomputed unless attribute 4340 is
         // set or the series count is 1. The old gap between the running position and the outline
         // width is kept as a shift.
         if(cells.size() == 0) {
            boolean nested = this.context.listWriter.currentLevel() > 1;
            if(!this.getParagraphState().hasAttribute(4340) && this.getParagraphState().getSeriesCount() != 1) {
               ChartSeriesProperties state = this.getParagraphState();
               int shift = this.context.listWriter.current.index - this.getParagraphState().getOutlineWidth();
               state.setOutlineWidth(this.getParagraphState().computeOffset(this.currentProps(), nested) + shift);
            }
         }

         int width = 0;
         // \cellx carries an absolute position, so the width is its distance from the running
         // position. Example: running 1000, \cellx 3500 gives width 2500 and a new position of
         // 3500. Deltas above 31680 give width 0 and leave the position unchanged, while negative
         // deltas pass through.
         int delta = word.parseInt() - this.context.listWriter.current.index;
         // Widths above this limit are treated as zero
         if(delta <= 31680) {
            width = delta;
         }

         if(!this.alignmentSet) {
            this.cellAlignment = 3;
            this.cellWidth = width;
         }

         this.currentProps().setOwn(3020, new CssWidth(this.cellAlignment, this.cellWidth));
         this.currentProps().setOwn(3010, width);
         this.context.listWriter.current.index += width;
         // The same property object is also stored in the list, so resetState only drops the
         // handler's reference to it.
         cells.add(this.currentProps());
         cells.size();
         break;
      }
      // Shading words edit slot 3170, which getShadingProps creates if absent, and \clshdrawnil
      // removes that slot.
      case 33:
      case 34:
         ChartWriter.applyTextStyle(this.getShadingProps(), word);
         return true;
      case 35:
      case 36:
         ChartWriter.applyBackgroundPattern(this.context, this.getShadingProps(), word);
         return true;
      case 37:
      case 38:
         ChartWriter.applyStyle(this.context, this.getShadingProps(), word);
         return true;
      case 39:
         this.currentProps().remove(3170);
         return true;
      case 40:
      // Cell spacing words are reported as unsupported and consumed.
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
         this.context.warnUnsupported(word.getString());
         return true;
      default:
         return false;
      }

      this.resetState();
      return true;
   }
}
