/*
 * Turns an element's legacy attributes into style entries written into the given PropertyMap, one
 * attribute at a time and in a fixed order: type, align, height and width (through the base class
 * helpers), hspace, vspace and border. Every entry is written with the flag byte 0. The mode
 * chosen at construction matters only for left and right alignment, where mode 2 adds a 3-unit
 * margin beside the floated element. Because hspace is handled after align, an element with both
 * gives the map a second margin-left or margin-right entry carrying the hspace value.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.util.Helpers;

/**
 * Maps the legacy {@code type}, {@code align}, {@code hspace},
 * {@code vspace} and {@code border} attributes to style properties.
 */
public final class AlignmentStyler extends LegacyAttributeMapper {

	public static final AttributeSet2 ALIGNMENTS = new AttributeSet2("left", "right", "top", "baseline", "texttop", "center", "middle", "absmiddle", "abscenter", "bottom");

	/**
	 * Compared only against 2 in apply; any other value gives floats with no extra margin.
	 */
	public int mode;

	public AlignmentStyler(int mode) {
		this.mode = mode;
	}

	@Override
	public final void apply(Typeface2 input, PropertyMap map) {
		// Lower-casing makes the test case-insensitive, so type="HIDDEN" also produces
		// display:none.
		String alignAttr = MessageFormatter.toLower(input.resolveName("type", ""));
		if ("hidden".equals(alignAttr)) {
			map.put(new NamedElement2("display", CssValue.none, (byte)0));
		}

		alignAttr = MessageFormatter.toLower(input.resolveName("align", ""));
		// The case numbers follow the order of the ALIGNMENTS entries: 0 is left, 1 right, 2 top,
		// up to 9 for bottom.
		switch (ALIGNMENTS.indexOf(alignAttr)) {
			case 0:
				map.put(new NamedElement2("float", CssValue.left, (byte)0));
				if (this.mode == 2) {
					LengthValue u = new LengthValue(3.0, 6);
					map.put(new NamedElement2("margin-right", u, (byte)0));
				}
				break;
			case 1:
				map.put(new NamedElement2("float", CssValue.right, (byte)0));
				if (this.mode == 2) {
					LengthValue u = new LengthValue(3.0, 6);
					map.put(new NamedElement2("margin-left", u, (byte)0));
				}
				break;
			case 2:
				map.put(new NamedElement2("vertical-align", CssValue.top, (byte)0));
				break;
			case 3:
				map.put(new NamedElement2("vertical-align", CssValue.baseline, (byte)0));
				break;
			case 4:
				map.put(new NamedElement2("vertical-align", CssValue.textTop, (byte)0));
				break;
			// center, middle, absmiddle and abscenter (indexes 5 to 8) all map to the same middle
			// alignment.
			case 5:
			case 6:
			case 7:
			case 8:
				map.put(new NamedElement2("vertical-align", CssValue.middle, (byte)0));
				break;
			case 9:
				map.put(new NamedElement2("vertical-align", CssValue.bottom, (byte)0));
				break;
			// Any value outside the set adds no alignment property.
			default:
		}

		LegacyAttributeMapper.applyHeight(input, map);
		LegacyAttributeMapper.applyWidth(input, map);
		// A value is written only when it parses; the same value goes to both sides, so hspace="5"
		// gives margin-left and margin-right of 5.
		CssValue x = CssValueParser.parseNumber(input.getAlias("hspace"));
		if (x != null) {
			map.put(new NamedElement2("margin-left", x, (byte)0));
			Helpers.addProperty("margin-right", x, (byte)0, map);
		}
		x = CssValueParser.parseNumber(input.getAlias("vspace"));
		if (x != null) {
			map.put(new NamedElement2("margin-top", x, (byte)0));
			Helpers.addProperty("margin-bottom", x, (byte)0, map);
		}
		// Only a positive result draws a border, so zero, negative or unparsed values add nothing.
		int intAttr = StyleFormatter.parseIntOrMin(input.getAlias("border"));
		if (intAttr > 0) {
			// For border="2" each of the four sides gets width 2 in unit code 6 and a solid style.
			LengthValue u = new LengthValue(intAttr, 6);
			map.put(new NamedElement2("border-top-width", u, (byte)0));
			map.put(new NamedElement2("border-right-width", u, (byte)0));
			map.put(new NamedElement2("border-bottom-width", u, (byte)0));
			map.put(new NamedElement2("border-left-width", u, (byte)0));
			map.put(new NamedElement2("border-top-style", CssValue.solid, (byte)0));
			map.put(new NamedElement2("border-right-style", CssValue.solid, (byte)0));
			map.put(new NamedElement2("border-bottom-style", CssValue.solid, (byte)0));
			map.put(new NamedElement2("border-left-style", CssValue.solid, (byte)0));
		}
	}
}
