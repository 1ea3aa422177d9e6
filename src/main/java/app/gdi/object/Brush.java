/*
 * Fill brush. read parses a style, a color and a hatch value from a BinaryReader. play turns the
 * style and color into an Android Paint and sets it as the context fill paint. A solid style uses
 * the color, the null style gives a fully transparent paint, and any other style logs a warning
 * and fills red.
 */
package app.gdi.object;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;
import app.gdi.style.BrushStyle;

/**
 * Объект - кисть
 * 
 */
public class Brush implements RecordRenderer
{
	public int color;

	public BrushStyle style;

	public Paint paint;

	public Brush(BrushStyle style, int color, int hatch)
	{
		this.style = style;
		this.color = color;
	}

	public Brush()
	{
	}

	@Override
	public final void play(RenderContext context)
	{
		// A new Paint is built on every play and replaces the one held in the paint field.
		paint = new Paint();
		if (style != BrushStyle.BS_SOLID)
		{
			if (style == BrushStyle.BS_NULL)
			{
				paint.setAlpha(0);
			}
			else
			{
				Log.w("RENDER", "Color not supported!!!");
				paint.setColor(Color.RED);
			}
		}
		else
		{
			paint.setColor(color);
		}
		context.setFillPaint(paint);
	}

	public void read(ByteSource bis)
	{
		BinaryReader in = (BinaryReader) bis;
		int styleValue = in.readIntNarrow();

		style = BrushStyle.fromValue(styleValue);
		// Unknown style values fall back to solid, so play still uses the color that was read.
		if (style == null)
		{
			Log.w("main", "unknown brush style: " + styleValue);
			style = BrushStyle.BS_SOLID;
		}
		color = in.readColor();
		// The hatch is read so that the reader advances past it.
		int brushHatch = in.readIntNarrow();
	}

	@Override
	public String toString()
	{
		return "LogBrushEx " + "color " + String.format("%1$h", color) + " style " + style;
	}
}
