/*
 * Static helpers for RTF reading and writing: two-way keyword-to-number tables and a keyword list
 * built once in the static initializer, bit-packed date encoding and decoding, unit and
 * fixed-point conversions, and defaults written into a KeyWriter. All tables are public statics
 * shared by every caller, so a change to one affects every lookup.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.DateParseHelper;
import app.core.DateTimeUtils;
import app.core.PropertyMap;

/**
 * Lookup tables and numeric conversions for RTF keywords and values.
 */
public final class RtfConstants {
	/**
	 * Property keys that setTableFlags fills when absent; slot i of its result matches slot i
	 * here.
	 */
	public static int[] tableWidths;
	/**
	 * parseLeaderCode maps keyword index 1 to 1 and index 0 to 2, so the first entries must keep
	 * their places.
	 */
	public static final AttributeSet2 rtfKeywords;
	public static PropertyMap mailMergeDataTable;
	public static PropertyMap mailMergeDestTable;
	public static PropertyMap mailMergeTypeTable;
	public static PropertyMap mathTable;
	public static PropertyMap ptabTable;
	public static PropertyMap textboxTwoTable;
	public static PropertyMap wrapTable;

	/**
	 * Decodes a packed date value.
	 */
	public static CalendarSource decodeDate(int date) {
		// Minute sits in bits 0–5, hour 6–10, day 11–15, month 16–19 and years after 1900 in bits
		// 20–28; higher bits, such as the day of week encodeDate stores, are ignored, and 0 gives
		// CalendarSource.EMPTY.
		return date == 0 ? CalendarSource.EMPTY : DateTimeUtils.tryCreate(
				1900 + (date >> 20 & 511), date >> 16 & 15, date >> 11 & 31,
				date >> 6 & 31, date & 63, 0, 0L);
	}

	/**
	 * Gets tab alignment.
	 */
	public static ModeValue getTabAlignment(int value) {
		// The sign selects the mode: -720 gives mode 1 with 720, 720 gives mode 0 with 720, and 0
		// gives mode 2 with 0.
		if (value < 0)
			return new ModeValue(1, -value);
		return value > 0 ? new ModeValue(0, value) : new ModeValue(2, 0);
	}

	/**
	 * Gets vertical align name.
	 */
	/**
	 * Reads a \\mbaseJc value: "top" 0, "bot" 1, anything else centred (2).
	 */
	public static int parseJustification(String name) {
		return JcValues.posNames.getIntOrDefault(name, 2);
	}

	/**
	 * Any value other than 0 maps to "bot"; parseVerticalAlign reverses this, sending anything but
	 * "top", null included, to 1.
	 */
	public static String getVerticalAlignName(int align) {
		return align == 0 ? "top" : "bot";
	}

	/**
	 * Maps from font code.
	 */
	public static int fromFontCode(int fontCode) {
		// Inverse of toFontCode; both shift by 63, so toFontCode(2) is 65 and fromFontCode(65) is
		// 2.
		return fontCode - 63;
	}

	/**
	 * Maps to font code.
	 */
	public static int toFontCode(int charCode) {
		return charCode + 63;
	}

	/**
	 * Returns point size.
	 */
	public static double toPointSize(int halfPoints) {
		return (double) halfPoints / 2.5483870967741935D;
	}

	/**
	 * Same as dividing by 5: 100 gives 20.0.
	 */
	public static double toPointsTwips(int quarterPoints) {
		return (double) quarterPoints / 20.0D * 4.0D;
	}

	/**
	 * Converts fixed point.
	 */
	public static double fromFixedPoint(int twoEights) {
		// Four decimal places: 12345 gives 1.2345; toFixedPoint reverses it, truncating toward
		// zero, so 1.23456 gives 12345.
		return (double) twoEights / 10000.0D;
	}

	/**
	 * Encodes date.
	 */
	public static int encodeDate(CalendarSource dateTime) {
		// Uses the bit layout decodeDate reads, plus day of week from bit 29 up; years before 1900
		// give 0, which decodeDate turns into CalendarSource.EMPTY. Subtraction binds tighter than
		// the shifts, so the year offset is shifted as a whole.
		return dateTime.getYear() < 1900 ? 0 : dateTime.getDayOfWeek() << 29
				| dateTime.getYear() - 1900 << 20 | dateTime.getMonth() << 16
				| dateTime.getDay() << 11 | dateTime.getHour() << 6
				| dateTime.getMinute();
	}

	/**
	 * Parses leader code.
	 */
	public static int parseLeaderCode(String line) {
		// Lines shorter than 5 characters give 0; otherwise the key is the text after the first
		// five characters, so "xxxxxtabqc" is looked up as "tabqc".
		if (line.length() < 5)
			return 0;
		String curRTFKey = line.substring(5, 5 + (line.length() - 5));
		int curKey = rtfKeywords.indexOf(curRTFKey);
		// Any index other than 0 or 1 gives 0.
		switch (curKey) {
		case 1:
			return 1;
		case 0:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * Parses vertical align.
	 */
	public static int parseVerticalAlign(String word) {
		return "top".equals(word) ? 0 : 1;
	}

	/**
	 * Applies defaults.
	 */
	public static void applyDefaults(KeyWriter prop) {
		// Key 1470 is set to false only when the writer lacks it; every tableWidths key missing
		// from the writer is then set to false too.
		if (!prop.contains(1470))
			prop.setOwn(1470, Boolean.FALSE);
		setTableFlags(prop, false);
	}

	/**
	 * Rounds quarter points.
	 */
	public static int roundQuarterPoints(double pointsPerQuarterInhc) {
		// The value is quartered first; the points-to-twips conversion and its rounding are left
		// to DateParseHelper.
		return DateParseHelper.pointsToTwips(pointsPerQuarterInhc / 4.0D);
	}

	/**
	 * Converts to fixed point.
	 */
	public static int toFixedPoint(double twoEights) {
		return (int) (twoEights * 10000.0D);
	}

	/**
	 * Sets table flags.
	 */
	public static int[] setTableFlags(KeyWriter prop, boolean deflt) {
		// The result records which keys were filled: a key set here keeps its slot, a key already
		// present leaves 0, so with only 1250 present it is {1240, 0, 1270}.
		int[] tableOld = new int[tableWidths.length];
		for (int i = 0; i < tableWidths.length; ++i) {
			int curWidth = tableWidths[i];
			if (!prop.hasAttribute(curWidth)) {
				tableOld[i] = curWidth;
				prop.setOwn(curWidth, deflt);
			}
		}
		return tableOld;
	}

	static {
		ptabTable = new PropertyMap(true);
		wrapTable = new PropertyMap(true);
		mathTable = new PropertyMap(true);
		mailMergeTypeTable = new PropertyMap(true);
		mailMergeDataTable = new PropertyMap(true);
		mailMergeDestTable = new PropertyMap(true);
		textboxTwoTable = new PropertyMap(true);
		tableWidths = new int[] { 1240, 1250, 1270 };
		// each keyword is registered in both directions
		ptabTable.byName.put("\\ptabldot", 0, true);
		ptabTable.byValue.putReverse(0, "\\ptabldot", true);
		ptabTable.byName.put("\\ptablminus", 1, true);
		ptabTable.byValue.putReverse(1, "\\ptablminus", true);
		ptabTable.byName.put("\\ptablmdot", 2, true);
		ptabTable.byValue.putReverse(2, "\\ptablmdot", true);
		ptabTable.byName.put("\\ptablnone", 3, true);
		ptabTable.byValue.putReverse(3, "\\ptablnone", true);
		ptabTable.byName.put("\\ptabluscore", 4, true);
		ptabTable.byValue.putReverse(4, "\\ptabluscore", true);
		wrapTable.byName.put("\\nowrap", 1, true);
		wrapTable.byValue.putReverse(1, "\\nowrap", true);
		wrapTable.byName.put("\\overlay", 3, true);
		wrapTable.byValue.putReverse(3, "\\overlay", true);
		wrapTable.byName.put("\\wrapdefault", 0, true);
		wrapTable.byValue.putReverse(0, "\\wrapdefault", true);
		wrapTable.byName.put("\\wraparound", 2, true);
		wrapTable.byValue.putReverse(2, "\\wraparound", true);
		wrapTable.byName.put("\\wraptight", 4, true);
		wrapTable.byValue.putReverse(4, "\\wraptight", true);
		wrapTable.byName.put("\\wrapthrough", 5, true);
		wrapTable.byValue.putReverse(5, "\\wrapthrough", true);
		mathTable.byName.put("\\mdeg", 7, true);
		mathTable.byValue.putReverse(7, "\\mdeg", true);
		mathTable.byName.put("\\mden", 11, true);
		mathTable.byValue.putReverse(11, "\\mden", true);
		mathTable.byName.put("\\me", 8, true);
		mathTable.byValue.putReverse(8, "\\me", true);
		mathTable.byName.put("\\mlim", 16, true);
		mathTable.byValue.putReverse(16, "\\mlim", true);
		mathTable.byName.put("\\mfName", 14, true);
		mathTable.byValue.putReverse(14, "\\mfName", true);
		mathTable.byName.put("\\mnum", 12, true);
		mathTable.byValue.putReverse(12, "\\mnum", true);
		mathTable.byName.put("\\msub", 24, true);
		mathTable.byValue.putReverse(24, "\\msub", true);
		mathTable.byName.put("\\msup", 25, true);
		mathTable.byValue.putReverse(25, "\\msup", true);
		// Mail merge type values are distinct powers of two, 1 through 32.
		mailMergeTypeTable.byName.put("\\mmmaintypecatalog", 8, true);
		mailMergeTypeTable.byValue.putReverse(8, "\\mmmaintypecatalog", true);
		mailMergeTypeTable.byName.put("\\mmmaintypeenvelopes", 4, true);
		mailMergeTypeTable.byValue.putReverse(4, "\\mmmaintypeenvelopes", true);
		mailMergeTypeTable.byName.put("\\mmmaintypelabels", 2, true);
		mailMergeTypeTable.byValue.putReverse(2, "\\mmmaintypelabels", true);
		mailMergeTypeTable.byName.put("\\mmmaintypeletters", 1, true);
		mailMergeTypeTable.byValue.putReverse(1, "\\mmmaintypeletters", true);
		mailMergeTypeTable.byName.put("\\mmmaintypeemail", 16, true);
		mailMergeTypeTable.byValue.putReverse(16, "\\mmmaintypeemail", true);
		mailMergeTypeTable.byName.put("\\mmmaintypefax", 32, true);
		mailMergeTypeTable.byValue.putReverse(32, "\\mmmaintypefax", true);
		mailMergeDataTable.byName.put("\\mmdatatypeaccess", 1, true);
		mailMergeDataTable.byValue.putReverse(1, "\\mmdatatypeaccess", true);
		mailMergeDataTable.byName.put("\\mmdatatypeexcel", 2, true);
		mailMergeDataTable.byValue.putReverse(2, "\\mmdatatypeexcel", true);
		mailMergeDataTable.byName.put("\\mmdatatypeqt", 3, true);
		mailMergeDataTable.byValue.putReverse(3, "\\mmdatatypeqt", true);
		mailMergeDataTable.byName.put("\\mmdatatypeodbc", 4, true);
		mailMergeDataTable.byValue.putReverse(4, "\\mmdatatypeodbc", true);
		mailMergeDataTable.byName.put("\\mmdatatypeodso", 5, true);
		mailMergeDataTable.byValue.putReverse(5, "\\mmdatatypeodso", true);
		mailMergeDataTable.byName.put("\\mmdatatypefile", 0, true);
		mailMergeDataTable.byValue.putReverse(0, "\\mmdatatypefile", true);
		mailMergeDestTable.byName.put("\\mmdestnewdoc", 0, true);
		mailMergeDestTable.byValue.putReverse(0, "\\mmdestnewdoc", true);
		mailMergeDestTable.byName.put("\\mmdestprinter", 1, true);
		mailMergeDestTable.byValue.putReverse(1, "\\mmdestprinter", true);
		mailMergeDestTable.byName.put("\\mmdestemail", 2, true);
		mailMergeDestTable.byValue.putReverse(2, "\\mmdestemail", true);
		// Destination values skip 3: fax is 4.
		mailMergeDestTable.byName.put("\\mmdestfax", 4, true);
		mailMergeDestTable.byValue.putReverse(4, "\\mmdestfax", true);
		textboxTwoTable.byName.put("\\txbxtwno", 0, true);
		textboxTwoTable.byValue.putReverse(0, "\\txbxtwno", true);
		textboxTwoTable.byName.put("\\txbxtwalways", 1, true);
		textboxTwoTable.byValue.putReverse(1, "\\txbxtwalways", true);
		textboxTwoTable.byName.put("\\txbxtwfirstlast", 2, true);
		textboxTwoTable.byValue.putReverse(2, "\\txbxtwfirstlast", true);
		textboxTwoTable.byName.put("\\txbxtwfirst", 3, true);
		textboxTwoTable.byValue.putReverse(3, "\\txbxtwfirst", true);
		textboxTwoTable.byName.put("\\txbxtwlast", 4, true);
		textboxTwoTable.byValue.putReverse(4, "\\txbxtwlast", true);
		// Its first three entries lack the leading backslash that the rest carry.
		rtfKeywords = new AttributeSet2("tabqr", "tabqc", "tabql",
				"\\pmar", "\\pind", "\\mmfttypenull",
				"\\mmfttypedbcolumn", "\\mmfttypeaddress",
				"\\mmfttypesalutation", "\\mmfttypemapped",
				"\\mmfttypebarcode", "\\tscbandhorzodd",
				"\\tscbandvertodd", "\\tscbandhorzeven",
				"\\tscbandverteven", "\\tscfirstcol",
				"\\tscfirstrow", "\\tsclastcol",
				"\\tsclastrow", "\\tscnecell", "\\tscnwcell",
				"\\tscsecell", "\\tscswcell");
	}
}
