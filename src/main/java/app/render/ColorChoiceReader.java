/*
 * Parses a color choice element and its transform children from an ElementReader into FillStyle
 * objects. The element name is looked up in CHOICE_NAMES: positions 0 to 5 are base color kinds,
 * built by readChoice, and positions 6 to 33 are transforms, built by readTransforms, which
 * readChoice calls after it has read the base attributes. Numeric values go through PercentUtil
 * with the NamespaceContext2 held by the instance, while hue values are read as numbers into a
 * Duration. Unknown names are reported through reportUnexpectedTag and skipped.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.ArrayList;

public final class ColorChoiceReader extends TagMapper {

    /**
     * The position of each name is its switch case below, so reordering this list changes which
     * object a name produces; for example "lumMod" sits at 24 and becomes a ScaledTransform2.
     */
    public static final AttributeSet2 CHOICE_NAMES = new AttributeSet2("hslClr", "prstClr",
            "schemeClr", "scrgbClr", "srgbClr", "sysClr", "alpha", "alphaMod", "alphaOff", "blue",
            "blueMod", "blueOff", "comp", "gamma", "gray", "green", "greenMod", "greenOff", "hue",
            "hueMod", "hueOff", "inv", "invGamma", "lum", "lumMod", "lumOff", "red", "redMod",
            "redOff", "sat", "satMod", "satOff", "shade", "tint");

    /**
     * Reader shared by readChoice, applyValue and readTransforms; every attribute read refers to
     * its current element.
     */
    public ElementReader reader;

    /**
     * Passed to PercentUtil.parseOrZero with every percentage-style value this instance reads.
     */
    public NamespaceContext2 colorMap;

    public ColorChoiceReader(final ElementReader reader2, final NamespaceContext2 colorMap2) {
        this.reader = reader2;
        this.colorMap = colorMap2;
    }

    /**
     * Reads the color choice element the reader is positioned on, together with its
     * transform children. Unknown elements are reported, skipped and yield null.
     */
    public static FillStyle readChoice(final ElementReader input2, final NamespaceContext2 prefix) {
        // The instance bundles reader and context so that readTransforms and applyValue can be
        // used on this element.
        ColorChoiceReader reader2 = new ColorChoiceReader(input2, prefix);
        // A transform name such as "alpha" (position 6) is not a base color here and falls to the
        // default branch.
        int kind = CHOICE_NAMES.indexOf(reader2.reader.currentName());
        switch (kind) {
            case 0: {
                AngleShape shape = new AngleShape();
                // hslClr: hue is read as an int into a Duration, while lum and sat go through
                // PercentUtil; transforms are read last, after all attributes of this element.
                shape.transform = new Duration(reader2.reader.getIntAttribute("hue", 0));
                shape.luminance = PercentUtil.parseOrZero(reader2.reader.getAttributeOr("lum", ""),
                        reader2.colorMap);
                shape.saturation = PercentUtil.parseOrZero(reader2.reader.getAttributeOr("sat", ""),
                        reader2.colorMap);
                shape.effects = reader2.readTransforms();
                return shape;
            }
            case 1: {
                // prstClr keeps "val" as an unparsed string, as srgbClr does below with a
                // ColorValue.
                ColorNameValue pv = new ColorNameValue();
                pv.value = reader2.reader.getAttributeOr("val", "");
                pv.effects = reader2.readTransforms();
                return pv;
            }
            case 2: {
                String name = reader2.reader.getAttributeOr("val", "");
                // The literal "phClr" gets a ShapeGroup that holds only transforms; any other name
                // is turned into a theme color index by ThemeColorNames.
                if ("phClr".equals(name)) {
                    ShapeGroup sg = new ShapeGroup();
                    sg.effects = reader2.readTransforms();
                    return sg;
                }
                IndexedNode node = new IndexedNode();
                int colorIndex = ThemeColorNames.themeColorIndex(name);
                node.index = colorIndex;
                node.effects = reader2.readTransforms();
                return node;
            }
            case 3: {
                // scrgbClr: the r, g and b attributes each go through PercentUtil with the same
                // context.
                RgbColor color = new RgbColor();
                double red = PercentUtil.parseOrZero(reader2.reader.getAttributeOr("r", ""),
                        reader2.colorMap);
                color.red = red;
                double green = PercentUtil.parseOrZero(reader2.reader.getAttributeOr("g", ""),
                        reader2.colorMap);
                color.green = green;
                double blue = PercentUtil.parseOrZero(reader2.reader.getAttributeOr("b", ""),
                        reader2.colorMap);
                color.blue = blue;
                color.effects = reader2.readTransforms();
                return color;
            }
            case 4: {
                ColorValue cv = new ColorValue();
                cv.value = reader2.reader.getAttributeOr("val", "");
                cv.effects = reader2.readTransforms();
                return cv;
            }
            case 5: {
                // sysClr keeps both "val" and "lastClr" as raw strings, and a missing attribute
                // becomes an empty string.
                LinkElement link = new LinkElement();
                link.value = reader2.reader.getAttributeOr("val", "");
                link.label = reader2.reader.getAttributeOr("lastClr", "");
                link.effects = reader2.readTransforms();
                return link;
            }
            default: {
                // Reached for names outside positions 0 to 5, including names not in the list; the
                // element is skipped so that reading can go on after it.
                reportUnexpectedTag(reader2.reader);
                reader2.reader.skipElement();
                return null;
            }
        }
    }

    /**
     * Loops while isAt accepts the element name captured on entry and reads each base color
     * through readChoice; a later non-null color replaces an earlier one, so the last one wins,
     * and null is returned if none was read.
     */
    public static FillStyle readChoices(final ElementReader reader2, final NamespaceContext2 colorMap2) {
        String tag = reader2.currentName();
        FillStyle result = null;
        while (reader2.isAt(tag)) {
            int kind = CHOICE_NAMES.indexOf(reader2.currentName());
            switch (kind) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    FillStyle item = readChoice(reader2, colorMap2);
                    if (item != null) {
                        result = item;
                        break;
                    }
                    break;
                }
                default: {
                    // Transform names and unknown names at this level are reported and skipped
                    // rather than read.
                    reportUnexpectedTag(reader2);
                    reader2.skipElement();
                    break;
                }
            }
        }
        return (result);
    }

    /**
     * Fills the value of a transform from the "val" attribute of the current element and returns
     * the same object, so a case can create and fill it in one expression; a missing attribute is
     * passed on as an empty string.
     */
    public final NumericNode applyValue(final NumericNode target) {
        target.value = PercentUtil.parseOrZero(reader.getAttributeOr("val", ""), colorMap);
        return target;
    }

    /**
     * Reads the color transform children of the current element.
     */
    public final ArrayList readTransforms() {
        // Collects transforms in document order; an unknown name adds nothing, because the default
        // branch continues past the add.
        ArrayList<AbstractStyleFilter> result = new ArrayList<AbstractStyleFilter>();
        // The loop condition checks against this name, captured once from the enclosing color
        // element.
        String tag = reader.currentName();
        while (reader.isAt(tag)) {
            // Positions 0 to 5 are base colors, so a nested color element among the transforms
            // also reaches the default branch and is skipped.
            int kind = CHOICE_NAMES.indexOf(reader.currentName());
            AbstractStyleFilter item;
            switch (kind) {
                case 6: {
                    item = applyValue(new AlphaEffect2());
                    break;
                }
                case 7: {
                    item = applyValue(new ScaledLengthOp());
                    break;
                }
                case 8: {
                    item = applyValue(new AlphaTransform2());
                    break;
                }
                case 9: {
                    item = applyValue(new ShadeTransform());
                    break;
                }
                case 10: {
                    item = applyValue(new ScaleOperation());
                    break;
                }
                case 11: {
                    item = applyValue(new AlphaEffect());
                    break;
                }
                case 12: {
                    // comp, gamma, gray, inv and invGamma (12, 13, 14, 21, 22) carry no value, so
                    // they are created without applyValue.
                    item = new HueRotation();
                    break;
                }
                case 13: {
                    item = new SevenFieldType();
                    break;
                }
                case 14: {
                    item = new GrayscaleFilter();
                    break;
                }
                case 15: {
                    item = applyValue(new OpacityFilter2());
                    break;
                }
                case 16: {
                    item = applyValue(new GreenScale());
                    break;
                }
                case 17: {
                    item = applyValue(new OpacityFilter());
                    break;
                }
                case 18: {
                    RotateEffect rotate = new RotateEffect();
                    // Cases 18 and 20 read "val" as a double into a Duration instead of going
                    // through PercentUtil.
                    Duration angle = new Duration(reader.getDoubleAttribute("val", 0.0));
                    rotate.duration = angle;
                    item = rotate;
                    break;
                }
                case 19: {
                    item = applyValue(new ScaleOperator());
                    break;
                }
                case 20: {
                    HueRotateEffect hueEffect = new HueRotateEffect();
                    Duration hue = new Duration(reader.getDoubleAttribute("val", 0.0));
                    hueEffect.hue = hue;
                    item = hueEffect;
                    break;
                }
                case 21: {
                    item = new ColorInvertEffect();
                    break;
                }
                case 22: {
                    item = new DefaultBlockFactory();
                    break;
                }
                case 23: {
                    item = applyValue(new LightnessAdjuster());
                    break;
                }
                case 24: {
                    item = applyValue(new ScaledTransform2());
                    break;
                }
                case 25: {
                    item = applyValue(new OffsetFormula());
                    break;
                }
                case 26: {
                    item = applyValue(new TransparencyFilter());
                    break;
                }
                case 27: {
                    item = applyValue(new ScaledTransform());
                    break;
                }
                case 28: {
                    item = applyValue(new AlphaTransform());
                    break;
                }
                case 29: {
                    item = applyValue(new CropBoxAdjuster());
                    break;
                }
                case 30: {
                    item = applyValue(new ScaleTransform());
                    break;
                }
                case 31: {
                    item = applyValue(new SaturationNode());
                    break;
                }
                case 32: {
                    item = applyValue(new BrightnessTransform());
                    break;
                }
                case 33: {
                    item = applyValue(new ScaleFilter());
                    break;
                }
                default: {
                    reportUnexpectedTag(reader);
                    reader.skipElement();
                    continue;
                }
            }
            result.add(item);
            result.size();
        }
        return (result);
    }
}
