/*
 * Converts between color strings and DrColor values, and forwards XML color elements to
 * ColorChoiceReader. parseColor(String) matches one anchored pattern whose alternatives cover a
 * type-action-amount form such as fill darken(50), bare names, six hex digits with or without a
 * leading #, and the #rgb and #r short forms. toColorString writes the reverse, so DrColor(239,
 * 240, 1, 50), read from fill darken(50), is written back the same way. Colors with alpha 239
 * carry a type code in red, an action in green and an amount in blue.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexMatcher;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.util.ObjectUtil;

public final class ColorParser
{
    /**
     * Groups used below: group 2, with 3, 4 and 5, is the type-action-amount form; 6 is six bare
     * hex digits; 8 is the leading name; 10 is six digits after #; 12 is three digits after #; and
     * 13 is the whole one-digit form including the #.
     */
    public static RegexPattern colorPattern =
            new RegexPattern(
                    "^((([a-z]+) ([a-z]+)\\((\\d+)\\))|([0-9a-f]{6})|(([a-z]+).*)|(#([0-9a-f]{6}).*)|(#([0-9a-f]{3}).*)|(#[0-9a-f]))$",
                    66);

    /**
     * One table serves both lookups: indices 0 to 3 are color types and 4 to 6 are actions, so a
     * type must fall in the first range and an action in the second.
     */
    public static final AttributeSet2 COLOR_TYPE_NAMES = new AttributeSet2("fill", "lineOrFill", "line", "shadow",
                                                                             "darken", "lighten", "add");
    /**
     * Reads the one color choice element the reader is on (srgbClr, schemeClr ...) with its
     * transforms, as ColorChoiceReader.readChoice does.
     */
    public static FillStyle parseColor(ElementReader reader, NamespaceContext2 colorMap)
    {
        return ColorChoiceReader.readChoice(reader, colorMap);
    }

    /**
     * Reads the color choice element the reader is on, as parseColor does.
     */
    public static FillStyle parseFill(ElementReader reader, NamespaceContext2 colorMap)
    {
        return parseColor(reader, colorMap);
    }

    /**
     * Reads the color held by the element the reader is on (clrFrom, fgClr ...), as
     * ColorChoiceReader.readChoices does: the last recognised choice wins.
     */
    public static FillStyle parseColorElement(ElementReader reader, NamespaceContext2 colorMap)
    {
        return ColorChoiceReader.readChoices(reader, colorMap);
    }

    /**
     * Converts color string to Color.
     * @param color the color string
     * @return the color
     */
    public static DrColor parseColor(String color)
    {
        int typeId;
        int actionId = 2;

        RegexMatcher m = new RegexMatcher(colorPattern.pattern, color);
        RegexMatch mr = m.getMatch();

        String f2 = mr.group(2).value;
        String s1 = m.getMatch().group(8).value;
        String c6 = m.getMatch().group(6).value;
        String s2 = m.getMatch().group(10).value;
        String c3 = m.getMatch().group(12).value;
        String c1 = m.getMatch().group(13).value;

        // Groups are tested in the order of the pattern's alternatives, and the first one with
        // text decides.
        if (StringUtil.hasText(f2))
        {
            String type = m.getMatch().group(3).value;

            // Example: fill darken(50) gives type index 0, mapped to 240, and action index 4,
            // mapped to 1, which yields DrColor(239, 240, 1, 50).
            switch (COLOR_TYPE_NAMES.indexOf(type))
            {
                case 0:
                    typeId = 240;
                    break;

                case 1:
                    typeId = 241;
                    break;

                case 2:
                    typeId = 242;
                    break;

                case 3:
                    typeId = 243;
                    break;

                default:
                    throw new IllegalStateException(unknownImportMessage(color));
            }

            String action = m.getMatch().group(4).value;

            switch (COLOR_TYPE_NAMES.indexOf(action))
            {
                case 4:
                    actionId = 1;
                    break;

                case 5:
                    actionId = 2;
                    break;

                case 6:
                    actionId = 3;
                    break;

                default:
                    throw new IllegalStateException(unknownImportMessage(color));
            }

            return new DrColor(239, typeId, actionId, FormatUtils.parseIntTrimmed(m.getMatch().group(5).value));
        }

        // window becomes the system color with code 17, windowText becomes black and this becomes
        // transparent; any other name is looked up in ColorNames, with transparent when it is
        // absent.
        if (StringUtil.hasText(s1))
        {
            if ("window".equals(s1))
            {
                return new DrColor(239, 17, 0, 0);
            }
            else if ("windowText".equals(s1))
            {
                return DrColor.black;
            }
            else if ("this".equals(s1))
            {
                return DrColor.transparent;
            }
            else
            {
                return ColorNames.NAME_TABLE.getValue(s1, DrColor.transparent);
            }
        }
        else if (StringUtil.hasText(c6))
        {
            return OfficeValueUtil.parseColor(c6);
        }
        else if (StringUtil.hasText(s2))
        {
            return OfficeValueUtil.parseColor(s2);
        }
        else if (StringUtil.hasText(c3))
        {
            // Each of the three digits is doubled, so #3a7 becomes 33aa77.
            StringBuilder rgb = new StringBuilder(6);
            for (int i = 0; i < c3.length(); i++)
            {
                char c = c3.charAt(i);
                rgb.append(c);
                rgb.append(c);
            }

            return OfficeValueUtil.parseColor(rgb.toString());
        }
        else if (StringUtil.hasText(c1))
        {
            // c1 includes the #, so charAt(1) is the digit; #7 becomes 000077, which fills only
            // the last component.
            StringBuilder rgb = new StringBuilder(6);
            rgb.append("0000");
            rgb.append(c1.charAt(1));
            rgb.append(c1.charAt(1));

            return OfficeValueUtil.parseColor(rgb.toString());
        }
        else
        {
            // Text that gives no alternative any content ends in this exception.
            throw new IllegalStateException(unknownImportMessage(color));
        }
    }

    /**
     * Checks run in order: transparent, then alpha-239 special codes, then a named color, then the
     * short #rgb form when allowed, and otherwise the full form; haffmanHex upper-cases the
     * result.
     */
    public static String toColorString(DrColor color, boolean generate3Digit, boolean haffmanHex)
    {
        if (color.isTransparent())
        {
            return "this";
        }

        if (color.alpha() == 239) // 0xEF == 239
        {
            StringBuilder sb = new StringBuilder();
            // Red 240 to 243 gives the type word, green 1 to 3 the action and blue the amount,
            // which is the inverse of parseColor; codes 244 and 247 give null.
            if (color.red() >= 240) // 0xF0 == 240
            {
                switch (color.red())
                {
                    case 247: // 0xF7 == 247
                        return null;

                    case 244: // 0xF4 == 244
                        return null;

                    case 242: // 0xF2 == 242
                        sb.append("line ");
                        break;

                    case 241: // 0xF1 == 241
                        sb.append("lineOrFill ");
                        break;

                    case 243: // 0xF3 == 243
                        sb.append("shadow ");
                        break;

                    case 240: // 0xF0 == 240
                        sb.append("fill ");
                        break;

                    default:
                        throw new IllegalStateException(unknownExportMessage(color));
                }

                String action;

                switch (color.green())
                {
                    case 1:
                        action = "darken";
                        break;

                    case 2:
                        action = "lighten";
                        break;

                    case 3:
                        action = "add";
                        break;

                    default:
                        throw new IllegalStateException(unknownExportMessage(color));
                }
                sb.append(action);

                ObjectUtil.appendFormat(sb, "({0})", Integer.valueOf(color.blue()));
            }
            else
            {
                // Below 240, only code 17 has a name; code 1 gives null and any other code throws.
                switch (color.red())
                {
                    case 1:
                        return null;

                    case 17: // 0x11 == 17
                        sb.append("window");
                        break;

                    default:
                        throw new IllegalStateException(unknownExportMessage(color));
                }
            }
            return sb.toString();
        }

        // The empty default marks a color that has no name in the table.
        String predefinedColorName = ColorNames.NAME_TABLE.getKey(color, "");
        if (!"".equals(predefinedColorName))
        {
            return predefinedColorName;
        }

        // The short form is used only for opaque colors whose components each repeat one digit;
        // for example, red 51, green 102 and blue 153 give #369.
        if (generate3Digit && color.alpha() == 255 && isHexDoubled(color.red()) && isHexDoubled(color.green()) && isHexDoubled(color.blue()))
        {
            return MessageFormatter.format("#{0}{1}{2}",
                    FormatUtils.formatInt0(color.red() % 16),
                    FormatUtils.formatInt0(color.green() % 16),
                    FormatUtils.formatInt0(color.blue() % 16));
        }

        String hex = MessageFormatter.format("#{0}{1}{2}",
                FormatUtils.formatPaddedInt2Ungrouped(color.red()),
                FormatUtils.formatPaddedInt2Ungrouped(color.green()),
                FormatUtils.formatPaddedInt2Ungrouped(color.blue()));

        return haffmanHex ? hex.toUpperCase() : hex;
    }

    public static String unknownExportMessage(DrColor color)
    {
        return MessageFormatter.format("Unknown color type encountered during WordML export - {0}.", color.toString());
    }

    /**
     * WordML export allows the short form and keeps lower case.
     */
    public static String toWordMlExport(DrColor color)
    {
        return toColorString(color, true, false);
    }

    public static String unknownImportMessage(String dmlColor)
    {
        return MessageFormatter.format("Unknown color type encountered during WordML import - {0}.", dmlColor);
    }

    /**
     * Example: 68 gives 4 and 4, so the result is true; 69 gives 4 and 5, so it is false.
     */
    public static boolean isHexDoubled(int hexDigit)
    {
        // True when both hex digits of the component are the same.
        return (hexDigit / 16) == (hexDigit % 16);
    }
}
