package app.render;

import app.core.AffineTransform;
import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.ImageShape;
import app.core.IntHashMap2;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PageBox;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.core.TaggedStructure;
import app.util.Strings;

// Static helpers that write border, equation, shape, hyperlink and math properties
// and compute wrap and layout values.
public final class ChartWriter {

    public static IntHashMap2 intMap;

    /**
     * Sides are read in the order 1, 2, 3, 0, and nothing happens unless all four are set.
     * Matching styles apply side 3 to the tabs; mixed styles reset the tabs' style and width to 0.
     */
    public static void applyBorders(PropertyBag context, StyleWrapper node) {
        BorderStyle border1 = BorderStyle.forSide(context, 1);
        BorderStyle border2 = BorderStyle.forSide(context, 2);
        BorderStyle border3 = BorderStyle.forSide(context, 3);
        BorderStyle border0 = BorderStyle.forSide(context, 0);
        boolean allSet = !border1.unset && !border2.unset && !border3.unset && !border0.unset;
        if (allSet) {
           int style = border3.styleCode;
           boolean sameStyle = border1.styleCode == style && border2.styleCode == style && style == style && border0.styleCode == style;
           if (sameStyle) {
              border3.applyTo(node.getTabs());
              return;
           }

           node.getTabs().setStyle(0);
           node.getTabs().setWidth(0.0, true);
        }
     }
    
    /**
     * Snapshots props, rebuilds them from node, and stores the snapshot as a revision entry under
     * key 10010 with the comment's author and date.
     */
    public static void writeEquationProps(TreeBuilder node, CssStyle props, CommentInfo childContext) {
        // The clone must come before clearAll, or the revision entry would hold the cleared bag.
        CssStyle saved = (CssStyle)props.cloneAttributes();
        props.clearAll();
        if (node.isDocumentMode()) {
           RunPropertyReader.writeRunChildren(node, props);
        } else {
           RunPropertyParser.applyRunProperties(node, props);
        }

        // This runs after the re-read, so for these four keys the snapshot is applied last.
        saved.applyProperty(14, props);
        saved.applyProperty(12, props);
        saved.applyProperty(40, props);
        saved.applyProperty(30, props);
        props.setProperty(10010, new RevisionEntry(saved, childContext.author, childContext.date));
     }
    
    public static void writeAttribute(String attrName, String value, RtfBuilder writer) {
        // An empty value writes no attribute.
        if (!MessageFormatter.isEqual(value, "")) {
           writer.writeProperty(attrName, value, false);
        }

     }
    
    /**
     * Returns 1 when the level fits in maxWidth; otherwise 3, 5, 6 or 8 from the branches below,
     * or whatever selectLayoutMode returns. maxWidth also bounds the cached preferred height.
     */
    public static int computeWrapType(BlockLayoutNode node, int maxWidth, boolean allowFloat) {
        int level = node.getLevel();
        int wrapType;
        if (level <= maxWidth) {
           wrapType = 1;
        } else if (node.getCachedPrefWidth() <= maxWidth && (((RenderProperties)((FlowBoxNode)node.container).style).isActive() || node.getParagraph().getDisplayType() == 2 && node.hasContent() && node.getParagraph().hasContent())) {
           // Display mode 3 passes only with empty style info. The preferred height must also fit,
           // unless the node has content and floating is allowed.
           if ((node.getBox().getDisplayMode() != 3 || node.getStyleInfo().isEmpty())
                 && (node.getCachedPrefHeight() <= maxWidth || node.hasContent() && allowFloat)) {
              int gridSpan = computeGridSpan(node, maxWidth);
              node.getCachedPrefWidth();
              if (gridSpan > 0) {
                 wrapType = 3;
              } else if (isHiddenRun(node)) {
                 wrapType = 8;
              } else {
                 wrapType = selectLayoutMode(node, allowFloat);
              }
           } else {
              wrapType = selectLayoutMode(node, allowFloat);
           }
        } else if (!node.hasContent()) {
           wrapType = 5;
        } else if (!allowFloat) {
           wrapType = 6;
        } else {
           wrapType = 3;
        }

        // This runs after every branch, so a compatible paragraph forces 6 over any earlier code
        // when floating is off or the node is empty.
        if ((!allowFloat || !node.hasContent()) && node.isCompatibleWith(node.getParagraph())) {
           wrapType = 6;
        }

        // Codes 5 and 6, and nodes with a parent link, skip propagation. The size is clamped to
        // 0..maxWidth: level 250 with maxWidth 200 gives 200, and a negative level gives 0.
        if (wrapType != 5 && wrapType != 6 && node.getParentLink() == null) {
           node.propagateSize(Math.max(0, Math.min(node.level, maxWidth)));
        }

        // The last else above sets 3 without the hidden-run check, so 3 is checked again here and
        // becomes 8 for hidden runs.
        return wrapType == 3 && isHiddenRun(node) ? 8 : wrapType;
     }

    /**
     * Both branches read exactly four bytes (width, style index, palette colour index, flags), so
     * the reader stays aligned on the next segment.
     */
    public static BorderFormat readSegment(DataReader reader, BorderFormat outBorder) {
        int width = reader.readUnsignedByte() & 255;
        int styleIndex = reader.readUnsignedByte() & 255;
        // Style index 255 means no border. outBorder is left untouched and a fresh default is
        // returned, so callers must use the return value.
        if (styleIndex == 255) {
           // No border: skip the remaining bytes and use the default.
           reader.readUnsignedByte();
           reader.readUnsignedByte();
           return BorderFormat.createDefault();
        } else {
           // A null border, or one equal to DEFAULT, is replaced with a new instance so the shared
           // default is never written to.
           if (outBorder == null || Strings.sameValue(outBorder, BorderFormat.DEFAULT)) {
              outBorder = new BorderFormat();
           }

           outBorder.setStyleIndex(styleIndex);
           outBorder.width = width;
           DrColor color = ColorPalette.paletteColor(reader.readUnsignedByte() & 255);
           // detach() runs before each of the colour, shadow and hidden writes; keep that order
           // when adding fields.
           outBorder.detach();
           outBorder.color = color;
           // Flags: bits 0 to 4 give spacing (0 to 31), bit 5 shadow, bit 6 hidden, and bit 7 is
           // ignored. For example 99 (64 + 32 + 3) gives spacing 3 with shadow and hidden set.
           int flags = reader.readUnsignedByte() & 255;
           outBorder.spacing = (byte)(flags & 31);
           boolean shadow = (flags & 32) != 0;
           outBorder.detach();
           outBorder.shadow = shadow;
           boolean hidden = (flags & 64) != 0;
           outBorder.detach();
           outBorder.hidden = hidden;
           return outBorder;
        }
     }
    
    /**
     * Short-circuit evaluation means the ParagraphProperties cast is reached only for element type
     * 19. A true result needs at least one tab stop.
     */
    public static boolean isNaryFlagged(DefaultProperties3 store) {
        return store.getElementType() == 19 && ((ParagraphProperties)store).tabStops.size() != 0;
     }
    
    /**
     * Only an ImageShape whose scaled flag is false is changed; any other shape is returned as
     * given. The image's own transform is mutated, and the same object is returned.
     */
    public static Brush scaleShapeToFit(Brush shape, Rect2 target, int depth) {
        if (shape instanceof ImageShape && !((ImageShape)shape).scaled) {
           ImageShape image = (ImageShape)shape;
           PageBox imageSize = ImageFormats.decodeImageBytes(image.imageData);
           // Reset to the identity before fitting.
           AffineTransform transform = image.getTransform();
           transform.scaleY = 1.0F;
           transform.scaleX = 1.0F;
           transform.translateY = 0.0F;
           transform.translateX = 0.0F;
           transform.shearX = 0.0F;
           transform.shearY = 0.0F;
           transform.type = 0;
           transform.state = 0;
           // depth divides the target size. Because this is float division, a zero depth or a zero
           // image width or height yields infinite or NaN factors rather than an exception.
           float scaledWidth = target.width / (float)depth;
           float scaledHeight = target.height / (float)depth;
           float offsetX = target.x;
           float offsetY = target.y;
           // Example: target 200 x 100 at (10, 20), depth 2, image 50 x 25. The scaled size is 100
           // x 50 and both factors are 2. The steps below translate by (-100, -50), scale by 2,
           // translate by (200, 100), then translate by (10, 20).
           float factorX = scaledWidth / imageSize.width;
           float factorY = scaledHeight / imageSize.height;
           float halfWidth = -target.width / 2.0F;
           float halfHeight = -target.height / 2.0F;
           // Reordering these four calls changes the resulting transform.
           image.getTransform().preTranslate(halfWidth, halfHeight, 1);
           image.getTransform().preScale(factorX, factorY, 1);
           image.getTransform().preTranslate(target.width / 2.0F * factorX, target.height / 2.0F * factorY, 1);
           image.getTransform().preTranslate(offsetX, offsetY, 1);
           return image;
        } else {
           return shape;
        }
     }

    /**
     * Nothing is written when the flag has no value, so an out-of-range lockType throws only when
     * a value is present.
     */
    public static void writeLockAttribute(int lockType, CopyableFlags source, DocumentWriter writer) {
        Object value = source.flags.getValue(lockType);
        if (value != null) {
           String name;
           switch (lockType) {
              case 0:
                 name = "noGrp";
                 break;
              case 1:
                 name = "noSelect";
                 break;
              case 2:
                 name = "noRot";
                 break;
              case 3:
                 name = "noChangeAspect";
                 break;
              case 4:
                 name = "noMove";
                 break;
              case 5:
                 name = "noResize";
                 break;
              case 6:
                 name = "noEditPoints";
                 break;
              case 7:
                 name = "noAdjustHandles";
                 break;
              case 8:
                 name = "noChangeArrowheads";
                 break;
              case 9:
                 name = "noChangeShapeType";
                 break;
              case 10:
                 name = "noDrilldown";
                 break;
              case 11:
                 name = "noUngrp";
                 break;
              case 12:
                 name = "noCrop";
                 break;
              case 13:
                 name = "noTextEdit";
                 break;
              default:
                 throw new IllegalArgumentException("Unexpected lock type.");
           }

           writer.writeAttribute(name, value);
        }

     }
    
    public static void writeDoubleAttribute(DocxBodyExporter context, String name, String id, double value) {
        boolean isVersion2 = context.getVersion() == 2;
        // Values that MathUtil.isZero accepts are formatted as exactly 0.0. The version-2 flag is
        // passed to the formatter.
        String formatted = PercentUtil.formatPercent(MathUtil.isZero(value) ? 0.0 : value, isVersion2);
        context.writer.writeStringAttribute(NamespaceUris.prefixedName(name, id), formatted);
     }

    /**
     * Sets both space before and space after to a size taken from font-size, which defaults to 12
     * when absent.
     */
    public static void applyFontSize(PropertyBag ctx, StyleWrapper node, boolean isHeading) {
        StyleValue fontSize = ctx.entries.getValue("font-size");
        boolean apply = true;
        boolean hasFontSize = fontSize != null;
        double size;
        if (fontSize != null) {
           size = CssValues.getLengthValue(fontSize.rule);
        } else {
           size = 12.0;
        }

        // A size for which isNegLargest holds leaves the node untouched.
        if (MathUtil.isNegLargest(size)) {
           return;
        }

        StyleValue verticalAlign;
        // Headings with sub or superscript vertical alignment apply 1.5 times the size even
        // without an explicit font-size, so 12 becomes 18. Every other case applies only an
        // explicit font-size.
        if (isHeading && (verticalAlign = ctx.entries.getValue("vertical-align")) != null
              && (verticalAlign.rule.isValue(CssValue.sub) || verticalAlign.rule.isValue(CssValue.superScript))) {
           size *= 1.5;
        } else {
           apply = hasFontSize;
        }

        if (apply) {
           node.setSpaceBefore(size);
           node.setSpaceAfter(size);
        }
     }
    
    /**
     * Same snapshot pattern as writeEquationProps; keys 1125 and 1580 are applied from the
     * snapshot after the paragraph properties are re-imported.
     */
    public static void writeShapeProps(TreeBuilder node, TextPropertyBag context, CssStyle props, CommentInfo childContext) {
        TextPropertyBag saved = (TextPropertyBag)context.cloneAttributes();
        context.clearAll();
        ParagraphPropertiesImporter.importParagraphProperties(node, context, props);
        saved.applyProperty(1125, context);
        saved.applyProperty(1580, context);
        context.setProperty(10010, new RevisionEntry(saved, childContext.author, childContext.date));
     }
    
    public static void writeHyperlinkTag(String tagName, String objectId, String frame, String title, StringDictionary attrs, DocxBodyExporter context) {
        // A null objectId writes nothing. An empty one writes an empty r:id without resolving it.
        if (objectId != null) {
           boolean isVersion2 = context.getVersion() == 2;
           DocumentWriter writer = context.writer;
           writer.startElement(tagName);
           writer.writeStringAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isVersion2));
           writer.writeAttributeValue("r:id", StringUtil.hasText(objectId) ? context.resolveHyperlink(objectId) : "");
           writer.writeStringAttribute("xmlns:r", NamespaceMap.namespaceAt(0, isVersion2));
           writer.writeStringAttribute("tgtFrame", frame);
           writer.writeStringAttribute("tooltip", title);
           // Extensions are written before endElement, so they land inside this element.
           ChartExtensionWriter.writeDefaultExtensions(attrs, context);
           writer.endElement(false);
        }

     }
    
    /**
     * false means the span is kept. Kinds that isSpecialSprm accepts and whose bits 5 to 7 (mask
     * 224) equal 64 are always kept.
     */
    public static boolean shouldSkipField(Span3 span) {
        int kind = span.getSpanKind();
        boolean special = SprmUtil.isSpecialSprm(kind) && (kind & 224) == 64;
        if (special) {
           return false;
        }

        // Kinds 21537, 21515 and 21639 are always kept, whatever their properties or hidden state.
        boolean excluded = span.getSpanKind() == 21537 || span.getSpanKind() == 21515 || span.getSpanKind() == 21639;
        if (excluded) {
           return false;
        } else if (BiffVersionChecks.isObsolete(span.getSpanKind()) && span.getContent() instanceof BreakableNode) {
           return false;
        } else if (span.getSpanKind() == 21514 && span.getBox().getProperties().hidden) {
           return false;
        } else if (span.getProperties().isEmpty()
              || !span.getBox().getProperties().hidden
              || span.getSpanKind() != 21858 && span.getSpanKind() != 21857 && span.getSpanKind() != 21860 && span.getSpanKind() != 21859) {
           // From here, a span with properties is skipped. A span without properties is kept only
           // for kinds 21857 to 21860 and 21779.
           return !span.getProperties().isEmpty()
                 || span.getSpanKind() != 21858
                    && span.getSpanKind() != 21857
                    && span.getSpanKind() != 21860
                    && span.getSpanKind() != 21859
                    && span.getSpanKind() != 21779;
        } else {
           // Reached only with properties present, a hidden box and a kind from 21857 to 21860;
           // such spans are kept.
           return false;
        }
     }

    /**
     * Kind is 1 for shape type 33, 2 for types 17 and 18 whose mode is not 1, and 0 otherwise. The
     * ShapeElement cast is reached only for types 17 and 18.
     */
    public static TaggedStructure buildShapeTag(ShapeOwner owner) {
        ShapeNode shape = owner.getShape();
        int shapeType = shape.getShapeType();
        int kind = 1;
        if (shapeType != 17 && shapeType != 18) {
           if (shapeType != 33) {
              kind = 0;
           }
        } else if (((ShapeElement)shape).mode != 1) {
           kind = 2;
        } else {
           kind = 0;
        }

        AnchorRef anchor = ((ParentNode)owner.getParent()).anchor;
        // The name is empty when the anchor target is not a ShapeElement.
        String name = anchor.getTarget() instanceof ShapeElement ? ((ShapeElement)anchor.getTarget()).getName() : "";
        return new TaggedStructure(kind, name);
     }

    /**
     * size holds two values: its low 32 bits are read as the raw bits of a float width, and the
     * height comes from the whole value through fixedToFloat.
     */
    public static Brush computeShapeBounds(PictureShape2 object, long size) {
        PropertyAccessor lineInfo = object.getLineInfo();
        ContainerNode2 container = new ContainerNode2();
        PathBuilder path = new PathBuilder();
        path.autoClose = true;
        container.setPathData(path);
        Rect2 bounds = new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int)size), Strings.fixedToFloat(size));
        long point;
        // With a locked aspect, the anchor point and the four corners are rotated about the centre
        // of the bounds, and the path follows the rotated corners.
        if (object.isLockedAspect()) {
           long packed = DateParseHelper.packPoint((float)lineInfo.getHeightFraction(), (float)lineInfo.getWidthFraction(), bounds);
           long center = DateParseHelper.centerPoint(bounds);
           float angle = (float)object.getRotation();
           AffineTransform transform = new AffineTransform();
           transform.rotateAround(angle, center);
           point = transform.transformPoint(packed);
           angle = (float)object.getRotation();
           transform = new AffineTransform();
           transform.rotateAround(angle, DateParseHelper.centerPoint(bounds));
           long[] corners = DateParseHelper.getCorners(bounds);
           transform.transformPoints(corners);
           path.addPoints(corners, false);
        } else {
           // Otherwise the bounds go through buffer with the rotation angle before the point is
           // packed, so the point and the rectangle share the adjusted bounds.
           bounds = DateParseHelper.buffer(bounds, (float)object.getRotation());
           point = DateParseHelper.packPoint((float)lineInfo.getHeightFraction(), (float)lineInfo.getWidthFraction(), bounds);
           path.addRect(bounds);
        }

        return createSurfacePath(object, container, point);
     }
    
    /**
     * Writes one element for tagNum 0 to 8. An absent value, or any other tagNum, writes nothing.
     */
    public static void writeOrgChartProps(int tagNum, DefaultPropertySet context, DocumentWriter writer, String namespace) {
        Object value = context.values.defaultInstance.getValue(tagNum);
        if (value == null) {
           return;
        }

        switch (tagNum) {
           case 0:
              writer.writeElementWithValues(MessageFormatter.format("{0}:orgChart", namespace), "val", value);
              break;
           case 1:
              // Tags 1 and 2 expect an IndexHolder and write its value. Tags 4 to 8 expect an
              // Integer formatted through a ModelIds table, with "" as the second argument.
              writer.writeElementWithValues(MessageFormatter.format("{0}:chMax", namespace), "val", ((IndexHolder)value).value);
              break;
           case 2:
              writer.writeElementWithValues(MessageFormatter.format("{0}:chPref", namespace), "val", ((IndexHolder)value).value);
              break;
           case 3:
              writer.writeElementWithValues(MessageFormatter.format("{0}:bulletEnabled", namespace), "val", value);
              break;
           case 4:
              writer.writeElementWithValues(MessageFormatter.format("{0}:dir", namespace), "val", ModelIds.dirValues.format((Integer)value, ""));
              break;
           case 5:
              writer.writeElementWithValues(MessageFormatter.format("{0}:hierBranch", namespace), "val", ModelIds.hierValues.format((Integer)value, ""));
              break;
           case 6:
              writer.writeElementWithValues(MessageFormatter.format("{0}:animOne", namespace), "val", ModelIds.animOneValues.format((Integer)value, ""));
              break;
           case 7:
              writer.writeElementWithValues(MessageFormatter.format("{0}:animLvl", namespace), "val", ModelIds.animLvlValues.format((Integer)value, ""));
              break;
           case 8:
              writer.writeElementWithValues(MessageFormatter.format("{0}:resizeHandles", namespace), "val", ModelIds.resizeValues.format((Integer)value, ""));
        }

     }
    
    /**
     * One pass over the attributes in stored order, after which the outer loop returns. Keys
     * without a case are skipped. Each value must have the type its case casts to, or a
     * ClassCastException follows.
     */
    public static void writeMathProperties(AttributeContainer attributes, RtfBuilder writer) {
        int index = 0;

        while(true) {
           while(index < attributes.attributeCount()) {
              int key = attributes.getKey(index);
              Object value = attributes.getValue(index);
              switch (key) {
                 case 15010:
                    writer.writeIntValue("\\mjc", (Integer)value);
                    break;
                 // Two keys share \mpos here, and three below share \mchr.
                 case 15030:
                 case 15290:
                    int enumValue = (Integer)value;
                    String text = "\\mpos";
                    writer.writeProperty(text, JcValues.positions.format(enumValue, ""), false);
                    break;
                 case 15040:
                 case 15045:
                 case 15280:
                    char character = ((Character)value).charValue();
                    String charWord = "\\mchr";
                    writeControlWord(writer, charWord, character);
                    break;
                 case 15050:
                    // Boolean keys are written as on or off.
                    String state = (Boolean)value ? "on" : "off";
                    String flagWord = "\\mhideBot";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15060:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mhideTop";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15070:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mhideLeft";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15080:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mhideRight";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15090:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mstrikeBLTR";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15100:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mstrikeH";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15110:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mstrikeTLBR";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15120:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mstrikeV";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15130:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mopEmu";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 // \maln has no off form: false writes nothing.
                 case 15140:
                    if ((Boolean)value) {
                       writer.writeControlWord("\\maln");
                    }
                    break;
                 case 15150:
                    int breakValue = ((AlphaValue)value).value;
                    String breakWord = "\\mbrk";
                    writer.writeIntProperty(breakWord, breakValue);
                    break;
                 case 15160:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mnoBreak";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15170:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mdiff";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15180:
                    character = ((Character)value).charValue();
                    charWord = "\\mbegChr";
                    writeControlWord(writer, charWord, character);
                    break;
                 case 15190:
                    character = ((Character)value).charValue();
                    charWord = "\\mendChr";
                    writeControlWord(writer, charWord, character);
                    break;
                 case 15200:
                    character = ((Character)value).charValue();
                    charWord = "\\msepChr";
                    writeControlWord(writer, charWord, character);
                    break;
                 case 15210:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mgrow";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15220:
                    enumValue = (Integer)value;
                    text = "\\mshp";
                    writer.writeProperty(text, JcValues.shapes.format(enumValue, ""), false);
                    break;
                 case 15230:
                    text = RtfConstants.getVerticalAlignName((Integer)value);
                    flagWord = "\\mbaseJc";
                    writer.writeProperty(flagWord, text, false);
                    break;
                 case 15240:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mmaxDist";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15250:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mobjDist";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15260:
                    int number = (Integer)value;
                    String numberWord = "\\mrSp";
                    writer.writeIntProperty(numberWord, number);
                    break;
                 case 15270:
                    number = (Integer)value;
                    numberWord = "\\mrSpRule";
                    writer.writeIntProperty(numberWord, number);
                    break;
                 case 15300:
                    enumValue = (Integer)value;
                    // A vertical justification of 1 is not written.
                    if (enumValue != 1) {
                       text = "\\mvertJc";
                       writer.writeProperty(text, JcValues.vertJust.format(enumValue, ""), false);
                    }
                    break;
                 case 15310:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mshow";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15320:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mtransp";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15330:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mzeroAsc";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15340:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mzeroDesc";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15450:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mzeroWid";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15460:
                    enumValue = (Integer)value;
                    text = "\\mtype";
                    writer.writeProperty(text, JcValues.types.format(enumValue, ""), false);
                    break;
                 case 15470:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mplcHide";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15480:
                    number = (Integer)value;
                    numberWord = "\\mcSp";
                    writer.writeIntProperty(numberWord, number);
                    break;
                 case 15490:
                    number = (Integer)value;
                    numberWord = "\\mcGpRule";
                    writer.writeIntProperty(numberWord, number);
                    break;
                 case 15500:
                    number = (Integer)value;
                    numberWord = "\\mcGp";
                    writer.writeIntProperty(numberWord, number);
                    break;
                 case 15510:
                    text = JcValues.limLocation((Integer)value);
                    String limWord = "\\mlimLoc";
                    writer.writeProperty(limWord, text, false);
                    break;
                 case 15520:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\msubHide";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15530:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\msupHide";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15540:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\mdegHide";
                    writer.writeProperty(flagWord, state, false);
                    break;
                 case 15550:
                    state = (Boolean)value ? "on" : "off";
                    flagWord = "\\malnScr";
                    writer.writeProperty(flagWord, state, false);
              }

              ++index;
           }

           return;
        }
     }
    
    /**
     * Depth is raised before the switch, even for the throwing default, and is not lowered here.
     * Elements opened here are left open for the caller.
     */
    public static void writeMathElement(DefaultProperties3 store, Toggleable tracker, StyleHost context) {
        XmlWriter xmlWriter = context.getFont();
        xmlWriter.depth++;
        switch (store.getElementType()) {
           case 0:
              xmlWriter.startElement("m:oMath");
              break;
           case 1:
              MarkupWriter paraWriter = context.getFont();
              paraWriter.startElement("m:oMathPara");
              // m:oMathParaPr is written only when the store has attributes.
              if (store.attributeCount() > 0) {
                 paraWriter.startElement("m:oMathParaPr");
                 writeRunProperties(store, context);
                 paraWriter.endElement(false);
              }
              break;
           case 2:
              writeMathGroup(store, tracker, context, "m:acc");
              break;
           case 3:
              writeMathGroup(store, tracker, context, "m:bar");
              break;
           case 4:
              writeMathGroup(store, tracker, context, "m:borderBox");
              break;
           case 5:
              writeMathGroup(store, tracker, context, "m:box");
              break;
           case 6:
              writeMathGroup(store, tracker, context, "m:d");
              break;
           case 7:
              writeArgProps(store, tracker, context, "m:deg");
              break;
           case 8:
              writeArgProps(store, tracker, context, "m:e");
              break;
           case 9:
              writeMathGroup(store, tracker, context, "m:eqArr");
              break;
           case 10:
              writeMathGroup(store, tracker, context, "m:f");
              break;
           case 11:
              writeArgProps(store, tracker, context, "m:den");
              break;
           case 12:
              writeArgProps(store, tracker, context, "m:num");
              break;
           case 13:
              writeMathGroup(store, tracker, context, "m:func");
              break;
           case 14:
              writeArgProps(store, tracker, context, "m:fName");
              break;
           case 15:
              writeMathGroup(store, tracker, context, "m:groupChr");
              break;
           case 16:
              writeArgProps(store, tracker, context, "m:lim");
              break;
           case 17:
              writeMathGroup(store, tracker, context, "m:limLow");
              break;
           case 18:
              writeMathGroup(store, tracker, context, "m:limUpp");
              break;
           case 19:
              writeMathGroup(store, tracker, context, "m:m");
              break;
           case 20:
              xmlWriter.startElement("m:mr");
              break;
           case 21:
              writeMathGroup(store, tracker, context, "m:nary");
              break;
           case 22:
              writeMathGroup(store, tracker, context, "m:phant");
              break;
           case 23:
              writeMathGroup(store, tracker, context, "m:rad");
              break;
           case 24:
              writeArgProps(store, tracker, context, "m:sub");
              break;
           case 25:
              writeArgProps(store, tracker, context, "m:sup");
              break;
           case 26:
              writeMathGroup(store, tracker, context, "m:sPre");
              break;
           case 27:
              writeMathGroup(store, tracker, context, "m:sSub");
              break;
           case 28:
              writeMathGroup(store, tracker, context, "m:sSubSup");
              break;
           case 29:
              writeMathGroup(store, tracker, context, "m:sSup");
              break;
           default:
              // Element types outside 0 to 29 throw.
              throw new IllegalStateException("Please report exception.");
        }

     }

}
