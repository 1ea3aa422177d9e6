/*
 * Inserts the stored text with its breaks at the host context's start marker, after setting flag
 * 60 on the builder's list style, while the host parent's painting is held.
 */
package app.render;

public final class BookmarkField2 extends DocumentTask {
  public String text;

  @Override
  public final void run() {
    FieldBase v0 = host;
    v0.parent.ensurePaint();
    DocumentBuilder3 v1 = new DocumentBuilder3(getRoot());
    Node2 v2 = host.context.startMarker;
    v1.moveTo(v2);
    StyleWrapper v3 = v1.getListManager();
    v3.setFlagProp(60, true);
    String str = text;
    v1.insertTextWithBreaks(str, false);
    v0 = host;
    v0.parent.releasePaint();
  }

  public BookmarkField2(FieldBase val0, String val1) {
    super(val0);
    text = val1;
  }
}
