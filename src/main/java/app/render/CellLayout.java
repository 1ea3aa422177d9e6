/*
 * Holds a cell's preferred width (`borders`), column width and row height, built either directly
 * from a width or from a cell's property store. The store-based constructor derives the height
 * from measured metrics and registers the finished layout back into the store under key 3999. Both
 * constructors go through `setWidth`, which rejects negative widths, and `equals`/`hashCode`
 * compare all three fields.
 */
package app.render;

import doc.util.Strings;

public final class CellLayout
{
    public CssWidth borders;
    public int width;
    public int height;

    public CellLayout(int width, CssWidth borders)
    {
        this.borders = borders;
        this.setWidth(width);
        // A positive preferred amount forces the width to at least 1, so width 0 with amount 5
        // becomes width 1. A zero amount leaves width 0 as given.
        if (borders.amount > 0 && width <= 0) {
            this.setWidth(1);
        }

        this.height = 0;
    }

    public CellLayout(CellRef propertyNode)
    {
        // A vertical-merge value of 0x02 gives a zero-pixel preferred width and zero height
        // instead of measured values.
        boolean bool = propertyNode.propertyStore.getVerticalMerge() == 0x02;
        if(bool) {
            this.borders = CssWidth.ofPixels(0);
            this.height = 0;
        } else  {
            this.borders = propertyNode.propertyStore.getPreferredWidth();

            // Non-positive preferred amounts fall back to AUTO.
            if(this.borders.amount <= 0) {
                this.borders = CssWidth.AUTO;
            }

            int ascent =ChartWriter.measureCharWidth(propertyNode, 3120);
            int leading = ((Integer) propertyNode.lookupProperty(3090)).intValue();
            int descent =ChartWriter.measureCharWidth(propertyNode, 3140);

            // Height is the larger of property 3100 plus the leading and the average of the two
            // measured values, plus 20. For example 200+40=240 against (180+60)/2=120 gives 260.
            this.height = Math.max(((Integer) propertyNode.lookupProperty(3100)).intValue() + leading, (ascent+descent)/2)+10+10;

        }

        this.setWidth(propertyNode.propertyStore.getWidth());
        // Registered only after the width is set, so the stored layout is complete.
        propertyNode.propertyStore.setOwn(3999, this);
    }

    /**
     * Zero is accepted and negative values throw, for callers and both constructors alike.
     */
    public final void setWidth(int value)
    {
        if(value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            this.width = value;
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        if(Strings.referenceEquals(null, other)) {
            return false;
        } else if(Strings.referenceEquals(this, other)) {
            return true;
        } else if(other.getClass() != CellLayout.class) {
            return false;
        } else {
            CellLayout cellLayout = (CellLayout)other;
            return Strings.objectEquals(this.borders, cellLayout.borders) && this.width == cellLayout.width && this.height == cellLayout.height;
        }
    }

    @Override
    public final int hashCode()
    {
        // A null `borders` contributes 0, then width and height are folded in with multiply-by-397
        // and XOR.
        int hashcode = this.borders != null?this.borders.hashCode():0;

        int hash = hashcode*397^this.width;
        hash = hash*397^this.height;
        return hash;
    }

}
