/*
 * Implemented by records and stored objects that draw themselves onto a RenderContext.
 */
package app.gdi.core;

public interface RecordRenderer {
  void play(RenderContext context);
}
