/*
 * Builds readable summaries of formatting attributes, mainly from a revision entry's property
 * container. describeRun walks the container key by key and collects style, character, paragraph
 * and section phrases in separate builders. appendPart joins the phrases in each builder with ", "
 * and then joins the non-empty groups into one string. Helper methods turn borders, colours,
 * patterns and integer lengths into text, with lengths converted to centimetres by twipsToCm. The
 * static colour and theme tables are filled once in the static initialiser and read by
 * describeColor.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;

import java.util.HashMap;

public final class FormatDescriber
{

	/**
	 * Maps exact RGB colours to display names. describeColor looks a colour up here before falling
	 * back to a "Custom Color(RGB(...))" text, so only these ten values get a name.
	 */
	public static HashMap colorNames;
	/**
	 * Theme keys in a fixed order. describeColor switches on a key's position in this set, so the
	 * order here must match the cases there: accent1 at 0 through background2 at 9.
	 */
	public static final AttributeSet2 themeColorNames;

	/**
	 * Runs once at class load and fills both tables before any describe method can read them.
	 */
	static
	{
		(colorNames = new HashMap()).put(DrColor.rgb(192, 0, 0), "Dark Red");
		colorNames.put(DrColor.rgb(255, 255, 0), "Yellow");
		colorNames.put(DrColor.rgb(255, 0, 0), "Red");
		colorNames.put(DrColor.rgb(0, 176, 80), "Green");
		colorNames.put(DrColor.rgb(146, 208, 80), "Light Green");
		colorNames.put(DrColor.rgb(112, 48, 160), "Purple");
		colorNames.put(DrColor.rgb(0, 32, 96), "Dark Blue");
		colorNames.put(DrColor.rgb(0, 112, 192), "Blue");
		colorNames.put(DrColor.rgb(255, 192, 0), "Orange");
		colorNames.put(DrColor.rgb(0, 0, 0), "Black");
		themeColorNames = new AttributeSet2("accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "text1", "text2", "background1", "background2");
	}

	/**
	 * Appends value to a comma-separated list and writes the ", " separator only when the builder
	 * already holds text. Values that StringUtil.isNotEmpty rejects add nothing, so callers can
	 * pass "" for unknown codes without leaving a stray comma. For example, appending "Bold", then
	 * "", then "Italic" yields "Bold, Italic".
	 */
	public static void appendPart(StringBuilder text, String value)
	{
		if (!StringUtil.isNotEmpty(value))
		{
			return;
		}
		if (text.length() > 0)
		{
			text.append(", ");
		}
		if (value != null)
		{
			text.append(value);
		}
	}

	/**
	 * Compares each border attribute: width with MathUtil.isEqualDouble and the three text fields
	 * with MessageFormatter.areEqual. A null right gives false. Left must be non-null because it
	 * is dereferenced, and describeRun checks leftBorder before calling.
	 */
	public static boolean sameBorder(BorderFormat left, BorderFormat right)
	{
		return right != null && left.getStyle() == right.getStyle() && MathUtil.isEqualDouble(left.getWidth(), right.getWidth()) && left.getColorValue().equals(right.getColorValue()) && left.getSpacing() == right.getSpacing() && left.isShadow() == right.isShadow() && MessageFormatter.areEqual(left.label, right.label) && MessageFormatter.areEqual(left.note, right.note) && MessageFormatter.areEqual(left.alias, right.alias);
	}

	/**
	 * Formats one border as "label: (Shadowed style, colour, width pt Line width)". A null format
	 * gives "", which appendPart then drops. A style code outside the switch leaves the style part
	 * empty.
	 */
	public static String describeBorder(String label, BorderFormat format)
	{
		String lineDescription = "";

		if (format == null)
		{
			return "";
		}

		Object[] values = new Object[5];
		values[0] = label;
		values[1] = format.isShadow() ? "Shadowed " : "";
		switch (format.getStyle())
		{
		case 1:
			lineDescription = "Single solid line";
			break;
		case 10:
			lineDescription = "Triple solid lines";
			break;
		case 21:
			lineDescription = "Double wavy";
			break;
		case 6:
			lineDescription = "Dotted";
			break;
		case 7:
			lineDescription = "Dashed (large gap)";
			break;
		case 22:
			lineDescription = "Dashed (small gap)";
			break;
		case 9:
			lineDescription = "Dash dot dot";
			break;
		case 23:
			lineDescription = "Dash dot (stroked)";
			break;
		}

		values[2] = lineDescription;
		// When format.label is set, the colour is named through that theme key; otherwise it is
		// named from its RGB value (see describeColor).
		values[3] = describeColor(format.getColor(), format.label);
		values[4] = format.getWidth();
		return MessageFormatter.format("{0}: ({1}{2}, {3}, {4} pt Line width)", values);
	}

	/**
	 * Builds the summary in four groups joined in order: the style name at key 1000, then the
	 * character group, the paragraph group and the section group. Each group fills its own builder
	 * and is appended whole, so an empty group adds no separator. Most keys are read only after
	 * props.contains confirms them. appendFlag and appendToggle instead skip keys whose raw value
	 * is null.
	 */
	public static String describeRun(RevisionEntry revision, Document3 document)
	{
		StringBuilder summary = new StringBuilder();
		AttributeContainer props = revision.revisionProperties;
		String itemText;

		// Key 1000 holds a style index, which the document's layout cache resolves to a style
		// name.
		if (props.contains(1000))
		{
			appendPart(summary, document.layoutCache.getStyleByIndex((Integer)props.getRaw(1000), false).styleName);
		}

		StringBuilder characterSummary = new StringBuilder();
		StringBuilder styleSummary = new StringBuilder();
		// The ThemeFont at key 230 is resolved to a font name against the document's printer style
		// set. Theme-defined fonts are then wrapped as +Headings or +Body.
		if (props.contains(230))
		{
			ThemeFont themeFont = (ThemeFont)props.getRaw(230);
			TextStyleSet styleSet = document.createPrinter();
			if (themeFont == null)
				throw null;
			String themeSummary = ThemeFont.resolveName(themeFont, styleSet);
			if (themeFont.isThemeDefined())
			{
				String kindLabel;
				// Bits 16 to 23 of the theme index choose the label. A value of 0x01 there, as in
				// 0x010005, gives Headings; any other value there, such as 0x02 or 0, gives Body.
				if ((themeFont.getThemeIndex() & 0xFF0000) == 65536)
				{
					kindLabel = "+Headings ({0})";
				}
				else
				{
					kindLabel = "+Body ({0})";
				}
				themeSummary = MessageFormatter.format(kindLabel, themeSummary);
			}
			// If key 270 is present, this font gets a (Default) prefix. The same key is read again
			// later as the ThemeFont for the complex-script group.
			if (props.contains(270))
			{
				themeSummary = MessageFormatter.format("(Default) {0}", themeSummary);
			}
			appendPart(styleSummary, themeSummary);
		}
		if (props.contains(190))
		{
			// The stored value is halved with integer division, so 24 prints as 12 pt and 23 as 11
			// pt.
			appendPart(styleSummary, MessageFormatter.format("{0} pt", ((Integer)props.getRaw(190)).intValue() / 2));
		}
		appendFlag(styleSummary, props, 60, "Bold");
		appendFlag(styleSummary, props, 70, "Italic");
		// Font name, size, Bold and Italic are gathered in styleSummary first. They are emitted as
		// one "Font: ..." part only when at least one of them was found.
		if (styleSummary.length() > 0)
		{
			appendPart(characterSummary, MessageFormatter.format("Font: {0}", styleSummary));
		}
		if (props.contains(140))
		{
			int underlineStyle = (Integer)props.getRaw(140);
			// Codes 2, 5 and 8, and any unlisted code, give "". appendPart ignores that, so no
			// underline text is written for them.
			switch (underlineStyle)
			{
			case 4:
				itemText = "Dotted underline";
				break;
			case 10:
				itemText = "Dot-dot-dash underline";
				break;
			case 3:
				itemText = "Double underline";
				break;
			case 9:
				itemText = "Dot-dash underline";
				break;
			case 11:
				itemText = "Wave underline";
				break;
			case 43:
				itemText = "Wave double underline";
				break;
			case 1:
				itemText = "Underline";
				break;
			case 6:
				itemText = "Thick underline";
				break;
			case 7:
				itemText = "Dashed underline";
				break;
			case 2:
			case 5:
			case 8:
			default:
				itemText = "";
				break;
			}

			appendPart(characterSummary, itemText);

		}
		if (props.contains(450))
		{
			Object underlineValue = props.getRaw(450);
			// The underline colour uses key 521 as its theme key. When that is null, the RGB value
			// at key 450 is named instead.
			appendPart(characterSummary, MessageFormatter.format("Underline color: {0}", describeColor(underlineValue, props.getRaw(521))));
		}
		if (props.contains(160))
		{
			Object colorValue = props.getRaw(160);
			// The font colour pairs the RGB value at key 160 with the theme key at key 500,
			// following the same rule.
			String colorText = MessageFormatter.format("Font color: {0}", describeColor(colorValue, props.getRaw(500)));
			appendPart(characterSummary, colorText);
		}
		// styleSummary is reused for the complex-script font group, so it is cleared here. The
		// Latin font text has already been copied into characterSummary.
		styleSummary.setLength(0);
		// Same resolution as the key 230 block but for the complex-script font, and without the
		// (Default) prefix.
		if (props.contains(270))
		{
			ThemeFont themeFont = (ThemeFont)props.getRaw(270);
			TextStyleSet styleSet = document.createPrinter();
			if (themeFont == null)
				throw null;
			String scriptThemeSummary = ThemeFont.resolveName(themeFont, styleSet);
			if (themeFont.isThemeDefined())
			{
				String kindLabel;
				if ((themeFont.getThemeIndex() & 0xFF0000) == 65536)
				{
					kindLabel = "+Headings ({0})";
				}
				else
				{
					kindLabel = "+Body ({0})";
				}
				scriptThemeSummary = MessageFormatter.format(kindLabel, scriptThemeSummary);
			}
			appendPart(styleSummary, scriptThemeSummary);
		}
		if (props.contains(350))
		{
			appendPart(styleSummary, MessageFormatter.format("{0} pt", ((Integer)props.getRaw(350)).intValue() / 2));
		}
		appendFlag(styleSummary, props, 250, "Bold");
		appendFlag(styleSummary, props, 260, "Italic");
		if (styleSummary.length() > 0)
		{
			appendPart(characterSummary, MessageFormatter.format("Complex Script Font: {0}", styleSummary));
		}
		appendFlag(characterSummary, props, 80, "Strikethrough");
		appendFlag(characterSummary, props, 300, "Double strikethrough");
		if (props.contains(210))
		{
			int raiseValue = (Integer)props.getRaw(210);
			// Codes 0, 1 and 2 give Baseline, Superscript and Subscript; other codes add nothing.
			switch (raiseValue)
			{
			case 0:
				itemText = "Baseline";
				break;
			case 1:
				itemText = "Superscript";
				break;
			case 2:
				itemText = "Subscript";
				break;
			default:
				itemText = "";
				break;
			}

			appendPart(characterSummary, itemText);

		}
		appendFlag(characterSummary, props, 110, "Small caps");
		if (props.contains(290))
		{
			appendPart(characterSummary, MessageFormatter.format("Character scale: {0}%", (Integer)props.getRaw(290)));
		}
		if (props.contains(150))
		{
			// Key 150 is divided by 20, while keys 200 and 220 are halved, each with integer
			// truncation. For example, 30 at key 150 prints "Expanded by 1 pt".
			appendPart(characterSummary, MessageFormatter.format("Expanded by {0} pt", ((Integer)props.getRaw(150)).intValue() / 20));
		}
		if (props.contains(200))
		{
			appendPart(characterSummary, MessageFormatter.format("Raised by {0} pt", ((Integer)props.getRaw(200)).intValue() / 2));
		}
		if (props.contains(220))
		{
			appendPart(characterSummary, MessageFormatter.format("Kern at {0} pt", ((Integer)props.getRaw(220)).intValue() / 2));
		}
		if (props.contains(360))
		{
			appendPart(characterSummary, MessageFormatter.format("Border: {0}", describeBorder("", (BorderFormat)props.getRaw(360))));
		}
		if (props.contains(20))
		{
			appendPart(characterSummary, "Highlight");
		}
		StringBuilder effectSummary = new StringBuilder();
		// Text effects record only their presence, not their settings. They are gathered into one
		// part such as "Text Outline, Glow".
		if (props.contains(825))
		{
			appendPart(effectSummary, "Outline");
		}
		if (props.contains(810))
		{
			appendPart(effectSummary, "Glow");
		}
		if (props.contains(820))
		{
			appendPart(effectSummary, "Reflection");
		}
		if (props.contains(830))
		{
			appendPart(effectSummary, "Fill");
		}
		if (props.contains(840))
		{
			appendPart(effectSummary, "Bevel");
		}
		if (effectSummary.length() > 0)
		{
			appendPart(characterSummary, MessageFormatter.format("Text {0}", effectSummary));
		}
		// The character group goes into the summary as a single part; if it is empty, the summary
		// is left unchanged.
		appendPart(summary, characterSummary.toString());
		StringBuilder paragraphSummary = new StringBuilder();
		if (props.contains(1020))
		{
			String paraAlignment;
			// Alignment codes 0, 1 and 2 map to Left, Centered and Right. Any other code shows "?"
			// rather than being dropped.
			switch (((Integer)props.getRaw(1020)).intValue())
			{
			case 0:
				paraAlignment = "Left";
				break;
			case 1:
				paraAlignment = "Centered";
				break;
			case 2:
				paraAlignment = "Right";
				break;
			default:
				paraAlignment = "?";
				break;
			}
			appendPart(paragraphSummary, paraAlignment);
		}
		StringBuilder indentSummary = new StringBuilder();
		if (props.contains(1160))
		{
			int leftIndent = (Integer)props.getRaw(1160);
			// The left indent shown is key 1160 plus the first-line value at key 1170, which uses
			// its default when absent. For example, left 1800 with a hanging value of -360 sums to
			// 1440, and twipsToCm(1440) prints "Left: 2.54 cm".
			appendPart(indentSummary, MessageFormatter.format("Left: {0} cm", twipsToCm(((Integer)props.getOrDefault(1170)).intValue() + leftIndent)));
		}
		if (props.contains(1150))
		{
			appendPart(indentSummary, MessageFormatter.format("Right: {0} cm", twipsToCm(((Integer)props.getRaw(1150)).intValue())));
		}
		if (props.contains(1170))
		{
			int firstLineIndent = (Integer)props.getRaw(1170);
			// A zero first-line indent is omitted. Positive values show as First Line and negative
			// ones as Hanging with the magnitude, so -360 gives "Hanging: twipsToCm(360) cm".
			if (firstLineIndent != 0)
			{
				String indentLabel;
				if (firstLineIndent > 0)
				{
					indentLabel = "First Line";
				}
				else
				{
					indentLabel = "Hanging";
				}
				appendPart(indentSummary, MessageFormatter.format("{0}: {1} cm", indentLabel, twipsToCm(Math.abs(firstLineIndent))));
			}

		}
		itemText = indentSummary.toString();
		if (StringUtil.isNotEmpty(itemText))
		{
			appendPart(paragraphSummary, MessageFormatter.format("Indent: {0}", itemText));
		}
		String bulletText;
		if (props.contains(1120))
		{
			// List id 0 means "No bullets or numbering". Otherwise the level at index ilfo (key
			// 1110, default when absent) of the nearest list supplies the type and indents. The
			// level is shown one-based, so ilfo 0 prints "Level: 1".
			int listId = (Integer)props.getRaw(1120);
			int ilfo = ((Integer)props.getOrDefault(1110)).intValue();
			if (listId == 0)
			{
				bulletText = "No bullets or numbering";
			}
			else
			{
				ComputedStyle listLevel = document.resources.getNearestList(listId).resolveNode().getAttributes().get(ilfo);
				int indentLeft = ((Integer)listLevel.getBox().getOrDefault(1160)).intValue();
				// Aligned-at is the level's own first-line offset plus its left indent, the same
				// sum as the paragraph indent above.
				int alignedAt = ((Integer)listLevel.getBox().getOrDefault(1170)).intValue() + indentLeft;
				String scriptItemText;
				switch (listLevel.getType())
				{
				case 1:
					scriptItemText = "I, II, III, ...";
					break;
				case 0:
					scriptItemText = "1, 2, 3, ...";
					break;
				case 23:
					scriptItemText = "Bullet";
					break;
				default:
					scriptItemText = "";
					break;
				}

				bulletText = MessageFormatter.format("Numbered + Level: {0} + Numbering Style: {1} + Aligned at: {3} cm + Tab after: {4} cm + Indent at: {4} cm", ilfo + 1, scriptItemText, listLevel.getSize(), twipsToCm(alignedAt), twipsToCm(((Integer)listLevel.getBox().getOrDefault(1160)).intValue()));
			}
			appendPart(paragraphSummary, bulletText);
		}
		// A fresh builder collects tab stops. Each tab becomes either "Not at x cm" for special
		// tabs or "x cm, kind", where kinds other than 2 and 6 show as Left.
		styleSummary = new StringBuilder();
		if (props.contains(1140))
		{
			TabStops tabStops = (TabStops)props.getRaw(1140);
			for (int index = 0; index < tabStops.tabStops.count; index++)
			{
				LengthMeasure tab = tabStops.getTab(index);
				if (tab.isSpecial())
				{
					itemText = MessageFormatter.format("Not at {0} cm", new Object[] { twipsToCm(tab.width) });
				}
				else
				{
					String tabTypeText;
					switch (tab.kind)
					{
					case 2:
						tabTypeText = "Right";
						break;
					case 6:
						tabTypeText = "List";
						break;
					default:
						tabTypeText = "Left";
					}

					itemText = MessageFormatter.format("{0} cm, {1}", new Object[] { twipsToCm(tab.width), tabTypeText });
				}
				appendPart(styleSummary, itemText);
			}
			if (styleSummary.length() > 0)
			{
				appendPart(paragraphSummary, MessageFormatter.format("Tab stops: {0}", styleSummary));
			}
		}
		// Cleared again to gather space before and after; both stored values are divided by 20
		// with integer truncation.
		styleSummary.setLength(0);
		if (props.contains(1200))
		{
			appendPart(styleSummary, MessageFormatter.format("Before: {0} pt", ((Integer)props.getRaw(1200)).intValue() / 20));
		}
		if (props.contains(1220))
		{
			appendPart(styleSummary, MessageFormatter.format("After: {0} pt", ((Integer)props.getRaw(1220)).intValue() / 20));
		}
		if (styleSummary.length() > 0)
		{
			appendPart(paragraphSummary, MessageFormatter.format("Space {0}", styleSummary));
		}
		if (props.contains(1650))
		{
			IntPair lineSpacing = (IntPair)props.getRaw(1650);
			// The height field selects the rule and width carries the amount. 1 means exact points
			// (width/20). 2 means lines at 240 per line: 360 prints "1.5 lines", and 240 and 480
			// are named Single and Double. Anything else is an "At least" value in points.
			switch (lineSpacing.height)
			{
			case 1:
				bulletText = MessageFormatter.format("{0} {1} pt", new Object[] { "Exactly", Double.valueOf(lineSpacing.width / 20.0D) });
				break;
			case 2:
				if (lineSpacing.width == 240)
				{
					bulletText = "Single";
				}
				else if (lineSpacing.width == 480)
				{
					bulletText = "Double";
				}
				else
				{
					bulletText = MessageFormatter.format("{0} lines", new Object[] { Double.valueOf(lineSpacing.width / 240.0D) });
				}
				break;
			default:
				bulletText = MessageFormatter.format("{0} {1} pt", new Object[] { "At least", Double.valueOf(lineSpacing.width / 20.0D) });
			}

			appendPart(paragraphSummary, MessageFormatter.format("Line spacing: {0}", new Object[] { bulletText }));
		}
		// Each toggle adds its first text when the stored Boolean is true and the second when it
		// is false. An absent key adds nothing, so these calls set the order in the summary.
		appendToggle(paragraphSummary, props, 1270, "Automatically adjust right indent when grid is defined", "Don't automatically adjust right indent when grid is defined");

		appendToggle(paragraphSummary, props, 1022, "Don't add space between paragraphs of the same style", "Add space between paragraphs of the same style");

		appendToggle(paragraphSummary, props, 1470, "Widow/orphan control", "No widow/orphan control");

		appendToggle(paragraphSummary, props, 1060, "Page break before", "No page break before");

		appendToggle(paragraphSummary, props, 1050, "Keep with next", "Don't keep with next");

		appendToggle(paragraphSummary, props, 1040, "Keep lines together", "Don't keep lines together");

		appendToggle(paragraphSummary, props, 1130, "Suppress line numbers", "Don't suppress line numbers");

		appendToggle(paragraphSummary, props, 1410, "Don't hyphenate", "Hyphenate");

		appendToggle(paragraphSummary, props, 1070, "Use Asian rules to control first and last character", "Don't use Asian rules to control first and last character");

		appendToggle(paragraphSummary, props, 1080, "Don't allow text to wrap in the middle of a word", "Allow text to wrap in the middle of a word");

		appendToggle(paragraphSummary, props, 1090, "Allow hanging punctuation", "Don't allow hanging punctuation");

		appendToggle(paragraphSummary, props, 1240, "Adjust space between Latin and Asian text", "Don't adjust space between Latin and Asian text");

		appendToggle(paragraphSummary, props, 1250, "Adjust space between Asian text and numbers", "Don't adjust space between Asian text and numbers");

		appendToggle(paragraphSummary, props, 1260, "Snap to grid", "Don't snap to grid");

		appendToggle(paragraphSummary, props, 1145, "Don't swap indents on facing pages", "Not Don't swap indents on facing pages");

		appendToggle(paragraphSummary, props, 1100, "Compress initial punctuation", "Don't compress initial punctuation");

		StringBuilder layoutSummary = new StringBuilder();
		// The border block runs if any of the six border keys is present. The between and bar
		// borders are always listed before the side borders.
		if ((props.contains(1360)) || (props.contains(1380)) || (props.contains(1350)) || (props.contains(1400)) || (props.contains(1390)) || (props.contains(1370)))
		{

			StringBuilder borderSummary = new StringBuilder();
			BorderFormat betweenBorder = (BorderFormat)props.getRaw(1390);
			BorderFormat barBorder = (BorderFormat)props.getRaw(1400);
			appendPart(borderSummary, describeBorder("Between", betweenBorder));
			appendPart(borderSummary, describeBorder("Bar", barBorder));
			BorderFormat leftBorder = (BorderFormat)props.getRaw(1360);
			BorderFormat rightBorder = (BorderFormat)props.getRaw(1380);
			BorderFormat topBorder = (BorderFormat)props.getRaw(1350);
			BorderFormat bottomBorder = (BorderFormat)props.getRaw(1370);
			String boxText;
			// When all four sides match the left border by sameBorder, they collapse into one Box
			// entry. Otherwise each side is listed in Top, Bottom, Left, Right order, and null
			// sides drop out as "".
			if ((leftBorder != null) && (sameBorder(leftBorder, rightBorder)) && (sameBorder(leftBorder, topBorder)) && (sameBorder(leftBorder, bottomBorder)))
			{

				boxText = describeBorder("Box", leftBorder);
			}
			else
			{
				appendPart(borderSummary, describeBorder("Top", topBorder));
				appendPart(borderSummary, describeBorder("Bottom", bottomBorder));
				appendPart(borderSummary, describeBorder("Left", leftBorder));
				boxText = describeBorder("Right", rightBorder);
			}
			appendPart(borderSummary, boxText);
			appendPart(layoutSummary, borderSummary.toString());
		}
		if (layoutSummary.length() > 0)
		{
			appendPart(paragraphSummary, MessageFormatter.format("Border: {0}", layoutSummary));
		}
		String patternText;
		if (props.contains(1460))
		{
			RangeInfo shading = (RangeInfo)props.getRaw(1460);
			// Level 1 names only the foreground colour and level 0 only the background. Any other
			// level names both.
			if (shading.getLevel() == 1)
			{
				patternText = MessageFormatter.format("Pattern: {0} ({1})",
						new Object[] { describePattern(shading.getLevel()),
								describeColor(shading.resolveForeground(), shading.label) });
			}
			else if (shading.getLevel() == 0)
			{
				patternText = MessageFormatter.format("Pattern: {0} ({1})",
						new Object[] { describePattern(shading.getLevel()),
								describeColor(shading.resolveBackground(), shading.caption) });
			}
			else
			{
				patternText = MessageFormatter.format("Pattern: {0} ({1} Foreground, {2} Background)",
						new Object[] { describePattern(shading.getLevel()),
								describeColor(shading.resolveForeground(), shading.label),
								describeColor(shading.resolveBackground(), shading.caption) });
			}
			appendPart(paragraphSummary, patternText);
		}
		appendPart(summary, paragraphSummary.toString());
		// The section keys 2280, 2290, 2300, 2310, 2260 and 2270 are each converted with
		// twipsToCm. They are listed as Left, Right, Top, Bottom, Width and Height.
		StringBuilder sectionSummary = new StringBuilder();
		if (props.contains(2280))
		{
			appendPart(sectionSummary, MessageFormatter.format("Left: {0} cm", twipsToCm(((Integer)props.getRaw(2280)).intValue())));
		}
		if (props.contains(2290))
		{
			appendPart(sectionSummary, MessageFormatter.format("Right: {0} cm", twipsToCm(((Integer)props.getRaw(2290)).intValue())));
		}
		if (props.contains(2300))
		{
			appendPart(sectionSummary, MessageFormatter.format("Top: {0} cm", twipsToCm(((Integer)props.getRaw(2300)).intValue())));
		}
		if (props.contains(2310))
		{
			appendPart(sectionSummary, MessageFormatter.format("Bottom: {0} cm", twipsToCm(((Integer)props.getRaw(2310)).intValue())));
		}
		if (props.contains(2260))
		{
			appendPart(sectionSummary, MessageFormatter.format("Width: {0} cm", twipsToCm(((Integer)props.getRaw(2260)).intValue())));
		}
		if (props.contains(2270))
		{
			appendPart(sectionSummary, MessageFormatter.format("Height: {0} cm", twipsToCm(((Integer)props.getRaw(2270)).intValue())));
		}
		appendPart(summary, sectionSummary.toString());
		return summary.toString();
	}

	/**
	 * Names a colour for display. With no theme key, the value must be a DrColor: transparent
	 * gives "Auto", a match in colorNames gives its name, and anything else gives text like
	 * "Custom Color(RGB(10,20,30))". With a theme key, its position in themeColorNames picks the
	 * label, and a key not in the set gives "".
	 */
	public static String describeColor(Object colorValue, Object themeKey)
	{
		if (themeKey == null)
		{
			DrColor c = (DrColor)colorValue;
			if (c.isTransparent())
			{
				return "Auto";
			}
			String name = (String)colorNames.get(c);
			if (StringUtil.isNotEmpty(name))
			{
				return name;
			}
			return MessageFormatter.format("Custom Color(RGB({0},{1},{2}))",
					new Object[] { c.red(), c.green(), c.blue() });

		}
		switch (themeColorNames.indexOf((String)themeKey))
		{
		case 0:
			return "Accent 1";
		case 1:
			return "Accent 2";
		case 2:
			return "Accent 3";
		case 3:
			return "Accent 4";
		case 4:
			return "Accent 5";
		case 5:
			return "Accent 6";
		case 6:
			return "Text 1";
		case 7:
			return "Text 2";
		case 8:
			return "Background 1";
		case 9:
			return "Background 2";
		}

		return "";
	}

	/**
	 * Divides by 56.69291338582678, then by 10, and rounds to two decimals with MathUtil2.round.
	 * For example, 1440 gives 25.4 and then 2.54, and 567 gives about 1.0.
	 */
	public static double twipsToCm(int twips)
	{
		return MathUtil2.round(twips / 56.69291338582678D / 10.0D, 2);
	}

	/**
	 * Maps pattern levels to the labels used in the "Pattern:" text; unlisted levels give an empty
	 * label.
	 */
	public static String describePattern(int level)
	{
		switch (level)
		{
		case 0:
			return "Clear";
		case 1:
			return "Solid (100%)";
		case 51:
			return "62.5%";
		case 4:
			return "20%";
		case 18:
			return "Dk Grid";
		case 37:
			return "12.5%";
		case 14:
			return "Dk Horizontal";
		case 24:
			return "Lt Grid";
		case 25:
			return "Lt Trellis";
		}
		return "";
	}

	/**
	 * Appends a label for a key whose raw value is a BoolExpression. True adds the text unchanged;
	 * false prefixes it, as in "Not Italic". A null value adds nothing.
	 */
	public static void appendFlag(StringBuilder summary, AttributeContainer props, int optionId, String text)
	{
		Object value = props.getRaw(optionId);
		if (value == null)
		{
			return;
		}
		if (!((BoolExpression)value).booleanValue())
		{
			text = MessageFormatter.format("Not {0}", text);
		}
		appendPart(summary, text);
	}

	/**
	 * Like appendFlag, but for plain Boolean values, and it uses separate wording for false
	 * instead of a "Not" prefix.
	 */
	public static void appendToggle(StringBuilder summary, AttributeContainer props, int optionId, String positiveText, String negativeText)
	{
		Object value = props.getRaw(optionId);
		if (value == null)
		{
			return;
		}
		if (!((Boolean)value).booleanValue())
		{
			positiveText = negativeText;
		}
		appendPart(summary, positiveText);
	}
}
