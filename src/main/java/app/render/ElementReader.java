/*
 * Wraps the base XML reader with Word-format value parsing and warning reporting. Attribute
 * readers call skipXmlns to step through attributes and switch on each name's index in
 * attributeNames, so that list's order fixes their case numbers, as well as those in
 * parseUniversalMeasure's unit switch. Measures go through parseUniversalMeasure, which converts a
 * number with an optional unit suffix into the unit asked for; percent or suffixed values call
 * ensureMinimum on the optional flags. Warnings reach warningHandler only when it is set, and the
 * skipping variants pass over the current element first. The trailing block gives the same reads
 * under the other names its callers use.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.RegexPattern;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import app.util.Helpers;

public class ElementReader extends XmlReaderWrapper2
{
	public StringBuilder textBuffer = new StringBuilder();

	public ReverseStack valueStack = new ReverseStack();

	public StyledBox container;

	public byte[] rawBytes;

	public int elementIndex;

	/**
	 * When null, every warning is dropped; the string constructor leaves it null.
	 */
	public ElementHandler warningHandler;

	/**
	 * Chooses the format name in skipElement's message; the string constructor sets 15.
	 */
	public int warningSource;

	public ReverseStack elementStack = new ReverseStack();

	/**
	 * Built lazily by the first isMeasure call that gets past the digit check, then shared by all
	 * instances.
	 */
	public static RegexPattern measurePattern;

	/**
	 * Indexes 0 to 3 are the boolean words, 6 to 19 the border and shading attributes, 20 and 21
	 * the width attributes, and 22 to 27 the unit suffixes. Index 28 is the entry a value with no
	 * suffix matches in parseUniversalMeasure.
	 */
	public static final AttributeSet2 attributeNames = new AttributeSet2("true", "t", "false", "f", "font", "char", "val", "sz", "space", "color", "shadow", "frame", "themeColor", "themeShade", "themeTint", "bdrwidth", "fill", "themeFill", "themeFillShade", "themeFillTint", "w", "type", "in", "pt", "mm", "cm", "pc", "pi", "");

	public ElementReader(String source)
	{
		super(source);
		this.warningHandler = null;
		this.warningSource = 15;
	}

	/**
	 * Returns true only for a value ending in a non-digit that contains a number followed by one
	 * of the six unit suffixes: "12.5pt" is true, "12" is false at the digit check, and "50%" is
	 * false because the pattern finds no unit.
	 */
	public static boolean isMeasure(String pointSizeStr)
	{
		if (!StringUtil.isNotEmpty(pointSizeStr))
			return false;

		char lastChar;
		lastChar = pointSizeStr.charAt(pointSizeStr.length() - 1);
		if (StringUtil.isDigit(lastChar))
			return false;

		// Universal measure: number followed by a unit suffix.
		if (measurePattern == null)
			measurePattern = new RegexPattern("-?[0-9]+(\\.[0-9]+)?(mm|cm|in|pt|pc|pi)", 0);

		return measurePattern.pattern.matcher(pointSizeStr).find();
	}
	/**
	 * Names the skipped element and the format chosen by warningSource. The name is read before
	 * sendWarningAndReset skips the element, and the message is built only when a handler is set.
	 * Only then does an unlisted source code, such as 18, throw IllegalArgumentException; without
	 * a handler the element is skipped with a null message.
	 */
	@Override
	public final void skipElement()
	{
		String message;
		if (this.warningHandler != null)
		{
			Object[] args = new Object[2];
			args[0] = getName();
			String sourceName;
			switch (this.warningSource)
			{
				case 0: sourceName = "Unknown"; break;
				case 1: sourceName = "Layout"; break;
				case 2: sourceName = "DrawingML"; break;
				case 3: sourceName = "OfficeMath"; break;
				case 4: sourceName = "Shapes"; break;
				case 5: sourceName = "Metafile"; break;
				case 6: sourceName = "Swf"; break;
				case 7: sourceName = "Xps"; break;
				case 8: sourceName = "Pdf"; break;
				case 9: sourceName = "Image"; break;
				case 10: sourceName = "Docx"; break;
				case 11: sourceName = "Doc"; break;
				case 12: sourceName = "Text"; break;
				case 13: sourceName = "Rtf"; break;
				case 14: sourceName = "WordML"; break;
				case 15: sourceName = "Nrx"; break;
				case 16: sourceName = "Odt"; break;
				case 17: sourceName = "Html"; break;
				case 20: sourceName = "Svm"; break;
				case 22: sourceName = "Font"; break;
				default:
					throw new IllegalArgumentException("Parameter name: warningSource");
			}
			args[1] = sourceName;
			message = MessageFormatter.format("Import of element '{0}' is not supported in {1} format by Aspose.Words.", args);
		}
		else
			message = null;

		this.sendWarningAndReset(16711680, this.warningSource, message);
	}
	/**
	 * Accepts only the eight listed words; any other string, including null or an empty string,
	 * throws IllegalStateException, so callers test for emptiness first.
	 */
	public static boolean parseOnOff(String valueStr)
	{
		// Truthy aliases: "on", "1", "true", "t".
		if ("on".equals(valueStr) || "1".equals(valueStr) || "true".equals(valueStr) || "t".equals(valueStr))
			return true;

		// Falsy aliases: "off", "0", "false", "f".
		if ("off".equals(valueStr) || "0".equals(valueStr) || "false".equals(valueStr) || "f".equals(valueStr))
			return false;

		throw new IllegalStateException("Unknown value for an 'onOffType' attribute.");
	}
	/**
	 * Empty input gives false, since only a trailing '%' counts.
	 */
	public static boolean isPercent(String srcPointSize)
	{
		return srcPointSize.length() > 0 && srcPointSize.charAt(srcPointSize.length() - 1) == '%';
	}
	/**
	 * "50%" yields the number before the sign, 50, and calls ensureMinimum on the flags; "120" is
	 * parsed as a whole number and leaves the flags untouched.
	 */
	public static int parsePercentOrLength(String dottedName, NamespaceContext2 flags)
	{
		if (isPercent(dottedName))
		{
			if (flags != null)
				flags.ensureMinimum();

			return MathUtil.toInt(FormatUtils.parseDoubleOrZero(dottedName.substring(0, dottedName.length() - 1)));
		}
		else
			return FormatUtils.parseIntOrZero(dottedName);
	}
	/**
	 * Generates a non-zero id that is not yet present in the table.
	 */
	public static int generateUniqueId(DictionaryMap listTemplateTable)
	{
		// Draws values from UniqueIdGenerator.hashSeed until one is non-zero and unknown to
		// findOverrideById, so 0 is never returned.
		int generatedId;
		do
		{
			generatedId = UniqueIdGenerator.hashSeed();
		}
		while (generatedId == 0 || listTemplateTable.findOverrideById(generatedId) != null);

		return generatedId;
	}
	/**
	 * Traces "12.5pt": the backward scan stops at '5', giving the number "12.5" and the suffix
	 * "pt", which is index 23 and unit 2, and the value is converted to unitsPerInch. With no
	 * suffix, "12.7" is truncated to 12, and index 28 makes the source unit equal unitsPerInch. A
	 * suffix outside the list, such as "%", throws IllegalArgumentException, so percentages must
	 * be tested first.
	 */
	public static double parseUniversalMeasure(String srcLengthWithUnit, int unitsPerInch, NamespaceContext2 flags)
	{
		if (StringUtil.isNotEmpty(srcLengthWithUnit))
		{
			int endIndex = srcLengthWithUnit.length();

			int i;
			// Walks back from the end over every non-digit character, so i ends on the last digit,
			// or at -1 when there is none.
			for (i = endIndex - 1; i >= 0 && (srcLengthWithUnit.charAt(i) < '0' || srcLengthWithUnit.charAt(i) > '9'); --i)
			{
			}

			// Extract the numeric part that appears before the unit suffix.
			String stringVal_ = srcLengthWithUnit.substring(0, i + 1);
			// A value with no digits, such as "pt", gives NaN rather than an exception.
			if (!StringUtil.isNotEmpty(stringVal_))
				return Double.NaN;

			// The suffix is present when content follows the last numeric character.
			boolean isUnitPresent = i < srcLengthWithUnit.length() - 1;
			double doubleVal = FormatUtils.parseNumber(stringVal_);
			if (Double.isNaN(doubleVal))
				return Double.NaN;

			if (!isUnitPresent)
				doubleVal = (int)(long)doubleVal;

			// The end index reduces to the string's length, so subStr is everything after the last
			// digit.
			String subStr = srcLengthWithUnit.substring(i + 1, srcLengthWithUnit.length() - i - 1 + (i + 1));
			int universalUnit = 1;
			switch (attributeNames.indexOf(subStr))
			{
				default:
					throw new IllegalArgumentException("Parameter name: " + MessageFormatter.format("Unknown universal measure {0}", subStr));

				case 22:
					universalUnit = 3;
					break;

				case 23:
					universalUnit = 2;
					break;

				case 24:
					universalUnit = 4;
					break;

				case 25:
					universalUnit = 5;
					break;

				case 26:
				case 27:
					break;

				// pc and pi keep unit 1, set at its declaration.
				case 28:
					universalUnit = unitsPerInch;
			}

			// A present unit suffix is reported to the flags.
			double convertedValue = OfficeValueUtil.convertUnits(doubleVal, universalUnit, unitsPerInch);
			if (isUnitPresent && flags != null)
				flags.ensureMinimum();

			return convertedValue;
		}
		else
			return Double.NaN;
	}
	/**
	 * Used where a missing or unreadable measure should count as zero rather than propagate NaN.
	 */
	public static double parseMeasureOrZero(String value, int unitsPerInch, NamespaceContext2 flags)
	{
		double measure = parseUniversalMeasure(value, unitsPerInch, flags);
		if (!Double.isNaN(measure))
			return measure;

		return 0.0;
	}
	/**
	 * Reads the w and type attributes of a width element into a CssWidth; any other attribute is
	 * reported and reading goes on.
	 */
	public final CssWidth readLengthValue(NamespaceContext2 flags)
	{
		boolean isPercent = false;
		boolean isUniversalMeasure = false;
		int widthType = 1;
		boolean hasTypeAttribute = false;
		int amount = 0;

		while (skipXmlns())
		{
			int attrIdx = attributeNames.indexOf(getName());

			if (attrIdx == 20)   // w
			{
				// The percent test comes first, so a percentage is never passed to the unit
				// parser, which would throw on "%".
				isPercent = isPercent(getValue());
				isUniversalMeasure = !isPercent && isMeasure(getValue());

				if (isUniversalMeasure)
				{
					// The reader is on the w attribute here, so readTwipsValue parses its value
					// with unit code 7.
					amount = readTwipsValue(flags);
					if (flags != null)
						flags.ensureMinimum();
				}
				else
				{
					String wVal = getValue();

					if (isPercent)
					{
						// Percent values are stored multiplied by 50.
						amount = MathUtil.toInt(FormatUtils.parseDoubleOrZero(wVal.substring(0, getValue().length() - 1)) * 50.0);
						if (flags != null)
							flags.ensureMinimum();
					}
					else
					{
						amount = FormatUtils.parseIntOrZero(wVal);
					}
				}
			}
			else if (attrIdx == 21)   // type
			{
				String typeVal = getValue();
				// Only indexes 17, 18 and 20 of ThemeAttributes.valueNames change the width type;
				// every other type value falls back to 1.
				switch (ThemeAttributes.valueNames.indexOf(typeVal))
				{
					case 17:   widthType = 2; break;
					case 18:   widthType = 3; break;
					case 20:   widthType = 0; break;
					default:   widthType = 1; break;
				}
				hasTypeAttribute = true;
			}
			else
			{
				reportUnexpectedAttribute();
			}
		}

		// Settled after the loop because w and type may come in either order. A percentage always
		// wins with type 2. A suffixed w becomes 3 unless a type attribute mapped to 1 or 3, so
		// w="1in" with a type mapping to 1 keeps type 1.
		if (isPercent)
			widthType = 2;
		else if (isUniversalMeasure && (widthType == 2 || widthType == 0 || !hasTypeAttribute))
			widthType = 3;

		return new CssWidth(widthType, amount);
	}
	public final int readLengthAmount(NamespaceContext2 flags)
	{
		return readLengthValue(flags).amount;
	}
	/**
	 * Reads the current value with unit code 9; unparsable text gives 0.0.
	 */
	public final double readPointSize(NamespaceContext2 flags)
	{
		return parseMeasureOrZero(getValue(), 9, flags);
	}
	/**
	 * Reads a color-style element into RangeInfo. The val and color attributes call
	 * resolveInherited before storing a value; the theme attributes are stored as raw strings.
	 */
	public final RangeInfo readFontFormat()
	{
		RangeInfo info = new RangeInfo();
		while (skipXmlns())
		{
			int attr = attributeNames.indexOf(this.getName());

			switch (attr)
			{
				case 6:
				{
					String val = this.getValue();
					// The val string is looked up in ThemeAttributes.valueNames and the index is
					// mapped to a stored code by convertWordThemeCodeToInt.
					int code = convertWordThemeCodeToInt(ThemeAttributes.valueNames.indexOf(val));
					info.resolveInherited();
					info.ownLevel = code;
					break;
				}
				case 9:
				{
					DrColor colorInfo = OfficeValueUtil.parseColor(this.getValue());
					info.resolveInherited();
					info.primaryColor = colorInfo;
					break;
				}
				case 12:
					info.label = this.getValue();
					break;
				case 13:
					info.description = this.getValue();
					break;
				case 14:
					info.title = this.getValue();
					break;
				case 16:
				{
					DrColor colorInfo = OfficeValueUtil.parseColor(this.getValue());
					info.resolveInherited();
					info.secondaryColor = colorInfo;
					break;
				}
				case 17:
					info.caption = this.getValue();
					break;
				case 18:
					info.tooltip = this.getValue();
					break;
				case 19:
					info.hyperlink = this.getValue();
					break;
				default:
					this.reportUnexpectedAttribute();
					break;
			}
		}
		return info;
	}

	/**
	 * Reads a border or shading element. Numbers come from readInt, colors from
	 * OfficeValueUtil.parseColor, and on/off flags from parseOnOff, which throws on unknown words.
	 */
	public final BorderFormat readShadingFormat()
	{
		BorderFormat format = new BorderFormat();
		boolean isAutoColor = true;

		while (skipXmlns())
		{
			String attrName = getName();
			int attrIdx = attributeNames.indexOf(attrName);

			switch (attrIdx)
			{
				case 6:   // val
				{
					// val="nil" returns BorderFormat.none() at once, so any attributes after it
					// are not read.
					if ("nil".equals(this.getValue()))
						return BorderFormat.none();

					// In this class readChildIndex always gives 0; a subclass can supply the real
					// style index.
					int childIndex = readChildIndex();
					format.setStyleIndex(childIndex);
					break;
				}
				case 7:   // sz
					format.width = readInt();
					break;
				case 8:   // space
					format.spacing = readInt();
					break;
				case 9:   // color
				{
					// Only the last color attribute decides; with no color attribute the format
					// still counts as automatic.
					isAutoColor = "auto".equals(getValue());
					DrColor colorInfo = OfficeValueUtil.parseColor(getValue());
					format.detach();
					format.color = colorInfo;
					break;
				}
				case 10:  // shadow
				{
					boolean shadowVal = parseOnOff(getValue());
					format.detach();
					format.shadow = shadowVal;
					break;
				}
				case 11:  // frame
				{
					boolean frameVal = parseOnOff(getValue());
					format.detach();
					format.hidden = frameVal;
					break;
				}
				case 12:  // themeColor
					format.label = this.getValue();
					break;
				case 13:  // themeShade
					format.alias = this.getValue();
					break;
				case 14:  // themeTint
					format.note = this.getValue();
					break;
				case 15:  // bdrwidth — warn and skip
					// bdrwidth is accepted but ignored, with a not-supported warning.
					sendWarning(0x00FF0000, 15,
						MessageFormatter.format("Attribute with name '{0}' is not supported.", this.getName()));
					break;
				default:
					this.reportUnexpectedAttribute();
					break;
			}
		}

		// If no border style was provided and colour is not automatic, mark as default.
		if (format.getStyle() == 0 && !isAutoColor)
			format.isDefault = true;

		return format;
	}
	/**
	 * Reads the font and char attributes. Without them the result is U+F0FF in the Symbol font,
	 * and the font, given or default, is passed to vw.setFontIfPresent.
	 */
	public final char readSymbolChar(CssStyle vw)
	{
		char symbolChar = '\uf0ff';
		String fontName = "Symbol";
		// Runs once: the body always returns after the attribute loop.
		while (true)
		{
			while (this.skipXmlns())
			{
				int attrIdx = attributeNames.indexOf(this.getName());
				if (attrIdx == 4)
				{
					fontName = this.getValue();
				}
				else if (attrIdx == 5)
				{
					symbolChar = (char) OfficeValueUtil.parseIntValue(this.getValue());
				}
				else
				{
					this.reportUnexpectedAttribute();
				}
			}
			vw.setFontIfPresent(fontName);
			return symbolChar;
		}
	}
	/**
	 * Reads the named attribute with unit code 9; a value that parses to NaN yields 0.0.
	 */
	public final double parseMeasureAttr(String attrName, NamespaceContext2 flags)
	{
		String attrVal = findAttribute(attrName, (String) null);
		double coordVal = parseUniversalMeasure(attrVal, 9, flags);
		if (!Double.isNaN(coordVal))
			return coordVal;

		return 0.0;
	}
	/** On an attribute, its value as a measure; on an element, its val attribute. */
	public final int readTwipsValue(NamespaceContext2 flags)
	{
		// Event type 10 is an attribute, so the same call serves attribute values and val-carrying
		// elements, both with unit code 7.
		return MathUtil.toInt(parseMeasureOrZero(this.reader.getEventType() == 10 ? getValue() : findAttribute("val", null), 7, flags));
	}
	/**
	 * A missing type attribute defaults to "nil", so only an element that carries a non-nil type
	 * is read into a CssWidth; otherwise the result is null.
	 */
	public final CssWidth readOptionalLength(NamespaceContext2 flags)
	{
		String type = findAttribute("type", "nil");
		return "nil".equals(type) ? null : readLengthValue(flags);
	}
	/**
	 * Tests the reader's local name rather than a value: true and t give true, false and f give
	 * false, and anything else gives defaultValue.
	 */
	public final boolean readBoolOrDefault(boolean defaultValue)
	{
		int attr = attributeNames.indexOf(this.getLocalName());
		switch (attr)
		{
			case 0:
			case 1:
				return true;
			case 2:
			case 3:
				return false;
		}
		return defaultValue;
	}
	/**
	 * Unit code 7, as readTwipsValue uses; a missing val gives 0.
	 */
	public final int readValTwips(NamespaceContext2 flags)
	{
		return MathUtil.toInt(parseMeasureOrZero(findAttribute("val", (String)null), 7, flags));
	}
	/**
	 * Same as readValTwips but converts to unit code 6.
	 */
	public final int readValHalfPoints(NamespaceContext2 flags)
	{
		return MathUtil.toInt(parseMeasureOrZero(findAttribute("val", (String)null), 6, flags));
	}
	public ElementReader(OutputSink outputSink)
	{
		this(outputSink, (ElementHandler)null, 15);
	}
	/**
	 * Stores the handler and the source code used by skipElement's format name.
	 */
	public ElementReader(OutputSink outputSink, ElementHandler warningHandler, int source)
	{
		super(outputSink);
		this.warningHandler = warningHandler;
		this.warningSource = source;
	}
	/**
	 * Skips first with the base reader, so the element is passed over even when no handler is set
	 * or the message is null.
	 */
	public final void sendWarningAndReset(int level, int source, String message)
	{
		super.skipElement();
		if (this.warningHandler != null)
			Helpers.enqueueRequest(level, source, message, this.warningHandler);

	}
	/**
	 * Skips the current element with the base reader and sends no warning.
	 */
	public final void clearWarning()
	{
		super.skipElement();
	}
	/**
	 * Overridable hook; the value returned becomes the border style index in readShadingFormat.
	 */
	public int readChildIndex()
	{
		return 0;
	}
	/**
	 * Skips the element, then reports it with level 16777216 and source 10; the message is
	 * formatted only when a handler exists.
	 */
	public final void reportUnexpectedElement()
	{
		super.skipElement();
		String message = null;
		if (this.warningHandler != null)
			message = MessageFormatter.format("Unexpected element '{0}' is occurred while reading document, ignored.", this.getName());

		this.sendWarning(16777216, 10, message);
	}
	/**
	 * An element without val, such as a bare bold element, counts as on.
	 */
	public final boolean readOnOffValue()
	{
		String booleanStr = this.findAttribute("val", (String)null);
		if (StringUtil.isNotEmpty(booleanStr))
			return parseOnOff(booleanStr);
		else
			return true;
	}
	/**
	 * A missing or empty val gives 0.
	 */
	public final int readValInt()
	{
		String intVal = this.findAttribute("val", (String)null);
		if (StringUtil.isNotEmpty(intVal))
			return FormatUtils.parseIntOrZero(intVal);
		else
			return 0;
	}
	/**
	 * A missing val gives BoolExpression.TRUE_VALUE rather than null, matching readOnOffValue.
	 */
	public final BoolExpression readNullableOnOff()
	{
		String boolStr = this.findAttribute("val", (String)null);
		if (StringUtil.isNotEmpty(boolStr))
			return BoolExpression.of(parseOnOff(boolStr));
		else
			return BoolExpression.TRUE_VALUE;
	}
	/**
	 * Subclasses that rely on isEnabled must override it; this version always throws.
	 */
	public boolean isEnabled()
	{
		throw new IllegalStateException("Abstract implementation is called.");
	}
	/**
	 * Does not move the reader, so attribute loops can go on to the next attribute; the source is
	 * always 15, whatever warningSource holds.
	 */
	public final void reportUnexpectedAttribute()
	{
		this.sendWarning(0x01000000, 15,
			MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", this.getName()));
	}
	/**
	 * Queues the warning without touching the reader.
	 */
	public final void sendWarning(int level, int source, String message)
	{
		if (this.warningHandler != null)
			Helpers.enqueueRequest(level, source, message, this.warningHandler);

	}
	@Override
	/** On an attribute, its value as on/off; on an element, its val attribute, on when absent. */
	public final boolean readBoolean()
	{
		// Event type 10 is an attribute; otherwise the element's val is read, on when absent.
		return this.reader.getEventType() == 10 ? parseOnOff(this.getValue()) : readOnOffValue();
	}
	/**
	 * Maps an index in ThemeAttributes.valueNames to its stored code; paired entries share a code.
	 */
	private static int convertWordThemeCodeToInt(int valueIndex)
	{
		// Indexes 23 and 24 both return 14, and 89 and 90 return 13. Index 20 gives 0xFFFF, index
		// 22 gives 1, and index 21 or any unlisted index gives 0.
		switch (valueIndex)
		{
			case 20: return 0xFFFF;
			case 22: return 1;
			case 23: case 24: return 14;
			case 25: case 26: return 15;
			case 27: case 28: return 16;
			case 29: case 30: return 17;
			case 31: case 32: return 18;
			case 33: case 34: return 19;
			case 35: case 36: return 20;
			case 37: case 38: return 21;
			case 39: case 40: return 22;
			case 41: case 42: return 23;
			case 43: case 44: return 24;
			case 45: case 46: return 25;
			case 47: case 48: return 2;
			case 49: case 50: return 3;
			case 51: case 52: return 37;
			case 53: case 54: return 38;
			case 55: case 56: return 4;
			case 57: case 58: return 5;
			case 59: case 60: return 6;
			case 61: case 62: return 43;
			case 63: case 64: return 44;
			case 65: case 66: return 7;
			case 67: case 68: return 46;
			case 69: case 70: return 8;
			case 71: case 72: return 49;
			case 73: case 74: return 9;
			case 75: case 76: return 51;
			case 77: case 78: return 52;
			case 79: case 80: return 10;
			case 81: case 82: return 11;
			case 83: case 84: return 12;
			case 85: case 86: return 57;
			case 87: case 88: return 58;
			case 89: case 90: return 13;
			case 91: case 92: return 60;
			default: return 0;
		}
	}

	// ---------------------------------------------------------------- the same reads under the names the readers call them by

	/** The local name of the element or attribute the reader is on. */
	public final String currentName() { return getName(); }
	/** The value of the attribute the reader is on: the field parser tells fldCharType values by it. */
	public final String currentName2() { return getValue(); }
	public final String localName() { return getName(); }
	public final String getElementName() { return getName(); }
	public final String currentTag() { return getName(); }
	public final String nextToken() { return getName(); }
	public final String nextName() { return getName(); }
	public final String nextTagName() { return getName(); }
	public final String getAttributeIndex() { return getName(); }
	public final String getNamespaceUri() { return getNamespace(); }

	/** The value of the attribute the reader is on. */
	public final String value() { return getValue(); }
	public final String currentText() { return getValue(); }
	public final String readValueText() { return getValue(); }
	public final boolean readRawValue() { return readBoolean(); } // on/off, as w:cols reads sep and equalWidth
	public final String readLiteral() { return getValue(); }
	public final String currentValue() { return getValue(); }
	public final String nextAttributeValue() { return getValue(); }

	/**
	 * On an attribute, its value; on an element, the element's text, and the reader moves past
	 * the element.
	 */
	public final String readString() {
		// getElementText consumes the element, so after a read on an element the reader is past
		// its end tag.
		return this.reader.getEventType() == 10 ? getValue() : this.reader.getElementText();
	}
	public final String getText() { return readString(); }
	public final String readText() { return readString(); }
	public final String getContent() { return readString(); }
	public final String readBinaryText() { return readString(); }
	public final String elementText() { return readString(); }
	public final String readInnerText() { return readString(); }
	/**
	 * Leading and trailing whitespace is removed after the same read.
	 */
	public final String readTrimmedString() { return readString().trim(); }

	/** The element's text as an on/off value; an element without text gives the default. */
	public final boolean readBooleanValue(boolean defaultValue) {
		String text = readString();
		// Only empty text returns the default; any other text must be one of the eight on/off
		// words or parseOnOff throws.
		if (text.length() == 0)
			return defaultValue;
		return parseOnOff(text);
	}

	/** The attribute's value as an on/off value. */
	public final boolean getBooleanValue() { return readBoolean(); }
	public final boolean getBoolValue() { return readBoolean(); }
	public final boolean readBool() { return readBoolean(); }
	public final boolean readFlag() { return readBoolean(); }
	public final boolean readValue() { return readBoolean(); }

	/** The val attribute as an on/off value, on when absent. */
	public final boolean getValBoolean() { return readOnOffValue(); }
	public final BoolExpression readToggle() { return readNullableOnOff(); }
	public final BoolExpression readBoolOrNull() { return readNullableOnOff(); }

	/** The attribute's value as a whole number. */
	public final int getIntValue() { return readInt(); }
	public final int getNumberValue() { return readInt(); }
	public final int readInteger() { return readInt(); }
	public final int readNumber() { return readInt(); }
	public final int readAttributeInt() { return readInt(); }
	public final int getAttributeInt() { return readInt(); }
	public final int getValInt() { return readValInt(); }

	/** The attribute's value as a measure in twips. */
	public final int readMeasure(NamespaceContext2 flags) { return readTwipsValue(flags); }
	public final int readSignedMeasure(NamespaceContext2 flags) { return readTwipsValue(flags); }
	/**
	 * A length in twips: the attribute the reader is on, or an element's w (with its type, as
	 * tblInd and the cell margins give it).
	 */
	public final int readLength(NamespaceContext2 flags) { return this.reader.getEventType() == 10 ? readTwipsValue(flags) : readLengthAmount(flags); }
	public final int readNamespacedValue(NamespaceContext2 flags) { return readTwipsValue(flags); }
	public final CssWidth readWidth(NamespaceContext2 flags) { return readLengthValue(flags); }
	public final int readWidthValue(NamespaceContext2 flags) { return readTwipsValue(flags); }
	public final double getCoordinate(String name, NamespaceContext2 flags) { return parseMeasureAttr(name, flags); }
	public static double parseNumber(String value, int unitsPerInch, NamespaceContext2 flags) { return parseMeasureOrZero(value, unitsPerInch, flags); }
	public final BorderFormat readBorder() { return readShadingFormat(); }
	public final BorderFormat readBorderValue() { return readShadingFormat(); }
	public final RangeInfo readShading() { return readFontFormat(); }

	/** A named attribute of the element the reader is on, or the default when it is absent. */
	public final String getAttribute(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String getAttributeOr(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String getAttributeValue(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String getString(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String getAttr(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String attributeValue(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String getStringAttribute(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final String readAttribute(String name, String defaultValue) { return findAttribute(name, defaultValue); }
	public final int getInt(String name, int defaultValue) { return getIntAttribute(name, defaultValue); }
	public final int getIntAttr(String name, int defaultValue) { return getIntAttribute(name, defaultValue); }
	public final boolean getBoolean(String name, boolean defaultValue) { return getBooleanAttribute(name, defaultValue); }
	public final boolean getBoolAttribute(String name, boolean defaultValue) { return getBooleanAttribute(name, defaultValue); }
	public final boolean getBool(String name, boolean defaultValue) { return getBooleanAttribute(name, defaultValue); }
	public final double getDouble(String name, double defaultValue) { return getDoubleAttribute(name, defaultValue); }
	public final double getDoubleAttr(String name, double defaultValue) { return getDoubleAttribute(name, defaultValue); }

	/**
	 * Moves to the next attribute of the element, passing namespace declarations; false after
	 * the last one.
	 */
	public final boolean nextAttribute() { return skipXmlns(); }
	public final boolean hasNext() { return skipXmlns(); }
	public final boolean hasMore() { return skipXmlns(); }
	public final boolean moveNext() { return skipXmlns(); }
	public final boolean hasNextAttribute() { return skipXmlns(); }
	public final boolean moveToNextAttribute() { return skipXmlns(); }
	public final boolean hasMoreAttributes() { return skipXmlns(); }
	public final boolean hasMoreChildren() { return skipXmlns(); }
	public final boolean hasNextChild() { return skipXmlns(); }
	public final boolean hasNextElement() { return skipXmlns(); }
	public final boolean nextElement() { return skipXmlns(); }
	/**
	 * Unlike the skipXmlns aliases above, the caller decides whether namespace declarations are
	 * passed over.
	 */
	public final boolean readAttribute(boolean skipNamespaces) { return advanceToAttribute(skipNamespaces); }

	/** Leaves the attributes and goes back to their element, so its children can be read. */
	public final void moveToElement() { advance(); }
	public final void endAttributes() { advance(); }
	public final void rewind() { advance(); }
	public final void rewindAttributes() { advance(); }
	public final void closeElement() { advance(); }
	public final void enter() { advance(); }
	public final void enterElement() { advance(); }

	/** Moves to the next child element of the named element; false once that element ends. */
	public final boolean nextChild(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean nextChild(String parent) { return searchElement(parent, 0); }
	public final boolean nextChildOf(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean nextChildOf(String parent) { return searchElement(parent, 0); }
	public final boolean nextElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean hasNextElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean nextElement(String parent) { return searchElement(parent, 0); }
	public final boolean atElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean nextChildWithin(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean isElementAt(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean readChildOf(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean readChild(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean readChildElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean moveToNextChild(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean moveToNext(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean moveToNextElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean moveToNextElement(String parent) { return searchElement(parent, 0); }
	public final boolean nextChildNamed(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean nextChildElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean isAtElement(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean isAt(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean isAt(String parent) { return searchElement(parent, 0); }
	public final boolean advanceTo(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean searchAttribute(String parent, int flags) { return searchElement(parent, flags); }
	public final boolean readNextChild(String parent) { return searchElement(parent, 0); }
	public final boolean nextSibling(String parent) { return searchElement(parent, 0); }
	public final boolean hasSibling(String parent) { return searchElement(parent, 0); }
	public final boolean isElement(String parent) { return searchElement(parent, 0); }
	public final boolean isSameElement(String parent) { return searchElement(parent, 0); }
	public final boolean isInElement(String parent) { return searchElement(parent, 0); }
	public final boolean isCurrentTag(String parent) { return searchElement(parent, 0); }
	public final boolean advanceWithin(String parent) { return searchElement(parent, 0); }
	public final boolean isOpen(String parent) { return searchElement(parent, 0); }

	/** Passes over the element the reader is on, with all it holds. */
	public final void skip() { skipElement(); }
	public final void skipCurrent() { skipElement(); }
	public final void ignoreElement() { skipElement(); }
	public final void skipContent() { skipElement(); }
	public final void skipRemaining() { skipElement(); }
	public final void finishElement() { skipElement(); }

	/** Reports an element that is not expected here and passes over it. */
	public final void skipUnknown() { reportUnexpectedElement(); }
	/**
	 * Formats the given name, not the reader's, then skips the element and queues the message
	 * under the given level and source.
	 */
	public final void skipUnknown(int level, int source, String name) {
		sendWarningAndReset(level, source, MessageFormatter.format("Unexpected element '{0}' is occurred while reading document, ignored.", name));
	}
	public final void warnUnexpectedElement(int level, int source, String name) { skipUnknown(level, source, name); }

	/** Reports an attribute that is not expected here; reading goes on. */
	public final void skipUnknownChild(int level, int source, String name) {
		// Uses the caller's level, source and name, unlike reportUnexpectedAttribute, which fixes
		// the source at 15 and uses the reader's name.
		sendWarning(level, source, MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", name));
	}
	public final void warnUnexpectedAttribute(int level, int source, String name) { skipUnknownChild(level, source, name); }
	public final void warn(int level, int source, String message) { sendWarning(level, source, message); }
	public final void addWarning(int level, int source, String message) { sendWarning(level, source, message); }

	/** The namespace that the prefix stands for at the reader's place. */
	public final String lookupNamespace(String prefix) {
		// Asks the underlying stream reader for the URI bound to prefix at the current position.
		return this.reader.mXmlStreamReader.namespaceUriFor(prefix);
	}
}
