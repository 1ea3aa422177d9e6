package app.render;

import java.util.ArrayList;
import app.base.internal.support.MiscUtils;

public final class NodeIndex {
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

  public static final class OffsetCollector extends NodeTypeWalker {
    public ArrayList offsets = new ArrayList<>();

    public ArrayList keys;

    public BlockNode root;

    public OffsetCollector(WalkContext context, ArrayList keys) {
      // Visits only node types 9 and 10.
      super(context, new int[]{9, 10});
      this.keys = keys;
      // Root is the owner's nearest ancestor of type 8.
      root = (BlockNode) context.owner.node.getAncestor(8);
    }

    // Для узлов с известным ключом запоминает число шагов от их блока до корневого блока.
    @Override
    public final boolean process() {
      StyledNode node = (StyledNode) getCurrent();
      int index = keys.indexOf(node.getKey());
      int steps = 0;
      if (index == -1)
        return false; 
      DocNode current = (BlockNode) getCurrent().getAncestor(8);
      root.checkAttached();
      current.checkAttached();
      // Counts nextSibling moves from the node's block to root. Root must be reached going forward
      // from that block.
      while (current != root) {
        current = (BlockNode) current.nextSibling();
        steps++;
      } 
      MiscUtils.addItem(offsets, steps);
      return true;
    }
  }
}
