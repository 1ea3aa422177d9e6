package app.render;

import app.util.Helpers;
import app.core.CodePageEncoding;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import lib.support.util.common.Strings;

/**
 * Writes a drawing shape and its properties as VML markup.
 */
public final class ChartWriter {

    /**
     * Writes one shape as a VML element: attributes first, then child elements for fill, stroke,
     * image, shadow, extrusion and the rest. With skipTypeLookup set, the element becomes
     * v:background and the style, stroke attributes, oleicon and lock element are skipped.
     */
    public static void writeShape(Frame shapeObj, boolean skipTypeLookup, ElementWriter out, ContentSource context) {
        String shapeTypeStr = null;
        String elementName;
        boolean usePresetGeometry = false;

        // Types without a dedicated element refer to a shapetype by number, so type 136 gives
        // "#_x0000_t136". Type -2 always refers to type 75.
        switch (shapeObj.getShapeType()) {
            case -2:
                elementName = "v:shape";
                shapeTypeStr = MessageFormatter.format("#_x0000_t{0}", 75);
                usePresetGeometry = true;
                break;
            case -1:
                elementName = "v:group";
                break;
            case 0:
                elementName = "v:shape";
                break;
            case 1:
                elementName = "v:rect";
                break;
            case 2:
                elementName = "v:roundrect";
                break;
            case 3:
                elementName = "v:oval";
                break;
            case 20:
                elementName = "v:line";
                break;
            default:
                elementName = "v:shape";
                shapeTypeStr = MessageFormatter.format("#_x0000_t{0}", shapeObj.getShapeType());
                usePresetGeometry = true;
                break;
        }

        // This replaces the element name only. usePresetGeometry and shapeTypeStr stay as the
        // switch set them.
        if (skipTypeLookup) {
            elementName = "v:background";
        }

        FillElement colorWriter = new FillElement(shapeObj, out, context);
        StrokeWriter lineWriter = new StrokeWriter(out, context);
        VmlImageWriter imageData = new VmlImageWriter(shapeObj, out, context);
        ShadowEffectWriter fillWriter = new ShadowEffectWriter(out);
        ShapeTypeWriter pathWriter = new ShapeTypeWriter(out);
        ShapeBuilder shapePropWriter = new ShapeBuilder(shapeObj, out);
        TextPathWriter textBoxWriter = new TextPathWriter(out);
        LockProperties lockedStuffWriter = new LockProperties(out);
        DiagramProperties smartartPropWriter = new DiagramProperties(context, out);
        SignatureLineWriter signlineWriter = new SignatureLineWriter(out);
        // This collects every property no dedicated writer takes, keyed by its id. Later steps
        // read it by those ids.
        IntHashMap2 evenMoreStuff = new IntHashMap2(0);

        String dgdCoordTop = null, dgdLayout = null;
        String calloutType = null, calloutGap = null, angle = null, drop = null, distance = null, length = null,
                on = null, accentBar = null, textBorder = null, minusX = null, minusY = null, dropAuto = null,
                lengthSpecified = null;
        int calloutPropsCount = 0;

        PropertyTable shapeProps = shapeObj.properties;
        int i = 0;

        while (i < shapeProps.attributeCount()) {
            int propId = shapeProps.getKey(i);
            Object value = shapeProps.getValue(i);

            // property ids are grouped in blocks of 64
            switch (propId & ~0x3f) {
                case 64:
                    lockedStuffWriter.setProperty(propId, value);
                    break;
                case 192:
                    // Every property in this block adds to the count, including false flags and
                    // ids that no case below handles.
                    textBoxWriter.count++;
                    switch (propId) {
                        case 192:
                            // CRLF pairs are turned into single LF characters before the text is
                            // stored.
                            textBoxWriter.text = ((String) value).replace("\r\n", "\n");
                            break;
                        case 194:
                            textBoxWriter.align = EnumMappings.TEXT_ALIGN.getName((Integer) value, "");
                            break;
                        case 195:
                            textBoxWriter.fontSize = OfficeFormatUtils.formatFixed((Integer) value) + "pt";
                            break;
                        case 196:
                            textBoxWriter.spacing = OfficeFormatUtils.formatFixed((Integer) value);
                            break;
                        case 197:
                            textBoxWriter.fontFamily = (String) value;
                            break;
                        case 240:
                            textBoxWriter.reverseRows = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 241:
                            textBoxWriter.on = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 242:
                            textBoxWriter.vertical = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 243:
                            textBoxWriter.kern = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 244:
                            if ((Boolean) value) {
                                textBoxWriter.tightening = "tightening";
                            }
                            break;
                        case 245:
                            textBoxWriter.fitPath = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 246:
                            textBoxWriter.fitShape = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 247:
                            textBoxWriter.bestFit = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 248:
                            textBoxWriter.normalize = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 249:
                            textBoxWriter.xScale = OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 250:
                            if ((Boolean) value) textBoxWriter.fontWeight = "bold";
                            break;
                        case 251:
                            if ((Boolean) value) textBoxWriter.fontStyle = "italic";
                            break;
                        case 252:
                            if ((Boolean) value) textBoxWriter.textDecoration = "underline";
                            break;
                        case 253:
                            if ((Boolean) value) textBoxWriter.shadow = "auto";
                            break;
                        case 254:
                            if ((Boolean) value) textBoxWriter.fontVariant = "small-caps";
                            break;
                        case 255:
                            // This shares textDecoration with 252. When both flags are true, the
                            // one read later in the property table wins.
                            if ((Boolean) value) textBoxWriter.textDecoration = "line-through";
                            break;
                    }
                    break;
                case 256:
                    imageData.setProperty(propId, value);
                    break;
                case 320:
                    shapePropWriter.setProperty(propId, value);
                    break;
                case 384:
                    colorWriter.setProperty(propId, value);
                    break;
                case 448:
                    // 507 falls in the stroke block by its id but belongs to the shape geometry
                    // writer.
                    if (propId == 507) {
                        shapePropWriter.setProperty(propId, value);
                    } else {
                        lineWriter.setProperty(propId, value);
                    }
                    break;
                case 512:
                    // A boolean set to false adds nothing to the shadow count. Any non-boolean
                    // value, or a true flag, does.
                    if (!(value instanceof Boolean) || ((Boolean) value)) {
                        fillWriter.count++;
                    }
                    switch (propId) {
                        case 512:
                            fillWriter.type = EnumMappings.SHADOW_TYPE.getName((Integer) value, "");
                            break;
                        case 513:
                            fillWriter.color = ColorFormatter.toVml((DrColor) value);
                            break;
                        case 514:
                            fillWriter.highlight = ColorFormatter.toVml((DrColor) value);
                            break;
                        case 516:
                            fillWriter.opacity = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 517:
                            fillWriter.offsetX = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 518:
                            fillWriter.offsetY = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 519:
                            fillWriter.offset2X = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 520:
                            fillWriter.offset2Y = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 521:
                            fillWriter.scaleXToX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 522:
                            fillWriter.scaleYToX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 523:
                            fillWriter.scaleXToY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 524:
                            fillWriter.scaleYToY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 525:
                            // The raw value is divided by 2^24. For example, 8388608 becomes 0.5.
                            fillWriter.perspectiveX = FormatUtils.formatDouble(((Integer) value) / 1.6777216E07);
                            break;
                        case 526:
                            fillWriter.perspectiveY = FormatUtils.formatDouble(((Integer) value) / 1.6777216E07);
                            break;
                        case 528:
                            fillWriter.originX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 529:
                            fillWriter.originY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 574:
                            fillWriter.on = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 575:
                            fillWriter.obscured = OfficeFormatUtils.formatFlag(value, false);
                            break;
                    }
                    break;
                // The 640 and 704 blocks together cover ids 640 to 767, all for the extrusion
                // writer.
                case 640:
                case 704:
                    // these flags count when they are switched off
                    if (!(value instanceof Boolean) || (propId != 703 && propId != 763 && propId != 765 && propId != 766
                            ? ((Boolean) value).booleanValue() : !((Boolean) value).booleanValue())) {
                        pathWriter.count++;
                    }
                    switch (propId) {
                        case 640:
                            pathWriter.specularity = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 641:
                            pathWriter.diffusity = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 642:
                            pathWriter.shininess = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 643:
                            pathWriter.edge = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 644:
                            pathWriter.foreDepth = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 645:
                            pathWriter.backDepth = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 646:
                            pathWriter.plane = EnumMappings.EXTRUSION_PLANE.getName((Integer) value, "");
                            break;
                        case 647:
                            pathWriter.color = ColorFormatter.toVml((DrColor) value);
                            break;
                        case 700:
                            pathWriter.on = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 701:
                            pathWriter.metal = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 702:
                            OfficeFormatUtils.formatBoolean(value);
                            break;
                        case 703:
                            pathWriter.lightFace = OfficeFormatUtils.formatFlag(value, true);
                            break;
                        case 704:
                            pathWriter.rotationAngleY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 705:
                            pathWriter.rotationAngleX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 706:
                            pathWriter.axisX = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 707:
                            pathWriter.axisY = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 708:
                            pathWriter.axisZ = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 709:
                            pathWriter.rotationAngle = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 710:
                            pathWriter.rotationCenterX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 711:
                            pathWriter.rotationCenterY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 712:
                            pathWriter.rotationCenterZ = OfficeFormatUtils.formatDistance((Integer) value);
                            break;
                        case 713:
                            pathWriter.render = EnumMappings.RENDER_MODE.getName((Integer) value, "");
                            break;
                        case 714:
                            pathWriter.facet = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 715:
                            pathWriter.viewpointX = OfficeFormatUtils.formatDistance((Integer) value);
                            break;
                        case 716:
                            pathWriter.viewpointY = OfficeFormatUtils.formatDistance((Integer) value);
                            break;
                        case 717:
                            pathWriter.viewpointZ = OfficeFormatUtils.formatDistance((Integer) value);
                            break;
                        case 718:
                            pathWriter.originX = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 719:
                            pathWriter.originY = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 720:
                            pathWriter.skewAngle = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 721:
                            pathWriter.skewAmount = OfficeFormatUtils.formatPercentValue((Integer) value);
                            break;
                        case 722:
                            pathWriter.brightness = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 723:
                            pathWriter.lightPositionX = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 724:
                            pathWriter.lightPositionY = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 725:
                            pathWriter.lightPositionZ = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 726:
                            pathWriter.lightLevel = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 727:
                            pathWriter.lightPosition2X = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 728:
                            pathWriter.lightPosition2Y = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 729:
                            pathWriter.lightPosition2Z = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 730:
                            pathWriter.lightLevel2 = OfficeFormatUtils.formatFixedValue(value);
                            break;
                        case 763:
                            pathWriter.constrainRotation = OfficeFormatUtils.formatFlag(value, true);
                            break;
                        case 764:
                            pathWriter.autoRotationCenter = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 765:
                            if (!(Boolean) value) {
                                pathWriter.type = "perspective";
                            }
                            break;
                        case 766:
                            pathWriter.lightHarsh = OfficeFormatUtils.formatFlag(value, true);
                            break;
                        case 767:
                            pathWriter.lightHarsh2 = OfficeFormatUtils.formatFlag(value, false);
                            break;
                    }
                    break;
                case 832:
                    if (!(value instanceof Boolean)
                            || (propId != 889 && propId != 891 ? ((Boolean) value).booleanValue() : !((Boolean) value).booleanValue())) {
                        calloutPropsCount++;
                    }
                    switch (propId) {
                        case 832:
                            calloutType = EnumMappings.CALLOUT_TYPE.getName((Integer) value, "");
                            break;
                        case 833:
                            calloutGap = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 834:
                            angle = EnumMappings.CALLOUT_ANGLE.getName((Integer) value, "");
                            break;
                        case 835:
                            drop = EnumMappings.CALLOUT_DROP.getName((Integer) value, "");
                            break;
                        case 836:
                            distance = OfficeFormatUtils.formatEmu((Integer) value);
                            break;
                        case 837:
                            length = OfficeFormatUtils.formatDistance((Integer) value);
                            break;
                        case 889:
                            on = OfficeFormatUtils.formatFlag(value, true);
                            break;
                        case 890:
                            accentBar = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 891:
                            textBorder = OfficeFormatUtils.formatFlag(value, true);
                            break;
                        case 892:
                            minusX = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 893:
                            minusY = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 894:
                            dropAuto = OfficeFormatUtils.formatFlag(value, false);
                            break;
                        case 895:
                            lengthSpecified = OfficeFormatUtils.formatFlag(value, false);
                            break;
                    }
                    break;
                case 1280:
                    smartartPropWriter.setProperty(propId, value);
                    break;
                // Ids outside the blocks above end up here. Unknown ids are kept raw under their
                // own number.
                default:
                    switch (propId) {
                        case 133:
                            evenMoreStuff.set(propId, EnumMappings.WRAP_STYLE.getName((Integer) value, ""), false);
                            break;
                        case 135:
                            evenMoreStuff.set(propId, EnumMappings.TEXT_ANCHOR.getName((Integer) value, ""), false);
                            break;
                        case 190:
                            if ((Boolean) value) {
                                evenMoreStuff.put(propId, "t");
                            }
                            break;
                        case 828:
                            lockedStuffWriter.setProperty(propId, value);
                            break;
                        case 916: {
                            int hrAlign = (Integer) value;
                            // Alignment 0 is not stored, so o:hralign is written only for other
                            // values.
                            if (hrAlign != 0) {
                                evenMoreStuff.put(propId, EnumMappings.hrAlignToString(hrAlign));
                            }
                            break;
                        }
                        case 4096:
                            evenMoreStuff.put(propId, EnumMappings.flipToString((Integer) value));
                            break;
                        case 777:
                            dgdCoordTop = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 778:
                            dgdLayout = FormatUtils.formatNumber((Integer) value);
                            break;
                        case 4110:
                            lineWriter.setProperty(propId, value);
                            break;
                        case 4111:
                            colorWriter.setProperty(propId, value);
                            break;
                        case 771:
                            evenMoreStuff.set(propId, EnumMappings.CONNECTOR_TYPE.getName((Integer) value, ""), false);
                            break;
                        case 772:
                        case 773:
                        case 774:
                            evenMoreStuff.set(propId, EnumMappings.BW_MODE.getName((Integer) value, ""), false);
                            break;
                        case 900:
                        case 901:
                        case 902:
                        case 903:
                            // wrap distances are stored in EMU
                            evenMoreStuff.set(propId, ((Integer) value) / 12700.0, false);
                            break;
                        case 911: {
                            int position = (Integer) value;
                            // Position 0 is not stored, so no position attribute is written for
                            // it.
                            if (position != 0) {
                                evenMoreStuff.put(propId, ThemeAttributes.horizontalPositionToString(position));
                            }
                            break;
                        }
                        case 912: {
                            int relation = (Integer) value;
                            // Relation 2 is not stored, so the style gets no relative attribute
                            // for it. The same applies to 912.
                            if (relation != 2) {
                                evenMoreStuff.put(propId, ThemeAttributes.horizontalRelationToString(relation));
                            }
                            break;
                        }
                        case 913: {
                            int position = (Integer) value;
                            if (position != 0) {
                                evenMoreStuff.put(propId, ThemeAttributes.verticalPositionToString(position));
                            }
                            break;
                        }
                        case 914: {
                            int relation = (Integer) value;
                            if (relation != 2) {
                                evenMoreStuff.put(propId, ThemeAttributes.verticalRelationToString(relation));
                            }
                            break;
                        }
                        case 1921:
                        case 1922:
                        case 1923:
                        case 1924:
                        case 1925:
                        case 1926:
                        case 1927:
                        case 1928:
                        case 1980:
                        case 1981:
                        case 1982:
                        case 1983:
                            signlineWriter.setProperty(propId, value);
                            break;
                        case 1984:
                        case 1985:
                        case 1986:
                        case 1987:
                            evenMoreStuff.put(propId, FormatUtils.formatPercent((Integer) value));
                            break;
                        case 1988:
                            evenMoreStuff.put(propId, ThemeAttributes.widthRelationToString((Integer) value));
                            break;
                        case 1989:
                            evenMoreStuff.put(propId, ThemeAttributes.heightRelationToString((Integer) value));
                            break;
                        case 4102:
                        case 4103:
                        case 4104:
                            imageData.setProperty(propId, value);
                            break;
                        default:
                            evenMoreStuff.put(propId, value);
                            break;
                    }
                    break;
            }
            i++;
        }

        // In the older format, a shape with flag 952 set is written only as a script anchor, and
        // the method returns before any shape element. The language comes from 922 as text when
        // present, otherwise from the code stored under 920.
        if (!context.isModernFormat() && evenMoreStuff.get(952) != null && (Boolean) evenMoreStuff.get(952)) {
            String languageId = evenMoreStuff.get(922) != null
                    ? Strings.convert(evenMoreStuff.get(922), String.class)
                    : EnumMappings.languageToString(evenMoreStuff.get(920));
            out.startElement("w:scriptAnchor");
            out.writeElementString("w:language", languageId);
            out.writeElementString("w:args", Strings.convert(evenMoreStuff.get(919), String.class));
            out.writeElementString("w:scriptText", Strings.convert(evenMoreStuff.get(910), String.class));
            return;
        }

        // Each preset shape type is registered once per context, so its shapetype template is
        // written at most once. The type is recorded even when no template text exists, and then
        // nothing is written for it.
        if (usePresetGeometry && !(context.getWrittenShapeTypes().contains(shapeTypeStr))) {
            Strings.addItem(context.getWrittenShapeTypes(), shapeTypeStr);
            String shapeTypeTemplate = ShapeTypeCache.getShapeName(shapeObj.getShapeType());
            if (StringUtil.isNotEmpty(shapeTypeTemplate)) {
                out.writeRaw("\r\n");
                out.writeRaw(shapeTypeTemplate);
                out.writeRaw("\r\n");
            }
        }

        // Image indexes are assigned here, before any element is opened, so the fill, stroke and
        // imagedata writers can refer to them later. A link path equal to the link target gets no
        // separate linked-image entry.
        if (imageData.imageData != null) {
            imageData.setImageIndex(context.addImage(imageData.getImage()));

            if (StringUtil.isNotEmpty(imageData.getLinkPath()) && !MessageFormatter.areEqual(imageData.getLinkPath(),
                    imageData.getLinkTarget())) {
                imageData.setLinkIndex(context.addLinkedImage(imageData.getLinkPath()));
            }
        } else if (StringUtil.isNotEmpty(imageData.getLinkPath())) {
            // With no embedded data, the linked path itself becomes the image index.
            imageData.setImageIndex(context.addLinkedImage(imageData.getLinkPath()));
        }

        if (colorWriter.getImage() != null) {
            colorWriter.setImageIndex(context.addImage(colorWriter.getImage()));
        }
        if (lineWriter.getImage() != null) {
            lineWriter.setImageIndex(context.addImage(lineWriter.getImage()));
        }

        out.startElement(elementName);

        /*select appropriate identity attributes*/
        if (shapeObj.getShapeType() == 100) {
            String userShapeId = (String) evenMoreStuff.get(896);
            if (StringUtil.isNotEmpty(userShapeId)) {
                out.writeAttribute("id", userShapeId);
                out.writeAttribute("o:spid", OfficeFormatUtils.getShapeId(shapeObj));
            } else {
                out.writeAttribute("id", OfficeFormatUtils.getShapeId(shapeObj));
            }

            if (lineWriter.getJoinStyle() == null) {   /*if JoinStyle doesn't be set, set it to MITER as default*/
                lineWriter.setJoinStyle("miter");
            }
            // Coordsize falls back to the shape's coordinate width and height. This must happen
            // before writeCellRange reads 4127 and 4128 below.
            if (evenMoreStuff.get(4127) == null) {
                evenMoreStuff.put(4127, shapeObj.getCoordWidth());
            }
            if (evenMoreStuff.get(4128) == null) {
                evenMoreStuff.put(4128, shapeObj.getCoordHeight());
            }
        } else if (StringUtil.isNotEmpty((String) evenMoreStuff.get(896)) && !context.getDrawingContext().forceSpidIds) {
            if (shapeObj.isSpidUsedAsId()) {
                out.writeAttribute("id", OfficeFormatUtils.getShapeId(shapeObj));
            } else {
                out.writeAttribute("id", evenMoreStuff.get(896));
                out.writeAttribute("o:spid", OfficeFormatUtils.getShapeId(shapeObj));
            }
            out.writeAttribute("type", shapeTypeStr);
        } else {
            out.writeAttribute("id", OfficeFormatUtils.getShapeId(shapeObj));
            out.writeAttribute("type", shapeTypeStr);
            out.writeAttribute("editas", smartartPropWriter.getEditAs());
        }
        String altText = Frame.buildAltText((String) evenMoreStuff.get(4157), (String) evenMoreStuff.get(897));
        // The link attributes are skipped only when the shape is both inline and embedded.
        if ((!(shapeObj.isInline())) || (!shapeObj.isEmbedded())) {
            out.writeAttribute("href", evenMoreStuff.get(898));
            out.writeAttribute("target", evenMoreStuff.get(4120));
            out.writeAttribute("title", evenMoreStuff.get(909));
        }
        if (StringUtil.isNotEmpty(altText)) {
            out.writeAttribute("alt", altText);
        }

        if (!skipTypeLookup) {
            TextStyle5 style = new TextStyle5();
            if (shapeObj.isGroupChild()) {
                style.add("width", OfficeFormatUtils.formatPosition(shapeObj.getWidth(), shapeObj.isTopLevel()));
                style.add("height", OfficeFormatUtils.formatPosition(shapeObj.getHeight(), shapeObj.isTopLevel()));
            } else {
                if (!(shapeObj.isInline())) {
                    style.add("position", "absolute");
                }
                String prefix = "";
                if (shapeObj.isTopLevel()) {
                    prefix = "margin-";
                }
                // Line shapes get no position or size in the style. Their geometry is written as
                // from and to further down.
                if (shapeObj.getShapeType() != 20) {
                    if (!(shapeObj.isInline())) {
                        // Top-level shapes always get margin-left and margin-top, even at zero.
                        // Nested shapes get plain left and top, and only when non-zero.
                        if (shapeObj.isTopLevel() || shapeObj.getLeft() != 0) {
                            style.add(Helpers.joinStrings(prefix, "left"), OfficeFormatUtils.formatPosition(shapeObj.getLeft(), shapeObj.isTopLevel()));
                        }
                        if (shapeObj.isTopLevel() || shapeObj.getTop() != 0) {
                            style.add(Helpers.joinStrings(prefix, "top"), OfficeFormatUtils.formatPosition(shapeObj.getTop(), shapeObj.isTopLevel()));
                        }
                    }
                    style.add("width", OfficeFormatUtils.formatPosition(shapeObj.getWidth(), shapeObj.isTopLevel()));
                    style.add("height", OfficeFormatUtils.formatPosition(shapeObj.getHeight(), shapeObj.isTopLevel()));
                }
                Object nRotation = evenMoreStuff.get(4);
                if (nRotation != null) {
                    int angle2 = ((Integer) nRotation).intValue();
                    // A zero rotation is left out of the style.
                    if (angle2 != 0) {
                        style.add("rotation", OfficeFormatUtils.formatRotation(angle2));
                    }
                }
                if (StringUtil.isNotEmpty((String) evenMoreStuff.get(4096))) {
                    style.add("flip", (String) evenMoreStuff.get(4096));
                }
                if (shapeObj.isTopLevel() && !shapeObj.isInline()) {
                    style.addValue("z-index", context.getDrawingContext().getZIndex(shapeObj));
                }
                if (evenMoreStuff.get(958) != null) {
                    style.add("visibility", ((Boolean) evenMoreStuff.get(958)) ? "hidden" : "visible");
                }
                if (evenMoreStuff.get(953) != null) {
                    // True writes an empty value and false writes "f".
                    style.add("mso-wrap-edited", ((Boolean) evenMoreStuff.get(953)) ? "" : "f");
                }
                style.add("mso-wrap-distance-left", OfficeFormatUtils.formatWrapDistance(evenMoreStuff.get(900), shapeObj.isTopLevel()));
                style.add("mso-wrap-distance-top", OfficeFormatUtils.formatWrapDistance(evenMoreStuff.get(901), shapeObj.isTopLevel()));
                style.add("mso-wrap-distance-right", OfficeFormatUtils.formatWrapDistance(evenMoreStuff.get(902), shapeObj.isTopLevel()));
                style.add("mso-wrap-distance-bottom", OfficeFormatUtils.formatWrapDistance(evenMoreStuff.get(903), shapeObj.isTopLevel()));
                style.add("mso-position-horizontal", (String) evenMoreStuff.get(911));
                style.add("mso-position-horizontal-relative", (String) evenMoreStuff.get(912));
                style.add("mso-position-vertical", (String) evenMoreStuff.get(913));
                style.add("mso-position-vertical-relative", (String) evenMoreStuff.get(914));
                // Percentage sizes and their relative bases are written only for the modern
                // format.
                if (context.isModernFormat()) {
                    style.add("mso-left-percent", (String) evenMoreStuff.get(1986));
                    style.add("mso-top-percent", (String) evenMoreStuff.get(1987));
                    style.add("mso-width-percent", (String) evenMoreStuff.get(1984));
                    style.add("mso-height-percent", (String) evenMoreStuff.get(1985));
                    style.add("mso-width-relative", (String) evenMoreStuff.get(1988));
                    style.add("mso-height-relative", (String) evenMoreStuff.get(1989));
                }
                style.add("mso-wrap-style", (String) evenMoreStuff.get(133));
                style.add("v-text-anchor", (String) evenMoreStuff.get(135));
            }

            out.writeAttributeString("style", OfficeFormatUtils.formatStyle(style));
        }

        if (evenMoreStuff.get(780) != null) {
            // Property 780 holds bytes, which are decoded as UTF-8 into the attribute.
            out.writeAttributeString("equationxml", CodePageEncoding.getUtf8Encoding().decodeToString((byte[]) evenMoreStuff.get(780)));
        }

        out.writeAttributeIfSet("w:themeColor", evenMoreStuff.get(4147));
        out.writeAttributeIfSet("w:themeShade", evenMoreStuff.get(4148));
        out.writeAttributeIfSet("w:themeTint", evenMoreStuff.get(4149));

        out.writeAttributeIfSet("o:bwmode", evenMoreStuff.get(772));
        out.writeAttributeIfSet("o:bwpure", evenMoreStuff.get(773));
        out.writeAttributeIfSet("o:bwnormal", evenMoreStuff.get(774));

        if (!skipTypeLookup) {
            out.writeAttribute("o:oleicon", evenMoreStuff.get(826));
        }
        // The empty o:ole marker is written only for OLE objects that are inline.
        if ((shapeObj.isInline()) && shapeObj.isOleObject()) {
            out.writeRawAttribute("o:ole", "");
        }

        // Border colours are written as attributes only for inline shapes. The border child
        // elements further down are written either way.
        if (shapeObj.isInline()) {
            out.writeAttributeString("o:bordertopcolor", OfficeFormatUtils.formatBorderColor((BorderFormat) evenMoreStuff.get(4106)));
            out.writeAttributeString("o:borderleftcolor", OfficeFormatUtils.formatBorderColor((BorderFormat) evenMoreStuff.get(4107)));
            out.writeAttributeString("o:borderbottomcolor", OfficeFormatUtils.formatBorderColor((BorderFormat) evenMoreStuff.get(4108)));
            out.writeAttributeString("o:borderrightcolor", OfficeFormatUtils.formatBorderColor((BorderFormat) evenMoreStuff.get(4109)));
        }

        // The end point is the start point plus width and height. For example, left 10, top 20,
        // width 100 and height 0 give "to" at 110,20.
        if (shapeObj.getShapeType() == 20) {
            String fromPosition = OfficeFormatUtils.formatPoint(shapeObj.getLeft(), shapeObj.getTop(), shapeObj.isTopLevel());
            String toPosition = OfficeFormatUtils.formatPoint(shapeObj.getLeft() + shapeObj.getWidth(), shapeObj.getTop() + shapeObj.getHeight(), shapeObj.isTopLevel());
            out.writeAttribute("from", fromPosition);
            out.writeAttribute("to", toPosition);
        }

        if (shapeObj.getShapeType() == 2) {
            // This value is used when property 327 is absent. Otherwise the adjustment is divided
            // by the coordinate width and stored as 16.16 fixed point. For example, 5400 over a
            // width of 21600 gives 0.25, which is 16384.
            int adj = 10923;            /*by default use the arcsize*/
            Object obj = shapeObj.getProperty(327);
            if (obj != null) {
                int adjValue = (Integer) obj;
                adj = DateParseHelper.toFixed16_16(adjValue / (double) (shapeObj.getCoordWidth()));
            }
            out.writeAttribute("arcsize", OfficeFormatUtils.formatFraction(adj));
        }

        // Both values of each pair come from the property map, and the coordsize pair may hold the
        // defaults set above for type 100.
        writeCellRange(out, evenMoreStuff, 4125, 4126, "coordorigin");
        writeCellRange(out, evenMoreStuff, 4127, 4128, "coordsize");

        // These are written only when the value differs from TRUE.
        out.writeAttributeUnlessDefault("o:allowincell", evenMoreStuff.get(944), Boolean.TRUE);
        out.writeAttributeUnlessDefault("o:allowoverlap", evenMoreStuff.get(950), Boolean.TRUE);
        if (shapeObj.getShapeType() == 100) {
            out.writeAttribute("o:spt", "100");
        }
        if (dgdCoordTop != null) {
            out.writeAttributeString("o:dgmlayout", dgdCoordTop);
        }
        if (dgdLayout != null) {
            out.writeAttributeString("o:dgmnodekind", dgdLayout);
        }
        out.writeAttribute("o:connectortype", evenMoreStuff.get(771));
        shapePropWriter.writeAdjustments();
        shapePropWriter.writePath();
        out.writeAttribute("o:preferrelative", evenMoreStuff.get(827));
        out.writeAttribute("o:button", evenMoreStuff.get(956));
        out.writeAttribute("o:hrpct", evenMoreStuff.get(915));
        out.writeAttribute("o:hralign", evenMoreStuff.get(916));
        out.writeAttribute("o:hrstd", evenMoreStuff.get(946));
        out.writeAttribute("o:hrnoshade", evenMoreStuff.get(947));
        out.writeAttribute("o:hr", evenMoreStuff.get(948));
        out.writeAttribute("o:bullet", evenMoreStuff.get(945));
        WrapPoint[] arr = (WrapPoint[]) evenMoreStuff.get(899);
        // An empty wrap-point array writes no wrapcoords attribute.
        if (arr != null && arr.length > 0) {
            out.writeAttributeString("wrapcoords", OfficeFormatUtils.formatPoints(arr, ' ', ' '));
        }

        // shape/shapetype contents may be introduced here
        colorWriter.writeAttributes();

        // A background skips the stroke attributes, but its stroke element is still written below.
        if (!skipTypeLookup) {
            lineWriter.writeAttributes();
        }

        colorWriter.writeElement();
        lineWriter.writeElement();
        imageData.writeElement();
        fillWriter.writeElement();
        pathWriter.writeElement();

        // Formulas, path, textpath and handles are written only for v:shape and v:rect. Other
        // elements never get them, even when those writers hold properties.
        if ("v:shape".equals(elementName) || "v:rect".equals(elementName)) {
            shapePropWriter.writeFormulas();
            shapePropWriter.writePathElement();
            textBoxWriter.writeElement();
            shapePropWriter.writeHandles();
        }
        // A background gets no lock element and, as above, no oleicon attribute.
        if (!skipTypeLookup) {
            lockedStuffWriter.writeElement();
        }
        if (shapeObj.getInkData() != null) {
            out.startElement("o:ink");
            out.writeBinaryAttribute("i", shapeObj.getInkData());
            out.writeAttribute("annotation", shapeObj.getInkAnnotation());
            out.endElement();
        }

        signlineWriter.writeElement();
        smartartPropWriter.writeElement();

        // The callout is written only when at least one of its properties counted.
        if (calloutPropsCount > 0) {
            out.startElement("o:callout");
            out.writeAttributeString("v:ext", "edit");

            out.writeAttributeString("type", calloutType);
            out.writeAttributeString("gap", calloutGap);
            out.writeAttributeString("angle", angle);
            out.writeAttributeString("drop", drop);
            out.writeAttributeString("distance", distance);
            out.writeAttributeString("length", length);
            out.writeAttributeString("on", on);
            out.writeAttributeString("accentbar", accentBar);
            out.writeAttributeString("textborder", textBorder);
            out.writeAttributeString("minusx", minusX);
            out.writeAttributeString("minusy", minusY);
            out.writeAttributeString("dropauto", dropAuto);
            out.writeAttributeString("lengthspecified", lengthSpecified);
            out.closeElement(false);
        }

        writeBorderElement("w10:bordertop", evenMoreStuff.get(4106), out);
        writeBorderElement("w10:borderleft", evenMoreStuff.get(4107), out);
        writeBorderElement("w10:borderbottom", evenMoreStuff.get(4108), out);
        writeBorderElement("w10:borderright", evenMoreStuff.get(4109), out);

        // A textbox is written when the shape has text or is listed as a textbox shape, unless
        // textboxes are disabled for it.
        boolean hasTextbox = context.getDrawingContext().textboxShapeIds.containsKey(shapeObj.getId());
        if (!shapeObj.isTextboxDisabled() && (shapeObj.hasText() || hasTextbox)) {
            out.startElement("v:textbox");
            TextStyle5 textBoxStyle = new TextStyle5();
            if (evenMoreStuff.containsKey(136)) {
                int textFlow = (Integer) evenMoreStuff.get(136);
                // Flow 2 maps to vertical layout with an alternate bottom-to-top flow. Other
                // values go through the enum mapping.
                if (textFlow == 2) {
                    textBoxStyle.add("layout-flow", "vertical");
                    textBoxStyle.add("mso-layout-flow-alt", "bottom-to-top");
                } else {
                    textBoxStyle.add("layout-flow", EnumMappings.layoutFlowToString(textFlow));
                }
            }

            int nextShapePtr = shapeObj.getNextTextboxId();
            // An id of 0 means no next box in the chain. Otherwise the next shape is referenced by
            // its name, or by its generated id when it has no name or forceSpidIds is set.
            if (nextShapePtr != 0) {
                Frame nextShape = (Frame) (context.getDrawingContext().shapesById.get(nextShapePtr));
                String referenceShapeName;
                if (StringUtil.isNotEmpty(nextShape.getName()) && !context.getDrawingContext().forceSpidIds) {
                    referenceShapeName = MessageFormatter.format("#{0}", nextShape.getName());
                } else {
                    referenceShapeName = MessageFormatter.format("#{0}", OfficeFormatUtils.getShapeId(nextShape));
                }
                textBoxStyle.add("mso-next-textbox", referenceShapeName);
            }

            textBoxStyle.add("mso-fit-shape-to-text", (String) evenMoreStuff.get(190));
            out.writeAttribute("style", OfficeFormatUtils.formatStyle(textBoxStyle));
            out.writeAttribute("inset", OfficeFormatUtils.formatInset(evenMoreStuff));
            out.startElement("w:txbxContent");

            // a linked textbox without text of its own is closed right away
            if (!(shapeObj.hasText()) && hasTextbox) {
                out.writeEndElement();
                out.writeEndElement();
            }
        }
    }
}
