/*
 * Reads the attributes and child elements of a chart-properties element into the extra styles of a
 * DeferredStyleHolder. Each name is looked up in a fixed name list, and its position picks a style
 * slot and a conversion. Booleans, ints and doubles are read directly, and angles and percentages
 * are scaled down from integers. Enumerated words are mapped through ChartEnumMapper.valueNames to
 * small codes, with 0 for anything not matched. Attributes are read first; the reader is then
 * advanced and child elements are scanned for the label separator, with unsupported or unknown
 * names reported through the FieldContext instead of being stored.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.XmlReaderWrapper2;

/** 定形/固定の属性名を保持する。 */
public final class ChartPropertiesReader
{

/**
 * A name's position in this list is the value switched on in readChartProperties, so inserting,
 * removing or reordering entries shifts every case number there; positions 0 to 67 are attribute
 * names and 68 to 70 are child element names.
 */
public static final AttributeSet2 CHART_ATTRIBUTE_NAMES = new AttributeSet2(
	"angle-offset", "auto-position", "auto-size", "axis-label-position", "axis-position", "connect-bars", "data-label-number", "data-label-symbol", "data-label-text", "deep"
	, "display-label", "error-category", "error-lower-indicator", "error-lower-limit", "error-lower-range", "error-margin", "error-percentage", "error-upper-indicator", "error-upper-limit", "error-upper-range"
	, "gap-width", "group-bars-per-axis", "hole-size", "include-hidden-cells", "interpolation", "interval-major", "interval-minor-divisor", "japanese-candle-stick", "label-arrangement", "label-position"
	, "label-position-negative", "lines", "link-data-style-to-source", "logarithmic", "maximum", "mean-value", "minimum", "origin", "overlap", "percentage"
	, "pie-offset", "regression-type", "reverse-direction", "right-angled-axes", "scale-text", "series-source", "solid-type", "sort-by-x-values", "spline-order", "spline-resolution"
	, "stacked", "symbol-height", "symbol-name", "symbol-type", "symbol-width", "text-overlap", "three-dimensional", "tick-mark-position", "tick-marks-major-inner", "tick-marks-major-outer"
	, "tick-marks-minor-inner", "tick-marks-minor-outer", "treat-empty-cells", "vertical", "visible", "rotation-angle", "direction", "line-break", "label-separator", "symbol-image", "p"
);
	/**
	 * 上位要素のチャートプロパティを読み取る。
	 */
	public static void readChartProperties(final FieldContext context, DeferredStyleHolder sti)
	{
		// xsp and context.xmlReader are the same object, and the label-separator loop below uses
		// them interchangeably.
		XmlReaderWrapper2 xsp = context.xmlReader;
		DefaultProperties2 cst;
		// Each pass handles one attribute of the current element, and the loop ends when skipXmlns
		// returns false.
		while (xsp.skipXmlns())
		{
			final int attrName = CHART_ATTRIBUTE_NAMES.indexOf(xsp.getName());
			// The case number is the attribute's index in CHART_ATTRIBUTE_NAMES, but the slot
			// given to cst.set does not always match it: deep goes to slot 10 because slot 9 holds
			// the label separator, and percentage, pie-offset and tick-mark-position use slots 41,
			// 40 and 62.
			switch (attrName)
			{
				case 0: // angle-offset
					{
						cst = sti.getExtraStyles();
						// The parsed angle is an integer scaled by 65536, so dividing gives the
						// fractional value; a parse result of 98304 is stored as 1.5.
						int df = FieldUtils.parseAngle(xsp.getValue());
						cst.set(0, (double)df / 65536);
						break; }
				case 1: // auto-position
					cst = sti.getExtraStyles();
					cst.set(1, xsp.readBoolean());
					break;
				case 2: // auto-size
					cst = sti.getExtraStyles();
					cst.set(2, xsp.readBoolean());
					break;
				case 3: // axis-label-position
					cst = sti.getExtraStyles();
					String sValue = xsp.getValue();
					int i = ChartEnumMapper.valueNames.indexOf(sValue);
					// Only valueNames positions 1 to 3 are kept, as codes 1 to 3; any other index
					// becomes 0.
					switch (i)
					{
						case 1:
							i = 1;
							break;
						case 2:
							i = 2;
							break;
						case 3:
							i = 3;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(3, i);
					break;
				case 4: // axis-position
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					double dValue;
					// The keyword entries at positions 4 and 5 become the largest positive and
					// negative doubles; any other text is parsed as a number by
					// FormatUtils.parseDoubleOrZero.
					switch (i)
					{
						case 4:
							dValue = Double.MAX_VALUE;
							break;
						case 5:
							dValue = -Double.MAX_VALUE;
							break;
						default:
							dValue = FormatUtils.parseDoubleOrZero(sValue);
							break;
					}
					cst.set(4, dValue);
					break;
				case 5: // connect-bars
					cst = sti.getExtraStyles();
					cst.set(5, xsp.readBoolean());
					break;
				case 6: // data-label-number
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// Positions 7, 8 and 9 become codes 1, 2 and 3, and every other index becomes
					// 0.
					switch (i)
					{
						case 7:
							i = 1;
							break;
						case 8:
							i = 2;
							break;
						case 9:
							i = 3;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(6, i);
					break;
				case 7: // data-label-symbol
					cst = sti.getExtraStyles();
					cst.set(7, xsp.readBoolean());
					break;
				case 8: // data-label-text
					cst = sti.getExtraStyles();
					cst.set(8, xsp.readBoolean());
					break;
				case 9: // deep
					cst = sti.getExtraStyles();
					cst.set(10, xsp.readBoolean());
					break;
				case 10: // display-label
					cst = sti.getExtraStyles();
					cst.set(11, xsp.readBoolean());
					break;
				case 11: // error-category
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// The codes do not follow list order: positions 10 to 12 give 1 to 3,
					// positions 13 to 15 give 5 to 7, and position 7, which data-label-number also
					// uses, gives 4. A value at position 14, for example, is stored as 6.
					switch (i)
					{
						case 10:
							i = 1;
							break;
						case 11:
							i = 2;
							break;
						case 12:
							i = 3;
							break;
						case 13:
							i = 5;
							break;
						case 14:
							i = 6;
							break;
						case 15:
							i = 7;
							break;
						case 7:
							i = 4;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(12, i);
					break;
				case 12: // error-lower-indicator
					cst = sti.getExtraStyles();
					cst.set(13, xsp.readBoolean());
					break;
				case 13: // error-lower-limit
					cst = sti.getExtraStyles();
					cst.set(14, xsp.readDouble());
					break;
				case 14: // error-lower-range
					cst = sti.getExtraStyles();
					// The range is stored as the raw attribute text, without parsing.
					cst.set(15, xsp.getValue());
					break;
				case 15: // error-margin
					cst = sti.getExtraStyles();
					cst.set(16, xsp.readDouble());
					break;
				case 16: // error-percentage
					cst = sti.getExtraStyles();
					// Percentages use the same 65536 scale as angles, so a parse result of 32768
					// is stored as 0.5.
					int df = FieldUtils.parsePercentToInt(xsp.getValue());
					cst.set(17, (double)df / 65536);
					break;
				case 17: // error-upper-indicator
					cst = sti.getExtraStyles();
					cst.set(18, xsp.readBoolean());
					break;
				case 18: // error-upper-limit
					cst = sti.getExtraStyles();
					cst.set(19, xsp.readDouble());
					break;
				case 19: // error-upper-range
					cst = sti.getExtraStyles();
					cst.set(20, xsp.getValue());
					break;
				case 20: // gap-width
					cst = sti.getExtraStyles();
					cst.set(21, xsp.readInt());
					break;
				case 21: // group-bars-per-axis
					cst = sti.getExtraStyles();
					cst.set(22, xsp.readBoolean());
					break;
				case 22: // hole-size
					cst = sti.getExtraStyles();
					cst.set(23, (double)FieldUtils.parsePercentToInt(xsp.getValue()) / 65536);
					break;
				case 23: // include-hidden-cells
					cst = sti.getExtraStyles();
					cst.set(24, xsp.readBoolean());
					break;
				case 24: // interpolation
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// Only positions 16 and 17 are matched, giving codes 1 and 2.
					switch (i)
					{
						case 16:
							i = 1;
							break;
						case 17:
							i = 2;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(25, i);
					break;
				case 25: // interval-major
					cst = sti.getExtraStyles();
					cst.set(26, xsp.readDouble());
					break;
				case 26: // interval-minor-divisor
					cst = sti.getExtraStyles();
					cst.set(27, xsp.readInt());
					break;
				case 27: // japanese-candle-stick
					cst = sti.getExtraStyles();
					cst.set(28, xsp.readBoolean());
					break;
				case 28: // label-arrangement
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					switch (i)
					{
						case 19:
							i = 1;
							break;
						case 20:
							i = 2;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(29, i);
					break;
				case 29: // label-position
					cst = sti.getExtraStyles();
					// Both label positions go through ChartEnumMapper.toIndex instead of an inline
					// switch, so they share one mapping.
					cst.set(30, ChartEnumMapper.toIndex(xsp.getValue()));
					break;
				case 30: // label-position-negative
					cst = sti.getExtraStyles();
					cst.set(31, ChartEnumMapper.toIndex(xsp.getValue()));
					break;
				case 31: // lines
					cst = sti.getExtraStyles();
					cst.set(32, xsp.readBoolean());
					break;
				case 32: // link-data-style-to-source
					cst = sti.getExtraStyles();
					cst.set(33, xsp.readBoolean());
					break;
				case 33: // logarithmic
					cst = sti.getExtraStyles();
					cst.set(34, xsp.readBoolean());
					break;
				case 34: // maximum
					cst = sti.getExtraStyles();
					cst.set(35, xsp.readDouble());
					break;
				case 35: // mean-value
					cst = sti.getExtraStyles();
					cst.set(36, xsp.readBoolean());
					break;
				case 36: // minimum
					cst = sti.getExtraStyles();
					cst.set(37, xsp.readDouble());
					break;
				case 37: // origin
					cst = sti.getExtraStyles();
					cst.set(38, xsp.readDouble());
					break;
				case 38: // overlap
					cst = sti.getExtraStyles();
					cst.set(39, xsp.readInt());
					break;
				case 39: // percentage
					cst = sti.getExtraStyles();
					// The percentage flag is written to slot 41 while pie-offset below takes slot
					// 40, the reverse of their order in the name list.
					cst.set(41, xsp.readBoolean());
					break;
				case 40: // pie-offset
					cst = sti.getExtraStyles();
					cst.set(40, xsp.readInt());
					break;
				case 41: // regression-type
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					switch (i)
					{
						case 34:
							i = 1;
							break;
						case 35:
							i = 2;
							break;
						case 36:
							i = 3;
							break;
						case 37:
							i = 4;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(42, i);
					break;
				case 42: // reverse-direction
					cst = sti.getExtraStyles();
					cst.set(43, xsp.readBoolean());
					break;
				case 43: // right-angled-axes
					cst = sti.getExtraStyles();
					cst.set(44, xsp.readBoolean());
					break;
				case 44: // scale-text
					cst = sti.getExtraStyles();
					cst.set(45, xsp.readBoolean());
					break;
				case 45: // series-source
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// Only position 39 is matched, as code 1; every other index is 0.
					switch (i)
					{
						case 39:
							i = 1;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(46, i);
					break;
				case 46: // solid-type
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// Position 41 is skipped, so 40, 42 and 43 give codes 1, 2 and 3, and the
					// result goes to slot 48, after sort-by-x-values in slot 47.
					switch (i)
					{
						case 40:
							i = 1;
							break;
						case 42:
							i = 2;
							break;
						case 43:
							i = 3;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(48, i);
					break;
				case 47: // sort-by-x-values
					cst = sti.getExtraStyles();
					cst.set(47, xsp.readBoolean());
					break;
				case 48: // spline-order
					cst = sti.getExtraStyles();
					cst.set(49, xsp.readInt());
					break;
				case 49: // spline-resolution
					cst = sti.getExtraStyles();
					cst.set(50, xsp.readInt());
					break;
				case 50: // stacked
					cst = sti.getExtraStyles();
					cst.set(51, xsp.readBoolean());
					break;
				case 51: // symbol-height
					cst = sti.getExtraStyles();
					cst.set(52, FieldUtils.parseLengthPoints(xsp.getValue()));
					break;
				case 52: // symbol-name
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					// The fifteen positions 44 to 58 map in order to codes 1 to 15, so a value at
					// position 50 becomes 7.
					switch (i)
					{
						case 44:
							i = 1;
							break;
						case 45:
							i = 2;
							break;
						case 46:
							i = 3;
							break;
						case 47:
							i = 4;
							break;
						case 48:
							i = 5;
							break;
						case 49:
							i = 6;
							break;
						case 50:
							i = 7;
							break;
						case 51:
							i = 8;
							break;
						case 52:
							i = 9;
							break;
						case 53:
							i = 10;
							break;
						case 54:
							i = 11;
							break;
						case 55:
							i = 12;
							break;
						case 56:
							i = 13;
							break;
						case 57:
							i = 14;
							break;
						case 58:
							i = 15;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(53, i);
					break;
				case 53: // symbol-type
					cst = sti.getExtraStyles();
					String s = xsp.getValue();
					// Positions 59 to 61 give codes 1 to 3, and each branch assigns i before
					// cst.set reads it.
					switch (ChartEnumMapper.valueNames.indexOf(s))
					{
						case 59:
							i = 1;
							break;
						case 60:
							i = 2;
							break;
						case 61:
							i = 3;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(54, i);
					break;
				case 54: // symbol-width
					cst = sti.getExtraStyles();
					cst.set(55, FieldUtils.parseLengthPoints(xsp.getValue()));
					break;
				case 55: // text-overlap
					cst = sti.getExtraStyles();
					cst.set(56, xsp.readBoolean());
					break;
				case 56: // three-dimensional
					cst = sti.getExtraStyles();
					cst.set(57, xsp.readBoolean());
					break;
				case 57: // tick-mark-position
					cst = sti.getExtraStyles();
					sValue = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(sValue);
					switch (i)
					{
						case 62:
							i = 1;
							break;
						case 63:
							i = 2;
							break;
						default:
							i = 0;
							break;
					}
					// Stored in slot 62, after the four tick-mark flags in slots 58 to 61;
					// treat-empty-cells then uses 63.
					cst.set(62, i);
					break;
				case 58: // tick-marks-major-inner
					cst = sti.getExtraStyles();
					cst.set(58, xsp.readBoolean());
					break;
				case 59: // tick-marks-major-outer
					cst = sti.getExtraStyles();
					cst.set(59, xsp.readBoolean());
					break;
				case 60: // tick-marks-minor-inner
					cst = sti.getExtraStyles();
					cst.set(60, xsp.readBoolean());
					break;
				case 61: // tick-marks-minor-outer
					cst = sti.getExtraStyles();
					cst.set(61, xsp.readBoolean());
					break;
				case 62: // treat-empty-cells
					cst = sti.getExtraStyles();
					s = xsp.getValue();
					i = ChartEnumMapper.valueNames.indexOf(s);
					// Positions 66 and 67 give codes 1 and 2.
					switch (i)
					{
						case 66:
							i = 1;
							break;
						case 67:
							i = 2;
							break;
						default:
							i = 0;
							break;
					}
					cst.set(63, i);
					break;
				case 63: // vertical
					cst = sti.getExtraStyles();
					cst.set(64, xsp.readBoolean());
					break;
				case 64: // visible
					cst = sti.getExtraStyles();
					cst.set(65, xsp.readBoolean());
					break;
				case 65: // rotation-angle
					cst = sti.getExtraStyles();
					// Uses the same 65536 scale as angle-offset.
					cst.set(66, (double)FieldUtils.parseAngle(xsp.getValue()) / 65536);
					break;
				case 66: // direction
				case 67: // line-break
					// These two names are matched but only raise an unsupported-attribute warning,
					// and nothing is stored.
					context.warnUnsupportedAttr(256, false, "style:chart-properties");
					break;
				default:
					// Names outside the list, and the child element names 68 to 70 if they appear
					// as attributes, are reported as unexpected and otherwise ignored.
					context.warnUnexpectedTag("style:chart-properties", xsp.getName());
					break;
			}
		}
		// Advances the reader before child elements are searched, so the attribute loop above has
		// to run first.
		xsp.advance();
		String separator;
		// Each pass finds the next child of chart-properties. The same name list is reused, so
		// only positions 68 and 69 are acted on and any other child is skipped whole.
		while (xsp.searchElement("chart-properties", 0))
		{
			final int eName = CHART_ATTRIBUTE_NAMES.indexOf(xsp.getName());
			switch (eName)
			{
				case 68: // label-separator
					cst = sti.getExtraStyles();
					// A single space is the separator when the element has no p child.
					separator = " ";
					// When several p children appear, the last one read wins because each
					// overwrites separator; other children are skipped.
					while (context.xmlReader.searchElement("label-separator", 0))
					{
						switch (CHART_ATTRIBUTE_NAMES.indexOf(context.xmlReader.getName()))
						{
							case 70: // p
								separator = context.xmlReader.readString();
								break;
							default:
								context.xmlReader.skipElement();
								break;
						}
					}
					// The separator goes to slot 9, which no attribute uses.
					cst.set(9, separator);
					break;
				case 69: // symbol-image
					// symbol-image is reported as unsupported, and its content is not read here.
					context.warnUnsupportedAttr(1, true, "chart:chart-properties");
					break;
				default:
					xsp.skipElement();
					break;
			}
		}
	}

}
