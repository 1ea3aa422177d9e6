/*
 * Computes list margins, padding, indent and list-style-position from a paragraph's measured line
 * metrics, and writes them as CSS. The two factory methods fill a ListStyle, then applyStyle
 * writes only the values whose has-flags are set.
 */
package app.render;

import app.core.MessageFormatter;

public final class ListStyle {
   public boolean hasRight;
   public boolean hasLeft;
   public double labelWidth;
   public double left;
   public double textIndent;
   public double right;
   public double hangingIndent;
   public boolean hasIndent;
   public boolean hasListPosition;
   public int listPosition = 0;

   public static ListStyle createListItemStyle(StyledBox paragraph, boolean keepNegative, boolean preferOutside) {
      LineMetrics metrics = LineMetrics.measure(paragraph, 1);
      // Shifts all three metrics up so descent becomes zero: ascent 20, descent -10 and extent 30
      // become 30, 0 and 40.
      if (!keepNegative && metrics.descent < 0.0) {
         double shift = -metrics.descent;
         metrics.ascent += shift;
         metrics.descent += shift;
         metrics.extent += shift;
      }

      ListStyle style = new ListStyle();
      double labelWidth = 0.0;
      // Without a measured size, the label width is measured from the paragraph's font name; a
      // trailing ')' is rewritten through sliceChars and a '.' is appended.
      if (metrics.sized) {
         labelWidth = metrics.size;
      } else {
         String label = FontInfo.create(paragraph).getFontName();
         if (label.length() > 1 && label.charAt(label.length() - 1) == ')') {
            label = MessageFormatter.sliceChars(label, label.length() - 1, 1) + ".";
         }

         labelWidth = LineMetrics.measureText(metrics.owner, label);
      }

      style.labelWidth = labelWidth;
      // This is the room left after the label and a fixed 5: extent 40, descent 0 and label 10
      // give 25. Negative results clamp to 0.
      double gap = metrics.extent - metrics.descent - labelWidth - 5.0;
      if (gap < 0.0) {
         gap = 0.0;
      }

      // Outside placement needs the extent to be within 1 of the ascent; the gap then moves from
      // the left margin to the padding.
      if (preferOutside && Math.abs(metrics.extent - metrics.ascent) < 1.0) {
         style.listPosition = 0;
         style.hasListPosition = true;
         style.setRight(gap);
         style.setLeft(metrics.ascent - gap);
         style.setIndent(0.0);
         style.hangingIndent = 0.0;
      } else {
         style.listPosition = 1;
         style.hasListPosition = true;
         style.setRight(0.0);
         style.setLeft(metrics.ascent);
         // A descent smaller than the ascent gives a negative, hanging first-line indent.
         style.setIndent(metrics.descent - metrics.ascent);
         style.hangingIndent = gap;
      }

      return style;
   }

   public static ListStyle createListStyle(StyledBox paragraph, boolean keepNegative, int level) {
      LineMetrics metrics = LineMetrics.measure(paragraph, level);
      if (!keepNegative && metrics.descent < 0.0) {
         double shift = -metrics.descent;
         metrics.ascent += shift;
         metrics.descent += shift;
         metrics.extent += shift;
      }

      ListStyle style = new ListStyle();
      style.setRight(0.0);
      style.setLeft(metrics.ascent);
      style.setIndent(metrics.descent - metrics.ascent);
      style.hangingIndent = metrics.overhang;
      style.labelWidth = metrics.size;
      return style;
   }

   public final void applyStyle(CssBuilder css, int mode, boolean rightAligned) {
      BorderSet margin = new MarginProperty();
      margin.setLeft(this.left);
      margin.hasLeft = this.hasLeft;
      ((MarginProperty)margin.merge(mode, rightAligned)).writeTo(css);
      BorderSet padding = new PaddingProperty();
      // The right value is written as the left side of the padding.
      padding.setLeft(this.right);
      padding.hasLeft = this.hasRight;
      ((PaddingProperty)padding.merge(mode, rightAligned)).writeTo(css);
      if (this.hasIndent) {
         css.setUnitProperty("text-indent", this.textIndent, 4);
      }

      if (this.hasListPosition) {
         String position;
         // Codes other than 0, 1 and 2 throw, but only when hasListPosition is set.
         switch (this.listPosition) {
            case 0:
               position = "outside";
               break;
            case 1:
               position = "inside";
               break;
            case 2:
               position = "inherit";
               break;
            default:
               throw new IllegalArgumentException();
         }

         // Outside is not written, so only inside or inherit appear in the CSS.
         if (this.listPosition != 0) {
            css.setStringProperty("list-style-position", position);
         }
      }

      // An existing text-align is kept; right is added only when none is set.
      if (rightAligned && css.getProperty("text-align") == null) {
         css.setStringProperty("text-align", "right");
      }
   }

   public final void setLeft(double value) {
      this.left = value;
      this.hasLeft = true;
   }

   public final void setRight(double value) {
      this.right = value;
      this.hasRight = true;
   }

   public final void setIndent(double value) {
      this.textIndent = value;
      this.hasIndent = true;
   }
}
