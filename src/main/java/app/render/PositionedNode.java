package app.render;

import app.core.DateParseHelper;

public abstract class PositionedNode extends LayoutNode2 {
   public LineBox lineBox;
   public ParentNode2 fontState;
   public int cachedHeight = Integer.MIN_VALUE;
   // Set once the frame layouter has laid the node out.
   public boolean laidOut;

   /**
    * Ends the layout of a note area that took nothing: it is checked against its story and
    * counts as laid out, as an area the layouter fills does at its end.
    */
   public final void closeEmpty() {
      this.refresh();
      this.laidOut = true;
   }

   /**
    * Orders two parts. In a shared container the child chain is walked from getFirstChild through
    * nextSibling, and the one met first wins. It throws when neither is found.
    */
   public static boolean precedes(LayoutNode first, LayoutNode second) {
      search:
      {
         if (first.getOwner() == second.getOwner()) {
            for (LayoutNode child = first.getOwner().getFirstChild(); child != null; child = child.nextSibling) {
               if (child == first) {
                  return true;
               }

               if (child == second) {
                  return false;
               }
            }

            throw new IllegalStateException();
         }

         StoryNavigator firstStory = (StoryNavigator)first.getOwner().findAncestorByType(2);
         StoryNavigator secondStory = (StoryNavigator)second.getOwner().findAncestorByType(2);
         // In different stories, the result is true only when secondStory lies on firstStory's
         // leftChild chain.
         if (firstStory != secondStory) {
            for (StoryNavigator story = (StoryNavigator)firstStory.leftChild; story != null; story = (StoryNavigator)story.leftChild) {
               if (story == secondStory) {
                  return true;
               }
            }
            break search;
         }

         LayoutNode5 firstLayout = first.getOwner().findAncestorByType(40);
         LayoutNode5 secondLayout = second.getOwner().findAncestorByType(40);
         // When the layout types differ, the side whose type is 8 (first) or the second side
         // otherwise moves up to its parent before the chain walk.
         if (firstLayout.getLayoutType() != secondLayout.getLayoutType()) {
            if (firstLayout.getLayoutType() == 8) {
               firstLayout = firstLayout.parent;
            } else {
               secondLayout = secondLayout.parent;
            }
         }

         LayoutNode5 node = firstLayout;

         while (node != null) {
            if (node == secondLayout) {
               return true;
            }

            node = node.leftChild;
         }
      }

      return false;
   }

   @Override
   public final void detach() {
      // The parent container lays out the old parent's children before the link is cleared.
      // Unlinking from parent comes after.
      ParentNode2 parentNode = this.getParent2();
      if (parentNode != null) {
         ((BreakableNode)this.parent).layoutChildren((Node4)this.getParent2());
         this.setParent2(null);
      }

      if (this.parent != null) {
         this.parent.unlink(this);
      }
   }

   @Override
   public final int getContentHeight() {
      // Integer.MIN_VALUE marks "not computed". getHeight2 uses the same sentinel for
      // cachedExtent.
      if (this.cachedHeight == Integer.MIN_VALUE) {
         this.cachedHeight = this.getBaseHeight();
      }

      return this.cachedHeight;
   }

   /**
    * Built once, from a copy of the document part chosen by isAlternateLayout, so changes never
    * reach the shared part. It takes this node's index and parent.
    */
   public final LineBox getLineBox() {
      if (this.lineBox == null) {
         int partIndex;
         if (this.isAlternateLayout()) {
            partIndex = this.getAlternateIndex();
         } else {
            partIndex = this.getDefaultIndex();
         }

         FlowPart part = (FlowPart)this.getContext().getStories().get(partIndex);
         FlowPart partCopy;
         if (part == null) {
            partCopy = null;
         } else {
            partCopy = new FlowPart(part.owner, partIndex);
            ChartWriter.copyTree(part, partCopy);
         }

         (this.lineBox = (LineBox)partCopy.content).index = this.getIndex();
         this.lineBox.setParent2(this.getParent2());
      }

      return this.lineBox;
   }

   /**
    * The number of the page the note area stands on, -1 while it stands on none.
    */
   public final int getIndex() {
      PageNode page = this.getFrame();
      return page != null ? page.computeIndex() : -1;
   }

   public final ParentNode2 getFontState() {
      if (this.fontState == null) {
         LayoutBox2 box = new LayoutBox2();
         this.fontState = box;
         this.fontState.cachedExtent = DateParseHelper.toMillis(0);
      }

      return this.fontState;
   }

   @Override
   public final void addChild(LayoutNode part) {
      part.getOwner();
      part.markDirty(1);
      this.markDirty(3);
      part.setParent2(this);
      // firstChild is replaced when the new part precedes it, and lastChild when it precedes the
      // new part. Both are set on the first call.
      if (this.firstChild == null || precedes(part, this.firstChild)) {
         this.firstChild = part;
      }

      if (this.lastChild == null || precedes(this.lastChild, part)) {
         this.lastChild = part;
      }
   }

   @Override
   public final int getHeight2() {
      if (this.cachedExtent == Integer.MIN_VALUE) {
         int lineHeight = this.getLineBox().getHeight2();
         int baseHeight = this.getBaseHeight();
         // The sum is the line box height plus the uncached base height plus the font state
         // height, for example 12 + 4 + 0 = 16.
         this.cachedExtent = lineHeight + baseHeight + this.getFontState().getHeight2();
      }

      return this.cachedExtent;
   }

   @Override
   public final void setParent2(ParentNode2 parentNode) {
      super.setParent2(parentNode);
      // Keeps the lazily built line box under the same parent as this node.
      if (this.lineBox != null) {
         this.lineBox.setParent2(parentNode);
      }
   }

   /**
    * The cell this edge belongs to; the cell hands itself in through setParentRef.
    */
   public final Node4 getNode() {
      return (Node4)this.getParent2();
   }

   /**
    * The height the node holds itself, as the base box gives it, without the line box and the
    * font state.
    */
   public final int getBaseHeight() {
      return super.getHeight2();
   }

   public abstract int getDefaultIndex();

   public abstract int getAlternateIndex();

   public abstract boolean isAlternateLayout();
}
