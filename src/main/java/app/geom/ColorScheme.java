/*
 * Remaps each scheme color slot to another slot, then asks the resolver of its color source for
 * the final value. Every remap field starts as the identity mapping, so an untouched scheme passes
 * colors through unchanged. Reassigning, say, text1 to SchemeColor.Dark1 makes a Text1 request
 * resolve as Dark1 in the source's resolver.
 */
package app.geom;

import app.style.ColorValue;

public final class ColorScheme implements ColorResolver
{
	public ColorSource source;
	public SchemeColor accent1, accent2, accent3, accent4, accent5, accent6;
	public SchemeColor text1, text2;
	public SchemeColor background1, background2;
	public SchemeColor hyperlink, hyperlinkFollowed;

	public ColorScheme(ColorSource source)
	{
		this.source = source;
		accent1 = SchemeColor.Accent1;
		accent2 = SchemeColor.Accent2;
		accent3 = SchemeColor.Accent3;
		accent4 = SchemeColor.Accent4;
		accent5 = SchemeColor.Accent5;
		accent6 = SchemeColor.Accent6;
		text1 = SchemeColor.Text1;
		text2 = SchemeColor.Text2;
		background1 = SchemeColor.Background1;
		background2 = SchemeColor.Background2;
		hyperlink = SchemeColor.Hyperlink;
		hyperlinkFollowed = SchemeColor.HyperlinkFollowed;
	}

	@Override
	public final ColorValue resolve(SchemeColor schemecolor)
	{
		// Slots without a case here, such as Dark1 or StyleColor, pass through unchanged; a null
		// argument makes the switch throw NullPointerException.
		switch (schemecolor)
		{
		case Accent1:
			schemecolor = accent1;
			break;

		case Accent2:
			schemecolor = accent2;
			break;

		case Accent3:
			schemecolor = accent3;
			break;

		case Accent4:
			schemecolor = accent4;
			break;

		case Accent5:
			schemecolor = accent5;
			break;

		case Accent6:
			schemecolor = accent6;
			break;

		case Hyperlink:
			schemecolor = hyperlink;
			break;

		case HyperlinkFollowed:
			schemecolor = hyperlinkFollowed;
			break;

		case Text1:
			schemecolor = text1;
			break;

		case Text2:
			schemecolor = text2;
			break;

		case Background1:
			schemecolor = background1;
			break;

		case Background2:
			schemecolor = background2;
			break;
		}

		// The resolver is fetched from the source on every call rather than cached here.
		return source.getColorResolver().resolve(schemecolor);
	}
}
