/*
 * Document options made by passing true to the base constructor, with nothing added.
 */
package app.core;

public class DefaultDocumentOptions extends DocumentOptionsBase {

  public DefaultDocumentOptions() {
    super(true);
  }
}
