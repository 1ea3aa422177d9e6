/*
 * Holds one gradient stop: a position, an order and a fill colour. Stops sort by position and then
 * by order, while equality and hashing use only colour and position. Both go through getColor, so
 * a missing colour is first replaced by a new ColorValue.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

/**
 * Точка градиента: цвет (color) и позиция на градиенте (position).
 */
public class GradientStop implements Comparable
{
    public GradientStop() {}

    public GradientStop(final double position, final FillStyle color)
    {
        super();
        this.position = position;
        this.color = color;
    }

    /**
     * Сравнение по позиции, при равенстве - по order.
     */
    @Override
    public int compareTo(final Object obj)
    {
        // A null argument raises NullPointerException, and an object that is not a GradientStop
        // raises IllegalArgumentException rather than ClassCastException.
        if (obj == null)
        {
            throw new NullPointerException("obj");
        }

        GradientStop other = (GradientStop) (!GradientStop.class.isInstance(obj) ? null : obj);

        if (other == null)
        {
            throw new IllegalArgumentException("Object is not DmlGradientStop.");
        } else
        {
            // Two stops at position 0.5 with orders 1 and 2 compare by order, so the first one
            // sorts earlier.
            final int result = Strings.compareDoubles(this.position, other.position);
            if (result == 0)
            {
                return Strings.compareInts(this.order, other.order);
            }
            return result;
        }
    }

    /**
     * Gets color of the gradient stop.
     *
     * @return initialized Color object (never null)
     * @see #color
     */
    public final FillStyle getColor()
    {
        if (color == null)
        {
            // The new ColorValue is stored in the field, so equals and hashCode fill in a null
            // colour on their first call.
            color = new ColorValue();
        }

        return color;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!Strings.isSameType(this, obj))
        {
            return false;
        }

        final GradientStop rhs = (GradientStop) obj;
        // Order is left out, so stops that differ only in order are equal.
        return Strings.areEqual(rhs.getColor(), this.getColor()) && MathUtil.isEqualDouble(rhs.position, this.position);
    }

    @Override
    public int hashCode()
    {
        return 0x0 ^ this.getColor().hashCode() ^ HashUtil.hashDouble(this.position);
    }

    public double position;
    public int order;
    public FillStyle color;

}
