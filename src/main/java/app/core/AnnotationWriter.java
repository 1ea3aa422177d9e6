/*
 * Brackets the inherited content visit between pushing an /Annotation element onto the tag stack
 * and popping it.
 */
package app.core;

public final class AnnotationWriter extends ContentElement {
  @Override
  public final void accept(final TagStack tags) {
    tags.pushElement("/Annotation", "");
    super.accept(tags);
    tags.stack.pop();
  }
}
