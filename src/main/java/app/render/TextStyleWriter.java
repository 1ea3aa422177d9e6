/*
 * Gathers text-run formatting from keyed attributes into a property set and writes it as one
 * style:text-properties element. collectAndCheck starts a fresh set, fills it from the run's
 * attributes and again from any tracked revision, and reports whether anything counts;
 * writeProperties then emits the fields, so it must follow a collect call. A running attribute
 * count decides whether the element is worth writing: each handled key adds one, while unsupported
 * keys, empty results and values that replace one already counted take it back.
 */
package app.render;

import app.core.DrColor;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class TextStyleWriter {
  public ConvertContext context;
  /**
   * Printer-bound settings taken from the document, used here only to resolve theme font names for
   * keys 230, 235 and 270.
   */
  public TextStyleSet settings;
  /**
   * Replaced on every collectAndCheck call; writeProperties reads whatever the last collection
   * left.
   */
  public TextProperties props;

  /**
   * Each field goes through writeNonEmptyAttr in a fixed order, so the attribute order in the
   * output follows these lines. The flag chooses the hyphenation source: the document setting
   * instead of the collected value.
   */
  public final void writeProperties(final boolean val0) {
    XmlWriter v2 = context.xmlWriter;
    v2.startElement("style:text-properties");
    XmlWriter v3 = context.xmlWriter;
    v3.writeNonEmptyAttr("fo:letter-spacing", props.letterSpacing);
    v3.writeNonEmptyAttr("style:text-scale", props.textScale);
    v3.writeNonEmptyAttr("style:text-blinking", props.blinking);
    v3.writeNonEmptyAttr("text:display", props.display);
    v3.writeNonEmptyAttr("fo:text-shadow", props.textShadow);
    v3.writeNonEmptyAttr("style:font-relief", props.fontRelief);
    v3.writeNonEmptyAttr("style:text-outline", props.textOutline);
    v3.writeNonEmptyAttr("style:use-window-font-color",
        props.useWindowFontColor);
    v3.writeNonEmptyAttr("fo:background-color", props.backgroundColor);
    v3.writeNonEmptyAttr("style:text-position", props.textPosition);
    v3.writeNonEmptyAttr("style:text-line-through-type", props.lineThroughType);
    v3.writeNonEmptyAttr("style:text-line-through-style",
        props.lineThroughStyle);
    v3.writeNonEmptyAttr("fo:text-transform", props.textTransform);
    v3.writeNonEmptyAttr("fo:font-variant", props.fontVariant);
    v3.writeNonEmptyAttr("fo:font-style", props.fontStyle);
    v3.writeNonEmptyAttr("style:font-style-asian", props.fontStyleAsian);
    v3.writeNonEmptyAttr("style:font-style-complex", props.fontStyleComplex);
    v3.writeNonEmptyAttr("fo:color", props.color);
    v3.writeNonEmptyAttr("style:font-name", props.fontName);
    v3.writeNonEmptyAttr("fo:font-size", props.fontSize);
    v3.writeNonEmptyAttr("style:font-name-asian", props.fontNameAsian);
    v3.writeNonEmptyAttr("style:font-size-asian", props.fontSizeAsian);
    v3.writeNonEmptyAttr("style:font-name-complex", props.fontNameComplex);
    v3.writeNonEmptyAttr("style:font-size-complex", props.fontSizeComplex);
    v3.writeNonEmptyAttr("fo:language", props.language);
    v3.writeNonEmptyAttr("fo:language-asian", props.languageAsian);
    v3.writeNonEmptyAttr("fo:language-complex", props.languageComplex);
    v3.writeNonEmptyAttr("fo:country", props.country);
    v3.writeNonEmptyAttr("fo:country-asian", props.countryAsian);
    v3.writeNonEmptyAttr("fo:country-complex", props.countryComplex);
    v3.writeNonEmptyAttr("fo:font-weight", props.fontWeight);
    v3.writeNonEmptyAttr("style:font-weight-asian", props.fontWeightAsian);
    v3.writeNonEmptyAttr("style:font-weight-complex", props.fontWeightComplex);
    v3.writeNonEmptyAttr("style:text-rotation-angle", props.rotationAngle);
    v3.writeNonEmptyAttr("style:text-rotation-scale", props.rotationScale);
    v3.writeNonEmptyAttr("style:text-underline-style", props.underlineStyle);
    // Underline type, width, mode and color are written only when a real underline style is set; a
    // style of none, or no style, leaves them all out.
    boolean v4 = (("none".equals(props.underlineStyle))
        || (props.underlineStyle == null));
    if (!v4) {
      v3.writeNonEmptyAttr("style:text-underline-type", props.underlineType);
      v3.writeNonEmptyAttr("style:text-underline-width", props.underlineWidth);
      v3.writeNonEmptyAttr("style:text-underline-mode", props.underlineMode);
      // A color equal to the text color, or no underline color at all, is written as font-color:
      // when both hold the same string, font-color is written rather than the repeated value.
      boolean v5 = (MessageFormatter.sameValue(props.color,
          props.underlineColor)
          || (props.underlineColor == null));
      String v6 = "font-color";
      if (!v5) {
        v6 = props.underlineColor;
      }
      v3.writeNonEmptyAttr("style:text-underline-color", v6);
    }
    // With the flag set, fo:hyphenate is "true" only when the document turns on automatic
    // hyphenation and is otherwise left out; the collected hyphenate value is then ignored.
    if (val0) {
      if (context.document.document.settings.autoHyphenate) {
        v3.writeNonEmptyAttr("fo:hyphenate", "true");
      }
    } else {
      v3.writeNonEmptyAttr("fo:hyphenate", props.hyphenate);
    }
    v3.writeNonEmptyAttr("fo:hyphenation-remain-char-count",
        props.hyphenRemainChars);
    v3.writeNonEmptyAttr("fo:hyphenation-push-char-count", props.hyphenPushChars);
    v2.endElement(false);
  }

  /**
   * Fills props from one run: val0 is the run, val1 its attributes and val2 marks the
   * window-font-color case. Values already present in props are overwritten key by key, which lets
   * a second call layer revision properties on top.
   */
  public final void collectProperties(final IndexedStore2 val0,
      final AttributeContainer val1, final boolean val2) {
    StyledBox v2 = null;
    boolean v1 = (val0 instanceof StyledBox);
    if (v1) {
      v2 = (StyledBox) val0;
    }
    AttributeContainer v4 = null;
    // For an empty run, the attributes are read from a clone of the document's cached paragraph
    // defaults with the run's own attributes copied over it; otherwise val1 is read directly.
    boolean v5 = ConvertContext.isEmptyRun(val0, val2);
    if (!v5) {
      v4 = val1;
    } else {
      StyleCollection v12 = context.document.document.layoutCache;
      AttributeContainer v13 = v12.paragraphProps;
      AttributeContainer v10 = v13.cloneAttributes();
      // drop font-name and locale keys from the defaults before merging the run's own attributes
      for (int v9 = v10.attributeCount() - 1; v9 >= 0; v9--) {
        int v11 = v10.getKey(v9);
        boolean v14 = (v11 == 230);
        v14 = (v14 || (v11 == 235));
        v14 = (v14 || (v11 == 240));
        v14 = (v14 || (v11 == 270));
        v14 = (v14 || (v11 == 340));
        v14 = (v14 || (v11 == 380));
        v14 = (v14 || (v11 == 390));
        if (v14) {
          v10.removeAt(v9);
        }
      }
      val1.copyTo(v10, null);
      v4 = v10;
    }
    // Attributes are read only when the run is not a box, or is a box with no children or only
    // text breaks; a box with real content skips the whole loop, and its language and country
    // fields stay unset.
    boolean v6 = (!v1 || (!v2.hasChildren()
        || FieldUtils.hasOnlyTextBreaks(v2)));
    if (v6) {
      for (int v15 = 0; v15 < v4.attributeCount(); v15++) {
        int v8 = v4.getKey(v15);
        Object v7 = v4.getValue(v15);
        // Null values are skipped before counting, so they never change attrCount.
        boolean v18 = (v7 == null);
        if (v18) {
          continue;
        }
        // Counted up front; the cases below take the count back when a key yields nothing to
        // write.
        props.attrCount = (props.attrCount + 1);
        switch (v8) {
          case 10:
          case 16:
          case 45:
          case 132:
          case 202:
          case 220:
          case 240:
          case 265:
          case 268:
          case 330:
          case 360:
          case 400:
          case 402:
          case 440:
          case 460:
          case 470:
          case 480:
          case 490:
          case 500:
          case 510:
          case 520:
          case 521:
          case 522:
          case 523:
          case 700:
          case 710:
          case 720:
          case 730:
          case 740:
          case 750:
          case 760:
          case 770:
          case 790:
          case 810:
          case 815:
          case 820:
          case 825:
          case 830:
          case 835:
          case 840:
          case 850:
          case 855:
          case 860:
          case 865:
          case 870:
            // Keys with no text-properties equivalent are reported and not counted.
            context.warnUnsupportedModifier(v8, "run", true, false);
            props.attrCount = (props.attrCount - 1);
            break;
          // Replace pattern used by several keys: take one back if a value was already there, set
          // the new one, and take one back if it is empty. If key 20 and then key 370 both give
          // colors, one count remains for the single background attribute.
          case 20:
            if (StringUtil.hasValue(props.backgroundColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.backgroundColor = FieldUtils.colorToString((( DrColor )v7), false);
            if (!StringUtil.hasValue(props.backgroundColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 30:
          case 40:
            context.warnUnsupportedModifier(v8, "run", false, true);
            props.attrCount = (props.attrCount - 1);
            break;
          case 60:
            // Bold is mirrored to the Asian weight; the complex-script weight has its own key,
            // 250.
            props.fontWeight = FieldUtils.selectByFlag((( BoolExpression )v7), val0, v8,
                "bold", "normal");
            props.fontWeightAsian = props.fontWeight;
            break;
          case 70:
            props.fontStyle = FieldUtils.selectByFlag((( BoolExpression )v7), val0, v8,
                "italic", "normal");
            props.fontStyleAsian = props.fontStyle;
            break;
          case 80:
            props.lineThroughStyle = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "solid");
            // A line-through without a style is written as none rather than left out.
            if (props.lineThroughStyle == null) {
              props.lineThroughStyle = "none";
            }
            break;
          case 90:
            props.textOutline = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "true");
            break;
          case 100:
            props.textShadow = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "1pt 1pt");
            break;
          case 110:
            props.fontVariant = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "small-caps");
            break;
          case 120:
            if (StringUtil.hasValue(props.textTransform)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.textTransform = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "uppercase");
            if (!StringUtil.hasValue(props.textTransform)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 130:
            if (StringUtil.hasValue(props.display)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.display = FieldUtils.selectByFlag((( BoolExpression )v7), val0, v8,
                "none", "true");
            if (!StringUtil.hasValue(props.display)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 140: {
            // The integer underline code sets style, width, type and mode; a code for which
            // getLineStyle gives null leaves no style and is not counted.
            final int v139 = (( Integer )v7).intValue();
            props.underlineStyle = ConnectorType.getLineStyle(v139);
            if (props.underlineStyle == null) {
              props.attrCount = (props.attrCount - 1);
              break;
            }
            // Code 6 gives a thick width; 20, 23, 25, 26, 27 and 55 give a bold width; any other
            // code gives none. Code 3 or 43 also sets a double type, and code 2 skips white space;
            // for code 6, for example, width is thick and type and mode stay unset.
            String v36 = "bold";
            if (v139 == 6) {
              v36 = "thick";
            } else {
              boolean v33 = (v139 == 20);
              v33 = (v33 || (v139 == 23));
              v33 = (v33 || (v139 == 55));
              v33 = (v33 || (v139 == 25));
              v33 = (v33 || (v139 == 26));
              v33 = (v33 || (v139 == 27));
              if (!v33) {
                v36 = null;
              }
            }
            props.underlineWidth = v36;
            if (v139 == 3 || v139 == 43) {
              props.underlineType = "double";
            }
            if (v139 == 2) {
              props.underlineMode = "skip-white-space";
            }
            break;
          }
          case 150:
            props.letterSpacing = FieldUtils.formatInches(v7);
            break;
          case 160:
            if (StringUtil.hasValue(props.color)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.color = FieldUtils.colorToStringWithAlpha((( DrColor )v7));
            if (!StringUtil.hasValue(props.color)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 170:
            props.fontRelief = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "embossed");
            break;
          case 180:
            props.fontRelief = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "engraved");
            break;
          case 190:
            props.fontSize = FieldUtils.formatIndent(v7);
            props.fontSizeAsian = props.fontSize;
            break;
          // The text position is computed from the value and the line spacing of the container
          // being read, cast to CssStyle.
          case 200:
            props.textPosition = FieldUtils.formatScalePercent(v7,
                (( CssStyle )v4).getLineSpacing());
            break;
          case 210:
            if (StringUtil.hasValue(props.textPosition)) {
              props.attrCount = (props.attrCount - 1);
            }
            // An unknown script code maps to the empty string, which is then not counted.
            props.textPosition = ConnectorType.scriptPositions
                .get((( Integer )v7).intValue(), "");
            if (!StringUtil.hasValue(props.textPosition)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 230:
            props.fontName = ThemeFont.resolveName(v7, settings);
            break;
          case 235:
            props.fontNameAsian = ThemeFont.resolveName(v7, settings);
            break;
          case 250:
            props.fontWeightComplex = FieldUtils.selectByFlag((( BoolExpression )v7), val0,
                v8, "bold", "normal");
            break;
          case 260:
            props.fontStyleComplex = FieldUtils.selectByFlag((( BoolExpression )v7), val0,
                v8, "italic", "normal");
            break;
          case 270:
            props.fontNameComplex = ThemeFont.resolveName(v7, settings);
            break;
          case 290:
            // Writes the integer as a percentage string through the "{0}%" pattern.
            props.textScale = MessageFormatter.format("{0}%", (( Integer )v7));
            break;
          case 300:
            props.lineThroughType = FieldUtils
                .selectStyleValue((( BoolExpression )v7), val0, v8, "double");
            if (props.lineThroughStyle == null) {
              props.lineThroughStyle = "none";
            }
            break;
          case 310:
            // A zero value turns blinking off and is not counted; any other value writes true.
            if ((( Integer )v7).intValue() != 0) {
              props.blinking = "true";
              break;
            }
            props.attrCount = (props.attrCount - 1);
            break;
          case 340:
            if (StringUtil.hasValue(props.localeComplex)
                && "none".equals(props.localeComplex)) {
              props.attrCount = (props.attrCount - 1);
            }
            // The new tag counts only when it has a value other than none; it is split into
            // language and country after the loop.
            props.localeComplex = ConnectorType.getLanguageTag((( Integer )v7));
            if (StringUtil.hasValue(props.localeComplex)
                && !"none".equals(props.localeComplex)) {
              break;
            }
            props.attrCount = (props.attrCount - 1);
            break;
          case 350:
            props.fontSizeComplex = FieldUtils.formatIndent(v7);
            break;
          case 370:
            if (StringUtil.hasValue(props.backgroundColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.backgroundColor = FieldUtils.buildBlendedColor((( RangeInfo )v7));
            if (!StringUtil.hasValue(props.backgroundColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          case 380:
            if (StringUtil.hasValue(props.locale) && "none".equals(props.locale)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.locale = ConnectorType.getLanguageTag((( Integer )v7));
            if (StringUtil.hasValue(props.locale) && !"none".equals(props.locale)) {
              break;
            }
            props.attrCount = (props.attrCount - 1);
            break;
          case 390:
            if (StringUtil.hasValue(props.localeAsian)
                && "none".equals(props.localeAsian)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.localeAsian = ConnectorType.getLanguageTag((( Integer )v7));
            if (StringUtil.hasValue(props.localeAsian)
                && !"none".equals(props.localeAsian)) {
              break;
            }
            props.attrCount = (props.attrCount - 1);
            break;
          case 450:
            if (StringUtil.hasValue(props.underlineColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            props.underlineColor = FieldUtils.colorToString((( DrColor )v7), false);
            if (!StringUtil.hasValue(props.underlineColor)) {
              props.attrCount = (props.attrCount - 1);
            }
            break;
          // Vertical layout sets a 90 degree rotation and vertical compression sets the rotation
          // scale to line-height; the key is counted once, whatever it sets.
          case 780: {
            ShapeInfo v17 = (( ShapeInfo )v7);
            if (v17.verticalCompress) {
              props.rotationScale = "line-height";
            }
            if (v17.vertical) {
              props.rotationAngle = "90";
            }
            break;
          }
          case 10010:
            // The revision is kept for collectAndCheck, which runs a second pass over its
            // properties.
            props.revision = (( RevisionEntry )v7);
            break;
          default:
            // Any other key is ignored and not counted.
            props.attrCount = (props.attrCount - 1);
            break;
        }
      }
      // Locales from this pass are split into language and country parts, the fields
      // writeProperties emits; the locale fields themselves are never written.
      props.language = ConnectorType.getFirstPart(props.locale);
      props.country = ConnectorType.getSecondPart(props.locale);
      props.languageAsian = ConnectorType.getFirstPart(props.localeAsian);
      props.countryAsian = ConnectorType.getSecondPart(props.localeAsian);
      props.languageComplex = ConnectorType.getFirstPart(props.localeComplex);
      props.countryComplex = ConnectorType.getSecondPart(props.localeComplex);
    }
    boolean v9 = ConvertContext.isEmptyRun(val0, false);
    // An empty run always gets font sizes: a missing main or Asian size becomes 10pt and adds one
    // each, and the complex size copies the Asian one without counting.
    if (v9) {
      String str = props.fontSize;
      boolean v44 = !StringUtil.hasValue(str);
      if (v44) {
        props.attrCount = (props.attrCount + 1);
        str = "10pt";
      }
      props.fontSize = str;
      str = props.fontSizeAsian;
      boolean v45 = !StringUtil.hasValue(str);
      if (v45) {
        props.attrCount = (props.attrCount + 1);
        str = "10pt";
      }
      props.fontSizeAsian = str;
      props.fontSizeComplex = props.fontSizeAsian;
    }
    // A plain node inside a main box or empty-line box takes its rotation from property 3050 of
    // its main parent's own store, counted only when it converts to an angle.
    boolean v11 = (!v1 && (val0 instanceof Node2));
    if (v11) {
      Node2 v14 = ((Node2) val0);
      ParentNode container = v14.getParentNode();
      boolean v46 = (container instanceof StyledBox);
      StyledBox v47 = null;
      if (v46) {
        v47 = (( StyledBox )container);
      }
      StyledBox v15 = v47;
      boolean v48 = (v15 != null);
      if (v48) {
        boolean v51 = (v15.isMain() || v15.isEmptyLine());
        Object v18 = null;
        if (v51) {
          v18 = v15.getParentMain().propertyStore.getOwn(3050);
        }
        boolean v53 = (v18 != null);
        if (v53) {
          props.rotationAngle = ConnectorType.getRotation((( Integer )v18));
          boolean v55 = (props.rotationAngle != null);
          if (v55) {
            props.attrCount = (props.attrCount + 1);
          }
        }
      }
    }
    boolean v12 = (v2 != null);
    if (v12) {
      KeyWriter v19 = v2.styleAttrs;
      // Own style attribute 1410 set to true turns hyphenation off, with 2 and 2 as remain and
      // push counts; the three values add a single count.
      Object v20 = v19.getOwn(1410);
      boolean v56 = (v20 != null);
      if (v56) {
        boolean v13 = (( Boolean )v20).booleanValue();
        if (v13) {
          props.hyphenate = "false";
          props.hyphenRemainChars = "2";
          props.hyphenPushChars = "2";
          props.attrCount = (props.attrCount + 1);
        }
      }
    }
    // writeProperties does not write a color that has no underline style, so its count from key
    // 450 is taken back.
    boolean v57 = (("none".equals(props.underlineStyle))
        || (props.underlineStyle == null));
    v57 = (v57 && StringUtil.hasValue(props.underlineColor));
    if (v57) {
      props.attrCount = (props.attrCount - 1);
    }
    if (val2) {
      // The window-font-color flag from the caller always adds one attribute.
      props.useWindowFontColor = "true";
      props.attrCount = (props.attrCount + 1);
    }
  }

  /**
   * Writes nothing at all when no attribute counts, so a run without formatting yields no empty
   * element.
   */
  public final void write(final IndexedStore2 val0, final CssStyle val1) {
    collectAndCheck(val0, val1, false);
    if (props.attrCount > 0) {
      writeProperties(false);
    }
  }

  public final boolean collectAndCheck(final IndexedStore2 val0,
      final AttributeContainer val1, final boolean val2) {
    // A fresh set per call, so nothing carries over from the previous run.
    props = new TextProperties();
    collectProperties(val0, val1, val2);
    RevisionEntry v1 = props.revision;
    if (v1 != null) {
      // The revision's properties are layered on in a second pass, and one count is taken back for
      // the revision key counted in the first pass, which has no output attribute.
      collectProperties(val0, v1.revisionProperties, val2);
      props.attrCount = (props.attrCount - 1);
    }
    return props.attrCount > 0;
  }

  public TextStyleWriter(ConvertContext val0) {
    context = val0;
    // Settings are created once per writer and shared by every run it processes.
    settings = val0.document.document.createPrinter();
  }
}
