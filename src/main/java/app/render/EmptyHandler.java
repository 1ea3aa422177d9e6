package app.render;

/**
 * 不处理任何条目的IndexedWalker
 */
public final class EmptyHandler extends IndexedWalker {
  /**
   * Does nothing for any entry index.
   */
  @Override public final void visitEntry(DocumentLoader loader, int index) {
  }
}
