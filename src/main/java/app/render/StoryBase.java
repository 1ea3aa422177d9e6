/*
 * Base for story layout nodes. A factory picks the subclass from the story type. First and last
 * children are kept in typed fields that the change callbacks update. The style is read lazily
 * from the first child's break element and cached. The leading and trailing cell accessors throw
 * unless a subclass overrides them.
 */
package app.render;

public abstract class StoryBase extends ContainerNode
{
  public ParentNode2 firstChild2;
  public ParentNode2 lastChild2;
  public Span3 cachedStyle;

  /**
   * Types 6 to 11 share StoryLayoutAdapter and types 12 to 15 share PartResolver. Any other value
   * throws IllegalArgumentException.
   */
  public static StoryBase createStory(int storyType) {
    // Types 1 to 5 each map to a class of their own.
    switch (storyType) {
      case 1:
        return new PageGridRow();
      case 2:
        return new StartBoxLayout();
      case 3:
        return new FrameLayoutHelper();
      case 4:
        return new WrapPart();
      case 5:
        return new CachedLayout();
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
        return new StoryLayoutAdapter();
      case 12:
      case 13:
      case 14:
      case 15:
        return new PartResolver();
      default:
        throw new IllegalArgumentException("Parameter name: storyType");
    }
  }

  /**
   * Calling any of these four accessors on a subclass that does not override them throws
   * IllegalStateException.
   */
  public LayoutNode getLeadingCell()
  {
    throw new IllegalStateException();
  }

  public void setLeadingCell(LayoutNode value)
  {
    throw new IllegalStateException();
  }

  public LayoutNode getTrailingCell()
  {
    throw new IllegalStateException();
  }

  public void setTrailingCell(LayoutNode value)
  {
    throw new IllegalStateException();
  }

  public ParentNode2 findContainer(LayoutNode part)
  {
    // Delegates to the parent's adapter lookup for the given part.
    return super.parent.getAdapter(part);
  }

  public final int getLayoutType()
  {
    return 2;
  }

  public void onLastNodeChanged(LayoutNode part)
  {
    // The cast means a new first or last node must be a ParentNode2 or null, or a
    // ClassCastException follows.
    this.lastChild2 = (ParentNode2)part;
  }

  public void onFirstNodeChanged(LayoutNode part)
  {
    this.firstChild2 = (ParentNode2)part;
  }

  public LayoutNode getFirstChild()
  {
    return this.firstChild2;
  }

  public LayoutNode getLastChild()
  {
    return this.lastChild2;
  }

  public final Span3 getStyle2()
  {
    try {
      if (((AbstractLayoutNode)super.parent).getElementKind() != 4) {
        ((AbstractLayoutNode)super.parent).getElementKind();
      }

      // The first child must be a FloaterTextNode whose last child is a BreakElement, and the span
      // after that element is cached. If getNext returns null, the lookup repeats on the next
      // call.
      if (this.cachedStyle == null) {
        BreakElement element = (BreakElement)((FloaterTextNode)this.firstChild).lastChild;
        element.getSpanKind();
        this.cachedStyle = element.getNext();
      }

      return this.cachedStyle;
    } catch (Exception e) {
      // Any failure, including a wrong cast, is rethrown wrapped in a RuntimeException.
      throw new RuntimeException(e);
    }
  }
}
