/*
 * Comparator for CSS property names that puts known names in the order of PROPERTY_NAMES and
 * unknown names after them. The static initializer fills PROPERTY_INDEX with each name's position.
 * compare looks both names up, ranks missing ones as Integer.MAX_VALUE and compares ranks whenever
 * at least one name is known; two unknown names are ordered with "-aw-" prefixed ones first, then
 * by AsciiHelpers.compareStrings.
 */
package app.render;

import app.core.AsciiHelpers;
import app.core.SortedArrayMap;
import doc.util.Strings;
import java.util.Comparator;

public final class CssPropertyOrder implements Comparator
{
   // #region Fields (2)

    public static String[] PROPERTY_NAMES = new String[]
        {
            "size", "width", "height", "margin", "margin-top", "margin-right", "margin-left",
            "margin-bottom", "text-indent", "text-align", "page-break-before", "page-break-inside",
            "page-break-after", "line-height", "widows", "orphans", "writing-mode",
            "border", "border-style", "border-width", "border-color",
            "border-top", "border-top-style", "border-top-width", "border-top-color",
            "border-right", "border-right-style", "border-right-width", "border-right-color",
            "border-left", "border-left-style", "border-left-width", "border-left-color",
            "border-bottom", "border-bottom-style", "border-bottom-width", "border-bottom-color",
            "padding", "padding-top", "padding-right", "padding-left", "padding-bottom",
            "font", "font-family", "font-size", "font-weight", "font-style", "font-variant",
            "text-decoration", "text-transform", "letter-spacing", "vertical-align",
            "color", "background", "background-color", "display",
            "list-style", "list-style-type", "list-style-image", "list-style-position",
            "src"
        };
    /**
     * Maps each name in PROPERTY_NAMES to its position; filled once by the static initializer
     * below.
     */
    public static SortedArrayMap PROPERTY_INDEX = new SortedArrayMap<>();

   // #endregion Fields

   // #region Static Initializer (1)

    // positions are 1-based in the order of PROPERTY_NAMES
    static
    {
        int index = 0;

		for (String propertyName : PROPERTY_NAMES)
			PROPERTY_INDEX.put(propertyName, ++index);
    }

   // #endregion Static Initializer

    // #region Methods (1)

    @Override
    public final int compare(Object o1, Object o2)
    {
		String lhs = (String)o1;
		String rhs = (String)o2;

		Object lhsIndex = PROPERTY_INDEX.get(lhs);
		Object rhsIndex = PROPERTY_INDEX.get(rhs);

		int 
			lidx = lhsIndex != null ? (Integer)lhsIndex : Integer.MAX_VALUE,
			ridx = rhsIndex != null ? (Integer)rhsIndex : Integer.MAX_VALUE;

		// A known name always ranks before an unknown one: width (2) against margin (4) gives a
		// negative result, and width against an unlisted name compares 2 with Integer.MAX_VALUE.
		// Only two unknown names fall through.
		if (lidx != Integer.MAX_VALUE || ridx != Integer.MAX_VALUE)
			return Strings.compareIntegers(lidx, ridx);

		boolean 
			lc = lhs.startsWith("-aw-"),
			rc= rhs.startsWith("-aw-");

		// Both prefixed or both plain: string order decides.
		if (lc == rc)
			return AsciiHelpers.compareStrings(lhs, rhs);

		// among unknown properties, "-aw-" prefixed ones sort first
		if (lc)
			return -1;

		return 1;
    }

   // #endregion Methods
}
