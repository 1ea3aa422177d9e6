/*
 * Keeps running state for summing item heights. accumulate advances index through items, adding
 * each height to total, and stops at the first item whose count is not 1. Because index and total
 * are fields, a later call resumes from where the last one stopped.
 */
package app.core;

import java.util.ArrayList;

public class RunningTotal
{
	    public double total;
	    public int index;
	    public double limit;
	    public ArrayList primary;
	    public ArrayList items;
	    public int count;

	    // always throws
	    public boolean fits(double t)
	    {
	        throw null;
	    }

	    /** Adds the heights of the following items whose count is 1. */
	    public void accumulate()
	    {
	        while (this.index < this.items.size())
	        {
	            // Items must be Dimensions. When the loop stops, index is left on the item whose
	            // count is not 1.
	            Dimensions obj = (Dimensions) this.items.get(this.index);
	            if (obj.getCount() != 1)
	            {
	                break;
	            }
	            this.total += obj.getHeight();
	            this.index++;
	        }
	    }

	    // always throws
	    public boolean isDone()
	    {
	        throw null;
	    }
}
