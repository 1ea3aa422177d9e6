/*
 * Maps model nodes to their PathNode spans for one frame. The map is filled from the spans between
 * a path node's tail and its sibling, and later through attach; createReader looks a span up by
 * its data. OffsetCollector separately counts block distances for labelled nodes.
 */
package app.render;

import java.util.HashMap;
import java.util.ArrayList;
import doc.util.Strings;

public final class NodeIndex extends ContainerLookup {
    public PathNode owner;
    public LayoutNode root;
    public HashMap nodeMap;

    /**
     * Walks the span chain from the tail node and returns once it reaches the sibling node. Only
     * PathNodes whose getMinWidth is 2 are indexed, keyed by their node data, and a later
     * duplicate key replaces the earlier span. If the chain ends first, the constructor throws
     * IllegalStateException.
     */
    public NodeIndex(PathNode node, DocumentContext3 doc) {
        super(doc);
        owner = node;
        nodeMap = new HashMap();
        root = node.getFrame();

        PathNode start = node.getTailNode();
        PathNode end = node.getSiblingNode();

        LinkedListCursor chain = start.getLocalResult().getListCursor();

        LinkedListCursor cursor = new LinkedListCursor(chain);
        cursor.moveToExisting(start);

        while (true) {
            Span3 span = (Span3) cursor.current;
            if (span == end)
                return;

            if ((span instanceof PathNode) && span.getMinWidth() == 2) {
                PathNode pathNode = (PathNode) span;
                Node2 data = pathNode.nodeData;
                nodeMap.put(data, span);
            }

            boolean moved = cursor.moveNext();
            if (!moved)
                break;
        }
        // the end node must follow the start node
        throw new IllegalStateException();
    }

    @Override
    public final LayoutNode getRoot() {
        return root;
    }

    @Override
    public final void attach(Span3 node) {
        // Uses the same filter as the constructor, so spans attached later can be found too.
        if ((node instanceof PathNode) && node.getMinWidth() == 2) {
            PathNode pathNode = (PathNode) node;
            Node2 data = pathNode.nodeData;
            nodeMap.put(data, node);
        }
    }

    @Override
    public final PathNode createReader(FormFieldNode data) {
        // Null when no span was indexed for that data.
        return (PathNode) nodeMap.get(data);
    }

    @Override
    public final FootnoteSpan resolve(Footnote item) {
        return owner.getDocument().getLayoutOrLoad().findNoteSpan(item);
    }

    @Override
    public final boolean isActive() {
        return true;
    }

  public Entry[] entries;

  public ArrayList items = new ArrayList<>();

  public ArrayList results = new ArrayList<>();

  public static final class Entry {
    public DocNode node;

    public int index;

    public Entry(DocNode node, int index) {
      this.node = node;
      this.index = index;
    }
  }

  public static final class OffsetCollector extends FilteredNodeCollector {
    public ArrayList offsets = new ArrayList<>();

    public ArrayList keys;

    public StyledBox root;

    public OffsetCollector(ElementRange context, ArrayList keys) {
      super(context, new int[]{9, 10});
      this.keys = keys;
      // root is the type-8 ancestor of the range start's node; accepts counts steps back to it.
      root = (StyledBox) context.start.node.getAncestor(8);
    }

    // Для узлов с известным ключом запоминает число шагов от их блока до корневого блока.
    @Override
    public final boolean accepts() {
      Labeled node = (Labeled) getCurrent();
      int index = keys.indexOf(node.label());
      int steps = 0;
      if (index == -1)
        return false; 
      StyledBox current = (StyledBox) getCurrent().getAncestor(8);
      java.util.Objects.requireNonNull(root);
      java.util.Objects.requireNonNull(current);
      // The current block must be root or a later sibling of it, since the walk only moves to
      // previous siblings; a block two siblings after root records 2.
      while (current != root) {
        current = (StyledBox) current.getPreviousSibling();
        steps++;
      } 
      Strings.addItem(offsets, steps);
      return true;
    }
  }
}
