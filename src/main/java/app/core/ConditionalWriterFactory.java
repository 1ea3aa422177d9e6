/*
 * Hands out writers that wrap each given writer in an IndentingWriter2, passing whatever
 * prettyPrint holds at the moment wrap is called.
 */
package app.core;

import java.io.Writer;

public final class ConditionalWriterFactory implements WriterWrapper {
  public boolean prettyPrint;

  public ConditionalWriterFactory(boolean pp) {
    prettyPrint = pp;
  }

  @Override
  public final Writer wrap(Writer writer) {
    return new IndentingWriter2(writer, prettyPrint);
  }
}
