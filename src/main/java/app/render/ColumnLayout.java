/*
 * Spreads the nodes of a single-item group over evenly spaced groups, and derives bounds for nodes
 * within a row. distributeColumns collects the items that lie inside the group's range. It splits
 * the group's nodes into lists at breaks that no item covers. It then sets each list's blocks, and
 * each contained item, to a multiple of one step computed from the range extent. The static
 * helpers find row ends, build row bounds and choose the anchor node whose offset shrinks that
 * width. sheet supplies the option that keeps adjacent block nodes together.
 */
package app.render;

import app.core.Bounds;
import doc.util.Strings;
import java.util.ArrayList;

public final class ColumnLayout {
  public ArrayList items;
  public int columnCount;
  public Node4[] columns;
  public PageNode sheet;
  public boolean fixed;

  /**
   * Returns true when every following sibling that shares node's row head is non-empty, so the
   * walk runs off the list or into another row. Reaching an empty sibling in the same row returns
   * false. Siblings are cast to Node4.
   */
  public static boolean isLastInRow(Node4 node) {
    LayoutNode g = node.nextSibling;
    Node4 previous;
    // Skip earlier siblings of the same row that have content
    while (true) {
      previous = (Node4)g;
      if ((previous == null) ||
          (previous.rowHead != node.rowHead) ||
          (previous.isEmpty()))
        break;
      g = previous.nextSibling;
    }

    return 
      (
       (previous == null) || 
       (previous.rowHead != node.rowHead)
      );
  }

  /**
   * left is the getTop() of the preceding same-row sibling, or 0 for a row's first node. bottom is
   * the parent page's top when the node ends its row, otherwise its own getTop(). Example:
   * previous top 10, getTop() 40, node.top 5 and right 100 give Bounds(10, 5, 30, 95).
   */
  public static Bounds createBounds(Node4 node, int right) {
    Node4 head = node.rowHead;
    Node4 next = (Node4)node.prevSibling;
    int left = ((next instanceof Node4)) &&
      (next.rowHead == head) ? 
      next.getTop() :
      0;

    int bottom =
      (isLastInRow(node))?
        ((PageNode)node.getParent2()).getTop():
        node.getTop();
    return 
      new Bounds(
          left,
            node.top,
            bottom - left,
            right - node.top);
  }

  /**
   * Returns anchor only when ce is a LayoutBox2 whose first child, cast to Span3, has a span kind
   * that isLegacy accepts. Any other ce, null included, is returned unchanged.
   */
  public static LayoutNode resolveAnchor(
      LayoutNode ce,
      LayoutNode anchor)
  {
    LayoutBox2 field =
      (LayoutBox2)(LayoutBox2.class.isInstance(ce)?ce: null);
    return 
      (
       (field != null) && 
        BiffVersionChecks.isLegacy(((Span3)field.firstChild).getSpanKind()))?
        anchor: ce;
  }

  /**
   * Appends each flagged node of source to target in order; a null source adds nothing.
   */
  public static void collectVisible(ArrayList target, FloaterGroup source) {
    if (source == null) {
      return;
    }
    for (LayoutNode7 node: (Iterable<LayoutNode7>)source) {
      if (node.isFlagged()) {
        target.add(node);
        target.size();
      }
    }
}

  /**
   * Largest adjusted bottom among items whose bounds lie inside range, or 0 when none do.
   */
  public final int maxOverlapEnd(Bounds range) {
    int x = 0;
    for (LayoutNode7 node: (ArrayList<LayoutNode7>)this.items) {
      if (range.contains(node.getAdjustedBounds().bounds)) {
        x = Math.max(x, node.getAdjustedBounds().getBottom());
      }
    }
    return x;
  }

  public final void distributeColumns(SingleItemGroup p) {
    ArrayList columns = new ArrayList();
    ArrayList output = new ArrayList();

    // Slots record the range origin so later tests work in offsets relative to the group.
    Bounds area = p.range;
    for (LayoutNode7 node: (ArrayList<LayoutNode7>)this.items) {
      if (area.contains(node.getAdjustedBounds().bounds)) {
        columns.add(new ColumnSlot(node, area.origin));
        columns.size();
      }
    }

    // maxOffset is the deepest relative bottom of any item straddling the range's start or end. It
    // is -1 when none does, so then any break qualifies.
    Bounds range = p.range;
    int maxOffset = -1;
    for (LayoutNode7 node: (ArrayList<LayoutNode7>)this.items) {
      Bounds itemBounds = node.getAdjustedBounds().bounds;
      boolean spans0 =
        (
         (itemBounds.start < range.start) && 
         (range.start < itemBounds.getEnd()));

      spans0 |=
        (itemBounds.start < range.getEnd()) && 
        (range.getEnd() < itemBounds.getEnd());
    
      if (spans0)
      maxOffset =
        Math.max(
          node.getAdjustedBounds().getBottom() - p.range.origin,
          maxOffset);
    }

    // While NUMBER_DISTINCT equals output.size(), the next kept node opens a new list and records
    // its offset as currentBottom.
    int NUMBER_DISTINCT = 0;
    ArrayList currentList = null;
    int currentBottom = 0;
    while (p.hasNext()) {
      LayoutNode g = p.current;
      ChannelHandler next = g.getNextSibling();
      boolean d = ChartWriter.classifyNode(g) != 0;
      if (!d) {
        if (output.size() == NUMBER_DISTINCT) {
          currentList = new ArrayList();
          output.add(currentList);
          output.size();

          currentBottom = p.offsetOf(g);
        }
        Strings.addItem(currentList, g);
        // A node whose successor continues it (child of its owner, a LayoutBox2 continuation, or,
        // with the sheet option, two consecutive BlockLayoutNode instances) never ends a group.
        if (((next != null) &&
             ((g.getOwner() == next.getParent()) ||
              ((next instanceof LayoutBox2) &&
               ((LayoutBox2)next).isContinuation()))) ||
            (this.sheet.getOptions().enabled &&
             (next instanceof BlockLayoutNode) &&
             (g instanceof BlockLayoutNode)))
          continue;

        int offset = p.offsetOf(g);
        // Breaks below maxOffset never close a group, so the group extends past every straddling
        // item.
        if (offset >= maxOffset) {
          boolean covered = false;
          // A slot covers the break when offset lies strictly inside its relative span. An
          // unassigned slot starting above the break and reaching below currentBottom is bound to
          // the current group index.
          for (ColumnSlot slot: (ArrayList<ColumnSlot>)columns) {
            if ((slot.item.getAdjustedBounds().bounds.origin - 
                  slot.offset < offset) && 
                  (offset < slot.item.getAdjustedBounds().getBottom() - 
                   slot.offset))
            {                        
              covered = true;
            }
            if (
              (slot.column == Integer.MIN_VALUE) && 
              (slot.item.getAdjustedBounds().bounds.origin - 
               slot.offset < offset) && 
              (currentBottom < slot.item.getAdjustedBounds()
                .getBottom() - slot.offset))
            {
              slot.column = NUMBER_DISTINCT;
            }
          }

          if (!covered) {
            NUMBER_DISTINCT++;
          }
        }
      }
    }
    if (output.size() <= 1) {
      return;
    }
    int width = p.range.extent;
    // k is the first node's previous sibling, or else the last child of the preceding run in
    // p.runs. A parent that is missing from a non-empty p.runs throws; the first run leaves k
    // null.
    LayoutNode firstNode = p.getFirstNode();
    LayoutNode j = p.getFirstNode();
    j.getParent2();
    LayoutNode k = j.getPrevSibling();
    if (k == null) {
      Node4 currentRun = (Node4)j.getParent2();
      int index = 0;
      while (index < p.runs.length) {
        if (p.runs[index] == currentRun) {
          break;
        }
        index++;
      }

      if (index != 0) {
        if (index != p.runs.length) {
          k = p.runs[(index - 1)].lastChild;
        } else {
          throw 
            new IllegalStateException(
                "Part does not belong to the wrapped columns");
        }
      }
    }
    // k survives only for a legacy field box; otherwise the first node itself is the anchor.
    LayoutNode anchor = k;
    anchor = 
      resolveAnchor(
          firstNode,
          anchor);

    // Example: extent 300, anchor offset 0, contained items reaching 60 below the origin, and four
    // groups give width 240 and step 80. The groups then sit at 0, 80, 160 and 240.
    width -= 
      Math.max(
          (anchor == null)?
              0: p.offsetOf(anchor),
          maxOverlapEnd(p.range) - p.range.origin);

    int step = width / (output.size() - 1);
    if (step <= 0) {
      return;
    }
    for (ColumnSlot slot: (ArrayList<ColumnSlot>)columns) {
      LayoutNode7 node = slot.item;
      int offset = slot.column * step;
      node.isInlinePlacement();
      node.lastMeasure = offset;
    }
    for (int i = 0; i < output.size(); i++) {
      ArrayList g = (ArrayList)output.get(i);
      
      int explicitIndex = i * step;
      for (AbstractBlock block: (Iterable<AbstractBlock>)g) {
        block.getParent2();
        block.explicitIndex = explicitIndex;
      }
    }
  }

  public ColumnLayout(PageNode box) {
    this.sheet = box;
    // The layout is fixed exactly when the box's width does not follow its content.
    this.fixed = (!box.isFlexible());
  }

  /**
   * column stays Integer.MIN_VALUE until distributeColumns binds the item to a group.
   */
  public static final class ColumnSlot {
    public int column = Integer.MIN_VALUE;
    public LayoutNode7 item;
    public int offset;

    public ColumnSlot(LayoutNode7 item, int offset) {
      this.item = item;
      this.offset = offset;
    }
  }
}
