package app.core;

public final class AnnotationWriter extends ContentElement {
  @Override
  public final void writeTo(final TagStack tags) {
    tags.pushElement("/Annotation", "");
    super.writeTo(tags);
    tags.stack.pop();
  }
}
