/*
 * Stores a theme's concrete colors and resolves scheme slots to them directly, with no further
 * delegation. A slot that is unset, or that has no case here, falls back to transparent and logs a
 * warning.
 */
package app.geom;

import android.util.Log;

import app.style.ColorValue;

public final class ThemeColors implements ColorResolver
{
	public ColorValue accent1, accent2, accent3, accent4, accent5, accent6;
	public ColorValue dark1, light1, dark2, light2;
	public ColorValue hyperlink, hyperlinkFollowed;

	@Override
	public final ColorValue resolve(SchemeColor schemecolor)
	{
		ColorValue colorvalue;
		switch (schemecolor)
		{
		case Dark1:
			colorvalue = dark1;
			break;

		case Dark2:
			colorvalue = dark2;
			break;

		case Light1:
			colorvalue = light1;
			break;

		case Light2:
			colorvalue = light2;
			break;

		case Accent1:
			colorvalue = accent1;
			break;

		case Accent2:
			colorvalue = accent2;
			break;

		case Accent3:
			colorvalue = accent3;
			break;

		case Accent4:
			colorvalue = accent4;
			break;

		case Accent5:
			colorvalue = accent5;
			break;

		case Accent6:
			colorvalue = accent6;
			break;

		case Hyperlink:
			colorvalue = hyperlink;
			break;

		case HyperlinkFollowed:
			colorvalue = hyperlinkFollowed;
			break;

		// StyleColor resolves to AUTO, never to a stored value.
		case StyleColor:
			colorvalue = ColorValue.AUTO;
			break;

		// Text1, Text2, Background1 and Background2 reach this branch and so end up transparent.
		default:
			colorvalue = null;
			break;
		}

		// Covers both the default branch and fields never assigned: accent3 left null yields
		// TRANSPARENT.
		if (colorvalue == null)
		{
			Log.w("Docuvista", (new StringBuilder()).append("Can not find color ").append(schemecolor).append(". Use transparent color instead.").toString());
			colorvalue = ColorValue.TRANSPARENT;
		}
		return colorvalue;
	}
}
