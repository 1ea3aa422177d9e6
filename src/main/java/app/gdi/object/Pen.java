/*
 * Basic pen. read parses the style, width and color, and play turns them into a stroke Paint
 * stored in context.strokePaint. The paint is transparent when the low style bits match no known
 * PenStyle or match PS_NULL.
 */
package app.gdi.object;

import android.graphics.Color;
import android.graphics.Paint;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;
import app.gdi.style.PenStyle;

/**
 * Перо
 * 
 */
public class Pen implements RecordRenderer
{
	public int style, color;

	public int width;

	public Pen(final int style, int color)
	{
		// The two-argument form sets width to 1, while the no-argument form leaves it at 0.
		this();
		this.style = style;
		this.color = color;
		this.width = 1;
	}

	public Pen()
	{
	}

	@Override
	public void play(final RenderContext context)
	{
		// по умолчанию, если стиль не найден
		PenStyle penStyle = PenStyle.PS_NULL;
		Paint paint = new Paint();
		// Only the low four bits choose the line style; for example 0x0105 gives 5.
		int penS = this.style & 0x0000000f;

		// A linear scan over PenStyle; if nothing matches, penStyle stays PS_NULL.
		for (PenStyle type : PenStyle.values())
			if (penS == type.value)
			{
				penStyle = type;
				break;
			}

		if (penStyle != PenStyle.PS_NULL)
		{
			paint.setColor(color);
		}
		else
		{
			paint.setColor(Color.TRANSPARENT);
		}

		paint.setStrokeWidth(width);
		// Cap, join and dash effect use the full style value, not just the masked bits.
		paint.setStrokeCap(PenStyle.strokeCap(this.style));
		paint.setStrokeJoin(PenStyle.strokeJoin(this.style));
		paint.setPathEffect(PenStyle.pathEffect(this.style));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		context.strokePaint = paint;
	}

	public void read(final ByteSource bis)
	{
		BinaryReader in = (BinaryReader) bis;
		style = in.readIntNarrow();
		width = in.readIntNarrow();
		// The value after width is read and dropped.
		in.readIntNarrow();
		color = in.readColor();
	}
}
