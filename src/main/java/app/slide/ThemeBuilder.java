/*
 * Collects a theme's colors, mappings and style lists, then packages them into a DocumentModel
 * with buildPage. setColor fills ThemeColors slot by slot and returns the builder, so calls can be
 * chained. The built model holds the builder's own colors object, maps and lists rather than
 * copies, so later changes to the builder show up in that page.
 */
package app.slide;

import app.geom.SchemeColor;
import app.geom.ThemeColors;
import app.slides.io.Document2;
import app.style.ColorValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThemeBuilder
{
	public ThemeColors colors;
	public Map colorMapping;
	public Map schemeMapping;
	public List fillStyles;
	public List lineStyles;
	public List effectStyles;
	public List bgFillStyles;

	public ThemeBuilder()
	{
		colors = new ThemeColors();
		colorMapping = new HashMap();
		schemeMapping = new HashMap();
		fillStyles = new ArrayList();
		lineStyles = new ArrayList();
		effectStyles = new ArrayList();
		bgFillStyles = new ArrayList();
	}

	public final DocumentModel buildPage(Document2 document)
	{
		DocumentModel page = new DocumentModel(document, (byte) 0);
		page.colors = colors;
		page.majorFont = colorMapping;
		page.minorFont = schemeMapping;
		// The reader fills lineStyles with the theme's fill styles and fillStyles with its line
		// styles.
		page.fillStyles = lineStyles;
		page.lineStyles = fillStyles;
		page.effectStyles = effectStyles;
		return page;
	}

	public final ThemeBuilder setColor(SchemeColor key, ColorValue value)
	{
		// Only slots that ThemeColors stores can be set; Text1, Text2, Background1, Background2
		// and StyleColor are ignored without error, and a null key throws NullPointerException.
		switch (key)
		{
		case Dark1:
			colors.dark1 = value;
			break;

		case Dark2:
			colors.dark2 = value;
			break;

		case Light1:
			colors.light1 = value;
			break;

		case Light2:
			colors.light2 = value;
			break;

		case Accent1:
			colors.accent1 = value;
			break;

		case Accent2:
			colors.accent2 = value;
			break;

		case Accent3:
			colors.accent3 = value;
			break;

		case Accent4:
			colors.accent4 = value;
			break;

		case Accent5:
			colors.accent5 = value;
			break;

		case Accent6:
			colors.accent6 = value;
			break;

		case Hyperlink:
			colors.hyperlink = value;
			break;

		case HyperlinkFollowed:
			colors.hyperlinkFollowed = value;
			break;
		}
		return this;
	}
}
