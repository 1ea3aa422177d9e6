/*
 * Holds a page's rows of columns (Node4) for one section row, the owner, plus optional left and
 * right inline children. addChild, removeChild, moveChildren and splitNode keep firstChild,
 * lastChild and owner in step with the owning PageGridRow's firstContainer and lastContainer
 * links. Sorted leaf lists are gathered from the inline children and from the page's own tree.
 * getAps draws those leaves and children into one cached drawing. computeIndex turns the page's
 * place in the page sequence into a page number, and its parity drives isRightward,
 * getAvailableWidth and isMergeable.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

/**
 * Container of Node4 rows with optional left and right inline children. The leaf lists and
 * the built drawable are cached, and markDirty and setAps drop them.
 */
public final class PageNode extends app.render.ParentNode2
{
   /**
    * Created on demand by getLeftSide(true), with this page passed to its constructor.
    */
   public FloatLayoutManager           leftSide;
   /**
    * Each range is created only when asked for with force, and gets this page as its owner.
    */
   public FloaterGroup                   leftRange;
   public FloaterGroup                   rightRange;
   /**
    * Break spans found under the inline children: non-negative z-order goes to rightLeaves,
    * negative to leftLeaves. Null means not yet built; markDirty with bit 1 resets them to null.
    */
   public ArrayList leftLeaves;
   public ArrayList rightLeaves;
   /**
    * The same split as the leaf lists, but gathered from the page's own rows and any hidden table
    * rows ahead of them (see buildOuter).
    */
   public ArrayList         leftOuter;
   public ArrayList rightOuter;
   /**
    * Set through setLeftChild or setRightChild, which reparent the box; addChild clears both when
    * the page's owner changes.
    */
   public app.render.InlineLayout           leftChild;
   public app.render.InlineLayout           rightChild;
   /**
    * isDirty reports the page dirty for as long as this stays false.
    */
   public boolean laidOut;
   /**
    * The section row this page belongs to: the parent of its first row, which may differ from the
    * page list that holds the page itself.
    */
   public app.render.LayoutNode5 owner;
   /**
    * The page's drawing, built by getAps on first use and dropped by setAps.
    */
   public app.core.CopyableOperation aps;

   /**
    * Starts with no rows, no owner and no cached lists; each list is built on first use.
    */
   public PageNode()
   {
   }


   @Override
   public final int getFlags()
   {
      // The kind tag for a page; collectLeaves tests kinds 32 and 16 for span holders and block
      // boxes.
      return 1;
   }

   /**
    * Dirty until the layout engine has laid the page out, as for its rows.
    */
   public final boolean isDirty()
   {
      return !this.laidOut;
   }

   @Override
   public final boolean markDirty(int reasons)
   {
      // When the base class reports abort, the caches are left alone and true is passed on.
      boolean abort = super.markDirty(reasons);

      if (abort)
      {
         return true;
      }

      // Bit 1 drops all four leaf lists so getAps rebuilds them; the cached drawing in aps is
      // kept, and only setAps drops it.
      if ((reasons & 1) != 0)
      {
         this.leftLeaves = null;
         this.rightLeaves = null;
         this.leftOuter = null;
         this.rightOuter = null;
      }

      return false;
   }

   @Override
   public final boolean isAtStart()
   {
      // True only for the last node among its siblings.
      return this.nextSibling == null;
   }

   public final int computeIndex()
   {
      // Pages without an owner or a local layout result get -1.
      if (this.owner != null && this.getLocalResult() != null)
      {
         // While this page is being laid out, a number computed earlier in the same pass is
         // reused.
         if (this.isCached()
            && this.getContext().layoutEngine.lastPosition != Integer.MIN_VALUE)
         {
            return this.getContext().layoutEngine.lastPosition;
         }

         // The page's index in the section's page sequence; the loop below may move the list, so
         // it is read now.
         app.render.IndexedList list = this
            .getContext().getColumnLayout().pageSequence;
         list.moveTo(this);
         int start = list.index;
         int end = 0;
         int result = 1;

         // With line spacing mode 3 and an empty right side on the owner, counting starts from 2
         // instead of 1.
         if (((app.render.LayoutParams) this.owner.style).lineSpacing == 3
            && this.owner.isRightEmpty())
         {
            result = 2;
         }

         // Follows linked rows until one has pageNumberStart >= 0. If none does, end stays 0 and the
         // base value is used.
         for (app.render.PageGridRow al = (app.render.PageGridRow) this.owner; al != null;)
         {
            if (((app.render.LayoutParams) al.style).pageNumberStart >= 0)
            {
               // position of the row's first container relative to this node
               list.moveTo((app.render.PageNode) al.firstContainer);
               end = list.index;
               result = ((app.render.LayoutParams) al.style).pageNumberStart;

               // An empty first container does not count, so the start moves back by one.
               if (((app.render.PageNode) al.firstContainer).isEmpty())
               {
                  result--;
               }

               break;
            }
            else
            {
               al = (app.render.PageGridRow) al.rightChild;
               continue;
            }
         }

         // Counts from that row's first container. For example, pageNumberStart 5, start 7 and end 4
         // give 8. isRightward uses the parity of this value.
         result = result + start - end;

         // Stored so that further calls during this page's layout skip the walk.
         if (this.isCached())
         {
            this.getContext().layoutEngine.lastPosition = result;
         }

         return result;
      }

      return -1;
   }

   /**
    * Both lists are rebuilt from scratch. Leaves of the left child come before those of the right
    * child, and the stable sort keeps that order among equal keys.
    */
   public final void buildLeaves()
   {
      this.leftLeaves = new ArrayList();
      this.rightLeaves = new ArrayList();

      if (this.leftChild != null)
      {
         app.render.PageNode.collectLeaves(this.leftChild, this.leftLeaves,
            this.rightLeaves);
      }

      if (this.rightChild != null)
      {
         app.render.PageNode.collectLeaves(this.rightChild, this.leftLeaves,
            this.rightLeaves);
      }

      app.render.ListOrderComparator.sortStable(this.leftLeaves);
      app.render.ListOrderComparator.sortStable(this.rightLeaves);
   }

   /**
    * Recursive: a null container adds nothing. A span holder (kind 32) adds its break spans
    * directly. Any other container recurses into each child, and every child must be a
    * ParentNode2.
    */
   public static void collectLeaves(app.render.ParentNode2 ff,
      ArrayList leftLeaves, ArrayList rightLeaves)
   {
      if (ff == null)
      {
         return;
      }

      if (ff.getFlags() == 32)
      {
         for (app.render.LayoutNode g0 = ff.firstChild; g0 != null; g0 = g0
            .getNextSibling())
         {
            app.render.Span3 mt = (app.render.Span3) g0;

            if (mt.isBreakSpan())
            {
               LayoutNode7 w = LayoutNode7
                  .resolveNode(mt);

               // The resolved node's bounds are computed when missing, so that sorting and drawing
               // see them.
               if (!w.hasBounds())
               {
                  w.refreshBounds();
               }

               // The z-order (ShapeAttributes.width) is negative for shapes behind the text.
               if (mt.getBorderLine().width >= 0)
               {
                  rightLeaves.add(mt);
               }
               else
               {
                  leftLeaves.add(mt);
               }
            }
         }

         return;
      }

      for (app.render.LayoutNode g0 = ff.firstChild; g0 != null; g0 = g0
         .getNextSibling())
      {
         app.render.ParentNode2 currentFf = (app.render.ParentNode2) g0;

         // A block box (kind 16) that wraps is replaced by the container ChartWriter.unwrapGlyph
         // returns for it before recursing.
         if (g0.getFlags() == 16)
         {
            app.render.BlockLayoutBox box = (app.render.BlockLayoutBox) g0;

            if (box.hasWrapping())
            {
               currentFf = app.render.ChartWriter.unwrapGlyph(box, false);
            }
         }

         app.render.PageNode.collectLeaves(currentFf, leftLeaves, rightLeaves);
      }
   }

   @Override
   public final app.core.CopyableOperation getAps()
   {
      // Built once and kept until setAps drops it.
      if (this.aps == null)
      {
         // The drawing's size is the page size in fixed point, and its width comes from getWidth2.
         long tempSize = app.core.DateParseHelper
            .scaleFixedPoint(this.getSize());
         app.core.Drawable result = new app.core.PackedSize(tempSize,
            this.getWidth2());
         ArrayList temp = new ArrayList();

         if (this.leftLeaves == null)
         {
            this.buildLeaves();
         }

         // Children are appended in this order: left leaves, the left child, the right child,
         // right leaves, left outer leaves, the nodes ChartWriter.collectNodes adds, then right
         // outer leaves.
         app.render.PageNode.collectInto(temp, this.leftLeaves);

         if (this.leftChild != null)
         {
            temp.add(this.leftChild.getAps());
         }

         if (this.rightChild != null)
         {
            temp.add(this.rightChild.getAps());
         }

         if (this.rightLeaves == null)
         {
            this.buildLeaves();
         }

         app.render.PageNode.collectInto(temp, this.rightLeaves);

         if (this.leftOuter == null)
         {
            this.buildOuter();
         }

         app.render.PageNode.collectInto(temp, this.leftOuter);
         app.render.ChartWriter.collectNodes(temp, this);

         if (this.rightOuter == null)
         {
            this.buildOuter();
         }

         app.render.PageNode.collectInto(temp, this.rightOuter);
         // A null holder means the page draws no border box.
         StyleState holder = app.render.ChartWriter.computeBounds(this);

         if (holder != null)
         {
            app.render.EdgeSweeper b = new app.render.EdgeSweeper(3);
            b.advanceCursor();
            app.core.Rect2 rect = holder.style;
            // The four borders are taken from the holder's owner as second, third, fourth and
            // first, and passed in top, right, bottom, left order.
            app.render.BorderFormat top = holder.owner.getSecondBorder();
            app.render.BorderFormat right = holder.owner.getThirdBorder();
            app.render.BorderFormat bottom = holder.owner.getFourthBorder();
            app.render.BorderFormat left = holder.owner.getFirstBorder();
            b.addSegment(rect, top, right, bottom, left);
            b.appendSegment(right, left);
            app.core.CloneableDictionary hb = b.collect();

            // A modified holder puts the border after everything else; otherwise it is inserted at
            // index 0, ahead of all other children.
            if (holder.modified)
            {
               temp.add(hb);
            }
            else
            {
               temp.add(0, hb);
            }
         }

         result.setChildren(temp);
         this.aps = result;
      }

      return this.aps;
   }

   @Override
   public final void setAps(app.core.CopyableOperation op)
   {
      // The argument is not used. The page's drawing and the drawing of each cached leaf are
      // dropped, but the leaf lists themselves are kept.
      this.aps = null;
      app.render.PageNode.clearList(this.leftLeaves);
      app.render.PageNode.clearList(this.rightLeaves);
      app.render.PageNode.clearList(this.leftOuter);
      app.render.PageNode.clearList(this.rightOuter);
   }

   @Override
   public final void addChild(app.render.LayoutNode box)
   {
      // As in the other containers' addChild, the inserted part is marked dirty first.
      box.markDirty(1);
      // Mode 3 includes bit 1, so the page's leaf lists are dropped too.
      this.markDirty(3);
      box.getParent2();
      app.render.Node4 child = (app.render.Node4) box;
      child.setParent2(this);

      // The child becomes first when the page is empty or when it sits just before the current
      // first child; lastChild is updated the same way at the other end.
      if (this.firstChild == null || child.getNextSibling() == this.firstChild)
      {
         this.firstChild = child;
      }

      if (this.lastChild == null || child.getPrevSibling() == this.lastChild)
      {
         this.lastChild = child;
      }

      if (child.isRowHead())
      {
         if (this.firstChild != null)
         {
            // When the owner of the first row differs from the old owner, inline children that
            // belonged to the old section row are detached.
            if ((this.leftChild != null || this.rightChild != null)
               && this.owner != ((app.render.Node4) this.firstChild).parent)
            {
               this.setLeftChild(null);
               this.setRightChild(null);
            }

            this.owner = ((app.render.Node4) this.firstChild).parent;
         }

         // The page that takes a grid row's leading cell becomes that row's first container; the
         // first page to take any row head becomes its last container if none is set.
         if (((app.render.PageGridRow) child.parent).leadingCell == child)
         {
            ((app.render.PageGridRow) child.parent).firstContainer = this;
         }

         if (((app.render.PageGridRow) child.parent).lastContainer == null)
         {
            ((app.render.PageGridRow) child.parent).lastContainer = this;
         }
      }
   }

   @Override
   public final void removeChild(app.render.LayoutNode g, boolean disposing)
   {
      g.getParent2();
      this.markDirty(3);
      // Removal works on the whole row the given node belongs to, through its row head.
      app.render.Node4 child = ((app.render.Node4) g).rowHead;

      // A broken row is left in place once the page has been marked dirty.
      if (!child.isRowUnbroken())
      {
         return;
      }

      app.render.Node4 nextSib = child.findNextRow(true);

      // The next row is marked dirty when its grid row can merge, even if it lives on another
      // page.
      if (nextSib != null && ((app.render.PageGridRow) nextSib.parent).canMerge())
      {
         nextSib.markDirty(3);
      }

      // Only rows on this page can become its new first or last child.
      if (nextSib != null && nextSib.getParent2() != this)
      {
         nextSib = null;
      }

      app.render.Node4 nextHeadSib = child.findNextRowHead();

      if (nextHeadSib != null && nextHeadSib.getParent2() != this)
      {
         nextHeadSib = null;
      }

      // Removing the head of the last row moves lastChild to the start of the next row head on
      // this page, or to null.
      if (child == this.getFirstChild2())
      {
         this.lastChild = nextHeadSib != null ? nextHeadSib.findRowStart()
            : null;
      }

      if (child == this.firstChild)
      {
         this.firstChild = nextSib;
      }

      if (this.firstChild != null)
      {
         this.owner = ((app.render.Node4) this.firstChild).parent;
      }

      app.render.PageGridRow childOwner = (app.render.PageGridRow) child.parent;

      // The grid row's first container passes to the next page only when that page has the same
      // owner; its last container passes to the previous page only while a first container
      // remains.
      if (childOwner.firstContainer == this)
      {
         childOwner.firstContainer = this.nextSibling != null
            && ((app.render.PageNode) this.nextSibling).owner == child.parent
               ? (app.render.PageNode) this.nextSibling
               : null;
      }

      if (childOwner.lastContainer == this)
      {
         childOwner.lastContainer = this.prevSibling != null
            && childOwner.firstContainer != null
               ? (app.render.PageNode) this.prevSibling
               : null;
      }

      // Each member of the removed row loses its parent.
      for (app.render.Node4 item : (ArrayList<app.render.Node4>) child
         .collectRowMembers())
      {
         item.setParent2(null);
      }

      if (this.firstChild == null)
      {
         // A page left with no rows takes itself out of its list.
         this.detach();
      }
   }

   @Override
   public final void moveChildren(app.render.LayoutNode g, app.render.ParentNode2 oldParent)
   {
      app.render.Node4 child = (app.render.Node4) g;

      // When child is the first child, every row moves into a new node and this node is left empty,
      // which requires at least one child. Otherwise the node is split at the child's row.
      if (child.isFirstChild())
      {
         app.render.PageNode newNode = new app.render.PageNode();
         // The new page is inserted right after this one.
         this.owner.insertNode(this, this.nextSibling, newNode, true);
         app.render.LayoutNode[] children = this.collectChildren(null, null);

         for (int i = 0; i < children.length; i++)
         {
            ((app.render.Node4) children[i]).setParent2(newNode);
         }

         for (int i = 0; i < children.length; i++)
         {
            app.render.PageGridRow al = (app.render.PageGridRow) ((app.render.Node4) children[i]).parent;

            // Grid rows whose last container was this page now end on the new page; first
            // containers move too, except for the owner's own row.
            if (al.lastContainer == this)
            {
               al.lastContainer = newNode;
            }

            if (al != this.owner && al.firstContainer == this)
            {
               al.firstContainer = newNode;
            }
         }

         // children is non-empty because child is among them, so indexing the ends is valid.
         newNode.firstChild = children[0];
         newNode.lastChild = children[children.length - 1];
         this.firstChild = null;
         this.lastChild = null;
      }
      else
      {
         this.splitNode(child);
      }
   }

   public final void splitNode(app.render.Node4 rowNode)
   {
      // Rows from the one after rowNode's row up to the end move to a new page; this page then
      // ends with rowNode's row. A following row on this page is expected.
      app.render.Node4 rowHead = rowNode.rowHead;
      app.render.Node4 nextRowNode = rowHead.findNextRow(true);
      nextRowNode.getParent2();
      this.lastChild = rowHead.findRowStart();
      app.render.PageNode restPara = new app.render.PageNode();
      app.render.LayoutNode[] rest = this.collectChildren(nextRowNode, null);

      for (int i = 0; i < rest.length; i++)
      {
         app.render.Node4 item = (app.render.Node4) rest[i];
         // Each moved row is marked dirty before it is reparented.
         item.markDirty(3);
         item.setParent2(restPara);
      }

      restPara.firstChild = rest[0];
      restPara.lastChild = rest[rest.length - 1];
      restPara.owner = ((app.render.Node4) restPara.firstChild).parent;

      for (int i = 0; i < rest.length; i++)
      {
         app.render.Node4 item = (app.render.Node4) rest[i];

         // For each moved row head, the grid row's first and last containers are recomputed from
         // the pages that hold its leading and trailing cells, and the grid row is marked dirty.
         if (item.isRowHead())
         {
            ((app.render.PageGridRow) item.parent).firstContainer = (PageNode) ((app.render.PageGridRow) item.parent).leadingCell
               .getParent2();
            ((app.render.PageGridRow) item.parent).lastContainer = (PageNode) ((app.render.PageGridRow) item.parent).trailingCell
               .getParent2();
            ((app.render.PageGridRow) item.parent).markDirty();
         }
      }

      ((app.render.PageGridRow) ((app.render.Node4) restPara.firstChild).parent).insertNode(this, null,
         restPara, true);
   }

   public static void collectInto(ArrayList container,
      ArrayList source)
   {
      // Each item must be a LayoutBox4; its drawing is appended in list order.
      for (Object item : source)
      {
         container.add(((app.render.LayoutBox4) item).getAps());
      }
   }

   public static void clearList(ArrayList list)
   {
      // A list that was never built has nothing to clear.
      if (list == null)
      {
         return;
      }

      for (Object box : list)
      {
         ((app.render.LayoutBox4) box).setAps(null);
      }
   }

   public final void buildOuter()
   {
      this.leftOuter = new ArrayList();
      this.rightOuter = new ArrayList();
      // Starts from the page itself, so the walk goes through every row down to the span holders.
      app.render.PageNode.collectLeaves(this, this.leftOuter, this.rightOuter);
      ArrayList leftItems = this.leftOuter;
      ArrayList rightItems = this.rightOuter;
      app.render.LayoutNode first = this.isEmpty() ? null
         : ((app.render.Node4) this.firstChild).firstChild;
      app.render.BlockLayoutNode block = first instanceof app.render.BlockLayoutNode
         ? (app.render.BlockLayoutNode) first
         : null;

      // When the page's first row begins with a directly aligned block in a table, hidden rows at
      // the table's top add their leaves too; the walk follows leftChild and stops at the first
      // visible row.
      if (block != null && block.isDirectlyAligned())
      {
         // rows of the enclosing table that are hidden contribute their leaves too
         app.render.LayoutNode5 row = ((app.render.TableLayoutBox) ((app.render.FlowBoxNode) block.getOwner()).parent).firstChild;

         while (true)
         {
            app.render.FlowBoxNode rowBox = (app.render.FlowBoxNode) row;

            if (rowBox == null || !((app.render.RenderProperties) rowBox.style).hidden)
            {
               break;
            }

            app.render.PageNode.collectLeaves(
               (app.render.BlockLayoutNode) rowBox.firstChild3, leftItems, rightItems);
            row = rowBox.leftChild;
         }
      }

      app.render.ListOrderComparator.sortStable(this.leftOuter);
      app.render.ListOrderComparator.sortStable(this.rightOuter);
   }

   public final app.render.Node4[] collectRows(app.render.Node4 from,
      app.render.Node4 to)
   {
      // A null start means the page's first row.
      if (from == null)
      {
         from = (app.render.Node4) this.firstChild;
      }

      ArrayList list = new ArrayList();

      // Rows are taken in order while they stay on this page; to is included, and a to that is not
      // reached gives every row to the page's end.
      for (; from != null && this == from.getParent2(); from = from.findNextRow(true))
      {
         list.add(from);

         if (from == to)
         {
            break;
         }
      }

      return Strings.toArray(list, app.render.Node4.class);
   }

   public final int limitLeft(boolean trimmed)
   {
      // Starts from the owner's absolute size; a left child whose side has no negative offset can
      // only raise the limit.
      int result = ((app.render.PageGridRow) this.owner).getAbsoluteSize();

      if (this.leftChild != null
         && !((app.render.LayoutParams) this.owner.style).hasNegativeOffset(true))
      {
         // The left child's bottom edge: its top plus its height.
         int trimResult = this.leftChild.top + this.leftChild.getHeight2();

         if (trimmed && this.getOptions()
            .enabled && this.leftChild.hasLayout())
         {
            // With trimming enabled and a laid-out left child, the engine's first offset gives the
            // edge as high half plus low half: 100 and 20 give 120.
            long value = this.getContext().layoutEngine.offsets[0];
            trimResult = (int) (value >> 32) + (int) value;
         }

         result = Math.max(result, trimResult);
      }

      return result;
   }

   public final int limitRight(boolean trimmed)
   {
      // The page height less the bottom margin: topMargin 100 and bottomMargin -20 give 80. A
      // right child can only lower this value.
      int result = ((app.render.LayoutParams) this.owner.style).topMargin
         - Math.abs(((app.render.LayoutParams) this.owner.style).bottomMargin);

      if (this.rightChild != null
         && !((app.render.LayoutParams) this.owner.style).hasNegativeOffset(false))
      {
         // The right child's top, or with trimming the high half of the engine's second offset;
         // the smaller value wins.
         int trimResult = this.rightChild.top;

         if (trimmed && this.getOptions()
            .enabled && this.rightChild.hasLayout())
         {
            long[] values = this.getContext().layoutEngine.offsets;
            trimResult = (int) (values[1] >> 32);
         }

         result = Math.min(trimResult, result);
      }

      return result;
   }

   @Override
   public final int getAvailableWidth()
   {
      // The high 32 bits of the owner's offset for this page's side; getStartValue returns the low
      // 32 bits of the same value.
      return (int) (((app.render.PageGridRow) this.owner)
         .computeOffset(this.isRightward()) >> 32);
   }

   public final int getStartValue()
   {
      return (int) ((app.render.PageGridRow) this.owner).computeOffset(this.isRightward());
   }

   public final int getWidth2()
   {
      app.render.LayoutParams style = (app.render.LayoutParams) this.owner.style;
      // Pages that start at a page boundary use indentEnd; all others use indentFirst.
      int width = this.isPageStartBoundary() ? style.indentEnd
         : style.indentFirst;
      return width;
   }

   public final FloaterGroup getLeftRange(boolean force)
   {
      if (this.leftRange == null && force)
      {
         this.leftRange = new FloaterGroup();
         this.leftRange.owner = this;
      }

      return this.leftRange;
   }

   public final FloaterGroup getLeftRangeOrNew()
   {
      return this.getLeftRange(true);
   }

   public final FloatLayoutManager getLeftSide(boolean force)
   {
      if (this.leftSide == null && force)
      {
         this.leftSide = new FloatLayoutManager(this);
      }

      return this.leftSide;
   }

   public final FloatLayoutManager getLeftSideOrNew()
   {
      return this.getLeftSide(true);
   }

   public final FloaterGroup getRightRange(boolean force)
   {
      if (this.rightRange == null && force)
      {
         this.rightRange = new FloaterGroup();
         this.rightRange.owner = this;
      }

      return this.rightRange;
   }

   public final long computeSpan()
   {
      // 0 unless the first row starts with a block (kind 8) that is directly aligned in a table.
      if (this.isEmpty()
         || ((app.render.Node4) this.firstChild).firstChild.getFlags() != 8)
      {
         return 0;
      }

      app.render.BlockLayoutNode block = (app.render.BlockLayoutNode) ((app.render.Node4) this.firstChild).firstChild;

      if (!block.isDirectlyAligned())
      {
         return 0;
      }

      app.render.TableLayoutBox table = (app.render.TableLayoutBox) ((app.render.FlowBoxNode) block.getOwner())
         .parent;
      // Offsets pack x in the low 32 bits and y in the high 32 bits. A block at (50, 300), a first
      // cell at (10, 200) and a width sum of 40 give x 40 and y 60.
      long cellPos = ((app.render.FlowBoxNode) table.firstChild).firstChild3.getOffsetToRoot();
      long blockPos = block.getOffsetToRoot();
      int tableLeftX = (int) blockPos - (int) cellPos;
      int tableLeftY = (int) (blockPos >> 32) - table.getWidthSum()
         - (int) (cellPos >> 32);
      return Strings.packInts(tableLeftX, tableLeftY);
   }

   @Override
   public final long getOffsetToRoot()
   {
      return this.getPackedOffset();
   }

   public final app.render.Node4 getFirstChild2()
   {
      if (this.lastChild != null)
      {
         // The head of the page's last row, or null when the page is empty.
         app.render.Node4 firstChild = ((app.render.Node4) this.lastChild).rowHead;
         return firstChild;
      }
      else
      {
         return null;
      }
   }

   /**
    * The page holds no rows of columns.
    */
   public final boolean isLeaf()
   {
      return this.firstChild == null;
   }

   /**
    * The page's section aligns its text vertically (centered, justified or at the bottom) rather
    * than at the top.
    */
   public final boolean hasVerticalAlignment()
   {
      return this.owner != null && this.owner.style instanceof app.render.LayoutParams
         && ((app.render.LayoutParams) this.owner.style).alignment != 0;
   }

   /**
    * The head of the page's last row of columns, which the cells of a split run follow; splitRun
    * reads it before it links them in.
    */
   public final app.render.Node4 prepareRows()
   {
      return this.getFirstChild2();
   }

   public final void setLeftChild(app.render.InlineLayout box)
   {
      if (box != null)
      {
         box.setParent2(this);
      }

      this.leftChild = box;
   }

   public final void setRightChild(app.render.InlineLayout box)
   {
      if (box != null)
      {
         box.setParent2(this);
      }

      this.rightChild = box;
   }

   /**
    * Tabs may reach past the line's right edge up to the room of the column: documents of
    * compatibility mode 15 or later (not the legacy layout, see LineLayout.initLine).
    */
   public final boolean hasSpacing()
   {
      return !this.getProps().isLegacyLayout();
   }

   /**
    * The compatibility options of the page's document, which choose the rule that limits the
    * heights of the header and footer (see LayoutEngine.layoutDmBlock).
    */
   public final app.render.RtfFlags getPaddingHost()
   {
      return this.getProps();
   }

   public final boolean isRightward()
   {
      // An odd page number counts as rightward, so page parity alternates between consecutive
      // pages.
      return app.core.MathUtil.isOdd(this.computeIndex());
   }

   public final boolean isCached()
   {
      // True only while the layout engine is laying out this page.
      return this.getLocalResult() != null
         && this.getContext().layoutEngine != null && this.getContext().layoutEngine.section != null
         && Strings.areSame(this,
            this.getContext().layoutEngine.section) ? true : false;
   }

   public final boolean isMergeable()
   {
      // A page can merge only when it follows another page and its first row begins at a
      // page-start boundary.
      if (this.prevSibling == null)
      {
         return false;
      }

      app.render.Node4 firstRow = (app.render.Node4) this.firstChild;

      if (firstRow == null)
      {
         return false;
      }

      if (!firstRow.isPageStartBoundary())
      {
         return false;
      }

      // Line spacing mode 3 merges odd pages and mode 4 merges even pages, before any other test.
      switch (((app.render.LayoutParams) this.owner.style).lineSpacing)
      {
      case 3:
         if (this.isRightward())
         {
            return true;
         }

         break;
      case 4:
         if (!this.isRightward())
         {
            return true;
         }

         break;
      default:
         break;
      }

      // Otherwise mode 1 or enabled options are needed, a non-negative indentStart, and the same
      // parity as the previous page.
      if (this.getOptions().mode != 1
         && !this.getOptions().enabled)
      {
         return false;
      }

      if (((app.render.LayoutParams) this.owner.style).indentStart < 0)
      {
         return false;
      }

      return ((app.render.PageNode) this.prevSibling)
         .isRightward() == this.isRightward();
   }
}
