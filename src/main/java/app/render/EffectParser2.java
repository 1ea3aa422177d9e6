/*
 * Turns a tree of image-effect elements, read from the parser's current cursor, into effect
 * objects. Tag names become integers through EFFECT_NAMES, and each switch case number is a
 * position in that table, so 23 is "cont" and 10 is "alphaMod". parseAlphaModEffects walks "cont"
 * blocks and hands each child to a per-effect method, recursing for a nested alphaMod. The other
 * methods read attributes or child colours through ColorParser, PercentUtil and FillParser, with
 * parser.sink as the context. Unknown tags are reported through TagMapper.reportUnexpectedTag and
 * skipped by advancing the cursor.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

// Effect parser.
public final class EffectParser2 extends TagMapper
{
    /**
     * Tag-name table filled in the static block; its order fixes the case numbers in the switches
     * below, so inserting or reordering names changes which parser a tag reaches.
     */
    public static final AttributeSet2 EFFECT_NAMES;
    
    // Parse effect list.
    // @param parser Word body parser.
    // @return Effect list.
    public static CollectionOperand parseAlphaModEffects(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final CollectionOperand result = new CollectionOperand();
        // Loops while the cursor reports another element under "alphaMod"; only a "cont" child
        // (23) is expanded, and any other child is reported and skipped.
        while (r.hasNextElement("alphaMod", 0)) {
            switch (EffectParser2.EFFECT_NAMES.indexOf(r.nextTagName())) {
                case 23: {
                    while (r.hasNextElement("cont", 0)) {
                        // Index positions: 11 alphaModFix, 12 alphaRepl, 14 fillOverlay, 5 blur, 3
                        // lum, 0 biLevel, 1 clrChange, 13 clrRepl, 10 alphaMod, 15 hsl, 2 grayscl,
                        // 4 duotone, 9 alphaInv, 6 alphaBiLevel, 7 alphaCeiling, 8 alphaFloor, 16
                        // tint.
                        final int index = EffectParser2.EFFECT_NAMES.indexOf(parser.currentContext.nextTagName());
                        NodeValue effect = null;
                        switch (index) {
                            case 11: {
                                effect = parseAlphaAmount(parser);
                                break;
                            }
                            case 12: {
                                effect = parseAlphaReplace(parser);
                                break;
                            }
                            case 14: {
                                effect = parseBlend(parser);
                                break;
                            }
                            case 5: {
                                effect = parseBlur(parser);
                                break;
                            }
                            case 3: {
                                effect = parseBrightContrast(parser);
                                break;
                            }
                            case 0: {
                                effect = parseBiLevel(parser);
                                break;
                            }
                            case 1: {
                                effect = parseClrChange(parser);
                                break;
                            }
                            case 13: {
                                effect = parseClrRepl(parser);
                                break;
                            }
                            case 10: {
                                // A nested alphaMod recurses, so its effects come back as one
                                // CollectionOperand entry inside this list rather than being
                                // flattened into it.
                                effect = parseAlphaModEffects(parser);
                                break;
                            }
                            case 15: {
                                effect = parseHsl(parser);
                                break;
                            }
                            // grayscl (2), alphaCeiling (7) and alphaFloor (8) are built directly,
                            // without reading anything from the cursor.
                            case 2: {
                                effect = new SpecialCanvas();
                                break;
                            }
                            case 4: {
                                effect = parseFillEffect(parser);
                                break;
                            }
                            case 9: {
                                effect = parseAlphaMod(parser);
                                break;
                            }
                            case 6: {
                                effect = parseAlphaBiLevel(parser);
                                break;
                            }
                            case 7: {
                                effect = new SingleValueHandler();
                                break;
                            }
                            case 8: {
                                effect = new RtfGroupKind();
                                break;
                            }
                            case 16: {
                                effect = parseTint(parser);
                                break;
                            }
                            // An unknown tag is reported and the cursor advanced; effect stays
                            // null, so the check below adds nothing for it.
                            default: {
                                TagMapper.reportUnexpectedTag(parser.currentContext);
                                parser.currentContext.advance();
                                break;
                            }
                        }
                        if (effect != null) {
                            Strings.addItem(result.items, effect);
                        }
                    }
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(r);
                    r.advance();
                    continue;
                }
            }
        }
        return result;
    }
    
    // Parse alphaInv element.
    // @param parser Word body parser.
    // @return Effect.
    public static RtfStyleKey parseAlphaMod(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final RtfStyleKey result = new RtfStyleKey();
        // Dispatched for alphaInv (index 9): the effect is a single colour read by
        // ColorParser.parseColor from the current element.
        result.value = ColorParser.parseColor(r, c);
        return result;
    }
    
    // Parse fillOverlay element.
    // @param parser Word body parser.
    // @return Effect.
    public static TypedValue3 parseBlend(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final TypedValue3 result = new TypedValue3();
        // An absent blend attribute yields the empty string, which is then looked up in
        // ColorConverter.BLEND_MODES; 3 is the fallback index handed to getIntOrDefault.
        final int index = ColorConverter.BLEND_MODES.getIntOrDefault(r.getStringAttribute("blend", ""), 3);
        result.index = index;
        // Any fill child (17 to 22: blipFill, gradFill, grpFill, pattFill, noFill, solidFill) is
        // parsed into result.value; with several, the last one read wins because each overwrites
        // the previous.
        while (r.hasNextElement("fillOverlay", 0)) {
            switch (EffectParser2.EFFECT_NAMES.indexOf(r.nextTagName())) {
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22: {
                    result.value = FillParser.parseFillProperties(parser);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(r);
                    r.advance();
                    continue;
                }
            }
        }
        return result;
    }
    
    // Parse biLevel element.
    // @param parser Word body parser.
    // @return Effect.
    public static DoubleValue4 parseBiLevel(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final DoubleValue4 result = new DoubleValue4();
        // Used for biLevel (index 0); thresh is read as a percentage through parseOrZero with the
        // sink as context.
        result.value = PercentUtil.parseOrZero(r.findAttribute("thresh", ""), c);
        return result;
    }
    
    // Parse clrChange element.
    // @param parser Word body parser.
    // @return Effect.
    public static RangeSpan parseClrChange(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final RangeSpan result = new RangeSpan();
        // useA defaults to true when absent and is stored in the inverted field.
        result.inverted = r.getBooleanAttribute("useA", true);
        // The tag name is captured once, and the loop runs while isCurrentTag still matches it;
        // clrTo (25) sets end and clrFrom (24) sets start, so a repeated child overwrites the
        // earlier colour.
        final String elementName = r.nextTagName();
        while (r.isCurrentTag(elementName)) {
            switch (EffectParser2.EFFECT_NAMES.indexOf(r.nextTagName())) {
                case 25: {
                    result.end = ColorParser.parseColorElement(r, c);
                    continue;
                }
                case 24: {
                    result.start = ColorParser.parseColorElement(r, c);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(r);
                    r.advance();
                    continue;
                }
            }
        }
        return result;
    }
    
    // Parse duotone element.
    // @param parser Word body parser.
    // @return Effect.
    public static DuotoneEffect parseFillEffect(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final DuotoneEffect result = new DuotoneEffect();
        // At most two colours are read, each only if isCurrentTag still matches the captured name,
        // so a single colour leaves secondColor unset.
        final String elementName = r.nextTagName();
        if (r.isCurrentTag(elementName)) {
            result.firstColor = ColorParser.parseColor(r, c);
        }
        if (r.isCurrentTag(elementName)) {
            result.secondColor = ColorParser.parseColor(r, c);
        }
        return result;
    }
    
    // Parse brightness and contrast pair.
    // @param parser Word body parser.
    // @return A new instance of the PointItem class.
    public static PointItem parseBrightContrast(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final PointItem result = new PointItem();
        // A parsed value v is mapped to (v + 1) / 2, so only v in [-1, 1] passes: 0.4 gives 0.7
        // and 0 gives 0.5, while 1.2 gives 1.1 and throws IllegalArgumentException.
        final double percent = (PercentUtil.parseOrZero(r.findAttribute("bright", ""), c) + 1.0) / 2.0;
        if (percent < 0.0 || percent > 1.0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        result.x = percent;
        // Contrast uses the same mapping and range check, and is read only after brightness has
        // passed its check.
        final double percent2 = (PercentUtil.parseOrZero(r.findAttribute("contrast", ""), c) + 1.0) / 2.0;
        if (percent2 < 0.0 || percent2 > 1.0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        result.y = percent2;
        return result;
    }
    
    // Parse blur.
    // @param parser Word body parser.
    // @return Effect.
    public static BorderShadow parseBlur(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final BorderShadow result = new BorderShadow();
        // rad is read as a plain double rather than a percentage and defaults to 0.0; grow
        // defaults to true and is stored in mirrored.
        result.distance = r.getDoubleAttribute("rad", 0.0);
        result.mirrored = r.getBooleanAttribute("grow", true);
        return result;
    }
    
    // Parse tint element.
    // @param parser Word body parser.
    // @return Effect.
    public static DoublePair parseTint(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final DoublePair result = new DoublePair();
        // amt goes to xValue and hue to yValue, both read as percentages through parseOrZero.
        result.xValue = PercentUtil.parseOrZero(r.findAttribute("amt", ""), c);
        result.yValue = PercentUtil.parseOrZero(r.findAttribute("hue", ""), c);
        return result;
    }
    
    // Parse alpha bi-level effect.
    // @param parser Word body parser.
    // @return Effect.
    public static NumericValue4 parseAlphaBiLevel(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final NumericValue4 result = new NumericValue4();
        // Same thresh reading as parseBiLevel, but the result is a NumericValue4, built for
        // alphaBiLevel (index 6).
        result.value = PercentUtil.parseOrZero(r.findAttribute("thresh", ""), c);
        return result;
    }
    
    // Parse alphaModFix element.
    // @param parser Word body parser.
    // @return Effect.
    public static DoubleValue2 parseAlphaAmount(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final DoubleValue2 result = new DoubleValue2();
        // Unlike the other percentage reads, this passes 1.0 as the default to
        // PercentUtil.parseWithDefault instead of calling parseOrZero.
        result.value = PercentUtil.parseWithDefault(r.findAttribute("amt", ""), 1.0, c);
        return result;
    }
    
    // Parse alphaRepl element.
    // @param parser Word body parser.
    // @return Effect.
    public static DoubleNode parseAlphaReplace(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final DoubleNode result = new DoubleNode();
        // The alpha comes from the attribute named "a".
        result.value = PercentUtil.parseOrZero(r.findAttribute("a", ""), c);
        return result;
    }
    
    // Parse replace effect.
    // @param parser Word body parser.
    // @return Effect.
    public static StopListEntry parseClrRepl(final WordBodyParser parser) {
        final ElementCursor r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final StopListEntry result = new StopListEntry();
        // The replacement colour read from the element is stored in the stops field.
        result.stops = ColorParser.parseColor(r, c);
        return result;
    }
    
    static {
        // Positions are the case numbers in the switches: 0 biLevel through 16 tint are effects,
        // 17 to 22 are the fills parseBlend accepts, then 23 cont, 24 clrFrom and 25 clrTo.
        EFFECT_NAMES = new AttributeSet2("biLevel", "clrChange", "grayscl", "lum", "duotone", "blur", "alphaBiLevel", "alphaCeiling", "alphaFloor", "alphaInv", "alphaMod", "alphaModFix", "alphaRepl", "clrRepl", "fillOverlay", "hsl", "tint", "blipFill", "gradFill", "grpFill", "pattFill", "noFill", "solidFill", "cont", "clrFrom", "clrTo");
    }
    
    // Parse HSL element.
    // @param parser Word body parser.
    // @return Effect.
    public static Coordinate parseHsl(final WordBodyParser parser) {
        final XmlReaderWrapper2 r = parser.currentContext;
        final NamespaceContext2 c = parser.sink;
        final Coordinate result = new Coordinate();
        // hue is a raw double wrapped in Duration, while lum and sat go through the percentage
        // parser.
        result.hue = new Duration(r.getDoubleAttribute("hue", 0.0));
        result.luminance = PercentUtil.parseOrZero(r.findAttribute("lum", ""), c);
        result.saturation = PercentUtil.parseOrZero(r.findAttribute("sat", ""), c);
        return result;
    }
    
    // Creates a grayscale effect.
    // @return Effect.
    public static SpecialCanvas newPlaceholder() {
        // Builds the same SpecialCanvas type that the grayscl case (index 2) creates inline.
        return new SpecialCanvas();
    }
}
