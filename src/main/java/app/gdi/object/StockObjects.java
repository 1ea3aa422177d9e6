/*
 * Static table, filled once when the class loads, that maps StockObject keys to shared default
 * brushes, pens and fonts. A stock object can be looked up here instead of being created.
 */
package app.gdi.object;

import android.graphics.Color;

import java.util.HashMap;

import app.gdi.style.BrushStyle;
import app.gdi.style.PenStyle;
import app.gdi.style.StockObject;

/**
 * Стандартные графические объекты.
 * 
 */
public final class StockObjects
{
	/**
	 * A raw HashMap shared by every caller. Each value is a single instance, so play on it reuses
	 * and overwrites that instance's paint.
	 */
	public static HashMap objects;

	static
	{
		PenStyle penStyle = PenStyle.PS_SOLID;
		BrushStyle brushStyle = BrushStyle.BS_SOLID;

		objects = new HashMap();
		objects.put(StockObject.BLACK_BRUSH, new Brush(brushStyle, Color.BLACK, 0));
		objects.put(StockObject.WHITE_BRUSH, new Brush(brushStyle, Color.WHITE, 0));
		objects.put(StockObject.DKGRAY_BRUSH, new Brush(brushStyle, Color.DKGRAY, 0));
		objects.put(StockObject.GRAY_BRUSH, new Brush(brushStyle, Color.GRAY, 0));
		// The null brush is a solid brush with a transparent color, so play sets a fully
		// transparent fill color.
		objects.put(StockObject.NULL_BRUSH, new Brush(brushStyle, Color.TRANSPARENT, 0));
		objects.put(StockObject.BLACK_PEN, new Pen(penStyle.value, Color.BLACK));
		objects.put(StockObject.WHITE_PEN, new Pen(penStyle.value, Color.WHITE));
		// The null pen is likewise solid with a transparent color; both stock pens get width 1
		// from the Pen constructor.
		objects.put(StockObject.NULL_PEN, new Pen(penStyle.value, Color.TRANSPARENT));
		// Each font key gets its own default Font, with the platform's default text size.
		objects.put(StockObject.OEM_FIXED_FONT, new Font());
		objects.put(StockObject.ANSI_FIXED_FONT, new Font());
		objects.put(StockObject.ANSI_VAR_FONT, new Font());
		objects.put(StockObject.SYSTEM_FONT, new Font());
		objects.put(StockObject.DEVICE_DEFAULT_FONT, new Font());
		// These keys map to null, so a lookup returns null, just as for an absent key.
		objects.put(StockObject.DEFAULT_PALETTE, null);
		objects.put(StockObject.SYSTEM_FIXED_FONT, new Font());
		objects.put(StockObject.DEFAULT_GUI_FONT, new Font());
		objects.put(StockObject.DC_BRUSH, null);
		objects.put(StockObject.DC_PEN, null);
	}
}
