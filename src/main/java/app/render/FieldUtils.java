/*
 * Static helpers that turn style and field attribute text into numbers, colors, marker bindings
 * and field instructions, and turn stored values back into text. A length string is split by
 * parseNumericPart and getUnitSuffix into a number and a two-character suffix. hasValidUnit checks
 * the suffix, and its index in keywordTable picks the conversion factor; isIndexName and
 * createArrowMarker use the same table. Values with 65536 per unit are made through
 * DateParseHelper.toFixed16_16 and are read back by the format methods, which divide by 65536. The
 * only shared state is the static fields, and no method here assigns them.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MatchList;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.StringUtil;
import app.core.RegexPattern;
import app.core.RegexMatch;

/**
 * Has only static members, so every helper can be called without an instance.
 */
public final class FieldUtils {

   /**
    * Passed to indexOfAny in resolveFileUrl, which then decides whether the URL is resolved or
    * rejected.
    */
   public static char[] emptyChars = new char[] { };
   /**
    * escapeIdentifier applies this pattern only to the first character of an identifier.
    */
   public static RegexPattern firstCharPattern = new RegexPattern("", 32);
   /**
    * escapeIdentifier applies this pattern to every character after the first.
    */
   public static RegexPattern otherCharsPattern = new RegexPattern("", 32);
   /**
    * unescapeIdentifier uses the matches of this pattern to find the escaped sequences it turns
    * back into characters.
    */
   public static RegexPattern escapedCharPattern = new RegexPattern("", 32);
   /**
    * Both separators are passed to lastSegment, so Windows and forward-slash paths both give their
    * last segment.
    */
   public static char[] pathSeparators = new char[] { '\\', '/' };
   // Index names, length units and arrow marker names, looked up by position
   public static final AttributeSet2 keywordTable = new AttributeSet2(
      "table-of-content", "alphabetical-index", "illustration-index", "table-index",
      "object-index", "user-index", "bibliography", "", "", "", "", "", "", "mm", "", "", "",
      "ArrowShortNarrow", "ArrowMediumNarrow", "ArrowLongNarrow", "ArrowShortMedium",
      "ArrowMediumMedium", "ArrowLongMedium", "ArrowShortWide", "ArrowMediumWide", "ArrowLongWide",
      "DiamondShortMedium", "DiamondMediumMedium", "DiamondLongNarrow", "DiamondShortNarrow",
      "DiamondMediumNarrow", "DiamondMediumWide", "DiamondShortWide", "DiamondLongMedium",
      "DiamondLongWide", "OpenShortMedium", "OpenMediumMedium", "OpenLongNarrow", "OpenShortNarrow",
      "OpenMediumNarrow", "OpenMediumWide", "OpenShortWide", "OpenLongMedium", "OpenLongWide",
      "OvalShortMedium", "OvalMediumMedium", "OvalLongNarrow", "OvalShortNarrow", "OvalMediumNarrow",
      "OvalMediumWide", "OvalShortWide", "OvalLongMedium", "OvalLongWide", "BlockShortMedium",
      "BlockMediumMedium", "BlockLongNarrow", "BlockShortNarrow", "BlockMediumNarrow",
      "BlockMediumWide", "BlockShortWide", "BlockLongMedium", "BlockLongWide"
   );
   public static String resolveFileUrl(String url, String baseUri, boolean unused) {
      if (!unused) {
         ParamParser parser = new ParamParser(url, new CharsetProvider3());
         String path = parser.getArgumentText(0, true, true);
         // Null argument and switch values become "" so that appendFragment always gets two
         // strings.
         String pathPart = path == null ? "" : path;
         String parameter = parser.getSwitchValue("", true);
         String parameterPart = parameter == null ? "" : parameter;
         parser.removeSwitch("");
         parser.getSwitchValue("", true);
         parser.getSwitchValue("", true);
         url = PathUtil.appendFragment(pathPart, parameterPart);
      }
      // Returned before the slash replacement at the end, so a fragment-only reference keeps its
      // text.
      if (PathUtil.isFragmentOnly(url))
         return url;
      if (StringUtil.hasText(url) && MessageFormatter.indexOfAny(url, emptyChars) == -1)
         if (!PathUtil.hasDriveLetter(url))
            url = MessageFormatter.format("file:///{0}", PathUtil.resolveReference(baseUri, MessageFormatter.lastSegment(url, pathSeparators)));
         else
            url = PathUtil.escapeUri(url);
      else
         return "";
      return url.replace("\\", "/");
   }

   /**
    * Returns null unless the entry exists, holds at least 32 bytes and indexOf finds a match
    * (index 0 or more). The entry is fetched a second time for the DataReader.
    */
   public static CompObj buildImage(ElementSink store) {
      CompObj obj = null;
      ByteBuffer2 buf = store.getEntry("");
      if (buf != null && buf.size() >= 32 && 0 <= store.indexOf(""))
         obj = new CompObj(new DataReader(store.getEntry("")));
      return obj;
   }

   /**
    * True only for runs whose level is 8 or 13.
    */
   public static boolean isNewlineType(CommentedRun n) {
      switch (n.level) {
         case 8:
         case 13:
            return true;
      }
      return false;
   }

   public static AttributeBinding createMarker(String styleId, String displayName, String attrName, String attrValue) {
      AttributeBinding attr = new AttributeBinding();
      attr.key = styleId;
      attr.value = displayName;
      attr.attributeName = attrName;
      attr.attributeValue = attrValue;
      return attr;
   }

   /**
    * Scans pendingObjects in order and returns the first item whose second text equals key by
    * sameText, or null if none does.
    */
   public static String lookupStyleName(FieldContext state, String key) {
      for (LabeledText item : (Iterable<LabeledText>) state.pendingObjects)
         if (MessageFormatter.sameText(item.second, key))
            return item.first;
      return null;
   }

   /**
    * The centimetres are first rounded to whole units by cmToTwips and then scaled: 2.54 cm gives
    * 1440, and 1440 × 635 = 914400.
    */
   public static int cmToEmu(double v) {
      return MathUtil.toInt(cmToTwips(v) * 635.0);
   }

   /**
    * The extra amount is used only at level 0. A line spacing above the frame width sets it to the
    * excess divided by 20. An absolute gap above the width replaces that value instead of adding
    * to it. When startOffset is 2, the line count divided by 20 is added. startOffset 0 returns 0
    * even if extra is set. 1 gives half a column width, 2 gives the full text width, and any other
    * value throws.
    */
   public static double computeVerticalOffset(StyledBox elem, TabbedTextVisitor ctx) {
      KeyWriter attrs = elem.styleAttrs;
      double extra = 0;
      if (ctx.currentLevel == 0) {
         int margin = attrs.getFrameWidth();
         if (attrs.getLineSpacing() > margin)
            extra = (attrs.getLineSpacing() - margin) / 20.0;
         if (Math.abs(attrs.getGapAfter()) > margin)
            extra = (Math.abs(attrs.getGapAfter()) - margin) / 20.0;
         if (ctx.startOffset == 2)
            extra += attrs.getLineCount() / 20.0;
      }
      StyleNode info = elem.getCellChild();
      double verticalOffset = 0;
      switch (ctx.startOffset) {
         case 0:
            return 0;
         case 1:
            double width;
            // A main box with a parent main takes its width from the parent's section cache:
            // indent less spacing after less line spacing.
            if (elem.isMain() && elem.getParentMain() != null) {
               PropertyAccessor4 styleInfo = elem.getParentMain().getSectionCache();
               width = styleInfo.getIndent() - styleInfo.getSpacingAfter() - styleInfo.getLineSpacing();
            } else {
               PageSettings mainAttrs = info.properties;
               double length = info.getListHelper().getTextWidth();
               double spacing = mainAttrs.getSpacing() / 20.0;
               int count = mainAttrs.getColumnCount();
               // Example: text width 500, spacing 400 (400 / 20 = 20) and 2 columns give (500 −
               // 20) / 2 = 240, so the offset becomes 120.
               width = (length - (spacing * (count - 1))) / count;
            }
            verticalOffset = width / 2;
            break;
         case 2:
            verticalOffset = info.getListHelper().getTextWidth();
            break;
         default:
            throw new IllegalStateException("Unexpected alignment value.");
      }
      verticalOffset += extra;
      return verticalOffset;
   }

   /**
    * Creates the RangeInfo when none is given. "transparent" maps straight to DrColor.transparent
    * without going through parseColor. resolveInherited runs before secondaryColor is set, so the
    * new color is not overwritten by what it resolves.
    */
   public static RangeInfo applyColor(String colorValue, RangeInfo styleProps) {
      if (styleProps == null)
         styleProps = new RangeInfo();
      DrColor color = "transparent".equals(colorValue) ? DrColor.transparent : parseColor(colorValue);
      styleProps.resolveInherited();
      styleProps.secondaryColor = color;
      return styleProps;
   }

   /**
    * A height of 2 marks width as a fraction where 240 is 100%, so a width of 120 gives "50%". Any
    * other height formats width as a twips measure through formatInches.
    */
   public static String formatSize(IntPair size) {
      if (size.height == 2)
         return MessageFormatter.format("{0}%", FormatUtils.formatSmart(MathUtil2.round(size.width / 240.0 * 100)));
      else
         return formatInches(size.width);
   }

   /**
    * A value ending in "%" goes to styleProperties.width as a plain number, with "25%" becoming
    * 25. Any other value is parsed by parseTwips and stored on boxStyle under propType.
    */
   public static void applyLengthValue(String input, ListStyleElement styleProperties, CssStyle boxStyle, int propType) {
      if (input.endsWith("%"))
         styleProperties.width = FormatUtils.parseDoubleOrZero(input.replace("%", ""));
      else
         boxStyle.setOwn(propType, parseTwips(input));
   }

   /**
    * True when every node from the filtered iterator has type 17 or 18, and also when there are no
    * nodes.
    */
   public static boolean hasOnlyTextBreaks(StyledBox box) {
      NodeCollection2 nodes = box.newFilteredIterator();
      NodeIterator iter = new NodeIterator(nodes);
      while (iter.hasNext()) {
         Node2 node = iter.next();
         if (node.getNodeType() != 18 && node.getNodeType() != 17)
            return false;
      }
      return true;
   }

   /**
    * The first argument of DrColor is the alpha, fixed at 255 for six hex digits. "#FF8000" gives
    * (255, 255, 128, 0). With eight digits the first pair is the alpha. A string not starting with
    * '#' and any other digit count give DrColor.transparent, and an empty string throws at
    * charAt(0).
    */
   public static DrColor parseColor(String colorStr) {
      if ("transparent".equals(colorStr))
         return DrColor.opaque;
      if (colorStr.charAt(0) != '#')
         return DrColor.transparent;
      colorStr = MessageFormatter.trimPrefix(colorStr, '#');
      if (colorStr.length() == 6)
         return new DrColor(255, FormatUtils.parseHex(colorStr.substring(0, 2)),
            FormatUtils.parseHex(colorStr.substring(2, 4)), FormatUtils.parseHex(colorStr.substring(4, 6)));
      else if (colorStr.length() == 8)
         return new DrColor(FormatUtils.parseHex(colorStr.substring(0, 2)), FormatUtils.parseHex(colorStr.substring(2, 4)),
            FormatUtils.parseHex(colorStr.substring(4, 6)), FormatUtils.parseHex(colorStr.substring(6, 8)));
      return DrColor.transparent;
   }

   /**
    * Returns the last two characters and throws for strings shorter than two.
    */
   public static String getUnitSuffix(String value) {
      return value.substring(value.length() - 2, value.length() - 2 + 2);
   }

   /**
    * "50%" and "50" both give 0.5, because the percent sign is removed before the division by 100.
    */
   public static double parsePercent(String str) {
      return FormatUtils.parseDoubleOrZero(str.replace("%", "")) / 100;
   }

   /**
    * Example: "50%" becomes 0.5, which is stored as a 16.16 fixed-point value.
    */
   public static int parsePercentToInt(String str) {
      double num = parsePercent(str);
      return DateParseHelper.toFixed16_16(num);
   }

   /**
    * "path" and "full" produce the switch form of the instruction, and any other value, null
    * included, produces the bare "FILENAME".
    */
   public static String buildFileNameField(String pathType) {
      String pathArg = null;
      if ("path".equals(pathType) || "full".equals(pathType))
         pathArg = "";
      return pathArg == null ? "FILENAME" : MessageFormatter.format("FILENAME \\* \\{0} \\*", pathArg);
   }

   /**
    * Returns null when the expression has no \* switch, or has one but none of the four
    * case-sensitive words ROMAN, roman, ALPHABETIC or alphabetic.
    */
   public static String getNumberingFormat(String stringExp) {
      String fieldLang = "";
      if (stringExp.indexOf("\\*") == -1)
         return null;
      if (stringExp.indexOf("ROMAN") != -1)
         return fieldLang;
      else if (stringExp.indexOf("roman") != -1)
         return fieldLang;
      else if (stringExp.indexOf("ALPHABETIC") != -1)
         return fieldLang;
      else if (stringExp.indexOf("alphabetic") != -1)
         return fieldLang;
      return null;
   }

   /**
    * Takes the text between the first two quotes after the \@ switch, so DATE \@ "dd.MM.yyyy"
    * gives dd.MM.yyyy. The method returns null when there is no \@ or no closing quote.
    */
   public static String extractDateFormat(String stringExp) {
      String fieldLang = "\\@";
      String pattern = null;
      int pos1 = stringExp.indexOf(fieldLang);
      if (pos1 == -1)
         return null;
      pos1 = stringExp.indexOf("\"", pos1);
      ++pos1;
      if (pos1 == -1)
         return null;
      int pos2 = stringExp.indexOf("\"", pos1);
      if (pos2 != -1)
         pattern = stringExp.substring(pos1, pos1 + (pos2 - pos1));
      return pattern;
   }

   /**
    * The number is read with the unit words removed. A value ending in "grad" is scaled by 0.9, so
    * 100grad gives 90. The result is stored as a 16.16 value.
    */
   public static int parseAngle(String angleStr) {
      String number = angleStr.replace("grad", "");
      number = number.replace("", "");
      number = number.replace("", "");
      double angle = FormatUtils.parseDoubleOrZero(number);
      if (angleStr.endsWith("grad"))
         angle = angle * 0.9;
      else if (angleStr.endsWith(""))
         angle = angle * 180 / Math.PI;
      else
         angle = FormatUtils.parseDoubleOrZero(number);
      return DateParseHelper.toFixed16_16(angle);
   }

   /**
    * The parsed number is stored as a 16.16 fixed-point value, so 1.5 becomes 1.5 × 65536.
    */
   public static int parseIntValue(String str) {
      double nbr = FormatUtils.parseDoubleOrZero(str);
      return DateParseHelper.toFixed16_16(nbr);
   }

   /**
    * True for keywordTable indexes 0 to 6, the seven index names at the head of the table.
    */
   public static boolean isIndexName(String text) {
      switch (keywordTable.lookup(text)) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            return true;
         default:
            return false;
      }
   }

   /**
    * "normal" gives FALSE_VALUE and "bold" gives TRUE_VALUE. Any other weight is reported as
    * unsupported and still treated as bold.
    */
   public static BoolExpression parseFontWeight(FieldContext state, String value) {
      if ("normal".equals(value))
         return BoolExpression.FALSE_VALUE;
      if (!"bold".equals(value))
         state.warnUnsupportedValue("style:text-properties", "fo:font-weight", value);
      return BoolExpression.TRUE_VALUE;
   }

   /**
    * The cast truncates toward zero: 7 × 0.5 = 3.5 gives 3, and −3.5 gives −3.
    */
   public static int scaleInt(int value, double scale) {
      return (int) (value * scale);
   }

   /**
    * With includeAlpha, a transparent color is written as black. Otherwise a color equal to
    * DrColor.opaque gives "transparent", and a transparent one gives "". Alpha digits come before
    * red, green and blue, and only when the alpha lies strictly between 0 and 255.
    */
   public static String colorToString(DrColor color, boolean includeAlpha) {
      String alpha = "";
      if (includeAlpha && color.isTransparent())
         color = DrColor.black;
      else if (DrColor.sameColor(color, DrColor.opaque))
         return "transparent";
      else if (color.isTransparent())
         return "";
      if (DrColor.sameColor(color, new DrColor(239, 240, 2, 0)))
         return "";
      if (color.alpha() != 255 && color.alpha() != 0)
         alpha = FormatUtils.formatPaddedInt2Ungrouped(color.alpha());
      return MessageFormatter.format("#{0}{1}{2}{3}", alpha,
         FormatUtils.formatPaddedInt2Ungrouped(color.red()), FormatUtils.formatPaddedInt2Ungrouped(color.green()), FormatUtils.formatPaddedInt2Ungrouped(color.blue()));
   }

   /**
    * Level 0 or 65535 uses the background color alone: it is written with alpha unless it is
    * transparent or equal to DrColor.opaque, in which case null is returned. Any other level is
    * turned into a ratio by ConnectorType.getPercentValue and each channel is mixed by
    * blendChannel. An alpha part is added only when the foreground alpha lies strictly between 0
    * and 255.
    */
   public static String buildBlendedColor(RangeInfo attrs) {
      RangeInfo attr = attrs;
      DrColor clrFg = attr.resolveForeground();
      DrColor clrBg = attr.resolveBackground();
      int level = attr.getLevel();
      boolean all = 0 == level || 65535 == level;
      if (all) {
         if (!clrBg.isTransparent() && !DrColor.sameColor(clrBg, DrColor.opaque))
            return colorToString(clrBg, true);
         return null;
      }
      double lum = ConnectorType.getPercentValue(level);
      boolean noAlpha = clrFg.alpha() == 255 || clrFg.alpha() == 0;
      String number = noAlpha ? "" : blendChannel(clrFg, clrBg, clrFg.alpha(), clrBg.alpha(), lum);

      return MessageFormatter.format("#{0}{1}{2}{3}", number, blendChannel(clrFg, clrBg, clrFg.red(), clrBg.red(), lum),
         blendChannel(clrFg, clrBg, clrFg.green(), clrBg.green(), lum), blendChannel(clrFg, clrBg, clrFg.blue(), clrBg.blue(), lum));
   }

   /**
    * formatDigits is given a precision argument of 3.
    */
   public static String formatDecimal(double value) {
      return MessageFormatter.format("", FormatUtils.formatDigits(value, 3));
   }

   /**
    * 2.54 gives 72, since the value is scaled by 72 / 2.54.
    */
   public static double cmToPoints(double v) {
      return v * 72 / 2.54;
   }

   /**
    * The inverse of cmToPoints, rounded to three places: 72 gives 2.54, and 10 gives 0.35277… →
    * 0.353.
    */
   public static double pointsToCm(double v) {
      v = v * 2.54 / 72;
      return MathUtil2.round(v, 3);
   }

   /**
    * Converts like pointsToCm but without rounding, and formatDigits is given a precision of 3.
    */
   public static String formatCm(double v) {
      v = v * 2.54 / 72;
      return MessageFormatter.format("", FormatUtils.formatDigits(v, 3));
   }

   /**
    * 2.54 gives exactly 1440, and 1 gives 566.93…, which MathUtil.toInt turns into an int.
    */
   public static int cmToTwips(double v) {
      v = v * 1440 / 2.54;
      return MathUtil.toInt(v);
   }

   /**
    * The fraction is scaled to a percentage and rounded, so 0.25 gives "25%".
    */
   public static String formatPercent(double value) {
      value *= 100d;
      value = MathUtil2.round(value);
      return FormatUtils.formatSmart(value) + "%";
   }

   /**
    * Property 467 holds the start index and 469 the end index, and a missing property counts as
    * index 1. The lookup key is getArrowType(markerType) followed by that index.
    */
   public static AttributeBinding createArrowMarker(PropertyBag2 styleProperties, int markerType, boolean isStart) {
      int propName;
      if (isStart)
         propName = 467;
      else
         propName = 469;
      int arrowIndex = 1;
      if (styleProperties.contains(propName))
         arrowIndex = (int) styleProperties.get(propName);
      String type = MessageFormatter.format("{0}{1}", ConnectorType.getArrowType(markerType), arrowIndex);
      // Indexes 17 to 61 form five groups of nine. These map to the plain, Diamond, Open, Oval and
      // Stealth markers in turn, and the position within the group gives the marker number 1 to 9.
      switch (keywordTable.lookup(type)) {
         case 17:
            return createMarker("msArrowEnd_20_1", "msArrowEnd 1", "", "");
         case 18:
            return createMarker("msArrowEnd_20_2", "msArrowEnd 2", "", "");
         case 19:
            return createMarker("msArrowEnd_20_3", "msArrowEnd 3", "", "");
         case 20:
            return createMarker("msArrowEnd_20_4", "msArrowEnd 4", "", "");
         case 21:
            return createMarker("msArrowEnd_20_5", "msArrowEnd 5", "", "");
         case 22:
            return createMarker("msArrowEnd_20_6", "msArrowEnd 6", "", "");
         case 23:
            return createMarker("msArrowEnd_20_7", "msArrowEnd 7", "", "");
         case 24:
            return createMarker("msArrowEnd_20_8", "msArrowEnd 8", "", "");
         case 25:
            return createMarker("msArrowEnd_20_9", "msArrowEnd 9", "", "");
         case 26:
            return createMarker("msArrowDiamondEnd_20_1", "msArrowDiamondEnd 1", "", "");
         case 27:
            return createMarker("msArrowDiamondEnd_20_2", "msArrowDiamondEnd 2", "", "");
         case 28:
            return createMarker("msArrowDiamondEnd_20_3", "msArrowDiamondEnd 3", "", "");
         case 29:
            return createMarker("msArrowDiamondEnd_20_4", "msArrowDiamondEnd 4", "", "");
         case 30:
            return createMarker("msArrowDiamondEnd_20_5", "msArrowDiamondEnd 5", "", "");
         case 31:
            return createMarker("msArrowDiamondEnd_20_6", "msArrowDiamondEnd 6", "", "");
         case 32:
            return createMarker("msArrowDiamondEnd_20_7", "msArrowDiamondEnd 7", "", "");
         case 33:
            return createMarker("msArrowDiamondEnd_20_8", "msArrowDiamondEnd 8", "", "");
         case 34:
            return createMarker("msArrowDiamondEnd_20_9", "msArrowDiamondEnd 9", "", "");
         case 35:
            return createMarker("msArrowOpenEnd_20_1", "msArrowOpenEnd 1", "", "");
         case 36:
            return createMarker("msArrowOpenEnd_20_2", "msArrowOpenEnd 2", "", "");
         case 37:
            return createMarker("msArrowOpenEnd_20_3", "msArrowOpenEnd 3", "", "");
         case 38:
            return createMarker("msArrowOpenEnd_20_4", "msArrowOpenEnd 4", "", "");
         case 39:
            return createMarker("msArrowOpenEnd_20_5", "msArrowOpenEnd 5", "", "");
         case 40:
            return createMarker("msArrowOpenEnd_20_6", "msArrowOpenEnd 6", "", "");
         case 41:
            return createMarker("msArrowOpenEnd_20_7", "msArrowOpenEnd 7", "", "");
         case 42:
            return createMarker("msArrowOpenEnd_20_8", "msArrowOpenEnd 8", "", "");
         case 43:
            return createMarker("msArrowOpenEnd_20_9", "msArrowOpenEnd 9", "", "");
         case 44:
            return createMarker("msArrowOvalEnd_20_1", "msArrowOvalEnd 1", "", "");
         case 45:
            return createMarker("msArrowOvalEnd_20_2", "msArrowOvalEnd 2", "", "");
         case 46:
            return createMarker("msArrowOvalEnd_20_3", "msArrowOvalEnd 3", "", "");
         case 47:
            return createMarker("msArrowOvalEnd_20_4", "msArrowOvalEnd 4", "", "");
         case 48:
            return createMarker("msArrowOvalEnd_20_5", "msArrowOvalEnd 5", "", "");
         case 49:
            return createMarker("msArrowOvalEnd_20_6", "msArrowOvalEnd 6", "", "");
         case 50:
            return createMarker("msArrowOvalEnd_20_7", "msArrowOvalEnd 7", "", "");
         case 51:
            return createMarker("msArrowOvalEnd_20_8", "msArrowOvalEnd 8", "", "");
         case 52:
            return createMarker("msArrowOvalEnd_20_9", "msArrowOvalEnd 9", "", "");
         case 53:
            return createMarker("msArrowStealthEnd_20_1", "msArrowStealthEnd 1", "", "");
         case 54:
            return createMarker("msArrowStealthEnd_20_2", "msArrowStealthEnd 2", "", "");
         case 55:
            return createMarker("msArrowStealthEnd_20_3", "msArrowStealthEnd 3", "", "");
         case 56:
            return createMarker("msArrowStealthEnd_20_4", "msArrowStealthEnd 4", "", "");
         case 57:
            return createMarker("msArrowStealthEnd_20_5", "msArrowStealthEnd 5", "", "");
         case 58:
            return createMarker("msArrowStealthEnd_20_6", "msArrowStealthEnd 6", "", "");
         case 59:
            return createMarker("msArrowStealthEnd_20_7", "msArrowStealthEnd 7", "", "");
         case 60:
            return createMarker("msArrowStealthEnd_20_8", "msArrowStealthEnd 8", "", "");
         case 61:
            return createMarker("msArrowStealthEnd_20_9", "msArrowStealthEnd 9", "", "");
      }
      // A key not found in 17–61 falls back to marker 5 of the plain group.
      return createMarker("msArrowEnd_20_5", "msArrowEnd 5", "", "");
   }

   /**
    * value must box an Integer and is halved, so 5 gives 2.5 before formatting.
    */
   public static String formatIndent(Object value) {
      double indent = ((int) value) / 2.0;
      return MessageFormatter.format("", FormatUtils.formatSmart(indent));
   }

   /**
    * The base width is ratio / 8, multiplied by a factor for each pattern. Ratio 16 with pattern
    * 10 gives 2 × 5 = 10, and an unlisted pattern returns the base. scaleArrowLength divides by
    * the same factors for the same patterns.
    */
   public static double lineWidthForPattern(int pattern, int ratio) {
      double w = 1.0d * ratio / 8;
      switch (pattern) {
         case 10:
            return w * 5;
         case 16:
            return w * 3;
         case 11:
         case 12:
            return w * 2.5d;
         case 21:
            return w * 5;
         case 19:
            return w * 3;
         case 20:
            return w * 3;
         case 3:
            return w * 3;
         case 24:
         case 25:
            return w * 1.5d;
         case 13:
            return w * 1.5d;
         case 14:
         case 15:
            return w * 2D;
         case 17:
         case 18:
            return w * 3.25d;
      }
      return w;
   }

   /**
    * value must box an Integer. It passes through twipsToInches, so 1440 gives 2.54, and is then
    * written by formatDecimal.
    */
   public static String formatInches(Object value) {
      return formatDecimal(twipsToInches((int) value));
   }

   /** A cell padding in twips, written as formatInches writes other twips measures. */
   public static String formatMeasure(int twips) {
      return formatInches(twips);
   }

   /**
    * Returns 1.0 when either resolution is 0 or below, or when both are 500000 or more. Otherwise
    * the smaller resolution divides 1000000 in integer arithmetic, so 300 gives 3333.0.
    */
   public static double computeScaleFactor(int resolution, int winResolution) {
      boolean good = (resolution > 0 && winResolution > 0) && (resolution < 500000 || winResolution < 500000);
      if (!good)
         return 1.0d;
      int dpi = resolution;
      if (dpi >= winResolution)
         dpi = winResolution;
      return dpi != 0 ? (1000000 / dpi) : 1.0d;
   }

   /**
    * The first twips value is written as a percentage of the second and clamped to ±100: 720
    * against 1440 gives "50% 100%". Both arguments must box Integers.
    */
   public static String formatScalePercent(Object twipOrig, Object twipDisplay) {
      double orig = (int) twipOrig;
      orig *= 100;
      orig /= (int) twipDisplay;
      int val = MathUtil.toInt(orig);
      if (Math.abs(val) > 100)
         val = Integer.signum(val) * 100;
      return MessageFormatter.format("{0}% 100%", FormatUtils.formatSmart(val));
   }

   /**
    * Example: 32768 is half of 65536 and gives "50%".
    */
   public static String formatPercentValue(int value) {
      return formatPercentOrComplement(value, false);
   }

   /**
    * The width is divided by the factor lineWidthForPattern uses for the same style, converted by
    * cmToPoints and multiplied by 8. A positive length that becomes 0 after toInt returns 1, so a
    * visible line never gets length 0. Example: 0.5 with style 10 gives 0.1 → 2.83 → 22.68 before
    * toInt.
    */
   public static int scaleArrowLength(BorderFormat border, double lineWidth) {
      double length = lineWidth;
      int borderStyle = border.getStyle();
      switch (borderStyle) {
         case 10:
            length /= 5;
            break;
         case 11:
         case 12:
            length /= 2.5d;
            break;
         case 16:
            length /= 3;
            break;
         case 13:
            length /= 1.5d;
            break;
         case 14:
         case 15:
            length /= 2;
            break;
         case 17:
         case 18:
            length /= 3.25d;
            break;
         case 20:
         case 19:
            length /= 3;
            break;
         case 21:
            length /= 5;
            break;
         case 3:
            length /= 3;
            break;
         case 24:
         case 25:
            length /= 1.5d;
            break;
      }
      length = cmToPoints(length);
      int len = MathUtil.toInt(8 * length);
      if (len == 0 && length > 0)
         return 1;
      return len;
   }

   /**
    * emu / 12700 is passed to formatCm as points, so 12700 gives 1, which becomes 2.54 / 72 =
    * 0.0353 after formatting.
    */
   public static String formatEmu(int emu) {
      double cm = emu;
      return formatCm(cm / 12700);
   }

   /**
    * Rounded to three places: 1440 gives 2.54 and 720 gives 1.27.
    */
   public static double twipsToInches(int twip) {
      double cm = twip;
      cm = cm * 2.54 / 1440;
      return MathUtil2.round(cm, 3);
   }

   // Mixes one color channel of the foreground with the background by the given ratio
   public static String blendChannel(DrColor fore, DrColor back, int foreValue, int backValue, double ratio) {
      // At a ratio of 1, the foreground channel is used unchanged, or the background channel if
      // the foreground is transparent.
      if (MathUtil.isEqualDouble(ratio, 1.0))
         return FormatUtils.formatPaddedInt2Ungrouped(fore.isTransparent() ? backValue : foreValue);
      int result;
      // When both channels are 0, a transparent foreground over an opaque background keeps the
      // background value. Otherwise the result is 255 × (1 − ratio), so a ratio of 0.25 gives 191.
      if (foreValue == 0 && backValue == 0) {
         double base;
         double delta;
         if (fore.isTransparent() && !back.isTransparent()) {
            base = backValue;
            delta = ratio * base;
         } else {
            base = 255.0;
            delta = ratio * 255.0;
         }
         result = (int) (base - delta);
      } else {
         // A foreground channel of 255 gives the background channel.
         if (foreValue == 255)
            return FormatUtils.formatPaddedInt2Ungrouped(backValue);
         int max = Math.max(foreValue, backValue);
         int diff = Math.abs(foreValue - backValue);
         // The result moves from the larger channel toward the smaller one by the ratio: 100 and
         // 200 at 0.5 give 200 − 50 = 150.
         result = (int) (max - diff * ratio);
      }
      // The byte cast with & 0xff keeps only the low eight bits, so 256 would give 0 and −1 would
      // give 255.
      return FormatUtils.formatPaddedInt2Ungrouped((byte) result & 0xff);
   }

   /**
    * 65536 gives "100%", since the 16.16 value is turned into a fraction first.
    */
   public static String formatFixedPercent(int value) {
      double v = value;
      return formatPercent(v / 65536);
   }

   /**
    * The 16.16 value is mapped by contrastToRatio, then shifted and doubled. A ratio of 0.5 gives
    * "0%", 1 gives "100%" and 0 gives "-100%".
    */
   public static String formatCurvePercent(int value) {
      double v = value;
      v /= 65536;
      v = PictureShape.contrastToRatio(v) - 0.5d;
      v *= 2;
      return formatPercent(v);
   }

   /**
    * Returns null when getValue gives null. Otherwise the result must be a Boolean, and true picks
    * val1 while false picks val2.
    */
   public static String selectByFlag(BoolExpression computedValue, IndexedStore2 parentStore, int bitflag, String val1, String val2) {
      Object result = computedValue.getValue(parentStore, bitflag);
      if (result != null)
         if ((boolean) result)
            return val1;
         else
            return val2;
      return null;
   }

   /**
    * 98304 / 65536 = 1.5 before formatNineDecimals writes it.
    */
   public static String formatFixedDecimal(int value) {
      double v = value;
      v /= 65536;
      return FormatUtils.formatNineDecimals(v);
   }

   /**
    * A false flag gives null here, because selectByFlag is given null as the second value.
    */
   public static String selectStyleValue(BoolExpression computedValue, IndexedStore2 parentStore, int bitflag, String val1) {
      return selectByFlag(computedValue, parentStore, bitflag, val1, null);
   }

   /**
    * The 16.16 angle is turned into degrees and written times ten, so 45 degrees gives 450.
    * Negative angles get 180 added before the modulo.
    */
   public static String formatRotation(int angle) {
      double v = angle;
      v /= 65536;
      int add = 0;
      if (angle < 0)
         add = 180;
      return FormatUtils.formatNineDecimals(((v + add) % 360) * 10);
   }

   /**
    * True when IntUtils.classify gives 2 or Strings.isValidCode accepts the type.
    */
   public static boolean isSupportedType(int shapeType) {
      if ((IntUtils.classify(shapeType) == 2) || Strings.isValidCode(shapeType))
         return true;
      return false;
   }

   /**
    * 16384 is 25%, and with complement it becomes "75%"; rounding takes place before the
    * complement.
    */
   public static String formatPercentOrComplement(int value, boolean complement) {
      double v = value;
      v /= 65536;
      v *= 100;
      v = MathUtil2.round(v);
      if (complement)
         v = 100 - v;
      return MessageFormatter.format("{0}%", FormatUtils.formatSmart(v));
   }

   /**
    * Removes every occurrence of the prefix, not only one at the start.
    */
   public static String stripFileUriPrefix(String val) {
      return val.replace("file:///", "");
   }

   /**
    * Returns the text after keyword up to the next backslash or the end, passed through stripChar
    * with a space. An empty input or a keyword that is not found gives "".
    */
   public static String extractValueAfter(String input, String keyword) {
      if (!StringUtil.hasText(input))
         return "";
      int index = input.indexOf(keyword);
      if (index == -1)
         return "";
      int startIndex = (index + keyword.length());
      index = input.indexOf("\\", startIndex);
      if (index == -1)
         index = input.length();
      int length = (index - startIndex);
      String result = input.substring(startIndex, startIndex + length);
      result = MessageFormatter.stripChar(result, ' ');
      return result;
   }

   /**
    * "none" is not visible. Otherwise the second space-separated token must parse to a positive
    * twips value, and a string with no second token throws.
    */
   public static boolean isVisibleBorder(String border) {
      if ("none".equals(border))
         return false;
      String[] values = MessageFormatter.split(border, ' ');
      return parseTwipsValue(values[1]) > 0;
   }

   public static String colorToStringWithAlpha(DrColor color) {
      return colorToString(color, true);
   }

   /**
    * Null or empty ids come back unchanged. The first character is checked on its own with
    * firstCharPattern. Each match is then replaced by "_N_", where N is its character code
    * formatted by formatGroupedInt.
    */
   public static String escapeIdentifier(String id) {
      if (!StringUtil.hasText(id))
         return id;
      String res = id;
      String value = id.substring(0, 1);
      MatchList matches = firstCharPattern.findAll(value);
      if (matches.getCount() > 0) {
         value = matches.get(0).text();
         String escaped = MessageFormatter.format("_{0}_", FormatUtils.formatGroupedInt(value.charAt(0)));
         res = MessageFormatter.format("{0}{1}", escaped, id.substring(1));
      }
      String search = id.substring(1);
      matches = otherCharsPattern.findAll(search);
      for (RegexMatch m : matches) {
         value = m.text();
         String escaped = MessageFormatter.format("_{0}_", FormatUtils.formatGroupedInt(value.charAt(0)));
         // replace swaps every occurrence of the matched text in the whole result, not only the
         // matched position.
         res = res.replace(m.text(), escaped);
      }
      return res;
   }

   /**
    * Each nonempty match has its underscores stripped, is read by parseHex as a character code,
    * and has all its occurrences replaced by that character.
    */
   public static String unescapeIdentifier(String id) {
      if (!StringUtil.hasText(id))
         return id;
      String result = id;
      MatchList matches = escapedCharPattern.findAll(result);
      for (RegexMatch m : matches) {
         String value = m.text();
         if (StringUtil.hasText(value)) {
            value = MessageFormatter.stripChar(value, '_');
            int unicode = FormatUtils.parseHex(value);
            value = Character.toString((char) unicode);
            result = result.replace(m.text(), value);
         }
      }
      return result;
   }

   /**
    * "40%" and "0.4" both give 0.4, and useComplement turns this into 0.6 before the 16.16
    * conversion.
    */
   public static int parseOpacity(String opacityStr, boolean useComplement) {
      double opacity;
      if (opacityStr.endsWith("%"))
         opacity = FormatUtils.parseDoubleOrZero(opacityStr.replace("%", "")) / 100.0;
      else
         opacity = FormatUtils.parseDoubleOrZero(opacityStr);
      if (useComplement) opacity = (1.0 - opacity);
      return DateParseHelper.toFixed16_16(opacity);
   }

   public static int parsePercentInt(String str) {
      return parseOpacity(str, false);
   }

   /**
    * The length is converted to points by parseLengthPoints and then to an int by
    * DateParseHelper.toEmu.
    */
   public static int parseLengthToInt(String str) {
      double num = parseLengthPoints(str);
      return DateParseHelper.toEmu(num);
   }

   /**
    * A percentage is taken of 12 points, so "50%" becomes pointsToTwips(6). Values with a unit go
    * through parseTwipsValue.
    */
   public static int parseColumnWidth(String str) {
      if (FormatUtils.isNumeric(str))
         return DateParseHelper.pointsToTwips(6 * 2D);
      else if (str.endsWith("%"))
         return DateParseHelper.pointsToTwips(FormatUtils.parseDoubleOrZero(str.replace("%", "")) / 100 * (6 * 2));
      else
         return parseTwipsValue(str);
   }

   /**
    * Returns 0 when hasValidUnit rejects the suffix. Otherwise the number is converted to points
    * by suffix index and then to half points. Index 12 multiplies by 72, so 2 gives 144, and index
    * 15 multiplies by 12. Index 16 multiplies by 0.75, and index 14 keeps the number. Index 13 and
    * any other value go through the default branch: divide by 10, then cmToPoints.
    */
   public static int parseTwips(String str) {
      double nbr = 0d;
      if (FormatUtils.isNumeric(str))
         str = MessageFormatter.format("", str);
      if (!hasValidUnit(str))
         return 0;
      nbr = parseNumericPart(str);
      String suffix = getUnitSuffix(str);
      switch (keywordTable.lookup(suffix)) {
         case 11:
            nbr = cmToPoints(nbr);
            break;
         case 12:
            nbr *= 72d;
            break;
         case 14:
            break;
         case 15:
            nbr *= 6 * 2D;
            break;
         case 16:
            nbr *= 3 / 4D;
            break;
         default:
            nbr = nbr / 10;
            nbr = cmToPoints(nbr);
            break;
      }
      return DateParseHelper.toHalfPoints(nbr);
   }

   /**
    * Returns points: index 14 keeps the number and index 12 multiplies by 72. Index 15 multiplies
    * by 12, index 16 by 0.75 and index 13 by 72 / 25.4, so 10 gives 28.35. Any other valid suffix
    * goes through cmToPoints.
    */
   public static double parseLengthPoints(String str) {
      if (!hasValidUnit(str))
         return 0;
      double nbr = parseNumericPart(str);
      String suffix = getUnitSuffix(str);
      double factor;
      switch (keywordTable.lookup(suffix)) {
         case 14:
            return nbr;
         case 12:
            factor = 72d;
            break;
         case 15:
            factor = 6 * 2D;
            break;
         case 16:
            factor = 3 / 4D;
            break;
         case 13:
            factor = 2.834645669291339;
            break;
         default:
            return cmToPoints(nbr);
      }
      nbr *= factor;
      return nbr;
   }

   /**
    * Returns centimetres. Index 14 scales by 2.54 / 72 (0.0352777…), and indexes 15 and 16 scale
    * that by 12 and 0.75. Index 12 multiplies by 2.54 and index 11 keeps the number. Index 13
    * falls to the default, which divides by 10.
    */
   public static double parseLengthCm(String str) {
      if (!hasValidUnit(str))
         return 0;
      double nbr = parseNumericPart(str);
      String suffix = getUnitSuffix(str);
      switch (keywordTable.lookup(suffix)) {
         case 14:
            return nbr * 0.0352777777777778;
         case 12:
            nbr *= 2.54;
            break;
         case 15:
            return nbr * 0.0352777777777778 * 12.0;
         case 16:
            return nbr * 0.0352777777777778 * 0.75;
         case 11:
            break;
         default:
            nbr = nbr / 10;
            break;
      }
      return nbr;
   }

   /**
    * Integer.MIN_VALUE marks a value without a trailing '*'. "3*" gives 3.
    */
   public static int parseStarValue(String value) {
      if (!value.endsWith("*"))
         return Integer.MIN_VALUE;
      value = MessageFormatter.stripChar(value, '*');
      int factor = FormatUtils.parseIntTrimmed(value);
      return factor;
   }

   /**
    * Like parseTwips, but the result is in twips. Index 14 goes through pointsToTwips and index 12
    * multiplies by 1440, so 0.5 gives 720. Indexes 15 and 16 scale to points first, and index 11
    * goes through cmToTwips. Any other valid suffix is divided by 10 before cmToTwips.
    */
   public static int parseTwipsValue(String str) {
      double nbr = 0d;
      if (!hasValidUnit(str))
         return 0;
      nbr = parseNumericPart(str);
      String suffix = getUnitSuffix(str);
      switch (keywordTable.lookup(suffix)) {
         case 14:
            return DateParseHelper.pointsToTwips(nbr);
         case 12:
            return MathUtil.toInt(nbr * 1440);
         case 15:
            nbr = DateParseHelper.pointsToTwips(nbr * 6 * 2);
           break;
         case 16:
            nbr = DateParseHelper.pointsToTwips(nbr * 3 / 4);
            break;
         case 11:
            nbr = cmToTwips(nbr);
            break;
         default:
            nbr /= 10;
            nbr = cmToTwips(nbr);
            break;
      }
      return (int)nbr;
   }

   /**
    * Needs at least three characters, so that at least one character of number comes before the
    * two-character suffix. The suffix's keywordTable index must be one of 11 to 16.
    */
   public static boolean hasValidUnit(String value) {
      if (StringUtil.hasText(value) && value.length() >= 3) {
         String units = value.substring(value.length() - 2, value.length() - 2 + 2);
         switch (keywordTable.lookup(units)) {
            case 11:
            case 13:
            case 14:
            case 12:
            case 15:
            case 16:
               return true;
         }
      }
      return false;
   }

   /**
    * Drops the two-character suffix that getUnitSuffix returns and parses what remains.
    */
   public static double parseNumericPart(String str) {
      String value = str.substring(0, str.length() - 2 + 0);
      return FormatUtils.parseDoubleOrZero(value);
   }
}
