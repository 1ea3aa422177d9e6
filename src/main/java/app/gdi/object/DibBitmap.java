/*
 * Holds a decoded bitmap; playing it makes the bitmap the context's fill pattern and turns pattern
 * filling on.
 */
package app.gdi.object;

import android.graphics.Bitmap;

import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;

/**
 * Битовое изображение.
 * 
 */
public final class DibBitmap implements RecordRenderer
{
	public Bitmap bitmap;

	@Override
	public final void play(RenderContext context)
	{
		context.pattern = this.bitmap;
		// The flag is set even when bitmap is null.
		context.useFillPattern = true;
	}

	@Override
	public final String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Appends the bitmap's width and height, or null when no bitmap is set.
		buf.append(super.toString());
		if (bitmap == null)
		{
			buf.append(" dib len: ").append("null");
		}
		else
		{
			buf.append(" dib len: ").append(bitmap.getWidth()).append(" ").append(bitmap.getHeight());
		}
		return buf.toString();
	}
}
