/*
 * Text segment that visitors see as a single leaf; it is a spacer when its one-child text is
 * longer than one character and starts with no break character.
 */
package app.render;

import doc.util.Strings;

public final class SimpleTextNode extends TextSegment {
  public SimpleTextNode(LayoutNode layoutPart) {
    super(layoutPart, null);
  }

  public SimpleTextNode(LayoutNode layoutPart, String text) {
    super(layoutPart, text);
  }

  @Override
  public final void accept(NodeVisitor2 visitor) {
    visitor.visit(this);
  }

  @Override
  public final boolean isSpacer() {
    return this.getTextNode().getChildCount() == 1
        && this.text.length() > 1
        && !Strings.isBreakChar(this.text.charAt(0));
  }

  @Override
  public final boolean isHidden() {
    return this.getTextNode() instanceof TextRun2 && ((TextRun2) this.getTextNode()).refreshMetrics();
  }
}
