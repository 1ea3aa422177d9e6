/*
 * Gives indexed access to the points of a Series reached through sourceA or, failing that,
 * sourceB's fillSpec. valueAt returns stored points and fills gaps by kind: a 1-based label when
 * there is no series, index plus one for kinds 1 and 3, or a linear extrapolation past the stored
 * range when the first point is whitespace. copy duplicates both sources so the copy no longer
 * shares them.
 */
package app.render;

import app.core.IntHashMap2;

public final class ValueSeries implements Cloneable
{
	public Series sourceA;
	public ContentBlock sourceB;
	public double[] values;
	public boolean frozen;

	public ValueSeries()
	{
		frozen = false;
	}

	public final TextRun5 valueAt(int index)
	{
		if (owner() == null)
		{
			return new TextValue(index, Integer.toString(index + 1));
		}
		TextRun5 value = (TextRun5)owner().values.get(index);
		if (value == null && (owner().currentIndex == 1 || owner().currentIndex == 3))
		{
			return new NumericValueNode(index, index + 1);
		}
		if (value == null && isMarked() && index >= owner().pointCount)
		{
			// extrapolate linearly from the first and the last stored points
			int first = firstIndex();
			int last = owner().pointCount - 1;
			// Walks down from the last slot to the highest stored point, or ends at -1 when none
			// exists.
			while (true)
			{
				if (last < 0)
				{
					last = -1;
					break;
				}
				if (owner().values.get(last) != null)
					break;
				last--;
			}
			if (first >= 0 && last >= 0 && first != last)
			{
				TextRun5 start = (TextRun5)owner().values.get(first);
				// With 10 at index 0 and 30 at index 4, the step is 5, so index 6 gives 40; a
				// single stored point gives null.
				float f = (index - first) * ((((TextRun5)owner().values.get(last)).getValue() - start.getValue()) / (last - first)) + start.getValue();
				return new NumericValueNode(index, f);
			}
			return null;
		}
		return value;
	}

	/** The value at index, as valueAt gives it. */
	public final TextRun5 get(int index)
	{
		return valueAt(index);
	}

	/** The value at index, as valueAt gives it. */
	public final TextRun5 getValue(int index)
	{
		return valueAt(index);
	}

	/** The data kind of the owning series (see valueAt), 0 without one. */
	public final int getFormat()
	{
		Series series = owner();
		return series != null ? series.currentIndex : 0;
	}

	public final int count()
	{
		if (owner() != null)
			return owner().pointCount;

		return 0;
	}

	public final Series owner()
	{
		Series series = sourceA;
		if (series == null)
		{
			ContentBlock properties = sourceB;
			if (properties != null)
				series = properties.fillSpec;
			else
				series = null;
		}
		return series;
	}

	public final double total()
	{
		double sum = 0.0D;
		// Sums stored points only, never filled ones, and needs an owner.
		for (TextRun5 run : (Iterable<TextRun5>)(IntHashMap2.KeySet)owner().values.values())
		{
			sum += run.getDoubleValue();
		}
		return sum;
	}

	public final TextRun5[] toArray()
	{
		// Sized by the stored count; points come through valueAt, so filled values are included,
		// nulls are skipped and unused slots stay null.
		TextRun5[] result = new TextRun5[owner().values.size()];
		int count = 0;
		for (int i = 0; i < owner().pointCount; i += 1)
		{
			TextRun5 run = valueAt(i);
			if (run != null)
			{
				result[count] = run;
				count += 1;
			}
		}
		return result;
	}

	public final int firstIndex()
	{
		for (int i = 0; i < owner().pointCount; i += 1)
		{
			if (owner().values.get(i) != null)
				return i;
		}
		return -1;
	}

	public final TextRun5 firstValue()
	{
		int first = firstIndex();
		if (first < 0)
			return null;

		return (TextRun5)owner().values.get(first);
	}

	public final ValueSeries copy()
	{
		Object cloned;
		try
		{
			// Object.clone copies fields as they are, so the copy shares the values array and
			// keeps frozen; the sources are replaced below.
			cloned = clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		ValueSeries copy = (ValueSeries)cloned;
		Series series = sourceA;
		if (series != null)
			copy.sourceA = series.copySeries();
		ContentBlock properties = sourceB;
		if (properties != null)
			copy.sourceB = properties.copy();
		return copy;
	}

	public final boolean isEmpty()
	{
		// A frozen series counts as empty even when it has an owner.
		return owner() == null || frozen;
	}

	public final boolean isMarked()
	{
		TextRun5 first = firstValue();
		return first != null && first.isWhitespace();
	}
}
