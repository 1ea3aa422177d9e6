/*
 * Orders SizeInfo objects by baseline through Strings.compareValues; any other argument type
 * throws ClassCastException.
 */
package app.render;

import doc.util.Strings;
import java.util.Comparator;

public final class SizeInfoComparator implements Comparator
{
	
	@Override
	public final int compare(final Object x, final Object y)
	{
		return Strings.compareValues(((SizeInfo) x).baseline, ((SizeInfo) y).baseline);
	}
}
