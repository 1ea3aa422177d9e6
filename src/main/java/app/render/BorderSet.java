/*
 * Holds four side lengths for a border-like CSS property, each with a flag marking whether that
 * side was set. merge returns a copy with sides swapped for right-to-left or rotated for the diff
 * values 1 and 2. writeTo emits only the flagged sides as unit properties whose names are the name
 * prefix followed by the side. Subclasses supply copy, which merge relies on to produce an
 * instance of the right type.
 */
package app.render;

import app.core.StringUtil;

public abstract class BorderSet
{
    public String name;
    public double left;
    public boolean hasLeft;
    public double top;
    public boolean hasTop;
    public double right;
    public boolean hasRight;
    public double bottom;
    public boolean hasBottom;

    public BorderSet(String name)
    {
        StringUtil.isNotEmpty(name);
        this.name = name;
    }

    /**
     * Copies every side value and its flag, so a side left unset on the template stays unset here.
     */
    public BorderSet(BorderSet template)
    {
        this.name = template.name;
        this.left = template.left;
        this.hasLeft = template.hasLeft;
        this.top = template.top;
        this.hasTop = template.hasTop;
        this.right = template.right;
        this.hasRight = template.hasRight;
        this.bottom = template.bottom;
        this.hasBottom = template.hasBottom;
    }

    public final void setLeft(double left)
    {
        this.left = left;
        this.hasLeft = true;
    }

    public final void setTop(double top)
    {
        this.top = top;
        this.hasTop = true;
    }

    public final void setRight(double right)
    {
        this.right = right;
        this.hasRight = true;
    }

    public final void setBottom(double bottom)
    {
        this.bottom = bottom;
        this.hasBottom = true;
    }

    public abstract Object copy();

    /**
     * Works on a copy, so this instance is never changed. Any diff other than 0, 1 or 2 returns
     * the copy as it is, and diff 0 without flipRtl does too.
     */
    public final BorderSet merge(int diff, boolean flipRtl)
    {
        BorderSet newBorder = (BorderSet)copy();
        switch (diff)
        {
            case 0:
                if (flipRtl)
                {
                    // Each setter forces its flag to true, so the next line puts back the source
                    // side's real flag; an unset side stays unset after the move.
                    newBorder.setRight(left);
                    newBorder.hasRight = hasLeft;
                    newBorder.setLeft(right);
                    newBorder.hasLeft = hasRight;
                }
                break;

            case 1:
            case 2:
                // Rotates the four sides: top takes left, right takes top, bottom takes right and
                // left takes bottom. With flipRtl, top and bottom take right and left instead. For
                // example, left=1, top=2, right=3, bottom=4 without flipRtl gives top=1, right=2,
                // bottom=3, left=4.
                newBorder.setTop(flipRtl ? right : left);
                newBorder.hasTop = flipRtl ? hasRight : hasLeft;
                newBorder.setRight(top);
                newBorder.hasRight = hasTop;
                newBorder.setBottom(flipRtl ? left : right);
                newBorder.hasBottom = flipRtl ? hasLeft : hasRight;
                newBorder.setLeft(bottom);
                newBorder.hasLeft = hasBottom;
                break;
        }
        return newBorder;
    }

    /**
     * Writes sides in the order top, right, bottom, left, each with unit argument 4. With a name
     * of "padding-" and only hasTop set, a single property named "padding-top" is written.
     */
    public final void writeTo(CssBuilder t)
    {
        if (hasTop)
        {
            StringBuilder properties = new StringBuilder();
            t.setUnitProperty(properties.append(name).append("top").toString(), top, 4);
        }

        if (hasRight)
        {
            StringBuilder properties = new StringBuilder();
            t.setUnitProperty(properties.append(name).append("right").toString(), right, 4);
        }

        if (hasBottom)
        {
            StringBuilder properties = new StringBuilder();
            t.setUnitProperty(properties.append(name).append("bottom").toString(), bottom, 4);
        }

        if (hasLeft)
        {
            StringBuilder properties = new StringBuilder();
            t.setUnitProperty(properties.append(name).append("left").toString(), left, 4);
        }
    }
}
