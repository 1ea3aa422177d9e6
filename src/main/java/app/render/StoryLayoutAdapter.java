package app.render;

/**
 * Story layout that lazily creates a single inline layout as its adapter.
 */
final public class StoryLayoutAdapter extends StoryBase {
  /**
   * Returns the inline layout adapter, creating it on first use, or null when the part's flags are 1024.
   *
   * @param parent layout part
   * @return inline layout adapter
   */
  @Override
  public final ParentNode2 getAdapter(LayoutNode parent) {
    // A part whose flags equal 1024 gets no adapter.
    if (parent.getFlags() == 1024) {
      return null;
    }
    // The inline layout is created once and stored as both first and last child, so later calls
    // return the same instance.
    if (firstChild2 == null) {
      InlineLayout sub = new InlineLayout();
      firstChild2 = sub;
      sub.parent = this;
      lastChild2 = sub;
    }
    return firstChild2;
  } /* getAdapter */
}
