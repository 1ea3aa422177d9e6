/*
 * Plain data node with an index range, child styles with a count, title, label and layout arrays.
 */
package app.render;

public class Section extends StyleBase5 {
  public int endIndex;
  public int startIndex;
  public StyleBase[] children;
  public int count = 0;

  public String title;
  public String label;
  public LayoutArrays attributes4 = new LayoutArrays();
}
