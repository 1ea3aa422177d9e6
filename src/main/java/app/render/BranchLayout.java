package app.render;

import app.core.Bounds;
import app.core.DateParseHelper;
import app.core.Rect2;

/**
 * Layout item over a block node that visits each sibling row with a GlyphRun, stopping after the
 * first row whose container is a page-end boundary.
 */
public final class BranchLayout extends LayoutItem {
   public int mode = 0;
   /**
    * The enclosing group's offset, which the page renderer records while the table is open.
    */
   public long origin;

   public BranchLayout(LayoutNode ln) {
      super(ln);
      BlockLayoutNode psn = (BlockLayoutNode)ln;
      // X and y are taken from the matching left-floater entry only when the flag is set.
      // Otherwise they stay as the base constructor left them.
      if (ChartWriter.hasFlag(psn)) {
         FloaterGroup group;
         // A parent with flags 16 supplies its own left floats. Any other parent falls back to the
         // frame's left range.
         if (ln.getParent2().getFlags() == 16) {
            group = ((BlockLayoutBox)ln.getParent2()).getLeftFloats(false);
         } else {
            group = ln.getFrame().getLeftRange(false);
         }

         if (group != null) {
            LayoutNode7 fs = group.findEntry((TableLayoutBox)((FlowBoxNode)psn.getOwner()).parent);
            if (fs != null) {
               this.setX(fs.ensureBounds().bounds.width);
               this.setY(fs.ensureBounds().bounds.height);
            }
         }
      }
   }

   @Override
   public void apply(NodeVisitor2 visitor) {
      visitor.visit2(this);
      // nextItem is reset to the element before the walk. Whether bounds are tracked at all
      // depends only on the first child.
      boolean pod = ChartWriter.isUnobstructed(
         (BlockLayoutBox)((BlockLayoutNode)(this.nextItem = super.element)).firstChild
      );
      int position = this.nextItem.getTop();
      int minLeft = Integer.MAX_VALUE;
      int maxRight = Integer.MIN_VALUE;
      // Bounds stay empty unless the last row overruns its ancestor's bottom.
      this.bounds = Rect2.EMPTY;
      boolean pageEnd = false;
      
      // The walk ends after the table's last row in this container (the next part is no row of
      // the same table); that row is still visited, because the check follows its GlyphRun.
      while (!pageEnd && this.nextItem != null) {
         new GlyphRun(this.nextItem).apply(visitor);
         pageEnd = !(this.nextItem.getNextSibling() instanceof BlockLayoutNode) || this.nextItem.getNextSibling().getOwner().parent != this.nextItem.getOwner().parent;
         if (pod) {
            BlockLayoutNode br = (BlockLayoutNode)this.nextItem;
            BlockLayoutBox bl = (BlockLayoutBox)br.firstChild;
            BlockLayoutBox al = (BlockLayoutBox)((BlockLayoutBox)br.lastChild).getPrevSibling();
            // Half of each edge cell's size widens the span outward. minLeft and maxRight
            // accumulate over every row walked.
            int l = bl.left - ChartWriter.getCellSize((RowLayoutBox)bl.getOwner(), 1) / 2;
            minLeft = Math.min(minLeft, l);
            int r = al.getRight2() + ChartWriter.getCellSize((RowLayoutBox)al.getOwner(), 2) / 2;
            maxRight = Math.max(maxRight, r);
            if (this.nextItem.getNextSibling() == null) {
               // The position packs the top in its high 32 bits.
               int top2 = (int)(br.getPackedOffset() >> 32);
               if (br.getHeight2() + top2 > br.findAncestor(2).getBottom()) {
                  int bottom = br.getBottom() - ((BlockLayoutBox)br.firstChild).getTop();
                  int height = br.getVerticalOffset() + bottom;
                  Rect2 r2 = DateParseHelper.scaleDown(Bounds.fromEdges(minLeft, -position, maxRight, height));
                  // The rectangle grows by one unit on every side: x 10, width 50 becomes x 9,
                  // width 52.
                  this.bounds = new Rect2(r2.x - 1.0F, r2.y - 1.0F, r2.width + 2.0F, r2.height + 2.0F);
               }
            }
         }

         this.nextItem = this.nextItem.getNextSibling();
      }

      visitor.visit(this);
   }

   @Override
   public float getX() {
      int mode = this.mode;
      // Mode 0 defers to the base. Otherwise the low 32 bits of the offset are scaled by 1000, so
      // 12500 gives 12.5.
      return mode == 0
         ? super.getX()
         : (int)LayoutNode.computeOffset(super.element, this.mode, true, false) / 1000.0F;
   }

   @Override
   public float getY() {
      int mode = this.mode;
      // The high 32 bits of the offset, minus the row's own shift (which each row's GlyphRun
      // adds), are scaled by 1000.
      return mode == 0
         ? super.getY()
         : ((int)(LayoutNode.computeOffset(super.element, this.mode, true, false) >> 32)
               - ((BlockLayoutNode)super.element).getEffectiveIndex())
            / 1000.0F;
   }
}
