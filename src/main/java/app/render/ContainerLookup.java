/*
 * Abstract lookup over a layout tree that can also resolve linked owners through nodes whose flags
 * equal 32. The owner of such a node is a floater whose last span may be a BreakElement carrying a
 * breakSource. findLinkedOwner descends one edge of the tree to the first such node. searchLinked
 * walks siblings recursively and lets the visitor choose the direction and accept a source.
 */
package app.render;

public abstract class ContainerLookup extends FieldFactory
{
  /**
   * Shared sentinel that searchLinked returns when the walk leaves the root frame, so callers must
   * compare it by identity.
   */
  public static Object NOT_FOUND = new Object();
  public DocumentContext3 context;

  public ContainerLookup(DocumentContext3 context)
  {
    this.context = context;
  }

  public abstract PathNode createReader(FormFieldNode owner);

  public abstract LayoutNode getRoot();

  public abstract boolean isActive();

  public abstract void attach(Span3 span);

  public static StyledBox findLinkedOwner(LayoutNode part, boolean fromStart)
  {
    // Descends through first or last children until a node with flags 32 is reached; meeting a
    // node that is not a ParentNode2 ends the search with null.
    while(part.getFlags() != 32)
    {
      ParentNode2 parent = part instanceof ParentNode2 ? (ParentNode2)part : null;
      if(parent == null)
         return null;

      part = fromStart?parent.firstChild:parent.lastChild;
    }

    Span3 span = ((FloaterTextNode)part.getOwner()).lastChild;
    BreakElement element = span instanceof BreakElement ? (BreakElement)span : null;
    return element != null && element.breakSource != null ? element.breakSource : null;
  }

  // 연결된 원본을 찾으면 그것을, 다른 프레임으로 넘어가면 NOT_FOUND 를, 없으면 null 을 돌려준다.
  public static Object searchLinked(LayoutNode root, ParentNode2 parent, NodeVisitor strategy)
  {
    // isDone picks the direction: true walks forward from the first child, false walks backward
    // from the last child.
    LayoutNode part = strategy.isDone() ? parent.firstChild : parent.lastChild;

    while(part != null)
    {
      if(part.getFlags() == 32)
      {
        FloaterTextNode floater = (FloaterTextNode)part.getOwner();
        Span3 span = floater.lastChild;
        BreakElement element = span instanceof BreakElement ? (BreakElement)span : null;
        if(element != null && element.breakSource != null)
        {
          StyledBox found = strategy.visit(element.breakSource);
          if(found != null)
             return found;
        }

        // The walk resumes from the floater's end or start marker, so the nodes inside the floater
        // are skipped; a marker in another frame stops the whole search.
        part = strategy.isDone() ? floater.endMarker : floater.startMarker;
        if(part.getFrame() != root)
           return NOT_FOUND;
      } else
      {
        ParentNode2 child = part instanceof ParentNode2 ? (ParentNode2)part : null;
        if(child != null)
        {
          // A match or NOT_FOUND from a nested parent is passed straight up; only null lets this
          // level continue.
          Object found = searchLinked(root, child, strategy);
          if(found != null)
             return found;
        }
      }

      part = strategy.isDone() ? part.getNextSibling() : part.getPrevSibling();
    }

    return null;
  }
}
