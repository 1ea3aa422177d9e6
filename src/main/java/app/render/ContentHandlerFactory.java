package app.render;

/**
 * Subclasses choose which handler node to build for each content container.
 */
public abstract class ContentHandlerFactory
{
  /**
   * Creates a content handler for the given node.
   *
   * @param cell container of the content.
   * @return content handler node.
   */
  public abstract NameMatcher2 createHandler(ObjectList2 cell);
}
