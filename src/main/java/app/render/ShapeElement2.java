/*
 * Shape element of kind 2 that copies its geometry when copied. When the base class reports it
 * disabled, it still counts as enabled if its image bytes are SVG, and it remembers each answer by
 * a hash of those bytes.
 */
package app.render;

import app.core.ImageFormats;
import app.core.IntHashMap2;
import doc.util.Strings;

public class ShapeElement2 extends StyledElement
{
	public ShapeElement2()
	{
	}

	@Override
	public final int getKind()
	{
		return 2;
	}

	@Override
	public final BaseElement copyWith(boolean deep, PairVisitor context)
	{
		ShapeElement2 copy = (ShapeElement2) super.copyWith(deep, context);
		if (shapeData != null)
			copy.shapeData = (ShapeGeometry) shapeData.copy();
		return copy;
	}

	@Override
	public final boolean isEnabled()
	{
		boolean baseResult = super.isEnabled();

		if (!baseResult)
		{
			boolean isSupported = false;
			if (shapeData.getImageBytes() != null)
			{
				// The key is the hashCode of the bytes' text, so two images with the same hash
				// share one cached answer.
				int hash = Strings.toText(shapeData.getImageBytes()).hashCode();
				if (measureCache.get(hash) == null)
				{
					try
					{
						measureCache.addEntry(hash, ImageFormats.isSvgBytes(shapeData.getImageBytes()), false);
					}
					catch (Exception e)
					{
						// Any failure during the check is cached as unsupported, so the check is
						// not retried for that hash.
						measureCache.addEntry(hash, Boolean.valueOf(false), false);
					}
				}
				isSupported = ((Boolean) measureCache.get(hash)).booleanValue();
			}
			if (!isSupported)
				return false;
		}
		return true;
	}

	public ShapeGeometry				shapeData;

	public IntHashMap2	measureCache	= new IntHashMap2(0);
}
