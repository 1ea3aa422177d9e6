/*
 * Turns integer-keyed paragraph and character attribute sets into CSS declarations attached to
 * selector patterns, and collects them as rule entries. buildElements derives the selector list
 * for a style node through the shared StyleIdRegistry held in context, which has to be assigned
 * before it or lookupString is called. applyStyles writes paragraph keys and then character keys
 * into one CssBuilder, optionally rewrites font-size relative to 12pt, and appends the selectors
 * with the result to styleEntries only when at least one declaration survived. Its includeAll flag
 * makes default values such as auto, normal or baseline be written instead of omitted.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.MathUtil2;
import doc.util.Strings;
import java.util.ArrayList;

public final class RtfElementConverter {
  /**
   * Key lists in the form copyProperties takes; these four are the right and left indent keys and
   * the top and bottom spacing keys that applyStyles reads.
   */
  public static int[] INDENT_KEYS = {1150, 1160, 1200, 1220};
  /**
   * Only the top and bottom spacing keys, 1200 and 1220.
   */
  public static int[] TAB_KEYS = {1200, 1220};
  /**
   * Character keys 190, the font size in halves, and 60, the first of the four keys merged into
   * font-weight by applyStyles.
   */
  public static int[] CELL_KEYS = {190, 60};

  public Document2 document;
  public SaveOptions3 settings;
  public FontTable fontTable;
  public ColorMap colorMap;

  /**
   * Receives one PartSet per successful applyStyles call, pairing the selector terms with their
   * CssBuilder; listEntries and elementCache start empty.
   */
  public ArrayList styleEntries;
  public ArrayList listEntries;
  public ArrayList elementCache;
  /**
   * Lookup registry for style names and extra tag lists; it stays null until assigned from
   * outside, and hasContext reports whether it is set.
   */
  public StyleIdRegistry context;

  public RtfElementConverter(Document2 document, SaveOptions3 settings, ColorMap colorMap) {
    this.document = document;
    this.settings = settings;
    // Font keys are only resolved when tags are exported; with a null table applyStyles writes the
    // font family without a key.
    this.fontTable = settings.exportTags ? document.properties : null;
    this.colorMap = colorMap;
    this.styleEntries = new ArrayList();
    this.listEntries = new ArrayList();
    this.elementCache = new ArrayList();
  }

  public final boolean hasContext() {
    return this.context != null;
  }

  /**
   * Type 2 yields a span element selector qualified by the class named by tag; any other type
   * yields a bare class selector for tag.
   */
  public static AbstractPattern createElement(String tag, int type) {
    if (type == 2) {
      AttributeSelector typeSelector = AbstractPattern.ofElement("span");
      ClassSelector classSelector = new ClassSelector(tag);
      return new SpanElement(typeSelector, classSelector);
    }
    return AbstractPattern.ofClass(tag);
  }

  public final String lookupString(int index) {
    return this.context.lookupName(index);
  }

  /**
   * The first entry is the element for the node's tag name, except that a nonzero id mapping to
   * the p tag is replaced by the class selector of its registered name, so a named paragraph style
   * becomes a class rule. Any extra names registered for the id follow in order, each built with
   * the node's kind.
   */
  public final AbstractPattern[] buildElements(StyleNode4 node) {
    var elements = new ArrayList();
    String tag = HtmlDocumentWriter.tagName(node.primaryId);
    AbstractPattern primary = node.primaryId != 0 && "p".equals(tag)
        ? createElement(this.context.lookupName(node.primaryId), node.kind)
        : AbstractPattern.ofElement(tag);
    elements.add(primary);
    elements.size();

    // A missing entry means no extra selectors; the primary selector is always present.
    String[] extras = this.context.idsByName.get(node.primaryId);
    if (extras != null) {
      for (String rawTag : extras) {
        elements.add(createElement(rawTag, node.kind));
        elements.size();
      }
    }
    return Strings.toArray(elements, AbstractPattern.class);
  }

  /**
   * Returns false without recording anything when neither container has usable keys or when every
   * key was skipped as a default; otherwise the builder is stored with terms and true is returned.
   */
  public final boolean applyStyles(AbstractPattern[] terms, KeyWriter pPr, CssStyle props, boolean includeAll) {
    // A container holding only key 1000 counts as having no paragraph properties, so it produces
    // no rule by itself.
    boolean hasParaProps = pPr != null && pPr.attributeCount() > 0 && (pPr.attributeCount() != 1 || pPr.getKey(0) != 1000);
    boolean hasCharProps = props != null && props.attributeCount() > 0;
    if (!hasParaProps && !hasCharProps) {
      return false;
    }
    CssBuilder style = hasParaProps ? new CssBuilder() : new CssBuilder();
    if (hasParaProps) {
      var margins = new MarginProperty();
      // getValue3 must return a Boolean here, since a null would fail on unboxing; this
      // right-to-left flag turns alignment 0 into 2 and is passed to the margin rotation below.
      boolean bidi = (Boolean) pPr.getValue3(1560);
      int count = pPr.attributeCount();
      boolean hasIndentLeft = false;
      boolean hasIndentRight = false;
      boolean hasIndentFirstLine = false;
      boolean hasPaddingLeft = false;
      boolean hasPaddingRight = false;
      int firstLineValue = 0;
      for (int i = 0; i < count; ++i) {
        // Values come from getOwn for the keys actually present, while the indent values written
        // later are fetched through getValue3 after the loop.
        int key = pPr.getKey(i);
        Object value = pPr.getOwn(key);
        String css;
        switch (key) {
          case 1020: {
            // Alignment 0 is skipped as the default unless bidi remaps it to 2 or includeAll is
            // set.
            int align = (Integer) value;
            if (align == 0 && bidi) {
              align = 2;
            }
            if (align == 0 && !includeAll) {
              break;
            }
            css = StyleFormatter.justification(align);
            style.setStringProperty("text-align", css);
            break;
          }
          case 1040: {
            boolean enableAvoid = (Boolean) value;
            if (!enableAvoid && !includeAll) {
              break;
            }
            css = enableAvoid ? "avoid" : "auto";
            style.setStringProperty("page-break-inside", css);
            break;
          }
          case 1050: {
            boolean enableAvoid = (Boolean) value;
            if (!enableAvoid && !includeAll) {
              break;
            }
            css = enableAvoid ? "avoid" : "auto";
            style.setStringProperty("page-break-after", css);
            break;
          }
          case 1060: {
            boolean enableAlways = (Boolean) value;
            if (!enableAlways && !includeAll) {
              break;
            }
            css = enableAlways ? "always" : "auto";
            style.setStringProperty("page-break-before", css);
            break;
          }
          // Kept only to decide after the loop whether nonzero resolved indents are written even
          // without their own key.
          case 1120: {
            firstLineValue = (Integer) value;
            break;
          }
          // The three indent keys only raise flags here; their values are read after the loop so
          // right, left and first-line indents are handled together.
          case 1150: {
            hasIndentRight = true;
            break;
          }
          case 1160: {
            hasIndentLeft = true;
            break;
          }
          case 1170: {
            hasIndentFirstLine = true;
            break;
          }
          // Spacing is divided by 20 for the margin, so 240 becomes 12.0; key 1220 below does the
          // same for the bottom.
          case 1200: {
            int pad = (Integer) value;
            double padPt = pad / 20d;
            margins.setTop(padPt);
            break;
          }
          // When either padding flag is set and pPr is a StyledBox, the margins are laid out from
          // the document after the loop.
          case 1210: {
            hasPaddingLeft = (Boolean) value;
            break;
          }
          case 1220: {
            int pad = (Integer) value;
            double padPt = pad / 20d;
            margins.setBottom(padPt);
            break;
          }
          case 1230: {
            hasPaddingRight = (Boolean) value;
            break;
          }
          // Keys 1350 to 1380 map to side indices 3, 1, 0 and 2; a border that has a parent is not
          // written here.
          case 1350: {
            var border = (BorderFormat) value;
            if (!border.hasParent()) {
              BorderStyleHelper.writeSide(style, border, 3, true, false);
            }
            break;
          }
          case 1360: {
            var border = (BorderFormat) value;
            if (!border.hasParent()) {
              BorderStyleHelper.writeSide(style, border, 1, true, false);
            }
            break;
          }
          case 1370: {
            var border = (BorderFormat) value;
            if (!border.hasParent()) {
              BorderStyleHelper.writeSide(style, border, 0, true, false);
            }
            break;
          }
          case 1380: {
            var border = (BorderFormat) value;
            if (!border.hasParent()) {
              BorderStyleHelper.writeSide(style, border, 2, true, false);
            }
            break;
          }
          case 1460: {
            var shading = (RangeInfo) value;
            if (!shading.hasParent()) {
              ChartWriter.writeBackgroundColor(shading, style);
            }
            break;
          }
          // Unlike the other flags, true is the skipped case: false writes widows and orphans of
          // 0, and true writes 2 only under includeAll.
          case 1470: {
            boolean kinsoku = (Boolean) value;
            if (kinsoku && !includeAll) {
              break;
            }
            double num = kinsoku ? 2 : 0;
            style.setPercentProperty("widows", num);
            style.setPercentProperty("orphans", num);
            break;
          }
          // The lr-tb direction is omitted as the default unless includeAll is set.
          case 1480: {
            int code = (Integer) value;
            css = CssBreakStyles.getTextDirection(code);
            if ("lr-tb".equals(css) && !includeAll) {
              break;
            }
            style.setStringProperty("writing-mode", css);
            break;
          }
          // rule.height selects the spacing rule and rule.width holds its amount; rules 0 and 1
          // both divide by 20, but rule 0 writes only a nonzero result.
          case 1650: {
            var rule = (IntPair) value;
            double spacing;
            switch (rule.height) {
              case 0:
                spacing = (double) rule.width / 20.0d;
                if (spacing != 0.0d) {
                  style.setUnitProperty("line-height", spacing, 4);
                }
                break;
              case 1:
                spacing = (double) rule.width / 20.0d;
                style.setUnitProperty("line-height", spacing, 4);
                break;
              // Rule 2 is a multiple of 240: a width of 360 gives 1.5 and a line-height of 150, a
              // rounded 100 is written as normal, and an exact 1.0 is skipped unless includeAll.
              case 2:
                spacing = (double) rule.width / 240.0d;
                if (spacing == 1.0d && !includeAll) {
                  break;
                }
                double percent = MathUtil2.round(spacing * 100.0d);
                if (percent == 100.0d) {
                  style.setStringProperty("line-height", "normal");
                } else {
                  style.setNumberProperty("line-height", percent);
                }
                break;
              // Any other rule value aborts the whole call with an exception.
              default:
                throw new IllegalStateException("Unknown line spacing rule.");
            }
            break;
          }
          default:
            break;
        }
      }
      // getValue3 has to yield an Integer for each indent key, present or not, because the result
      // is unboxed; a value of 360 gives an indent of 18.0.
      double charIndLeft = (Integer) pPr.getValue3(1160) / 20d;
      double charIndRight = (Integer) pPr.getValue3(1150) / 20d;
      double charIndFirstLine = (Integer) pPr.getValue3(1170) / 20d;

      var rawFirstLine = firstLineValue;
      // With a nonzero value under key 1120, any nonzero resolved indent is written even if its
      // own key was absent from the loop.
      if (rawFirstLine != 0) {
        hasIndentLeft |= charIndLeft != 0d;
        hasIndentRight |= charIndRight != 0d;
        hasIndentFirstLine |= charIndFirstLine != 0d;
      }
      // A zero first-line indent is written only under includeAll.
      if (hasIndentFirstLine && (charIndFirstLine != 0d || includeAll)) {
        style.setUnitProperty("text-indent", charIndFirstLine, 4);
      }
      margins.setLeft(charIndLeft);
      margins.hasLeft = hasIndentLeft;
      margins.setRight(charIndRight);
      margins.hasRight = hasIndentRight;
      boolean paddingSet = hasPaddingLeft || hasPaddingRight;
      // The layout call gets the same margins object that is rotated below, so any change it makes
      // reaches the written margins; it needs the body node and the main document's layout cache.
      if ((Object) pPr instanceof StyledBox
          && paddingSet) {
        var box = (StyledBox) (Object) pPr;
        var section = StyleFormatter.getBodyNode(box);
        var format = new ParagraphFormat2(section, box.getMainDocument().layoutCache);
        RunUtils.layoutMargins(box, format, margins);
      }
      // The margin shorthand is used only when all four rotated sides are present; otherwise
      // writeTo emits the sides individually.
      var edges = margins.rotate(0, bidi);
      boolean allSides = edges.hasTop && edges.hasRight && edges.hasBottom && edges.hasLeft;
      if (allSides) {
        style.setMargin(edges.top, edges.right, edges.bottom, edges.left);
      } else {
        edges.writeTo(style);
      }
    }
    // Character keys are first gathered into locals and written after the loop, because size,
    // weight, decoration, vertical alignment and colours each depend on more than one key.
    if (hasCharProps) {
      FontTable fonts = this.fontTable;
      ColorMap colors = this.colorMap;
      TextStyleSet styleSet = document.theme;
      boolean hasSize = false;
      boolean hasVertAlign = false;
      boolean hasUnderline = false;
      boolean hasVertOffset = false;
      int bold1 = 0;
      int bold2 = 0;
      int bold3 = 0;
      int bold4 = 0;
      int strike1 = 0;
      int strike2 = 0;

      double fontSize = 0.0d;
      int vertAlign = 0;
      int underlineStyle = 0;
      double vertOffset = 0.0d;
      DrColor backColor = null;
      DrColor foreColor = null;
      RangeInfo shading = null;

      int count = props.attributeCount();
      for (int i = 0; i < count; ++i) {
        int key = props.getKey(i);
        Object value = props.getValue(i);
        String css;
        switch (key) {
          case 20: {
            backColor = (DrColor) value;
            break;
          }
          case 60: {
            // Keys 60, 90, 170 and 180 are classified into four results that are merged into a
            // single font-weight after the loop.
            bold1 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          // For each single-key flag, a classifyResult of 0 writes nothing; otherwise
          // isDoubleLayout chooses between the set and the cleared CSS value.
          case 70: {
            int flag = ChartWriter.classifyResult(value, props, key, includeAll);
            if (flag != 0) {
              css = ChartWriter.isDoubleLayout(flag) ? "italic" : "normal";
              style.setStringProperty("font-style", css);
            }
            break;
          }
          case 80: {
            strike1 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          case 90: {
            bold2 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          case 110: {
            int flag = ChartWriter.classifyResult(value, props, key, includeAll);
            if (flag != 0) {
              String variant = ChartWriter.isDoubleLayout(flag) ? "small-caps" : "normal";
              style.setStringProperty("font-variant", variant);
            }
            break;
          }
          case 120: {
            int flag = ChartWriter.classifyResult(value, props, key, includeAll);
            if (flag != 0) {
              css = ChartWriter.isDoubleLayout(flag) ? "uppercase" : "none";
              style.setStringProperty("text-transform", css);
            }
            break;
          }
          case 130: {
            int flag = ChartWriter.classifyResult(value, props, key, includeAll);
            if (flag != 0) {
              css = ChartWriter.isDoubleLayout(flag) ? "none" : "inline";
              style.setStringProperty("display", css);
            }
            break;
          }
          case 140: {
            hasUnderline = true;
            underlineStyle = (Integer) value;
            break;
          }
          // Letter spacing is divided by 20, so 40 gives 2.0, and a zero is written only under
          // includeAll.
          case 150: {
            int raw = (Integer) value;
            double spacing = raw / 20.0d;
            if (spacing != 0.0d || includeAll) {
              style.setUnitProperty("letter-spacing", spacing, 4);
            }
            break;
          }
          case 160: {
            foreColor = (DrColor) value;
            break;
          }
          case 170: {
            bold3 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          case 180: {
            bold4 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          // Font size is stored in halves, so 24 becomes 12.0; key 200 below halves the vertical
          // offset the same way.
          case 190: {
            hasSize = true;
            int raw = (Integer) value;
            fontSize = (double) raw / 2.0d;
            break;
          }
          case 200: {
            hasVertOffset = true;
            int raw = (Integer) value;
            vertOffset = (double) raw / 2.0d;
            break;
          }
          case 210: {
            hasVertAlign = true;
            vertAlign = (Integer) value;
            break;
          }
          // The family name is resolved against the document theme; without a font table no font
          // key is attached.
          case 230: {
            String family = ThemeFont.resolveName(value, styleSet);
            if (fonts != null) {
              var fontKey = ColorResolver.resolveFontFamily(family, fonts);
              style.setFontFamily(family, fontKey);
            } else {
              style.setFontFamily(family);
            }
            break;
          }
          case 300: {
            strike2 = ChartWriter.classifyResult(value, props, key, includeAll);
            break;
          }
          case 360: {
            var border = (BorderFormat) value;
            if (!border.hasParent()) {
              BorderStyleHelper.writeBorders(border, style);
            }
            break;
          }
          case 370: {
            shading = (RangeInfo) value;
            break;
          }
          default:
            break;
        }
      }
      // Sub- and superscript text is shrunk to two thirds of the font size.
      boolean scale = vertAlign != 0;
      // With its own vertical alignment key the scaling follows that value; with only a size key,
      // the alignment from getOrDefault(210) decides, so a size change on superscript text still
      // shrinks it.
      boolean hasAnySize = false;
      if (hasSize || hasVertAlign) {
        hasAnySize = hasVertAlign ? scale : (Integer) props.getOrDefault(210) != 0;
      }
      // Without its own size key the size comes from getOrDefault(190): with 24 there and
      // superscript set, font-size becomes 12.0 times two thirds, which is 8.0.
      if (hasSize || hasAnySize) {
        if (!hasSize) {
          int raw = (Integer) props.getOrDefault(190);
          fontSize = (double) raw / 2.0d;
        }
        if (hasAnySize) {
          fontSize *= 0.6666666666666666d;
        }
        style.setUnitProperty("font-size", fontSize, 4);
      }
      // Any nonzero classified result triggers font-weight; bold wins if isDoubleLayout holds for
      // at least one of the four, otherwise normal is written.
      boolean bold = bold1 != 0 || bold2 != 0 || bold3 != 0 || bold4 != 0;
      if (bold) {
        String weight = ChartWriter.isDoubleLayout(bold1)
            || ChartWriter.isDoubleLayout(bold2)
            || ChartWriter.isDoubleLayout(bold3)
            || ChartWriter.isDoubleLayout(bold4)
                ? "bold"
                : "normal";
        style.setStringProperty("font-weight", weight);
      }
      boolean hasStrike = strike1 != 0 || strike2 != 0;
      // Strike-through and underline share one text-decoration list; an underline style of 0 adds
      // nothing, and an empty list becomes none only under includeAll, otherwise nothing is
      // written.
      if (hasUnderline || hasStrike) {
        var deco = new SelectorList();
        if (hasStrike) {
          if (ChartWriter.isDoubleLayout(strike1) || ChartWriter.isDoubleLayout(strike2)) {
            deco.add(CssValue.lineThrough);
          }
        }
        if (underlineStyle != 0) {
          deco.add(CssValue.underline);
        }
        if (deco.getCount() == 0 && includeAll) {
          deco.add(CssValue.none);
        }
        if (deco.getCount() != 0) {
          style.setTextDecorationList(deco);
        }
      }
      // A numeric offset takes precedence over alignment: 2 is sub, 1 is super, and any other
      // value becomes baseline only under includeAll.
      if (hasVertOffset) {
        if (vertOffset != 0.0d || includeAll) {
          style.setUnitProperty("vertical-align", vertOffset, 4);
        }
      } else if (hasVertAlign) {
        String val;
        if (vertAlign == 2) {
          val = "sub";
          style.setStringProperty("vertical-align", val);
        } else if (vertAlign == 1) {
          val = "super";
          style.setStringProperty("vertical-align", val);
        } else if (includeAll) {
          val = "baseline";
          style.setStringProperty("vertical-align", val);
        }
      }
      // The colour is resolved with black as the fallback, and black itself is omitted unless
      // includeAll.
      if (foreColor != null) {
        DrColor resolved = colors.resolveColor(foreColor, DrColor.black);
        if (!DrColor.sameColor(resolved, DrColor.black) || includeAll) {
          style.setColorProperty("color", resolved);
        }
      }
      // Shading is used only when there is no back colour or it is transparent; a white back
      // colour without includeAll writes nothing and does not fall back to shading.
      if (backColor != null && !backColor.isTransparent()) {
        if (!DrColor.sameColor(backColor, DrColor.white) || includeAll) {
          style.setColorProperty("background-color", backColor);
        }
      } else if (shading != null && !shading.hasParent()) {
        ChartWriter.writeBackgroundColor(shading, style);
      }
    }
    // Runs after both passes, so it rescales whatever font-size was written: 18pt becomes 1.5 with
    // unit 7, and exactly 12pt removes the property.
    if (this.settings.exportOutline) {
      // Font size is written relative to a 12pt base.
      var value = style.getProperty("font-size");
      if (value != null) {
        value.size();
        int unit = ((LengthValue) value.first()).unit;
        LengthValue raw = (LengthValue) value.first();
        double pts = raw.toPoints();
        if (!MathUtil.isEqualDouble(pts, 12)) {
          style.setUnitProperty("font-size", pts / 12, 7);
        } else {
          style.properties.remove("font-size");
        }
      }
    }
    // When every key was skipped as a default the builder stays empty and no entry is recorded.
    if (style.getCount() == 0) {
      return false;
    }
    Strings.append(styleEntries, new PartSet(terms, style));
    return true;
  }

  /**
   * Copies the value of each listed key that source contains into target, in the order of types;
   * keys missing from source are skipped and target keeps whatever it had for them.
   */
  public static void copyProperties(int[] types, AttributeContainer source, AttributeContainer target) {
    for (int type : types) {
      int index = source.indexOf(type);
      if (index >= 0) {
        target.insert(type, source.getValue(index));
      }
    }
  }
}
