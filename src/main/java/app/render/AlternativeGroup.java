/*
 * Wraps each added box in a LayoutItem2 and, when the node's math object has type 9, regroups the
 * children into a column grid before the ColumnLayout2 layout runs. layoutChildren splits each
 * child's boxes into rows at "&" text elements. If any child has more than one row, every child
 * becomes a column of one new ColumnLayout2, and that grid replaces the old children as the only
 * item.
 */
package app.render;

import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public class AlternativeGroup extends ColumnLayout2 {
    @Override
    public void addChild(LayoutBox3 element) {
        // Each element gets its own wrapper item, so children holds only LayoutItem2 objects;
        // layoutChildren and getFirstChild cast to that type and read the wrapped box at index 0.
        LayoutItem2 item = new LayoutItem2(this, element.node);
        item.addChild(element);
        Strings.addToList(children, item);
        item.parent = this;
    }

    @Override
    public final void layoutChildren() {
        if (node.mathObject.getType() == 9) {
            // One row list per child, indexed the same way as children.
            ArrayList<LayoutBox3>[] linesArr = new ArrayList[children.size()];
            // max starts at 1, so the grid is built only when at least one child contains an "&".
            int max = 1;
            for (int ol = 0; ol < children.size(); ol++) {
                LayoutBox3 fe = ((LayoutItem2) children.get(ol)).children.get(0);
                ArrayList<LayoutBox3> ass = new ArrayList<>();
                LayoutBox3 row = new LayoutBox3(fe.node);
                Iterator iterator = fe.children.iterator();
                // Split the children into rows at each "&" element
                while (iterator.hasNext()) {
                    Class<TextElement> clz = TextElement.class;
                    LayoutBox3 fn = (LayoutBox3) iterator.next();
                    TextElement tokenCount = clz.isInstance(fn) ? (TextElement) fn : null;
                    // A box that is not a TextElement, or whose text is not "&", joins the current
                    // row, and an "&" closes the row; for example a, &, b gives the rows [a] and
                    // [b].
                    if (tokenCount == null || !"&".equals(tokenCount.text)) {
                        row.addChild(fn);
                    } else {
                        ass.add(row);
                        ass.size();
                        row = new LayoutBox3(fe.node);
                    }
                }
                // The last row is added even when it is empty, so n ampersands always give n+1
                // rows.
                ass.add(row);
                ass.size();
                linesArr[ol] = ass;
                max = Math.max(linesArr[ol].size(), max);
            }
            // The grid gets as many columns as the longest row list; for example, children with 2
            // and 3 rows give a 3-column box.
            if (max != 1) {
                ColumnLayout2 columnBox = new ColumnLayout2(node, max);
                columnBox.padding = 0.0f;
                for (int pos = 0; pos < children.size(); pos++) {
                    LayoutItem2 group = (LayoutItem2) children.get(pos);
                    LayoutItem2 anchorItem = new LayoutItem2(columnBox, group.node);
                    anchorItem.alignment = 3;
                    ArrayList arrayList = linesArr[pos];
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        anchorItem.addChild((LayoutBox3) it.next());
                    }
                    Strings.addToList(columnBox.children, anchorItem);
                    anchorItem.parent = columnBox;

                }
                // The old children are cleared only after all their rows have been copied into
                // columnBox.
                children.clear();
                LayoutItem2 rowAnchor = new LayoutItem2(this, node);
                rowAnchor.addChild(columnBox);
                Strings.addToList(children, rowAnchor);
                rowAnchor.parent = this;

            }
        }
        // Runs in every case and lays out either the original wrapper items or the single grid
        // item.
        super.layoutChildren();
    }

    public AlternativeGroup(MathBlock expressionNode) {
        super(expressionNode, 1);
    }

    public final LayoutBox3 getFirstChild() {
        LayoutItem2 layoutItem = (LayoutItem2) Helpers.getFromStart(children, -1);
        return layoutItem.children.get(0);
    }
}
