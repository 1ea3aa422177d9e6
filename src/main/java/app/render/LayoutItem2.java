/*
 * Lays out one row of a column-aligned math table whose column measurements live in a shared
 * ColumnLayout2. positionChildren must run first: it lays out each child and widens that column's
 * leading, trailing and total extents in the table arrays. layoutChildren then reads those widths,
 * moves each child by a transform to its column position and baseline, and copies its commands
 * into this box. addChild accepts at most table.childCount children.
 */
package app.render;

import app.core.AffineTransform;
import app.core.Rect2;
import doc.util.Strings;

public final class LayoutItem2 extends LayoutBox3 {
    public ColumnLayout2 table;
    /**
     * Number of children added so far, compared against table.childCount.
     */
    public int addedCount;
    /**
     * Running x position, advanced by each column width and by the spacing between columns.
     */
    public float cursor;
    /**
     * 0 aligns each child's alignment point with the column's shared one; 1 centres it in the
     * column, 2 places it at the column's left edge, and 3 places it at the right edge.
     */
    public int alignment;
    public boolean fillWidth;

    public LayoutItem2(ColumnLayout2 table, MathBlock expression) {
        super(expression);
        this.alignment = 0;

        this.table = table;
        // Only an oMath (math object type 0) sets fillWidth, from its visible flag.
        if (expression.mathObject.getType() == 0) {
            // When set, every child is centred over the widest column, and the row width becomes
            // that column width.
            this.fillWidth = ((ZeroWidthElement) expression.mathObject).visible;
        }
    }

    @Override
    public final void positionChildren() {
        for (int i = 0; i < this.children.size(); i++) {
            LayoutBox3 child = this.children.get(i);

            // position box contents
            child.ensureLayout();

            // widen the column so the child fits around its alignment point
            ColumnLayout2 table = this.table;
            // A NaN firstY means the child has no alignment point, so its middle is used. A
            // 40-wide child gives leading 20 and trailing 20; with firstY 10 it gives leading 10
            // and trailing 30.
            if (Float.isNaN(child.firstY)) {
                float[] extents = table.childExtents;
                extents[i] = Math.max(extents[i], child.bounds.width / 2.0F);
                float[] trailing = table.childTrailingExtents;
                trailing[i] = Math.max(trailing[i], child.bounds.width / 2.0F);
            } else {
                float[] extents = table.childExtents;
                extents[i] = Math.max(extents[i], child.firstY);
                float[] trailing = table.childTrailingExtents;
                trailing[i] = Math.max(trailing[i], child.bounds.width - child.firstY);
            }
            float[] offsets = table.childOffsets;
            // The column width is the largest leading-plus-trailing extent seen in any row,
            // because these arrays are shared through the table.
            offsets[i] = Math.max(offsets[i], table.childExtents[i] + table.childTrailingExtents[i]);

            adjustToSibling(child);
        }
    }

    @Override
    public final void addChild(LayoutBox3 child) {
        if (this.addedCount >= this.table.childCount) {
            throw new IndexOutOfBoundsException("Cannot add column at this index");
        }

        Strings.add(this.children, child);

        child.parent = this;
        this.addedCount++;
    }

    @Override
    public final void layoutChildren() {
        // get maximum width
        float maxWidth = 0.0F;
        // Only fillWidth needs the widest column.
        if (this.fillWidth) {
            for (int i = 0; i < this.children.size(); i++) {
                maxWidth = Math.max(maxWidth, this.table.childOffsets[i]);
            }
        }

        // set x & y offset for each column
        for (int i = 0; i < this.children.size(); i++) {
            LayoutBox3 child = this.children.get(i);

            // copy table contents to this node
            this.commands.add(child.commands);

            // get column width
            float width = this.table.childOffsets[i];

            float align;
            if (this.fillWidth) {
                // Centres within the widest column without adding the cursor. With maxWidth 100
                // and a 60-wide child, the offset is 20.
                align = (maxWidth - child.bounds.width) / 2.0F;
            } else {
                switch (this.alignment) {
                    case 1:
                        align = this.cursor + width / 2.0F - child.bounds.width / 2.0F;
                        break;
                    case 2:
                        align = this.cursor;
                        break;
                    case 3:
                        align = this.cursor + width - child.bounds.width;
                        break;
                    default:
                        // offset to left margin of this column (relative to item)
                        align = this.table.childExtents[i];

                        // offset to the proposed column alignment point
                        float fixedPoint = Float.isNaN(child.firstY) ? child.bounds.width / 2.0F : child.firstY;
                        // Places the child's alignment point at cursor plus the column's leading
                        // extent. With cursor 50, leading 12 and firstY 8, the offset is 54, which
                        // puts the point at 62.
                        align = this.cursor + align - fixedPoint;
                        break;
                }
            }

            // Moves the child vertically so its baseline lines up with the row's baseline.
            float shiftY = this.getBaseline() - child.getBaseline();

            // apply offset
            if (child.commands.transform == null) {
                child.commands.transform = new AffineTransform();
            }
            // A pre-translate keeps any transform the child already had.
            child.commands.transform.preTranslate(align, shiftY, 1);
            this.cursor += width;

            // add column spacing
            if (i < this.children.size() - 1) {
                // Spacing goes only between columns, not after the last one.
                this.cursor += this.table.spacing;
            }
        }

        // Keeps the origin and height and replaces the width with the total advance, or with
        // maxWidth in fill mode.
        this.bounds = new Rect2(this.bounds.x, this.bounds.y, !this.fillWidth ? this.cursor : maxWidth, this.bounds.height);
        appendBackground();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
