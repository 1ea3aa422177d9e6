/*
 * Visitor that splits a drawing tree by flags. During traversal, nodes whose index shares a bit
 * with the flags go into matches, and every node handed to a visit method goes into collected.
 * splitAt then detaches the matches and copies what remains. It strips the collected nodes from
 * the original and reattaches the matches, so the copy lacks the matched nodes and the original
 * keeps them.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractRenderer;
import app.core.CloneableDictionary;
import app.core.CopyableOperation;
import app.core.Drawable;
import app.core.GroupNode;
import app.core.ImageElement;
import app.core.IndexedNode;
import app.core.LayerNode;
import app.core.ObjectRef;
import app.core.PathCommand;
import app.core.PdfName;
import app.core.TextCommand;
import app.core.TimedEdge;
import app.core.ContainerNode2;
import java.util.ArrayList;
import java.util.Iterator;

public final class TreeSplitter extends AbstractRenderer
{
  public int flags;
  public ArrayList collected;
  public ArrayList matches;

  public final boolean shouldVisit(IndexedNode node)
  {
    // Any shared bit counts as a match, for example flags 6 with index 4; the match is recorded
    // and false is returned, while true lets the visit go on.
    if((this.flags & node.index) != 0)
    {
       Strings.add(this.matches, node);
       return false;
    }
    else
    {
      return true;
    }
  }

  public final void visitPath(PathCommand node)
  {
    // Every visit method here records its node in collected without any filtering.
    Strings.add(this.collected, node);
  }

  public final void visitRect(GroupNode node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitStrokeWidth(ContainerNode2 node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitText(TextCommand node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitEllipse(TimedEdge node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitLayer(ImageElement node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitLine(ObjectRef node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitMarker(LayerNode node)
  {
    Strings.add(this.collected, node);
  }

  public final void visitMoveTo(PdfName node)
  {
    Strings.add(this.collected, node);
  }

  public TreeSplitter(int flags)
  {
    this.collected = new ArrayList();
    this.matches = new ArrayList();
    this.flags = flags;
  }

  // 플래그에 맞는 요소만 남긴 사본과, 그 요소를 뺀 원본으로 나눈다.
  public static CloneableDictionary[] splitAt(CloneableDictionary source, int flags)
  {
    TreeSplitter splitter = new TreeSplitter(flags);
    source.accept(splitter);
    CloneableDictionary[] parts = new CloneableDictionary[2];
    // With no matches, the source itself is the first part and the second part is null.
    if(splitter.matches.size() == 0)
    {
      parts[0] = source;
      parts[1] = null;
    } else
    {
      Drawable[] owners = new Drawable[splitter.matches.size()];

      // Each match's position is read before it is removed, and owners remembers its parent for
      // reattaching later.
      for(int i = 0; i < splitter.matches.size(); ++i)
      {
        CopyableOperation match = (CopyableOperation)splitter.matches.get(i);
        int index = match.owner.children.indexOf(match);
        owners[i] = match.owner;
        owners[i].removeAt(index);
      }

      // The copy is taken after the matches are removed, so none of them are in it.
      parts[0] = (CloneableDictionary)source.copyWith(true);
      Iterator iterator = splitter.collected.iterator();

      while(iterator.hasNext())
      {
        CopyableOperation item = (CopyableOperation)iterator.next();
        // Nodes without an owner, or no longer among their owner's children, are skipped.
        if(item != null && item.owner != null)
        {
          int index = item.owner.children.indexOf(item);
          if(index >= 0)
            item.owner.removeAt(index);
        }
      }

      for(int i = 0; i < splitter.matches.size(); ++i)
      {
        // Matches go back into their original owners, so source ends up holding them without the
        // collected nodes.
        owners[i].attach((CopyableOperation)splitter.matches.get(i));
      }

      parts[1] = source;
    }

    return parts;
  }
}
