/*
 * Static helpers that turn style text into values and numeric codes into keyword strings.
 * parseColor first tries colorPattern for the #rgb, #rrggbb and rgb() forms, then NamedColors, and
 * then the system-color names in the shared keywords table, whose list positions its switch
 * depends on. normalizeText and its two wrappers collapse or drop space characters under three
 * flags. parseIntOrMin and toIntOrMin return Integer.MIN_VALUE as their failure value. The
 * remaining methods inspect StyledBox children or map numeric codes to keyword strings, falling
 * back to a default for unknown codes.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ColorPalette;
import app.core.DrColor;
import app.core.FormatUtils;
import app.render.LengthDefaults;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.NamedColors;
import app.core.RegexGroup;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.core.UriParser;
import java.net.URISyntaxException;

public final class StyleFormatter {
	/**
	 * Parses a CSS color value.
	 */
	public static DrColor parseColor(String raw) {
		String value = MessageFormatter.normalize(raw);

		// The anchored pattern must cover the whole string. Group 1 holds the hex digits, groups
		// 2, 4 and 6 hold the rgb numbers, and groups 3, 5 and 7 hold an optional percent sign for
		// each number.
		RegexMatch match = colorPattern.match(value);

		if (match.success) {
			RegexGroup hexGroup = match.groups().get(1);

			if (hexGroup.success) {
				String hex = hexGroup.value;

				if (hex.length() == 6) {
					// A six-digit value lies in 0 to 0xFFFFFF, so subtracting 0x1000000 sets the
					// top byte to 0xFF, the same alpha the short form passes. For example, ff0000
					// becomes 0xFFFF0000.
					return new DrColor(FormatUtils.parseHex(hex) - 0x1000000);
				}
				else {
					int r = StringUtil.digitValue(hex.charAt(0));
					int g = StringUtil.digitValue(hex.charAt(1));
					int b = StringUtil.digitValue(hex.charAt(2));			
				
					// Multiplying by 0x11 copies a digit's value into both nibbles, so 10 becomes
					// 170 (0xaa) and 15 becomes 255.
					return new DrColor(0xff, r * 0x11, g * 0x11, b * 0x11);
				}
			}
			else {
				match.groups().get(2);
				// Each component is clamped to 0..255, so rgb(300, 50%, -1) gives 255, about 127,
				// and 0.
				int r = parseColorComponent(match.groups().get(2).value, match.groups().get(3).success);
				int g = parseColorComponent(match.groups().get(4).value, match.groups().get(5).success);
				int b = parseColorComponent(match.groups().get(6).value, match.groups().get(7).success);

				return new DrColor(0xff, r, g, b);
			}
		}

		DrColor color = NamedColors.getColor(value);
		// A transparent result sends the text on to the system-color keywords, whether the name is
		// unknown or names transparent itself.
		if (color.isTransparent()) {
			int defaultValue = LengthDefaults.value;
			// Cases are indexes into the keyword table
			switch (keywords.indexOfName(MessageFormatter.normalize(value))) {
			case 33:
				color = new DrColor(ColorPalette.activeBorder);
				break;
			case 34:
			case 35:
				color = new DrColor(ColorPalette.activeCaption);
				break;
			case 36:
			case 58:
				color = new DrColor(ColorPalette.appWorkspace);
				break;
			case 37:
				color = new DrColor(ColorPalette.background);
				break;
			case 38:
			case 39:
			case 46:
			case 53:
				color = new DrColor(ColorPalette.buttonFace);
				break;
			case 40:
				color = new DrColor(ColorPalette.buttonHighlight);
				break;
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				color = new DrColor(ColorPalette.buttonShadow);
				break;
			case 47:
				color = new DrColor(ColorPalette.grayText);
				break;
			case 48:
				color = new DrColor(ColorPalette.highlight);
				break;
			case 49:
				color = new DrColor(ColorPalette.highlightText);
				break;
			case 50:
				color = new DrColor(ColorPalette.inactiveBorder);
				break;
			case 51:
				color = new DrColor(ColorPalette.inactiveCaption);
				break;
			case 52:
				color = new DrColor(ColorPalette.inactiveCaptionText);
				break;
			case 54:
				color = new DrColor(ColorPalette.infoText);
				break;
			case 55:
				color = new DrColor(ColorPalette.menu);
				break;
			case 56:
				color = new DrColor(ColorPalette.menuText);
				break;
			case 57:
				color = new DrColor(ColorPalette.scrollbar);
				break;
			case 59:
				color = new DrColor(ColorPalette.windowFrame);
				break;
			case 60:
				color = new DrColor(ColorPalette.windowText);
				break;
			default:
				// Unknown named color
				color = DrColor.transparent;
				break;
			}
		}

		return color;
	}

	/**
	 * Hex digits match in lowercase only. Each rgb() number may carry a sign and a fraction, as in
	 * +12.5, and parseColorComponent reads it.
	 */
	public static RegexPattern colorPattern = new RegexPattern(
		"^" +
			"(?:" +
				"(?:#([0-9a-f]{3}(?:[0-9a-f]{3})?))|" +
				"(?:rgb\\(\\s*([-+]?\\d+(?:\\.\\d*)?)(%)?\\s*,\\s*([-+]?\\d+(?:\\.\\d*)?)(%)?\\s*,\\s*([-+]?\\d+(?:\\.\\d*)?)(%)?\\s*\\)" +
		")" +
	")$", 0);

	public static boolean isSpaceChar(char ch) {
		// These are tab, line feed, form feed, carriage return and space, the same set that
		// isXmlWhitespace accepts.
		return ch == 0x9 || 
			ch == 0xa || 
			ch == 0xc || 
			ch == 0xd || 
			ch == ' ';
	}

	public static boolean isHeadingLevel(KeyWriter style) {
		// Reads the style's width as a heading level; only values 1 through 6 count.
		int level = style.getWidth();
		return level > 0 && level <= 6;
	}

	/**
	 * trimResult drops control characters; mergeSpace turns each run of space characters into one
	 * space. mergeAll suppresses spaces until the first other character is kept. For example, "  a
	 * \t b " with mergeSpace and mergeAll set gives "a b ".
	 */
	public static String normalizeText(String text, boolean trimResult, boolean mergeSpace, boolean mergeAll) {
		StringBuilder sb = new StringBuilder(text.length());
		boolean lastSpace = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Under trimResult, characters 0x01 to 0x1f other than tab and line feed are dropped
			// before merging, so carriage return and form feed vanish rather than becoming a
			// space. NUL is always kept.
			if (!trimResult || !(ch > 0 && ch <= 0x1f && ch != 0x9 && ch != 0xa)) {
				if (mergeSpace && isSpaceChar(ch)) {
					if (!mergeAll && !lastSpace) {
						sb.append(' ');
					}
					lastSpace = true;
				}
				else {
					sb.append(ch);
					// Once visible text has been written, later space runs are kept as single
					// spaces even when mergeAll started out true.
					mergeAll = false;
					lastSpace = false;
				}
			}
		}

		return sb.toString();
	}

	public static String collapseWhitespace(String text, boolean mergeAll) {
		return normalizeText(text, false, true, mergeAll);
	}

	public static String normalizeTrimmedText(String text, boolean mergeAll) {
		return normalizeText(text, true, true, mergeAll);
	}

	/**
	 * Returns `true` if every child is a text run made only of
	 * form feed and 0x0E characters, with at least one such character.
	 */
	public static boolean isWhitespaceOnly(StyledBox node) {
		// Empty runs leave result false, so a node with no children or only empty runs gives
		// false.
		boolean result = false;

		for (Node2 child = node.getFirstChild(); child != null; child = child.getPreviousSibling()) {
			if (child instanceof StyledRun2) {
				String text = child.getText();
				for (int i = 0; i < text.length(); i++) {
					if (text.charAt(i) == 0xc || text.charAt(i) == 0xe) {
						result = true;
					}
					else {
						return false;
					}
				}
			}
			else {
				return false;
			}
		}

		return result;
	}

	/**
	 * Every child must have node type 9 or 10, or be a DrawingElement with wrap type 3. A node with no
	 * children gives false.
	 */
	public static boolean hasOnlyBlankNodes(StyledBox node) {
		if (node.getFirstChild() == null) {
			return false;
		}

		for (Node2 child = node.getFirstChild(); child != null; child = child.getPreviousSibling()) {
			if (child.getNodeType() != 9 &&
				child.getNodeType() != 10 &&
				!(child instanceof DrawingElement &&
					((DrawingElement)child).getWrapType() == 3)) {
				return false;
			}
		}

		return true;
	}

	public static String horizontalAlignment(int value) {
		// Codes 0, 1 and 2 give left, center and right; any other code falls back to center.
		switch (value) {
		case 0:
			return "left";
		case 1:
			return "center";
		case 2:
			return "right";
		default:
			return "center";
		}
	}

	public static String verticalAlignment(int value) {
		// Any code other than 0, 1 or 2 falls back to middle.
		switch (value) {
		case 0:
			return "top";
		case 1:
			return "middle";
		case 2:
			return "bottom";
		default:
			return "middle";
		}
	}

	public static String paragraphAlignment(int value) {
		switch (value) {
		case 0:
			// Fall through
		default:
			return "left";
		case 1:
			return "center";
		case 2:
			return "right";
		}
	}

	public static String wrapType(int value) {
		// These names are also entries 14 to 18 and 8 of keywords.
		switch (value) {
		case 0:
			return "inline";
		case 1:
			return "topbottom";
		case 2:
			return "square";
		case 3:
			return "none";
		case 4:
			return "tight";
		case 5:
			return "through";
		default:
			return "";
		}
	}

	public static String tabType(int value) {
		// Code 5 has no case, so like any unknown code it gives an empty string.
		switch (value) {
		case 0:
			return "left";
		case 1:
			return "center";
		case 2:
			return "right";
		case 3:
			return "decimal";
		case 4:
			return "bar";
		case 6:
			return "list";
		case 7:
			return "clear";
		default:
			return "";
		}
	}

	public static String justification(int value) {
		// Codes 3 and 4 both give justify; 0 and any unknown code give left.
		switch (value) {
		case 1:
			return "center";
		case 2:
			return "right";
		case 3:
			return "justify";
		case 4:
			return "justify";
		default:
			return "left";
		}
	}

	public static String normalizeUrl(String url) {
		try {
			// A valid parse returns the parser's normalized form; otherwise the raw text goes
			// through UriParser.normalizeRaw.
			UriParser uri = new UriParser(url, (byte) 0);
			if (uri.isValid()) {
				return uri.getNormalized();
			}

			return UriParser.normalizeRaw(url);
		}
		catch (Exception e) {
			// The parser may throw URISyntaxException without declaring it; anything else propagates
			if (!(e instanceof URISyntaxException)) {
				throw e;
			}
			return url;
		}
	}

	public static int parseColorComponent(String text, boolean percent) {
		// A percent value is scaled by 2.55, so 50 with a percent sign gives 127.5 before clamping
		// and conversion. An unparseable number counts as 0.
		double scale = percent ? (255.0 / 100.0) : 1;
		double value = FormatUtils.parseDoubleOrZero(text) * scale;
		return MathUtil.toInt(MathUtil.clampDouble(value, 0, 255));
	}

	public static boolean hasNonSpace(String value, boolean mergeAll) {
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			// A line feed counts as content unless mergeAll is set. So "  \n" gives true when
			// mergeAll is false and false when it is true.
			if (!isSpaceChar(ch) || (ch == '\n' && !mergeAll)) {
				return true;
			}
		}

		return false;
	}

	public static KeyWriter getBodyNode(StyledBox node) {
		return node.buildStyles(3);
	}

	/**
	 * Positions matter: parseColor switches on indexOfName results 33 to 60. Inserting or
	 * reordering names shifts those indexes.
	 */
	public static final AttributeSet2 keywords = new AttributeSet2(
		"left",
		"right",
		"center",
		"justify",
		"decimal",
		"bar",
		"list",
		"clear",
		"none",
		"dots",
		"dashes",
		"line",
		"heavy",
		"middledot",
		"inline",
		"topbottom",
		"square",
		"tight",
		"through",
		"margin",
		"page",
		"column",
		"character",
		"leftmargin",
		"rightmargin",
		"insidemargin",
		"outsidemargin",
		"paragraph",
		"topmargin",
		"bottommargin",
		"top",
		"middle",
		"bottom",
		"activeborder",
		"activecaption",
		"captiontext",
		"appworkspace",
		"background",
		"buttonface",
		"threedface",
		"buttonhighlight",
		"buttonshadow",
		"threeddarkshadow",
		"threedhighlight",
		"threedlightshadow",
		"threedshadow",
		"buttontext",
		"graytext",
		"highlight",
		"highlighttext",
		"inactiveborder",
		"inactivecaption",
		"inactivecaptiontext",
		"infobackground",
		"infotext",
		"menu",
		"menutext",
		"scrollbar",
		"window",
		"windowframe",
		"windowtext",
		"rtl",
		"ltr"
		);

	public static boolean isXmlWhitespace(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r';
	}

	/**
	 * True for null, empty and all-whitespace text; xml limits whitespace to isXmlWhitespace.
	 */
	public static boolean isBlank(String text, boolean xml) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Character.isWhitespace accepts more than the xml set, such as a vertical tab, but it
			// does not accept the non-breaking space.
			if (xml ? !isXmlWhitespace(ch) : !Character.isWhitespace(ch)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads an HTML integer attribute: leading whitespace, an optional sign, then digits, with any
	 * text after them ignored, so " 12px" gives 12. No digits, or a value beyond the int range,
	 * gives Integer.MIN_VALUE.
	 */
	public static int parseIntOrMin(String value) {
		if (value == null) {
			return Integer.MIN_VALUE;
		}
		int i = 0;
		while (i < value.length() && isXmlWhitespace(value.charAt(i))) {
			i++;
		}
		boolean negative = false;
		if (i < value.length() && (value.charAt(i) == '-' || value.charAt(i) == '+')) {
			negative = value.charAt(i) == '-';
			i++;
		}
		int start = i;
		long result = 0;
		while (i < value.length() && value.charAt(i) >= '0' && value.charAt(i) <= '9') {
			result = result * 10 + (value.charAt(i) - '0');
			// The limit is one past Integer.MAX_VALUE, so that "-2147483648" can still be read.
			// Stopping here also keeps the long from overflowing on long digit strings.
			if (result > Integer.MAX_VALUE + 1L) {
				return Integer.MIN_VALUE;
			}
			i++;
		}
		if (i == start) {
			return Integer.MIN_VALUE;
		}
		result = negative ? -result : result;
		// "+2147483648" fails here. A successful "-2147483648" returns the same value as a
		// failure, so callers cannot tell the two apart.
		return result > Integer.MAX_VALUE ? Integer.MIN_VALUE : (int) result;
	}

	public static int getWidth(String value) {
		int width = ConnectorType.getColorValue(value);
		// When the first lookup gives 127, the lowercased and trimmed text goes to
		// ColorUtil.localeId instead.
		return width == 127 ? ColorUtil.localeId(MessageFormatter.lowerTrimmed(value), false) : width;
	}

	/**
	 * Parses an integer after leading whitespace. Overflow saturates;
	 * invalid or negative values produce `Integer.MIN_VALUE`.
	 */
	public static int toIntOrMin(String value) {
		if (value == null) 
			return Integer.MIN_VALUE;

		int i = 0;
		while (i < value.length() && isXmlWhitespace(value.charAt(i))) {
			i++;
		}

		int sign = 1;
		if (i < value.length()) {
			if (value.charAt(i) == '-') {
				sign = -1;
				i++;
			}
			else if (value.charAt(i) == '+') {
				i++;
			}
		}

		long result = 0;

		if (i < value.length() && StringUtil.isDigit(value.charAt(i))) {
			while (i < value.length() && StringUtil.isDigit(value.charAt(i))) {
				result = result * 10 + (value.charAt(i) - '0');
				i++;
	
				// Leaving the loop once the value passes Integer.MAX_VALUE keeps the long from
				// overflowing. Any digits after that point are ignored.
				if (result > Integer.MAX_VALUE) {
					break;
				}
			}

			// An overflow saturates to ±Integer.MAX_VALUE, but the negative case is then rejected
			// by the final check anyway.
			if (result > Integer.MAX_VALUE) {
				if (sign > 0) {
					result = Integer.MAX_VALUE;
				}
				else {
					result = -(long)Integer.MAX_VALUE;
				}
			}
			else if (sign < 0) {
				result = -result;
			}
		}
		else {
			result = Integer.MIN_VALUE;
		}

		// Every negative value, such as "-5", becomes Integer.MIN_VALUE, while "-0" gives 0 and "
		// +42abc" gives 42.
		return result >= 0 ? (int)result : Integer.MIN_VALUE;
	}

	public static byte[] decodeDataUri(String uri) {
		int dataIndex = uri.indexOf("data:");
		if (dataIndex < 0) {
			return null;
		}

		String prefix = "base64,";
		int base64Index = uri.indexOf(prefix);
		// Only the first occurrence of "base64," is checked, so if it appears before "data:" the
		// result is null even when a later one follows.
		if (base64Index < 0 || base64Index < dataIndex) {
			return null;
		}

		String data = uri.substring(base64Index + prefix.length());
		try {
			return Base64.decode(data);
		}
		catch (Exception e) {
			// Any decoding failure is reported as null, the same value as a missing marker.
			return null;
		}
	}

	public static boolean isAncestorOrSelf(Node2 node, Node2 other) {
		// A null on either side gives false rather than an exception.
		if (node == null || other == null) {
			return false;
		}

		return node == other || other.isChildOf(node);
	}
}
