/*
 * A copyable list of TwipMeasure points with value equality. Two series are equal when they have
 * the same count and each pair of points agrees in width and in height after converting the height
 * from twips to points. copy clones the object and then replaces the shared list with a new one
 * holding copies of every point. The copy's list can therefore change without touching the
 * original.
 */
package app.render;

import app.core.MathUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public class DataSeries implements Copyable2, Cloneable 
{
    public ArrayList points = new ArrayList();

    @Override
    public boolean equals(Object o)
    {
        if (Helpers.areEqual(null, o))
        {
            return false;
        }

        if (Helpers.areEqual(this, o))
        {
            return true;
        }

        // The class must match exactly, so a subclass instance never equals a DataSeries.
        if (o.getClass() != DataSeries.class)
        {
            return false;
        }

        DataSeries d = (DataSeries) o;

        if (points.size() != d.points.size())
        {
            return false;
        }

        for (int i = 0; i < points.size(); i++)
        {
            if (!MathUtil.isEqualDouble(pointAt(i).getWidthPoints(),
                    d.pointAt(i).getWidthPoints()))
            {
                return false;
            }

            // Heights are divided by 20 to compare them in points; for example, 240 twips becomes
            // 12.0.
            double thisPointInPoints = (double) pointAt(i).heightTwips / (double) 20;
            double dspPointInPoints = (double) d.pointAt(i).heightTwips
                / (double) 20;

            if (!MathUtil.isEqualDouble(thisPointInPoints, dspPointInPoints))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    @Deprecated
    public boolean isInherited()
    {
      return false;
    }

    /**
     * Returns a copy of this series with copied points.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Copyable2 copy()
    {
        DataSeries d = null;

        try
        {
            d = (DataSeries) this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }

        // clone copies only the list reference, so a new list is needed before adding copies;
        // otherwise the copies would also land in the original's list.
        d.points = new ArrayList();

        for (Iterator iterator = points.iterator(); iterator.hasNext();)
        {
            TwipMeasure g = (TwipMeasure) iterator.next();
            Helpers.addTo(d.points, g.copy());
        }

        return d;
    }

    public final TwipMeasure pointAt(int i)
    {
        return (TwipMeasure) points.get(i);
    }

    public final int count()
    {
        return points.size();
    }
}
