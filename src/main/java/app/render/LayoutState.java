/*
 * Layout state: metrics, a style sheet, a settable root box, and a box looked up by page number.
 */
package app.render;

public interface LayoutState extends IndexedStore2 {
  public Document3 getMetrics();
  public StyledBox getStyleSheet();

  public void setBox(CssStyle box);
  public CssStyle getRootBox();

  public abstract CssStyle getBox(int pageNumber);
}
