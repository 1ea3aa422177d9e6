/*
 * Holds one table row as a list of TreeNode cells, together with the row's element, its style, the
 * border info read from that style and its row group.
 */
package app.render;

import java.util.ArrayList;

public final class CellRow extends ArrayList {
   public CellBorders2 styleInfo;
   public CellFormat group;
   public double width;
   public PropertyBag style;
   public Element4 element;

   @Override
   public final Object get(int index) {
      return (TreeNode)super.get(index);
   }

   public CellRow(Element4 element, PropertyBag style, CellFormat group) {
      this.element = element;
      this.group = group;
      this.styleInfo = CellBorders2.fromBuffer(style);
      // Starts at the lowest double, so any real height that TableConverter records replaces it.
      this.width = -Double.MAX_VALUE;
      this.style = style;
   }

   public final TreeNode getCell(int index) {
      return (TreeNode)super.get(index);
   }

   public final void setCell(int index, TreeNode cell) {
      super.set(index, cell);
   }
}
