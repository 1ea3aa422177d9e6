/*
 * Logical font description with defaults. play builds a TextPaint once, from the italic,
 * underline, strikeout, weight and face name fields, and scales height to a text size using the
 * screen's vertical dpi. It also copies orientation and escapement into the context in degrees.
 */
package app.gdi.object;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.emf.DecodeConfig;
import app.gdi.core.RecordRenderer;
import app.gdi.core.RenderContext;

/**
 * Шрифт по-умолчанию.
 * 
 */
public class Font implements RecordRenderer
{
	/**
	 * The default height is the platform's default TextPaint text size.
	 */
	public float height = new TextPaint().getTextSize();

	public int width = 0;

	public int escapement = 0;

	public int orientation = 0;

	public int weight = 400;

	public boolean italic = false;

	public boolean underline = false;

	public boolean strikeout = false;

	public int charSet = 0;

	public int outPrecision = 0;

	public int clipPrecision = 0;

	public int quality = 0;

	public int pitchAndFamily = 0;

	public String faceName = null;

	public TextPaint paint;

	public Font()
	{
	}

	@Override
	public final void play(RenderContext context)
	{
		createPaint(context);
		// Orientation and escapement are in tenths of a degree, so 900 becomes 90.
		context.rotation = this.orientation / 10f;
		context.angle = this.escapement / 10f;
		context.textPaint = this.paint;
	}

	/**
	 * context.options must be a DecodeConfig with an application set, otherwise the cast or the
	 * resource lookup throws.
	 */
	public void createPaint(RenderContext context)
	{
		// The paint is built once and then reused; changing the fields after the first play does
		// not alter it.
		if (paint == null)
		{
			paint = new TextPaint();

			if (italic)
			{
				// Italic is simulated with a horizontal skew.
				paint.setTextSkewX(-.25f);
			}
			if (underline)
			{
				paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
			if (strikeout)
			{
				paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// Weights above 450 render bold, so the default 400 stays normal and 700 is bold.
			boolean bold = weight > 450;
			paint.setTypeface(Typeface.create(faceName, bold ? Typeface.BOLD : Typeface.NORMAL));

			// высота задана в логических единицах, перевод в пункты по вертикальному dpi экрана
			float points = 72f * height * 2 / ((DecodeConfig) context.options).application.getResources().getDisplayMetrics().ydpi;

			// Example: height 12 at a ydpi of 144 gives 72*12*2/144 = 12. abs turns a negative
			// height into a positive size.
			paint.setTextSize(Math.abs(points));
		}
	}

	@Override
	public String toString()
	{
		return "LogFont " + "\n height " + height + "\n width " + width + "\n escapement " + escapement + "\n orientation " + orientation + "\n weight "
				+ weight + "\n italic " + italic + "\n underline " + underline + "\n strikeout " + strikeout + "\n charSet " + charSet
				+ "\n outPrecision " + outPrecision + "\n clipPrecision " + clipPrecision + "\n quality " + quality + "\n pitchAndFamily "
				+ pitchAndFamily + "\n faceFamily " + faceName;
	}

}
