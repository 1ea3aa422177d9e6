/*
 * Lays out a copy of a header or footer story for its owning page. layoutInline walks the boxes
 * backward to find where a given line falls, may extend that point by measuring a block, sets
 * lineWidth from the row style, and pops float range items from the owner page into its left-side
 * manager. lastBox records the box reached, and markDirty clears it. getAps caches an outline of
 * the laid-out height, and handleAsync processes floater items posted to this layout.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import java.util.ArrayList;

public final class InlineLayout extends LayoutNode2 {
   /**
    * Set at the end of layoutInline, and cleared by reset and markDirty; hasLayout reports whether
    * it is non-null.
    */
   public LayoutNode lastBox = null;
   public boolean laidOut;
   /**
    * End of the boxes laid out so far, from the top of this layout.
    */
   public int currentEnd;
   /**
    * True only while ChartWriter.computeGridSpan measures a block for layoutInline.
    */
   public boolean measuring;
   /**
    * The box the layout has reached.
    */
   public LayoutNode current;
   /**
    * Width left for the lines once layoutInline has run.
    */
   public int lineWidth;
   /**
    * Outline built by getAps on first use.
    */
   public CopyableOperation cachedAps;

   /**
    * The page this copy of a header or footer story was made for.
    */
   public final PageNode getOwnerNode() {
      return ((FormatSection)this.getLocalResult()).owner4;
   }

   /**
    * Starts a new layout pass: the recorded end, the current box and the last laid-out box are
    * dropped. cachedAps is kept.
    */
   public final void reset() {
      this.currentEnd = 0;
      this.current = null;
      this.lastBox = null;
      this.laidOut = false;
   }

   /**
    * Caps the layout's height at limit. A null layout is left as it is.
    */
   public static void applyHeight(InlineLayout layout, int limit) {
      if (layout != null && layout.height > limit) {
         layout.height = limit;
      }
   }


   // Finds the first box that ends after the given line, updates the reserved widths and pops the float ranges above it.
   public static void layoutInline(InlineLayout section, int lineNumber) {
      // Does nothing for a null section or for a line at or past currentEnd, so a call must follow
      // a pass that has recorded an end beyond the line.
      if (section != null && section.currentEnd > lineNumber) {
         LayoutParams p = (LayoutParams)((FormatSection)section.getLocalResult()).getRow().style;
         // The row style's topMargin is the full width from which lineWidth is taken.
         int lineWidth = ((LayoutParams)((FormatSection)section.getLocalResult()).getRow().style).topMargin;
         int indent = ((FormatSection)section.getLocalResult()).isSpecialKind() ? p.firstLine : p.hangingIndent;
         int reservedWidth = lineNumber + indent;

         BlockLayoutNode block;
         LayoutNode node;
         boolean hasInlineInvalidations;
         // Each step moves currentEnd to the visited box's end. block ends up holding the box just
         // after the stopping one, when that box is a block. For example, boxes ending at 300, 450
         // and 700 with lineNumber 500 stop at the one ending at 450, leaving currentEnd at 450.
         for(node = section.prevVisible(null), block = null; node != null; node = section.prevNode(node)) {
            int top = node.getTop();
            section.currentEnd = top + node.getNextHeight();
            if (section.currentEnd <= lineNumber) {
               break;
            }

            block = node instanceof BlockLayoutNode ? (BlockLayoutNode)node : null;
         }

         // Null means the walk passed the first box without finding one that ends by the line.
         hasInlineInvalidations = node == null;
         if (!hasInlineInvalidations && block != null) {
            // remaining is the gap the block may fill; continuing the example, 500 - 450 = 50.
            int remaining = lineNumber - section.currentEnd;
            int additionalHeight = -1;
            if (section.getContext().isEnabled() || !block.isPageStartBoundary() || block.getWrapHeight() <= remaining) {
               section.measuring = true;
               additionalHeight = ChartWriter.computeGridSpan(block, remaining);
               section.measuring = false;
            }

            // A positive result extends currentEnd into the block and marks the subtree of the
            // block's next sibling dirty; layout then resumes from that sibling. For example, a
            // result of 30 moves currentEnd from 450 to 480.
            if (additionalHeight > 0) {
               section.currentEnd += additionalHeight;
               ChartWriter.markSubtreeDirty((BlockLayoutNode)block.nextSibling);
               node = block;
            }
         }

         // Chooses where layout resumes. With no stopping box, a flagged current box restarts from
         // this layout's next sibling at end 0, and a current box with flags 8 and the context
         // disabled resumes after it and moves lineNumber to currentEnd. With a stopping box,
         // layout resumes after it; otherwise node stays null and no float range is touched.
         if (hasInlineInvalidations && ChartWriter.hasFlag(section.current)) {
            section.currentEnd = 0;
            node = section.nextSibling();
         } else if (hasInlineInvalidations && section.current.getFlags() == 8 && !section.getContext().isEnabled()) {
            lineNumber = section.currentEnd;
            node = section.current;
            node = node.getNextSibling();
         } else if (!hasInlineInvalidations) {
            node = node.getNextSibling();
         }

         // For the special kind, lineNumber 500 and indent 40 give min(540, 40) = 40. Otherwise
         // topMargin 1000, currentEnd 480 and indent 40 give 1000 - min(500, 480) - 40 = 480.
         if (((FormatSection)section.getLocalResult()).isSpecialKind()) {
            section.lineWidth = Math.min(reservedWidth, indent);
         } else {
            section.lineWidth = lineWidth - Math.min(lineNumber, section.currentEnd) - indent;
         }

         if (node != null) {
            PageNode parent = section.getOwnerNode();
            FloatLayoutManager target = parent.getLeftSide(false);
            // Both ranges are scanned alike, and items popped from either go to the page's
            // left-side manager.
            FloaterGroup[] ranges = new FloaterGroup[]{parent.getLeftRange(false), parent.getRightRange(false)};

            for(int side = 0; side < 2; ++side) {
               FloaterGroup range = ranges[side];
               if (range != null) {
                  AbstractBlock bf = (AbstractBlock)node;
                  LayoutNode prev = null;
                  int by = 0;

                  // Counts the range items that lie before the box; stops at the first one whose chain reaches it.
                  while(by < range.items.size()) {
                     LayoutNode7 item = (LayoutNode7)range.items.get(by);
                     LayoutNode anchor = item.node;
                     anchor.refresh();
                     // For items of type 25604 the search starts from the anchor's parent instead.
                     if (item.getTypeCode() == 25604) {
                        anchor = anchor.getParent2();
                     }

                     LayoutNode current;
                     // Stopping at the previous item's anchor keeps a sibling chain from being
                     // scanned again for each item.
                     for(current = anchor; current != null && current != prev && current != bf; current = current.getPrevSibling()) {
                     }

                     if (current == bf) {
                        break;
                     }

                     ++by;
                     prev = anchor;
                  }

                  // Items from index by onward are popped; when by equals the count, nothing is
                  // popped.
                  if (by < range.getCount()) {
                     range.popUntil(range.get(by).element, target);
                  }

                  // The special kind skips refreshing the bounds of the items kept before the box.
                  if (!((FormatSection)section.getLocalResult()).isSpecialKind()) {
                     for(int i = 0; i < by; ++i) {
                        range.get(i).refreshBounds();
                     }
                  }
               }
            }
         }

         // May be null when no resume point was found, which leaves hasLayout false.
         section.lastBox = node;
      }
   }

   /**
    * Falls back to the owning page when the base class gives no parent.
    */
   @Override
   public final ParentNode2 getParent2() {
      ParentNode2 parent = super.getParent2();
      if (parent == null) {
         ChannelHandler handler = this.parent;
         if (handler != null) {
            LayoutNode5 owner = handler.parent;
         }

         parent = ((FormatSection)this.getLocalResult()).owner4;
      }

      return parent;
   }

   @Override
   public final void handleAsync(ErrorInfo e) {
      // Handled only while attached. Code 4 carries one floater item in args[0] and code 5 a list;
      // both are applied to the owner's left-side manager, and other codes are ignored.
      if (this.isAttached()) {
         switch(e.errorCode) {
         case 4:
            LayoutNode7 item = (LayoutNode7)e.args[0];
            // 1024 is the same value getFlags returns.
            this.processOne(LayoutNode7.resolve(item, item.node), this.getOwnerNode().getLeftSideOrNew(), 1024);
            break;
         case 5:
            this.processList((ArrayList)e.args[0], this.getOwnerNode().getLeftSideOrNew());
         }
      }

   }

   @Override
   public final CopyableOperation getAps() {
      // Built once from the bounds and a line box from 0 to currentEnd; later passes reuse it, so
      // the outline keeps the height it had at first use.
      if (this.cachedAps == null) {
         CloneableDictionary dict = ChartWriter.createBoundsRect(this, false);
         dict.value = ContainerNode2.fromReader(DateParseHelper.scaleDown(ChartWriter.createLineBox(this, 0, this.currentEnd)));
         this.cachedAps = dict;
      }

      return this.cachedAps;
   }

   @Override
   public final void detach() {
   }

   @Override
   public final boolean markDirty(int option) {
      // When the base class handles the request, lastBox is kept; otherwise it is cleared, so
      // hasLayout reports false, and the option's flags are applied here.
      if (super.markDirty(option)) {
         return true;
      } else {
         this.lastBox = null;
         ChartWriter.applyFlags(option, this);
         return false;
      }
   }

   public final boolean hasLayout() {
      return this.lastBox != null;
   }

   @Override
   public final int getFlags() {
      return 1024;
   }
}
