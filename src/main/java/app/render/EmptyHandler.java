/*
 * Its handle callback ignores the loader and index it is given.
 */
package app.render;

/**
 * 不处理任何条目的PlcfReader
 */
public final class EmptyHandler extends PlcfReader {
  @Override public final void handle(DocumentLoader loader, int index) {
  }
}
