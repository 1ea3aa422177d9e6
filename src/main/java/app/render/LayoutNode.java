package app.render;

import doc.util.Strings;
import app.core.Bounds;
import app.core.CopyableOperation;
import app.core.DateParseHelper;

/**
 * Base layout node. It links to siblings through nextSibling/prevSibling and holds its parent
 * either directly or through a DocumentHolder. left and top start at Integer.MIN_VALUE, which
 * computeOffset treats as a position not yet resolved.
 */
public abstract class LayoutNode extends ChannelHandler implements Cloneable {
   public Object parentRef;
   public LayoutNode nextSibling;
   public LayoutNode prevSibling;
   public int left = Integer.MIN_VALUE;
   public int top = Integer.MIN_VALUE;

   /**
    * Clears Aps on the node and then, recursively, on every descendant of a ParentNode2. A null
    * node is a no-op.
    */
   public static void clearAps(LayoutNode node) {
      if (node == null) {
         return;
      }

      node.setAps(null);
      if (node instanceof ParentNode2) {
         for (LayoutNode child = ((ParentNode2)node).firstChild; child != null; child = child.getNextSibling()) {
            clearAps(child);
         }
      }
   }

   /**
    * The owner is compared by reference. The last sibling, or one whose next sibling has
    * another owner, ends a boundary.
    */
   public final boolean isPageEndBoundary() {
      Object par = this.getOwner();
      LayoutNode next = this.nextSibling;
      Object nextPar = next != null ? next.getOwner() : null;
      return next == null || nextPar != par;
   }

   /**
    * This mirrors isPageEndBoundary, using the previous sibling.
    */
   public final boolean isPageStartBoundary() {
      Object par = this.getOwner();
      LayoutNode prev = this.prevSibling;
      Object prevPar = prev != null ? prev.getOwner() : null;
      return prev == null || prevPar != par;
   }

   public boolean isAtStart() {
      return this == this.getParent2().lastChild && this.getParent2().isAtStart();
   }

   /**
    * The top of the container chain this node hangs in; a node without a container is its own
    * root when it is one.
    */
   public final ParentNode2 getRoot() {
      LayoutNode node = this;
      while (node.getParent2() != null) {
         node = node.getParent2();
      }
      return node instanceof ParentNode2 ? (ParentNode2)node : null;
   }

   /**
    * The node after this one in the flow: nextSibling links to the node after.
    */
   public LayoutNode getNextInFlow() {
      return this.nextSibling;
   }

   public final boolean isLastChild() {
      return this == this.getParent2().lastChild;
   }

   public final boolean isFirstChild() {
      return this == this.getParent2().firstChild;
   }

   /**
    * When parentRef holds a DocumentHolder, its target is returned instead of the holder itself.
    */
   public ParentNode2 getParent2() {
      return this.parentRef instanceof DocumentHolder ? ((DocumentHolder)this.parentRef).target : (ParentNode2)this.parentRef;
   }

   /**
    * The parent's wrapper is stored when it has one, so getParent2 has to resolve through it.
    */
   public void setParentRef(ParentNode2 parent) {
      this.setParent2(parent);
   }

   /**
    * Every change of container comes here (setParentRef too), so a node that keeps others beside
    * it, as PositionedNode its line box, overrides this to move them along.
    */
   public void setParent2(ParentNode2 parent) {
      this.parentRef = parent != null && parent.getWrapper() != null ? parent.getWrapper() : parent;
   }

   /**
    * The model part that owns this node; it is the parent the node was registered with.
    */
   public LayoutNode5 getOwner() {
      return this.parent;
   }

   public void setOwner(LayoutNode5 owner) {
      this.setParent(owner);
   }

   public DocumentHolder getWrapper() {
      return null;
   }

   public void setWrapper(DocumentHolder value) {
   }

   public LayoutNode getPrevSibling() {
      return null;
   }

   public LayoutNode getNextSibling() {
      return null;
   }

   /**
    * The copy is unlinked from wrapper, parent and siblings so it can be inserted elsewhere. A
    * CloneNotSupportedException is rethrown unchecked.
    */
   public LayoutNode cloneDetached() {
      LayoutNode copy = null;

      try {
         copy = (LayoutNode)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      copy.setWrapper((DocumentHolder)null);
      copy.setParentRef((ParentNode2)null);
      copy.setParent((LayoutNode5)null);
      copy.nextSibling = null;
      copy.prevSibling = null;
      copy.handle((AbstractLayoutNode)null);
      return copy;
   }

   public abstract int getFlags();

   /**
    * The box that keeps this node's floats: the nearest section box (16) or page (1).
    */
   public final ParentNode2 getLayoutRoot() {
      return (ParentNode2)this.findAncestor(17);
   }

   /**
    * The floats this node keeps as a layout root, made on request when create is set; null for
    * a node that keeps none.
    */
   public final FloaterGroup findFloaters(boolean create) {
      if (this instanceof PageNode) {
         return ((PageNode)this).getLeftRange(create);
      }
      return this instanceof BlockLayoutBox ? ((BlockLayoutBox)this).getLeftFloats(create) : null;
   }

   public final FloaterGroup getFloaters() {
      return this.findFloaters(true);
   }

   /**
    * A block is out of the text flow while a float impact links it (see AbstractBlock.isInline).
    */
   public final boolean isOutOfFlow() {
      return this instanceof AbstractBlock && !((AbstractBlock)this).isInline();
   }

   public final BlockLayoutBox getSection() {
      return (BlockLayoutBox)this.findAncestor(16);
   }

   public final PageNode getFrame() {
      return (PageNode)this.findAncestor(1);
   }

   /**
    * The page the node stands on (see getFrame).
    */
   public final PageNode getLayoutBox() {
      return this.getFrame();
   }

   /**
    * Returns the nearest node, starting with this one, whose flags share any bit with target.
    * Returns null when the top is reached without a match.
    */
   public LayoutNode findAncestor(int target) {
      if ((this.getFlags() & target) != 0) {
         return this;
      } else {
         return this.getParent2() != null ? this.getParent2().findAncestor(target) : null;
      }
   }

   /**
    * Sums left/top upward from root and stops at the first node whose flags intersect endPolicy;
    * that node's own offset is not added. Example: a node at (10,5) whose parent matches endPolicy
    * yields (10,5). The result is packed with x in the low 32 bits and y in the high 32 bits.
    */
   public static long computeOffset(LayoutNode root, int endPolicy, boolean accountShape, boolean includeSelf) {
      int x = 0;
      int y = 0;
      LayoutNode node = root;

      while(node != null && (node.getFlags() & endPolicy) == 0) {
         if (includeSelf && (node.getLeft2() == Integer.MIN_VALUE || node.getTop() == Integer.MIN_VALUE)) {
            LayoutNode resolver = node.findAncestor(2048);
            if (!StyleResolver.class.isInstance(resolver)) {
               resolver = null;
            }

            StyleResolver ss = (StyleResolver)resolver;
            if (ss != null) {
               computeOffset(ss, 1, accountShape, false);
            }
         }

         LayoutNode7 sTable = node instanceof AbstractBlock ? ((AbstractBlock)node).getParentLink() : null;
         if (sTable != null && sTable.hasBounds()) {
            long offset = sTable.ensureBounds().origin();
            x += (int)offset;
            y += (int)(offset >> 32);
            // The parent's offset is subtracted here because the next iteration adds it back, so a
            // non-inline linked location is not counted twice.
            if (!sTable.isInlinePlacement()) {
               offset = node.getParent2().getPackedOffset();
               x -= (int)offset;
               y -= (int)(offset >> 32);
            }
         }

         if (accountShape) {
            AbstractBlock shape = AbstractBlock.class.isInstance(node) ? (AbstractBlock)node : null;
            if (shape != null && shape.getEffectiveIndex() != 0) {
               y += shape.getEffectiveIndex();
            }
         }

         // A parentless StyleResolver has no position of its own. The code follows textNode owners
         // while the element kind is 5, then adds that text's offset to the root and stops.
         if (node.getParent2() == null && node.getFlags() == 2048 && endPolicy == 1) {
            StyleResolver ss = (StyleResolver)node;
            LayoutBox4 text = ss.textNode;

            while(text.getLocalResult().getElementKind() == 5) {
               ss = (StyleResolver)text.getLocalResult().getOwnerNode();
               text = ss.textNode;
            }

            long offset = text.getOffsetToRoot();
            x += (int)offset;
            y += (int)(offset >> 32);
            break;
         }

         if (node.getLeft2() != Integer.MIN_VALUE) {
            node.getTop();
         }

         x += node.getLeft2();
         y += node.getTop();
         node = node.getParent2();
      }

      // Reaching null means no ancestor carried the endPolicy flag.
      if (node == null) {
         throw new IllegalStateException("Cannot translate from '" + root.getFlags() + "' in '" + root.getLocalResult().getElementKind() + "' to '" + endPolicy + "'.");
      } else {
         return Strings.packPair(x + 0, y + 0);
      }
   }

   @Override
   public final AbstractLayoutNode getLocalResult() {
      LayoutNode5 parent = this.parent;
      return parent == null ? null : parent.getLocalResult();
   }

   /**
    * The compatibility options of the document the node is laid out for.
    */
   public final RtfFlags getProps() {
      return this.getContext().getDocument().settings.compatibility;
   }

   /**
    * The layout result the node reports to, as getLocalResult finds it. The layout code calls it
    * and drops the value, as ensureLayout drops its first getLocalResult read: the call only
    * checks that the node is there.
    */
   public final AbstractLayoutNode refresh() {
      return this.getLocalResult();
   }

   public int getLeft2() {
      return this.left;
   }

   public final void setLeft(int value) {
      this.left = value;
   }

   public final void setTop(int value) {
      this.top = value;
   }

   public int getTop() {
      return this.top;
   }

   /**
    * The node's y within its parent; spans work it out from their line.
    */
   public int getLocalY() {
      return this.top;
   }

   /**
    * The part of the model this node lays out: its owner.
    */
   public LayoutNode5 getRegion() {
      return this.getOwner();
   }

   /**
    * Only nodes that draw a highlight keep the state; others have none to show.
    */
   public void setHighlighted(boolean highlighted) {
   }

   /**
    * Placed once layout gave the node a position: left and top are no longer Integer.MIN_VALUE.
    */
   public final boolean isPlaced() {
      return this.getLeft2() != Integer.MIN_VALUE && this.getTop() != Integer.MIN_VALUE;
   }

   /**
    * Active while the part's model owner lies in a story whose layout is still valid (see
    * LayoutNode5.isActive); a part without an owner is not.
    */
   public boolean isActive() {
      LayoutNode5 owner = this.getOwner();
      return owner != null && owner.isActive();
   }

   /**
    * Drops the position layout gave the node, so that it is placed again (see isPlaced).
    */
   public void resetLayout() {
      this.left = Integer.MIN_VALUE;
      this.top = Integer.MIN_VALUE;
   }

   /**
    * Connected while the node hangs in a container and a model part owns it.
    */
   public final boolean isConnected() {
      return this.getParent2() != null && this.getOwner() != null;
   }

   public final boolean isAttached2() {
      return this.getOwner() != null;
   }

   /**
    * A layout node is attached while a model part owns it.
    */
   @Override
   public boolean isAttached() {
      return this.isAttached2();
   }

   /**
    * Disabling takes the node out of its container, as LayoutNode5.detachChildren does for every
    * part; enabling hands a loose node back to the container its owner's adapter names.
    */
   @Override
   public void setEnabled(boolean enabled) {
      ParentNode2 p = this.getParent2();
      if (!enabled) {
         if (p != null) {
            p.removeChild(this, true);
         }
      } else if (p == null && this.getOwner() != null) {
         this.getOwner().getAdapter(this).addChild(this);
      }
   }

   /**
    * A collapsed node takes no room in the flow: it measures to a height of 0.
    */
   public boolean isCollapsed() {
      return this.getHeight2() == 0;
   }

   /**
    * The node this one lays out a part of: the container that holds the parts.
    */
   public ParentNode2 getWrappedNode() {
      return this.getParent2();
   }

   /**
    * Each step is skipped when there is no parent or no owner.
    */
   public void detach() {
      if (this.getParent2() != null) {
         this.getParent2().removeChild(this, true);
      }

      if (this.getOwner() != null) {
         this.getOwner().unlink(this);
      }
   }

   /**
    * Nothing happens when the parent is unchanged. When the old parent's flags equal 2, both
    * parents are cast to Node4, so newParent must be one.
    */
   public final void reparent(ParentNode2 newParent) {
      ParentNode2 parent = this.getParent2();
      parent = this.getParent2();
      if (this.getParent2() != newParent) {
         boolean movingBetweenRows = parent.getFlags() == 2 && ((Node4)parent).rowHead != ((Node4)newParent).rowHead;
         parent.removeChild(this, movingBetweenRows);
         newParent.addChild(this);
      }

   }

   public final void replaceWith(ParentNode2 newParent) {
      ParentNode2 parent = this.getParent2();
      parent.moveChildren(this, newParent);
   }

   public long getOffsetToRoot() {
      return computeOffset(this, 1, false, false);
   }

   /**
    * The node's origin the way the items of a row read it back: y in the low 32 bits, x in the
    * high 32 bits.
    */
   public final long getStartTime() {
      return Strings.packPair(this.getTop(), this.getLeft2());
   }

   public final long getPackedOffset() {
      return Strings.packPair(this.getLeft2(), this.getTop());
   }

   public abstract int getWidth();

   public abstract void setWidth(int width);

   public final int getRight2() {
      return this.getLeft2() + this.getWidth();
   }

   public abstract int getHeight2();

   public abstract void setHeight2(int height);

   public final int getBottom() {
      return this.getTop() + this.getHeight2();
   }

   public int getContentHeight() {
      return this.getHeight2();
   }

   public final long getSize() {
      return DateParseHelper.packInts(this.getWidth(), this.getHeight2());
   }

   public final Bounds getBounds() {
      return new Bounds(this.getLeft2(), this.getTop(), this.getWidth(), this.getHeight2());
   }

   public void onInsert(ParentNode2 parent) {
      this.markDirty(1);
   }

   /**
    * Puts this node in front of the parent's children (see ParentNode2.addChild, which appends);
    * a node still under another parent leaves it first.
    */
   public final void insertNode(ParentNode2 parent) {
      if (this.getParent2() != null) {
         this.getParent2().removeChild(this, false);
      }
      this.setParentRef(parent);
      this.prevSibling = null;
      this.nextSibling = parent.firstChild;
      if (parent.firstChild != null) {
         parent.firstChild.prevSibling = this;
      } else {
         parent.lastChild = this;
      }
      parent.firstChild = this;
      this.onInsert(parent);
   }

   /**
    * The clone must be a ParentNode2, and an owner is required to insert it next to this node.
    */
   public ParentNode2 splitHere() {
      ParentNode2 copy = (ParentNode2)this.cloneDetached();
      this.getOwner().insertNode(this, this.nextSibling, copy, true);
      return copy;
   }

   public void prepare() {
   }

   public CopyableOperation getAps() {
      throw new IllegalStateException("Derived class must implement Aps property.");
   }

   public void setAps(CopyableOperation value) {
   }

   public int getNextHeight() {
      throw new IllegalStateException("NextHeight is not available for parts of " + this.getClass().getName() + " type.");
   }

   public int getWrapHeight() {
      throw new IllegalStateException("WrapHeight is not available for parts of " + this.getClass().getName() + " type.");
   }

   public abstract boolean markDirty(int reason);

   /**
    * The node is only marked dirty while it still has an owner.
    */
   @Override
   public void handleAsync(ErrorInfo e) {
      if (this.getOwner() != null) {
         this.markDirty(3);
      }

   }

   /**
    * Brings the node's layout up to date before its place in the tree is read, as ensureLayout.
    */
   public final void validate() {
      this.ensureLayout();
   }

   /**
    * Brings the node's layout up to date before it is taken out of its story, so that its story
    * and attached state are read current (ElementTracker.removeNode).
    */
   public final void prepareRemoval() {
      this.ensureLayout();
   }

   /**
    * Returns without action when the node is not connected. When the layout is not ready, an error
    * is forwarded to the owner instead of marking the node dirty.
    */
   public final void ensureLayout() {
      this.getLocalResult();
      if (!this.isConnected()) {
         return;
      }

      AbstractLayoutNode result = this.getLocalResult();
      boolean ready = true;
      if (result != null) {
         // the layout counts as ready when its state is set and every two-bit group of it equals 2
         int stateFlags = this.getLocalResult().owner.layoutState.reflowStack.bits;
         int bits = stateFlags;
         // Example: flags 10 (binary 1010) shift down to 0, so the layout is ready. Flags 6
         // (binary 0110) stop at the group 01, so it is not.
         while (bits != 0 && (bits & 3) == 2) {
            bits >>= 2;
         }

         ready = bits == 0 && stateFlags != 0;
      }

      if (!ready) {
         ErrorInfo e = new ErrorInfo(this, 3, -1);
         if (this.getOwner() != null) {
            this.getOwner().forward(this, e);
         }

         return;
      }

      this.markDirty(3);
   }
}
