/*
 * Reads drawing effect lists and their effect elements from the parser's current XML reader into
 * model objects. parseEffectList reads the list's name and type attributes, then calls parseEffect
 * on each child and keeps the non-null results. parseEffect chooses a case by the element name's
 * index in elementNames and reads attributes in skipXmlns loops. Where a case reads a color, it
 * calls endAttributes first and then reads the color with ColorParser. An unknown element is
 * reported and skipped, and parseEffect returns null for it. toAlignment turns alignment names
 * into codes, using the same table. All reads share the WordBodyParser's currentContext reader
 * with the caller.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.XmlReaderWrapper2;

public final class EffectParser extends TagMapper {
    /**
     * One table serves element names, attribute names and alignment values, and the switch cases
     * hard-code positions: 0-1 list attributes, 2-10 effects, 11-16 fills, 17-31 effect
     * attributes, 32-41 alignment names.
     */
    public static final AttributeSet2 elementNames = new AttributeSet2(
            "name", "type",
            "blur", "fillOverlay", "glow", "innerShdw", "shadow", "outerShdw", "prstShdw", "reflection", "softEdge",
            "blipFill", "gradFill", "grpFill", "pattFill", "noFill", "solidFill",
            "blurRad", "dist", "dir", "sx", "sy", "kx", "ky", "algn", "rotWithShape",
            "prst", "stA", "stPos", "endA", "endPos", "fadeDir",
            "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br", "none"
    );
    /**
     * The parser whose currentContext reader and sink every parseEffect case reads from; set only
     * by the constructor.
     */
    public WordBodyParser context;

    public static PathList2 parseEffectList(WordBodyParser parser, boolean firstFlag, boolean secondFlag) {
        PathList2 list = new PathList2(firstFlag, secondFlag);
        XmlReaderWrapper2 reader = parser.currentContext;
        // Captured before the attribute loop, where getName returns attribute names, so the child
        // loop below seeks within this element.
        String elementName = reader.getName();

        // Each pass handles one attribute; the loop ends when skipXmlns returns false.
        while (reader.skipXmlns()) {
            int index = elementNames.indexOf(reader.getName());
            switch (index) {
                case 0:
                    list.name = reader.getValue();
                    break;
                case 1:
                    String typeValue = reader.getValue();
                    // A type string not found in effectContainerTypes gives 0.
                    list.type = ColorConverter.effectContainerTypes.getIntOrDefault(typeValue, 0);
                    break;
                default:
                    // Any attribute other than name or type is reported and skipped.
                    ElementReader attributeReader = parser.currentContext;
                    TagMapper.reportUnexpectedTag(attributeReader);
                    attributeReader.skipElement();
            }
        }

        while (reader.seekElement(elementName)) {
            AbstractValue effect = parseEffect(parser);
            // Unrecognised children yield null and are left out, so a list whose children are all
            // unknown comes back empty.
            if (effect != null) {
                list.add(effect);
            }
        }

        return list;
    }

    public static AbstractValue parseEffect(WordBodyParser parser) {
        // The wrapper's context is the given parser, so effectParser.context.currentContext is the
        // same reader as parser.currentContext.
        EffectParser effectParser = new EffectParser(parser);
        int kind = elementNames.indexOf(effectParser.context.currentContext.getName());
        switch (kind) {
            case 2: {
                ShadowEffect blur = new ShadowEffect();
                // rad is cast to int before scaling, so 12.7 becomes 12; a missing rad gives 0 and
                // a missing grow gives true.
                blur.params.distance = DateParseHelper.scaleFromInt((int) effectParser.context.currentContext.getDoubleAttribute("rad", 0.0D));
                blur.params.mirrored = effectParser.context.currentContext.getBooleanAttribute("grow", true);
                return blur;
            }
            case 3: {
                PropertyHolder2 overlay = new PropertyHolder2();
                String blend = effectParser.context.currentContext.getAttribute("blend", "");
                // A blend value not found in BLEND_MODES gives mode 3.
                overlay.props.index = ColorConverter.BLEND_MODES.getIntOrDefault(blend, 3);

                // Any of the six fill elements (indices 11 to 16) sets the overlay fill, so a
                // later fill replaces an earlier one.
                while (effectParser.context.currentContext.nextChildElement("fillOverlay", 0)) {
                    switch (elementNames.indexOf(effectParser.context.currentContext.getName())) {
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                            ChartData fill = FillParser.parseFillProperties(effectParser.context);
                            overlay.props.value = fill;
                            break;
                        default:
                            // Children that are not fills are reported and skipped.
                            ElementReader childReader = effectParser.context.currentContext;
                            TagMapper.reportUnexpectedTag(childReader);
                            childReader.skipElement();
                    }
                }

                return overlay;
            }
            case 4: {
                ValueSeriesPoint glow = new ValueSeriesPoint();
                glow.weight = effectParser.context.currentContext.getDoubleAttribute("rad", 0.0D);
                // Attributes are finished before parseColor reads from the same reader.
                effectParser.context.currentContext.endAttributes();
                glow.value = ColorParser.parseColor(effectParser.context.currentContext, effectParser.context.sink);
                return glow;
            }
            case 5: {
                FillValue innerShadow = new FillValue();

                // Unknown attributes here are only reported, not skipped, unlike the attribute
                // loop in parseEffectList.
                while (effectParser.context.currentContext.skipXmlns()) {
                    int attribute = elementNames.indexOf(effectParser.context.currentContext.getName());
                    switch (attribute) {
                        case 17:
                            // blurRad, dist and dir go to valueA, valueB and a Duration.
                            innerShadow.valueA = effectParser.context.currentContext.getNumberValue();
                            break;
                        case 18:
                            innerShadow.valueB = effectParser.context.currentContext.getNumberValue();
                            break;
                        case 19:
                            innerShadow.duration = new Duration(effectParser.context.currentContext.getNumberValue());
                            break;
                        default:
                            TagMapper.reportUnexpectedTag(effectParser.context.currentContext);
                    }
                }

                effectParser.context.currentContext.endAttributes();
                innerShadow.fill = ColorParser.parseColor(effectParser.context.currentContext, effectParser.context.sink);
                return innerShadow;
            }
            case 6:
            case 7: {
                ShapeProperties4 shadow = new ShapeProperties4();

                // The labelled outer loop never repeats: the inner loop runs until skipXmlns
                // returns false, and the labelled break then leaves both, so this acts as one
                // while loop.
                readShadowAttributes:
                while (true) {
                    while (true) {
                        if (!effectParser.context.currentContext.skipXmlns()) {
                            break readShadowAttributes;
                        }

                        int attribute = elementNames.indexOf(effectParser.context.currentContext.getName());
                        switch (attribute) {
                            case 17:
                                // blurRad, dist and dir map to x, y and width; sx and sy go
                                // through PercentUtil.parseOrZero with the parser's sink; kx and
                                // ky become Durations.
                                shadow.x = effectParser.context.currentContext.getNumberValue();
                                break;
                            case 18:
                                shadow.y = effectParser.context.currentContext.getNumberValue();
                                break;
                            case 19:
                                shadow.width = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 20:
                                shadow.scaleX = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 21:
                                shadow.scaleY = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 22:
                                shadow.height = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 23:
                                shadow.depth = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 24:
                                // algn is converted by toAlignment, so ctr stores 4 and an unknown
                                // name stores 0.
                                shadow.wrapType = toAlignment(effectParser.context.currentContext.getValue());
                                break;
                            case 25:
                                shadow.visible = effectParser.context.currentContext.getBooleanValue();
                                break;
                            default:
                                TagMapper.reportUnexpectedTag(effectParser.context.currentContext);
                        }
                    }
                }

                effectParser.context.currentContext.endAttributes();
                shadow.fill = ColorParser.parseColor(effectParser.context.currentContext, effectParser.context.sink);
                return shadow;
            }
            case 8: {
                // Only dist, dir and prst are recognised here; blurRad and the rest fall to
                // default and are reported.
                PropertyNode presetShadow = new PropertyNode();

                while (effectParser.context.currentContext.skipXmlns()) {
                    int attribute = elementNames.indexOf(effectParser.context.currentContext.getName());
                    switch (attribute) {
                        case 18:
                            presetShadow.width = effectParser.context.currentContext.getNumberValue();
                            break;
                        case 19:
                            presetShadow.attributes = new Duration(effectParser.context.currentContext.getNumberValue());
                            break;
                        case 26:
                            String preset = effectParser.context.currentContext.getValue();
                            // An unknown prst name gives 0.
                            presetShadow.priority = ColorConverter.presetShadows.getIntOrDefault(preset, 0);
                            break;
                        default:
                            TagMapper.reportUnexpectedTag(effectParser.context.currentContext);
                    }
                }

                effectParser.context.currentContext.endAttributes();
                presetShadow.parent = ColorParser.parseColor(effectParser.context.currentContext, effectParser.context.sink);
                return presetShadow;
            }
            case 9: {
                // Unlike the shadow cases, reflection reads attributes only and returns after
                // endAttributes without reading a color.
                MatrixState reflection = new MatrixState();

                readReflectionAttributes:
                while (true) {
                    while (true) {
                        if (!effectParser.context.currentContext.skipXmlns()) {
                            break readReflectionAttributes;
                        }

                        int attribute = elementNames.indexOf(effectParser.context.currentContext.getName());
                        switch (attribute) {
                            case 17:
                                reflection.originX = effectParser.context.currentContext.getNumberValue();
                                break;
                            case 18:
                                reflection.originY = effectParser.context.currentContext.getNumberValue();
                                break;
                            case 19:
                                reflection.offsetX = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 20:
                                reflection.scaleX = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 21:
                                reflection.scaleY = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 22:
                                reflection.offsetY = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 23:
                                reflection.spacing = new Duration(effectParser.context.currentContext.getNumberValue());
                                break;
                            case 24:
                                reflection.kind = toAlignment(effectParser.context.currentContext.getValue());
                                break;
                            case 25:
                                reflection.visible = effectParser.context.currentContext.getBooleanValue();
                                break;
                            // This default sits mid-switch but only catches indices no case
                            // matches, so stA through fadeDir (27 to 31) still reach their own
                            // cases.
                            default:
                                TagMapper.reportUnexpectedTag(effectParser.context.currentContext);
                                break;
                            case 27:
                                reflection.rotation = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 28:
                                reflection.height = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 29:
                                reflection.width = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 30:
                                reflection.skew = PercentUtil.parseOrZero(effectParser.context.currentContext.getValue(), effectParser.context.sink);
                                break;
                            case 31:
                                // fadeDir is the last case, so falling off the end needs no break.
                                reflection.margin = new Duration(effectParser.context.currentContext.getNumberValue());
                        }
                    }
                }

                effectParser.context.currentContext.endAttributes();
                return reflection;
            }
            case 10: {
                DoubleValue softEdge = new DoubleValue();
                // rad is kept as a double here, unlike blur, which truncates it.
                softEdge.value = effectParser.context.currentContext.getDoubleAttribute("rad", 0.0D);
                return softEdge;
            }
            default: {
                // Any other index, including name, type and the fill names, is reported and
                // skipped, and null tells parseEffectList to drop it.
                ElementReader reader = parser.currentContext;
                TagMapper.reportUnexpectedTag(reader);
                reader.skipElement();
                return null;
            }
        }
    }

    public EffectParser(WordBodyParser context) {
        this.context = context;
    }

    /**
     * Maps by table position: t gives 1, tr 2, l 3, ctr 4, r 5, bl 6, b 7, br 8 and none 9; tl at
     * 32 and any name outside the table give 0.
     */
    public static int toAlignment(String value) {
        switch (elementNames.indexOf(value)) {
            case 33:
                return 1;
            case 34:
                return 2;
            case 35:
                return 3;
            case 36:
                return 4;
            case 37:
                return 5;
            case 38:
                return 6;
            case 39:
                return 7;
            case 40:
                return 8;
            case 41:
                return 9;
            default:
                return 0;
        }
    }
}
