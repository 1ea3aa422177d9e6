/*
 * Lets a caller supply the step that wraps one Writer in another.
 */
package app.core;

import java.io.Writer;

public interface WriterWrapper {

   Writer wrap(Writer writer);
}
