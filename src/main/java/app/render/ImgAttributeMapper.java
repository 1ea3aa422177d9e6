/*
 * Turns legacy image attributes into CSS declarations in a PropertyMap. A frameborder of 0 or no
 * sets all four border styles to none. align becomes float or vertical-align, height and width go
 * through the base mapper, and hspace and vspace become paired horizontal and vertical margins.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.util.Helpers;

/**
 * Maps the presentational attributes frameborder, align, hspace and vspace
 * to CSS declarations.
 */
public final class ImgAttributeMapper extends LegacyAttributeMapper
{

	/**
	 * The position in this list is the switch key in apply: 0 and 1 float the image, and 5 to 8
	 * all mean vertical-align middle.
	 */
	public static final AttributeSet2 ALIGN_VALUES = new AttributeSet2(new String[] { "left", "right", "top", "baseline", "texttop", "center", "middle", "absmiddle", "abscenter", "bottom" });

	@Override
	public final void apply(Typeface2 witness, PropertyMap map)
	{
		// The value is normalized before the comparison, so the test runs on the normalized form
		// of the attribute.
		final String frameborder = MessageFormatter.normalize(witness.resolveName("frameborder", ""));
		if ("0".equals(frameborder) || "no".equals(frameborder))
		{
			map.put(new NamedElement2("border-top-style", CssValue.none, (byte) 0));
			map.put(new NamedElement2("border-right-style", CssValue.none, (byte) 0));
			map.put(new NamedElement2("border-bottom-style", CssValue.none, (byte) 0));
			map.put(new NamedElement2("border-left-style", CssValue.none, (byte) 0));
		}

		NamedElement2 valueNode;
		// An align value that none of the cases take falls to default and adds no declaration.
		switch (ALIGN_VALUES.indexOf(MessageFormatter.normalize(witness.resolveName("align", ""))))
		{
			case 0:
				valueNode = new NamedElement2("float", CssValue.left, (byte) 0);
				map.put(valueNode);
				break;

			case 1:
				valueNode = new NamedElement2("float", CssValue.right, (byte) 0);
				map.put(valueNode);
				break;

			case 2:
				valueNode = new NamedElement2("vertical-align", CssValue.top, (byte) 0);
				map.put(valueNode);
				break;

			case 3:
				valueNode = new NamedElement2("vertical-align", CssValue.baseline, (byte) 0);
				map.put(valueNode);
				break;

			case 4:
				valueNode = new NamedElement2("vertical-align", CssValue.textTop, (byte) 0);
				map.put(valueNode);
				break;

			case 5:
			case 6:
			case 7:
			case 8:
				valueNode = new NamedElement2("vertical-align", CssValue.middle, (byte) 0);
				map.put(valueNode);
				break;

			case 9:
				valueNode = new NamedElement2("vertical-align", CssValue.bottom, (byte) 0);
				map.put(valueNode);
				break;

			default:
				break;
		}

		applyHeight(witness, map);
		applyWidth(witness, map);

		// A null parse result skips both margins. Otherwise the same length fills margin-left and
		// margin-right.
		final CssValue hspace = CssValueParser.parseNumber(witness.getAlias("hspace"));
		if (hspace != null)
		{
			map.put(new NamedElement2("margin-left", hspace, (byte) 0));
			// margin-left is put directly, while margin-right goes through Helpers.postRequest
			// with the same value.
			Helpers.postRequest("margin-right", hspace, (byte) 0, map);
		}

		// vspace is handled like hspace, giving margin-top and margin-bottom from one length.
		final CssValue vspace = CssValueParser.parseNumber(witness.getAlias("vspace"));
		if (vspace != null)
		{
			map.put(new NamedElement2("margin-top", vspace, (byte) 0));
			Helpers.postRequest("margin-bottom", vspace, (byte) 0, map);
		}
	}

}
