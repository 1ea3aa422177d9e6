/*
 * Value object for the four cell margins, each with a nonzero default. `copy` makes a
 * field-by-field clone through `Object.clone`, and `equals`/`hashCode` compare all four sides, so
 * a copy compares equal to its source until either is changed.
 */
package app.render;

import doc.util.Strings;

public class CellMargins implements Cloneable
{

    public int left = 45720;
    public int top = 91440;
    public int right = 91440;
    public int bottom = 45720;

    public final CellMargins copy()
    {
        Object object;
        try {
            object = clone();
        }
        catch (CloneNotSupportedException e) {
            // The class implements `Cloneable`, so this wrapper exists only to satisfy the checked
            // exception.
            throw new IllegalStateException(e);
        }

        return (CellMargins)object;
    }

    @Override
    public boolean equals(Object other)
    {
        if (Strings.referenceEquals(null, other)) {
            return false;
        }
        if (Strings.referenceEquals(this, other)) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a `CellMargins`.
        if (other.getClass() != app.render.CellMargins.class) {
            return false;
        }
        else
        {
            CellMargins cellMargins = (CellMargins)other;

            if (!Strings.referenceEquals(null, cellMargins))
            {
                if (Strings.referenceEquals(this, cellMargins))
                    return true;

                if(cellMargins.left == this.left && cellMargins.top == this.top && cellMargins.right == this.right && cellMargins.bottom == this.bottom) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Sides are folded in the order left, top, right, bottom with multiply-by-397 and XOR,
        // matching the fields `equals` compares.
        int hash = this.left * 397 ^ this.top;
        hash = hash * 397 ^ this.right;
        hash = hash * 397 ^ this.bottom;
        return hash;
    }

}
