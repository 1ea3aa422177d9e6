/*
 * Maps numeric codes to CSS text-direction and page-break values and writes them into a
 * CssBuilder. It also holds the list of border, display and background property names, and a test
 * for two reserved cell types.
 */
package app.render;

public final class CssBreakStyles {
	public static String[] cssProperties = new String[] {"display", "border-top-style",
															"border-right-style", "border-bottom-style",
															"border-left-style", "border-top-width",
															"border-right-width", "border-bottom-width",
															"border-left-width", "border-top-color",
															"border-right-color", "border-bottom-color",
															"border-left-color", "background-color"};

	/**
	 * Codes 1, 3 and 5 give "tb-rl" and any other value gives "lr-tb"; for example 3 gives "tb-rl"
	 * and 2 gives "lr-tb".
	 */
	public static String getTextDirection(int d) {
		return (d != 1) && (d != 3) && (d != 5) ? "lr-tb"
				: "tb-rl";
	}

	/**
	 * Code 2 and any unlisted code share the "always" branch, so an out-of-range value still
	 * forces a page break.
	 */
	public static void writeBreak(int t, CssBuilder style) {
		switch (t) {
			case 1:
				style.setStringProperty("mso-column-break-before", "always");
				break;
			case 3:
				style.setStringProperty("page-break-before", "left");
				break;
			case 4:
				style.setStringProperty("page-break-before", "right");
				break;
			case 0:
				style.setStringProperty("page-break-before", "auto");
				break;
			case 2:
			default:
				style.setStringProperty("page-break-before", "always");
		}
		// These two properties are set after the switch whatever the code, so every break also
		// clears floats on both sides.
		style.setStringProperty("mso-break-type", "section-break");
		style.setStringProperty("clear", "both");
	}

	/**
	 * True only for cell type 255 or 23.
	 */
	public static boolean isSentinel(ComputedStyle cell) {
		return (cell.getType() == 255) || (cell.getType() == 23);
	}
}
