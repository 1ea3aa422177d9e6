/*
 * Keeps a container's children as a doubly linked list: firstChild and lastChild are its ends,
 * leftChild links each node to the next one and rightChild links it to the previous one.
 * insertBetween links a node in and sets its parent, onChildAttached unlinks one, and
 * collectSiblings takes a snapshot of a forward run so callers can move nodes while iterating.
 */
package app.render;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerNode extends LayoutNode5 {
   public LayoutNode5 firstChild;
   public LayoutNode5 lastChild;

   @Override
   public void setChild(LayoutNode5 child) {
      LayoutNode5 owner = this.parent;
      LayoutNode5 childParent = child.parent;
      // With only the right neighbour given, insertBetween links the primary child directly after
      // this node in the parent's list.
      owner.insertBetween(this, (LayoutNode5)null, this.getPrimaryChild());
      if (child.leftChild != null) {
         // This is a snapshot of the nodes after the child, so the moves in the reverse loop don't
         // disturb the walk.
         List sibs = this.collectSiblings(child.leftChild);

         for(int i = sibs.size() - 1; i >= 0; --i) {
            LayoutNode5 node = (LayoutNode5)sibs.get(i);
            node.moveChildrenAfter((ContainerNode)null);
         }
      }

   }

   public final boolean hasNoChildren() {
      return this.firstChild == null;
   }

   // Collects the given node and every node that follows it; starts at the first child when null.
   @Override
   public final List collectSiblings(LayoutNode5 start) {
      if (start == null) {
         start = this.firstChild;
      }

      LayoutNode5 startParent = start.parent;
      ArrayList<LayoutNode5> result = new ArrayList<LayoutNode5>();

      for(LayoutNode5 n = start; n != null; n = n.leftChild) {
         result.add(n);
         result.size();
      }

      return result;
   }

   @Override
   public void onChildAttached(LayoutNode5 child) {
      if (this.firstChild == child) {
         this.firstChild = this.firstChild.leftChild;
      }

      if (this.lastChild == child) {
         this.lastChild = this.lastChild.rightChild;
      }

      if (child.rightChild != null) {
         child.rightChild.leftChild = child.leftChild;
      }

      if (child.leftChild != null) {
         child.leftChild.rightChild = child.rightChild;
      }

      child.rightChild = null;
      child.leftChild = null;
      child.parent = null;
      if (this.firstChild == null) {
         this.refreshLayout();
      }

   }

   @Override
   public void insertBetween(LayoutNode5 right, LayoutNode5 left, LayoutNode5 node) {
      LayoutNode5 oldParent = node.parent;
      // With no neighbour given, the node goes in front of the first child. In an empty list it
      // becomes the only node and both ends point at it.
      if (left == null && right == null && this.firstChild != null) {
         left = this.firstChild;
      }

      if (left != null) {
         node.rightChild = left.rightChild;
         node.leftChild = left;
      } else if (right != null) {
         node.rightChild = right;
         node.leftChild = right.leftChild;
      }

      if (node.leftChild != null) {
         node.leftChild.rightChild = node;
      }

      if (node.rightChild != null) {
         node.rightChild.leftChild = node;
      }

      // The node now comes before the old head, so it becomes firstChild. The next check does the
      // same for lastChild when the node follows the old tail.
      if (this.firstChild == null || this.firstChild.rightChild == node) {
         this.firstChild = node;
      }

      if (this.lastChild == null || this.lastChild.leftChild == node) {
         this.lastChild = node;
      }

      node.parent = this;
   }

   @Override
   public void onStyleChanged() {
      // Walks backward from the tail, and detaches every child before any is attached again.
      for(LayoutNode5 node = this.lastChild; node != null; node = node.rightChild) {
         node.detachChildren();
      }

      for(LayoutNode5 node = this.lastChild; node != null; node = node.rightChild) {
         node.attachChildren();
      }

   }

   @Override
   public final void onLayoutInvalid() {
      if (this.leftChild != null) {
         this.setStyle(this.leftChild.style);
         // Takes a snapshot of the next sibling's children, then moves them in forward order.
         List nodes = this.leftChild.collectSiblings((LayoutNode5)null);

         for(int i = 0; i < nodes.size(); ++i) {
            LayoutNode5 node = (LayoutNode5)nodes.get(i);
            node.moveChildrenBefore((ContainerNode)null);
         }
      }

   }
}
