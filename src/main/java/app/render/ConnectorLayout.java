/*
 * Computes rectangles and line layouts for a span that runs between a start marker and an end
 * marker. buildRects works within the frame that the given FlowRenderer2 is drawing, clamping
 * markers that lie in other frames to this frame's edge boxes, and returns one rectangle per row
 * the span covers. If the span has no start marker, it returns a single rectangle instead. apply
 * walks line boxes from the layout element's first child and runs a LineLayout2 for each box,
 * placed at the box's left and at a running top. Blocks flagged 8 are replaced by the start marker
 * of their enclosing floater text.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.ObjectList;
import app.core.Rect2;
import doc.util.Strings;

public final class ConnectorLayout extends LayoutItem {
   public ObjectList buildRects(FlowRenderer2 owner) {
      ObjectList rects = new ObjectList();
      CommentSpan commentSpan = this.getOwner();
      RangeMarkers markers = commentSpan.links;
      Span3 spanStart = markers.startValue;
      LayoutNode spanEnd = markers.endValue;
      // Without a start marker the result is one rectangle: x from the low 32 bits of the span's
      // packed offset, y from the high 32 bits of its parent's, with the span's width and height.
      // All values are thousandths, so 2500 becomes 2.5.
      if (spanStart == null) {
         long r1 = commentSpan.getOffsetToRoot();
         rects.ensureCapacity(1);
         int top = (int)(commentSpan.getParent2().getOffsetToRoot() >> 32);
         int right = commentSpan.getWidth();
         int bottom = commentSpan.getHeight2();
         rects.add(
            new Rect2(
               (int)r1 / 1000.0F,
               top / 1000.0F,
               right / 1000.0F,
               bottom / 1000.0F
            )
         );
      } else {
         LayoutNode2 ar3;
         // A start marker placed in another frame is replaced by the first span of a box in this
         // frame: the continuation of the start's section that lies here, or the frame's first
         // child when there is no section.
         if (spanStart.getFrame() != (ParentNode2)owner.element) {
            ar3 = spanStart.getSection();
            if (ar3 != null) {
               // Follow the box's continuations until the one placed in the current frame.
               do {
                  // The loop steps at least once and relies on such a continuation existing among
                  // the following siblings.
                  ar3 = (BlockLayoutBox)ar3.getNextSibling();
               } while (ar3.getFrame() != (ParentNode2)owner.element);
            } else {
               ar3 = (LayoutNode2)((ParentNode2)owner.element).firstChild;
            }

            spanStart = (Span3)ar3.findEdgeNode(false).firstChild;
         }

         commentSpan.links.endValue.getFrame();
         commentSpan.getFrame();
         // Likewise, an end marker outside this frame becomes the last span of an edge box, taken
         // from the start's section or from the frame's last child.
         if (spanEnd.getFrame() != (ParentNode2)owner.element) {
            ar3 = commentSpan.getSection() != null
               ? spanStart.getSection()
               : (LayoutNode2)((ParentNode2)owner.element).lastChild;
            spanEnd = (Span3)ar3.findEdgeNode(true).lastChild;
         }

         spanStart.getFrame();
         spanEnd.getFrame();

         // Walks rows from the start span's row, adding one rectangle per row unless that row's
         // last span has one of the two excluded kinds.
         ParentNode2 nextRow = spanStart.getParent2();
         while (nextRow != null) {
            LayoutBox2 currentRow = (LayoutBox2)nextRow;
            if (((Span3)currentRow.lastChild).getSpanKind() != 21586
               && ((Span3)currentRow.lastChild).getSpanKind() != 21595) {
               // Only the first and last rows are clipped to the markers; middle rows run from
               // their first span to their last.
               Span3 spanLeftMost = currentRow == spanStart.getParent2()
                  ? spanStart
                  : (Span3)currentRow.firstChild;
               LayoutNode spanRightMost = currentRow == spanEnd.getParent2()
                  ? spanEnd
                  : (Span3)currentRow.lastChild;
               int left = (int)spanLeftMost.getOffsetToRoot();
               int top = (int)(spanLeftMost.getOffsetToRoot() >> 32);
               int right = spanRightMost.getRight2();
               // Width runs from the left span's left edge to the right span's right edge; for
               // example, a left edge of 2000 and a right edge of 9500 give 7500, stored as 7.5.
               int width = right - spanLeftMost.left;
               int bottom = spanLeftMost.getHeight2();
               rects.add(new Rect2(left / 1000.0F, top / 1000.0F, width / 1000.0F, bottom / 1000.0F));
            }

            // The end marker's row closes the walk even when its rectangle was skipped.
            if (currentRow == spanEnd.getParent2()) {
               break;
            }

            // The row's last span continues in the next row.
            Span3 continued = ((Span3)currentRow.lastChild).getNextSibling();
            // With no following span, nextRow becomes null and the walk ends.
            nextRow = continued != null ? continued.getParent2() : null;
         }
      }

      return rects;
   }

   public CommentSpan getOwner() {
      // The element's owner must be a WrapPart whose style is a CommentSpan, or the casts fail.
      return (CommentSpan)((WrapPart)super.element.getOwner()).getStyle2();
   }

   public boolean isHidden() {
      // Reports the owner's preserved flag.
      return this.getOwner().preserved;
   }

   @Override
   public Rect2 getBounds() {
      // The origin is fixed at 0,0; only the size comes from this item.
      return new Rect2(0.0F, 0.0F, this.getWidth(), this.getHeight());
   }

   /**
    * Visits this item first, then lays out each line box in turn, and calls visitor.onStart once
    * the walk stops.
    */
   @Override
   public void apply(NodeVisitor2 visitor) {
      visitor.visit(this);
      LayoutMetrics2 boxLayout = (LayoutMetrics2)super.element;
      LayoutNode firstBlock = (AbstractBlock)boxLayout.firstChild;
      int flags = firstBlock.getFlags();
      LayoutBox2 lastFrame = null;
      LayoutBox2 first;
      // A first block with flags 8 is replaced by the start marker of its enclosing floater text.
      // If there is no such text, or its first span is a special kind, first is null and the loop
      // ends at once.
      if (flags == 8) {
         FloaterTextNode span = ChartWriter.findEnclosingNode(
            (TableLayoutBox)((FlowBoxNode)((BlockLayoutNode)firstBlock).getOwner()).parent
         );
         if (span != null && !SprmUtil.isSpecialSprm(((Span3)span.startMarker.firstChild).getSpanKind())) {
            first = span.startMarker;
         } else {
            first = null;
         }
      } else {
         first = (LayoutBox2)firstBlock;
      }

      LayoutBox2 last = null;
      int lastTop = 0;
      // Each pass picks the next box. Its top is the first box's top plus the line heights of the
      // boxes before it, for example 1000, 1240 and 1480 for a line height of 240.
      while (true) {
         boolean found;
         if (first != null) {
            if (last == null) {
               lastTop = first.top;
               last = first;
               found = true;
            } else {
               LayoutNode nextNode = last.getNextSibling();
               int height = last.getLineHeight();
               if (nextNode == null) {
                  found = false;
               } else if (nextNode.getFlags() == 8) {
                  FloaterTextNode span = ChartWriter.findEnclosingNode(
                     (TableLayoutBox)((FlowBoxNode)((BlockLayoutNode)nextNode).getOwner()).parent
                  );
                  if (span == null || SprmUtil.isSpecialSprm(((Span3)span.startMarker.firstChild).getSpanKind())) {
                     found = false;
                  } else {
                     last = span.startMarker;
                     lastTop += height;
                     found = true;
                  }
               } else {
                  last = (LayoutBox2)nextNode;
                  lastTop += height;
                  found = true;
               }
            }
         } else {
            found = false;
         }

         // The childView box is never laid out; reaching it ends the walk, just as running out of
         // siblings does.
         if (!found || last == boxLayout.childView) {
            visitor.onStart();
            return;
         }

         // Rows of the same floater text are laid out only once.
         if (lastFrame != null && (FloaterTextNode)last.parent == (FloaterTextNode)lastFrame.parent) {
            continue;
         }

         // Coordinates go through Strings.packPoint and DateParseHelper.packFixedPoint before
         // being split into the two floats.
         LineLayout2 layout = new LineLayout2(last);
         // The packed point's low half goes to setX and its high half to setY.
         long packed = DateParseHelper.packFixedPoint(Strings.packPoint(last.left, lastTop));
         layout.setX(Float.intBitsToFloat((int)packed));
         layout.setY(DateParseHelper.highFloat(packed));
         layout.apply(visitor);
         lastFrame = last;
      }
   }

   public ConnectorLayout(LayoutMetrics2 boxLayout) {
      super(boxLayout);
   }
}
