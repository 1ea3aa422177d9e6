package app.render;

public final class TextNode extends DocTreeNode
{
  public String text;

  /**
   * Writes only the stored string, through writer.writeText.
   */
  public final void write(XhtmlWriter writer)
  {
    writer.writeText(this.text);
  }

  public TextNode(String text)
  {
    this.text = text;
  }
}
