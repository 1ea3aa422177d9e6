/*
 * Extended pen. The constructor reads the style, width, color and a dash array from a
 * BinaryReader. play builds an anti-aliased stroke Paint and puts it in context.strokePaint. Cap,
 * join and path effect all come from PenStyle helpers given the full style value.
 */
package app.gdi.object;

import android.graphics.Color;
import android.graphics.Paint;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.core.RenderContext;
import app.gdi.style.PenStyle;

/**
 * Расширенный вариант пера.
 * 
 */
public final class ExtPen extends Pen
{

	public int[] dashPattern;


	public ExtPen(ByteSource bis)
	{
		super();
		BinaryReader in = (BinaryReader) bis;
		this.style = in.readIntNarrow();
		this.width = in.readIntNarrow();
		// A value between width and color is read and dropped.
		in.readUnsignedInt();
		this.color = in.readColor();
		in.readUnsignedInt();
		// This count sizes dashPattern; zero gives an empty array, while a negative count makes
		// the array creation throw NegativeArraySizeException.
		int count = in.readIntNarrow();
		dashPattern = new int[count];
		for (int i = 0; i < count; i++)
		{
			dashPattern[i] = in.readIntNarrow();
		}
	}

	@Override
	public final void play(RenderContext context)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);

		paint.setStrokeWidth(width);
		// Width zero gives Android's one-pixel hairline stroke.
		if (width == 0) paint.setStrokeWidth(0f);
		paint.setStrokeCap(PenStyle.strokeCap(this.style));
		paint.setStrokeJoin(PenStyle.strokeJoin(this.style));
		paint.setPathEffect(PenStyle.pathEffect(this.style));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		context.strokePaint = paint;
	}

	@Override
	public final void read(ByteSource bis)
	{
		BinaryReader in = (BinaryReader) bis;
		this.style = in.readIntNarrow();
		this.width = in.readIntNarrow();
		in.readIntNarrow();
		this.color = in.readColor();
		in.readUnsignedInt();
		in.readIntNarrow();
	}

	@Override
	public final String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString());
		buf.append(" stroke width: ").append(width).append(" color: ").append(String.format("%1$h", color)).append(String.format(" style: %1$h", this.style));

		return buf.toString();
	}
}
