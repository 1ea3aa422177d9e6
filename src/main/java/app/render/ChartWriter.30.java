package app.render;

import java.util.ArrayList;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ContainerNode2;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.NumericUtil2;
import app.core.RenderTarget;
import app.core.ScaledFont;
import app.core.StrokeStyle2;
import app.core.ValueObject;

public final class ChartWriter {

    /**
     * Writes a DrawingML color element together with its color modifiers.
     */
    public static void writeColorChoice(String elementName, FillStyle fillStyle, DocxBodyExporter api) {
        if (fillStyle == null)
            return;
        // A null fillStyle writes nothing. Type 7 is not handled here and throws, so callers must
        // deal with it first, as writeColorMods does.
        int typeId = fillStyle.getTypeId();
        switch (typeId) {
            case 1: {
                AngleShape id = (AngleShape) fillStyle;

                String hueName = NamespaceUris.addPrefix(elementName, "hue");
                String satName = NamespaceUris.addPrefix(elementName, "sat");
                String lumName = NamespaceUris.addPrefix(elementName, "lum");
                // Unit mode 2 changes how saturation and luminance are formatted. Hue is written
                // as its raw value.
                boolean mode = api.getUnitMode() == 2;

                api.writer.startElement(MessageFormatter.format("{0}:hslClr", elementName));
                api.writer.writeValueAttribute(hueName, id.transform.value);
                api.writer.writeAttribute(satName, PercentUtil.formatPercent(id.saturation, mode));
                api.writer.writeAttribute(lumName, PercentUtil.formatPercent(id.luminance, mode));
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 0: {
                ColorValue id = (ColorValue) fillStyle;
                String valueName = NamespaceUris.addPrefix(elementName, "val");

                api.writer.startElement(MessageFormatter.format("{0}:srgbClr", elementName));
                api.writer.writeAttribute(valueName, id.getValue());
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 2: {
                RgbColor id = (RgbColor) fillStyle;
                api.writer.startElement(MessageFormatter.format("{0}:scrgbClr", elementName));
                writeDoubleAttribute(api, elementName, "r", id.red);
                writeDoubleAttribute(api, elementName, "g", id.green);
                writeDoubleAttribute(api, elementName, "b", id.blue);
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 3: {
                FillStyle id = (ShapeGroup) fillStyle;
                String valName = NamespaceUris.addPrefix(elementName, "val");

                api.writer.startElement(MessageFormatter.format("{0}:schemeClr", elementName));
                // This type always writes the placeholder value "phClr", whatever the fill holds.
                api.writer.writeAttribute(valName, "phClr");
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 4: {
                ColorNameValue id = (ColorNameValue) fillStyle;
                String valName = NamespaceUris.addPrefix(elementName, "val");

                api.writer.startElement(MessageFormatter.format("{0}:prstClr", elementName));
                api.writer.writeAttribute(valName, id.getValue());
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 5: {
                IndexedNode id = (IndexedNode) fillStyle;
                String valName = NamespaceUris.addPrefix(elementName, "val");

                api.writer.startElement(MessageFormatter.format("{0}:schemeClr", elementName));
                // The stored index is written as its theme color name.
                api.writer.writeAttribute(valName, ThemeColorNames.themeColorName(id.index));
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            case 6: {
                LinkElement id = (LinkElement) fillStyle;
                String valName = NamespaceUris.addPrefix(elementName, "val");
                String lastClrName = NamespaceUris.addPrefix(elementName, "lastClr");

                api.writer.startElement(MessageFormatter.format("{0}:sysClr", elementName));
                api.writer.writeAttribute(valName, id.values());
                api.writer.writeAttributeWithFallback(lastClrName, id.valueIterable(), "");
                applyColorModifiers(elementName, id.getModifiers(), api);
                api.writer.endElement(false);
                return;
            }
            default:
                throw new IllegalArgumentException("Unexpected Dml color type.");
        }
    }

    /**
     * Applies the borders for sides 1, 2, 3 and 0 of the property bag that are not unset.
     */
    public static void applyDefaultInsets(PropertyBag docProps, ParagraphFormat2 defProps) {
        // Side numbers map as 1 top, 2 left, 3 bottom and 0 right. Unset sides leave the target
        // border unchanged.
        BorderStyle borderStyle = BorderStyle.forSide(docProps, 1);
        if (!borderStyle.unset) {
            borderStyle.applyTo(defProps.getTabFormat().getTop());
        }
        borderStyle = BorderStyle.forSide(docProps, 2);
        if (!borderStyle.unset) {
            borderStyle.applyTo(defProps.getTabFormat().getLeft());
        }
        borderStyle = BorderStyle.forSide(docProps, 3);
        if (!borderStyle.unset) {
            borderStyle.applyTo(defProps.getTabFormat().getBottom());
        }

        borderStyle = BorderStyle.forSide(docProps, 0);
        if (!borderStyle.unset) {
            borderStyle.applyTo(defProps.getTabFormat().getRight());
        }
    }

    /**
     * Rebuilds the attributes stored in the revisions of the node from its current formatting.
     */
    public static void swapAxisIds(StyledBox paraNode) {
        RevisionEntry insRev = paraNode.ownAttrs.getRevisionEntry();

        if (insRev != null) {
            RunPropertyBag para1Attrs = paraNode.buildStyle(1);
            RunPropertyBag para2Attrs = paraNode.buildStyle(17);

            para2Attrs.moveTo(para1Attrs, -1);

            // The stored revision is cleared before the merge, so keys missing from the rebuilt
            // bag do not survive.
            paraNode.ownAttrs.getRevisionEntry().revisionProperties.clearAll();
            paraNode.ownAttrs.getRevisionEntry().revisionProperties.mergeFrom(para2Attrs);
        }

        if (paraNode.styleAttrs.getRevisionEntry() != null) {
            int authorId;
            int revId;
            // Main nodes rebuild from styles 0 and 32, other nodes from 1 and 33.
            if (paraNode.isMain()) {
                authorId = 0;
                revId = 32;
            } else {
                authorId = 1;
                revId = 33;
            }

            TextPropertyBag para1Attrs = paraNode.buildStyles(authorId);
            TextPropertyBag para2Attrs = paraNode.buildStyles(revId);
            TextPropertyBag oldAttrs = (TextPropertyBag) paraNode.styleAttrs.getRevisionEntry().revisionProperties;

            // When the node's own attributes hold key 1000 and the revision does not, an explicit
            // 0 is stored in the revision first.
            if (paraNode.styleAttrs.contains(1000) && !oldAttrs.contains(1000))
                oldAttrs.put(1000, 0);

            // The revision is rebuilt only when both widths match. Otherwise it keeps its old
            // contents.
            if (paraNode.styleAttrs.getWidth() == oldAttrs.getWidth()) {
                // Keep the values of keys 1120 and 1110 across the move.
                Object spellErr = para2Attrs.get(1120);
                Object grammarErr = para2Attrs.get(1110);

                para2Attrs.moveTo(para1Attrs, -1);

                para2Attrs.set(1120, spellErr);
                para2Attrs.set(1110, grammarErr);

                oldAttrs.clearAll();
                oldAttrs.mergeFrom(para2Attrs);
            }
        }
    }

    /**
     * Returns the sum of the column widths of the box.
     */
    public static int sumPoints(TableLayoutBox vertices) {
        // An empty array gives 0, and sums beyond the int range wrap around.
        int n = 0;
        int[] widths = vertices.getColumnWidths();
        for (int i = 0, limit = widths.length; i < limit; i++) {
            n += widths[i];
        }
        return n;
    }

    public static boolean isSolitaryNode(LayoutPart box, boolean nonResizable) {
        if (box.getFlags() == 32)
            box = ((LayoutBox2) box).getFirstInRun();

        if (!box.isLastChild())
            return true;

        if (box.getParent2().getFlags() == 2) {
            LayoutNode9 rowBox = (LayoutNode9) box.getParent2();
            if (!rowBox.isOwnedByRoot())
                return true;
            if (!rowBox.isRowEnd())
                return true;

            // Walk back over continuation boxes towards the row box itself.
            LayoutNode9 iterator = rowBox.rowHead;
            // The walk starts at rowHead and steps back only over continuation boxes. It returns
            // false only when it reaches rowBox itself. Any other box ends the walk, and the
            // result then depends on nonResizable.
            while (true) {
                boolean isRowHead = iterator == rowBox;
                if (!isRowHead) {
                    if (iterator.isContinuation()) {
                        iterator = (LayoutNode9) iterator.prevSibling;
                        continue;
                    }
                }
                if (isRowHead) {
                    return false;
                }
                break;
            }
        }

        // Reached when the box is the last child of a row that ends and is owned by the root, or
        // when the parent does not have flag 2.
        return !nonResizable;
    }

    /**
     * Splits the node into segments of one scaled unit each whose colors fade in alpha.
     */
    public static CloneableDictionary splitIntoSegments(ContainerNode2 node, double targetLen, DrColor cmpColor) {
        CloneableDictionary paths = new CloneableDictionary();
        float widthU = DateParseHelper.toScaledUnits(1);
        // The cast truncates, so a length of 2.9 units gives two segments. A length under one unit
        // gives zero here, which is raised to one so that segmentShare stays finite.
        int segmentCount = (int) (targetLen / widthU);
        if (segmentCount == 0)
            segmentCount++;
        double segmentShare = 1.0 / segmentCount;
        float width = (float) targetLen;
        int colorAlpha = cmpColor.alpha();
        int initialAlpha = 0;
        int alphaStep = computeAlphaStep(segmentShare, colorAlpha, initialAlpha);

        int lastAlpha = blendChannel(0, alphaStep);
        // Every pass makes the segment one unit narrower, even when no segment is added. For a
        // length of 3 units the widths are 3, 2 and 1 units, each with share 1/3.
        for (int i = 0; i < segmentCount; i++, width -= widthU) {
            // A step of zero adds no segment for this pass, but the width and the covered alpha
            // still advance.
            if (alphaStep != 0) {
                ContainerNode2 seg = node.copy(true);
                // The copy keeps its children but drops the node's attributes.
                seg.attributes = null;

                if (seg.properties == null) {
                    seg.properties = new StrokeStyle2(new DrColor(alphaStep, cmpColor), width);
                } else {
                    seg.properties.colorValue = new ValueObject(new DrColor(alphaStep, cmpColor));
                    seg.properties.opacity = width;

                    // Dash lengths are scaled by the original node's value over the new width.
                    // This keeps the dashes in step as the segment narrows.
                    float ratio = node.properties.opacity / width;
                    float[] dash = seg.properties.dashPattern;
                    if (dash != null && dash.length != 0) {
                        float[] newDash = new float[dash.length];
                        for (int d = 0; d < seg.properties.dashPattern.length; d++) {
                            newDash[d] = seg.properties.dashPattern[d] * ratio;
                        }
                        seg.properties.setDashPattern(newDash);
                        seg.properties.setDashStyle(5);
                    }
                }
                seg.properties.dashOffset = 2;

                paths.add(seg);
            }

            // The next segment aims at the cumulative share (i + 2) / segmentCount of the target
            // alpha. lastAlpha tracks how much has already been painted.
            alphaStep = computeAlphaStep(segmentShare * (i + 2), colorAlpha, lastAlpha);
            lastAlpha = blendChannel(lastAlpha, alphaStep);
        }

        return paths;
    }

    /**
     * Collects the shading and character styles that apply to the box.
     */
    public static TransformStack collectNodeStyles(LayoutPart box, RenderTarget fill) {
        // The parent's fill, when not transparent, goes on the stack before any character style.
        TransformStack map = new TransformStack(fill, box.getContext().getStyles());

        if (box.getParent2() instanceof StyleResolver) {
            StyleResolver capsule = (StyleResolver) box.getParent2();
            if (!DrColor.sameColor(capsule.fillColor, DrColor.Transparent)) {
                StyleAttributes fillAttrs = new StyleAttributes();
                DrColor fillColor = capsule.fillColor;
                fillAttrs.reset();
                fillAttrs.backColor = fillColor;
                map.matrixStack.add(fillAttrs);
            }
        }

        boolean isTextBox = true;
        // A flag-64 box with a non-default style contributes only its own style. Its children are
        // then not scanned.
        if (box.getFlags() == 64) {
            Span3 textContainer = (Span3) box;
            if (!textContainer.style.getProperties().isDefault()) {
                StyleAttributes runAttrs = createFromMarker(textContainer.style.getProperties());
                map.matrixStack.add(runAttrs);
                isTextBox = false;
            }
        }

        // Add character styles that reside in the immediate children of the box.
        if (isTextBox) {
            for (LayoutNode5 child = box.getFirstChild(); child != null; child = child.nextSibling) {
                int t = child.getLayoutType();
                switch (t) {
                    case 16:
                        ChartPart2 pn = (ChartPart2) child;
                        PositionInfo info = (PositionInfo) pn.style;
                        // Children with no position info or with a default font style add nothing.
                        if (info == null || info.getFontStyle().isDefault())
                            continue;

                        StyleAttributes attrs = createFromMarker(((PositionInfo) pn.style).getFontStyle());
                        map.matrixStack.add(attrs);
                        break;

                    case 32:
                        RowBox run = (RowBox) child;
                        if (((StyleRecord) run.style).getPaintStyle().isDefault())
                            continue;

                        StyleAttributes runAttrs = createFromMarker(((StyleRecord) run.style).getPaintStyle());
                        map.matrixStack.add(runAttrs);
                        break;

                    default:
                        break;
                }
            }
        }

        return map;
    }

    /**
     * Appends an inline node to the first run container of the parent, creating it when missing.
     */
    public static void addInlineContent(Node2 newChild, StructuredDocumentTag parent) {
        // Only inline content may be added.
        if (DocumentWriterHelper.isMarkerTypeFive(newChild))
            throw new IllegalArgumentException("Only inline content nodes is expected.");

        // The search may return a container of type 8 at any depth. A new one is added only when
        // none exists, and it goes after the parent's last child.
        CompositeNode box1 = (StyledBox) parent.findChildAt(8, 0, true);
        if (box1 == null) {
            box1 = new StyledBox(parent.getDocument());
            parent.insertChild(box1, parent.lastChild, true);
        }
        box1.insertChild(newChild, box1.lastChild, true);
    }

    /**
     * Writes a number format from specified FormatName.
     */
    public static void writeNumberFormat(FormatName layout, DocumentWriter output) {
        // A null format writes no element at all.
        if (layout == null)
            return;

        output.startElement("c:numFmt");
        output.writeAttribute("formatCode", layout.author);
        // sourceLinked is written as "1" or "0".
        output.writeBoolAttribute("sourceLinked", layout.visible ? "1" : "0");
        output.endElement(false);
    }

    /**
     * Closes the current element and decreases the depth.
     */
    public static void closeTag(ElementWriter writer) {
        writer.endElement(false);
        // Depth drops only after the element is closed. Each call must pair with an earlier
        // increase.
        writer.depth--;
    }

    /**
     * Writes one color entry of a color style list with its modifications.
     */
    public static void writeColorMods(String idx, FillStyle color, String[] mods, String csName,
                                      DocxBodyExporter api) {
        DocumentWriter writer = api.writer;

        writer.startElement(makeCsName(csName));
        writer.writeAttribute("idx", idx);

        // A null or empty mods array writes no mods attribute. Otherwise the entries are joined
        // with single spaces.
        if (mods != null && mods.length > 0) {
            writer.writeAttribute("mods", MessageFormatter.join(" ", mods));
        }

        if (color != null) {
            // Type 7 is handled here because writeColorChoice throws on it.
            if (color.getTypeId() == 7) {
                // The color references a style color.
                NamedItem schemeClr = (NamedItem) color;
                writer.startElement("cs:styleClr");
                writer.writeAttribute("val", schemeClr.label);
                applyColorModifiers("a", schemeClr.getModifiers(), api);
                writer.endElement(false);
            } else
                writeColorChoice("a", color, api);
        }

        makeCsName(csName);
        writer.endElement(false);
    }

    /**
     * Returns true when the row count is neither 0 nor 4.
     */
    public static boolean isVisibleFill(DocumentSettings settings) {
        return settings.getRowCount() != 0 && settings.getRowCount() != 4;
    }

    /**
     * Returns true if the given number is greater than zero but less than one.
     */
    public static boolean isStrictFraction(float n) {
        // NaN passes this range check, because every comparison with it is false, and is then
        // reported as true.
        if (n < 0 || n > 1)
            throw new IllegalStateException();

        return n != 0 && n != 1;
    }

    /**
     * Splits a packed 16-bit value into a type and its data.
     */
    public static PathCommand decodeAttrPair(int attrRecords) {
        // The type is held in the top 3 bits.
        int n = attrRecords & 57344; //    1110 0000 0000 0000
        // Shifting the masked value by 13 leaves a type from 0 to 7. For 0x4005 the type is 2 and
        // the data is 5. Only types 5 and 6 take the other layout.
        n = n >> 13;
        if (n != 5 && n != 6) {
            // The data is held in the remaining 13 bits.
            return new PathCommand(n, attrRecords & 8191); //  0001 1111 1111 1111
        }
        // For types 5 and 6 the high byte is the type and the low byte the data.
        return new PathCommand((attrRecords & 65280) >> 8, attrRecords & 255); //    1111 1111 0000 0000
    }

    /**
     * Computes the alpha of the next segment from the target alpha and the alpha already covered.
     */
    public static int computeAlphaStep(double share, int targetAlpha, int coveredAlpha) {
        double target = targetAlpha;
        double covered = coveredAlpha;
        double coveredRatio = covered / 255.0;
        // The result is the part of the target alpha still needed, scaled to what the covered
        // alpha leaves open. With share 0.5, target 255 and covered 0, this gives 127. When
        // covered is 255 the divisor is zero; the double result is then infinite or NaN, and the
        // int cast turns that into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        int alpha = (int) ((target / 255.0 * share - coveredRatio) / (1.0 - coveredRatio) * 255.0);
        if (alpha < 0 && alpha > targetAlpha) {
            return targetAlpha;
        }
        return alpha;
    }

    public static Object resolveValue(Object target, ResolveContext context, int key) {
        return ((ValueResolver) target).resolve(context, key);
    }

    /**
     * Writes the border thickness and brush when any of the borders is visible.
     */
    public static void writeBorderAttributes(ElementWriter writer, BorderFormat border1, BorderFormat border2,
                                             BorderFormat border3, BorderFormat border4) {
        BorderFormat visible;
        // The brush comes from the first visible border in the order 1, 2, 3, 4, with a
        // transparent color replaced by the default border color. Invisible borders count as 0
        // thickness.
        if (isVisibleNode(border1)) {
            visible = border1;
        } else if (isVisibleNode(border2)) {
            visible = border2;
        } else if (isVisibleNode(border3)) {
            visible = border3;
        } else if (isVisibleNode(border4)) {
            visible = border4;
        } else {
            visible = null;
        }
        if (visible != null) {
            writeThicknessAttribute(writer, "BorderThickness",
                    isVisibleNode(border1) ? border1.getWidth() : 0.0,
                    isVisibleNode(border2) ? border2.getWidth() : 0.0,
                    isVisibleNode(border3) ? border3.getWidth() : 0.0,
                    isVisibleNode(border4) ? border4.getWidth() : 0.0);
            writer.writeNonEmptyAttr("BorderBrush", FormatHelper.toHexColor(
                    visible.getColor().isTransparent() ? DrColor.DefaultBorderColor : visible.getColor()));
        }
    }

    public static boolean isNearHundred(double scale) {
        // The bound is strict: 99.2 is near and 101 is not.
        return Math.abs(scale - 100) < 1.0d;
    }

    /**
     * Returns the bit mask of the given shape attribute within its group.
     */
    public static int attributeBitMask(int attr) {
        // Inside each group the mask halves as the attribute number rises, so the group's last
        // number gets 1. For example, 119 gives 256 and 127 gives 1. Numbers not listed, including
        // 314, 315, 829 and 949, throw.
        switch (attr) {
            case 119: return 256;
            case 120: return 128;
            case 121: return 64;
            case 122: return 32;
            case 123: return 16;
            case 124: return 8;
            case 125: return 4;
            case 126: return 2;
            case 127: return 1;
            case 187: return 16;
            case 188: return 8;
            case 189: return 4;
            case 190: return 2;
            case 191: return 1;
            case 240: return 32768;
            case 241: return 16384;
            case 242: return 8192;
            case 243: return 4096;
            case 244: return 2048;
            case 245: return 1024;
            case 246: return 512;
            case 247: return 256;
            case 248: return 128;
            case 249: return 64;
            case 250: return 32;
            case 251: return 16;
            case 252: return 8;
            case 253: return 4;
            case 254: return 2;
            case 255: return 1;
            case 313: return 64;
            case 316: return 8;
            case 317: return 4;
            case 318: return 2;
            case 319: return 1;
            case 378: return 32;
            case 379: return 16;
            case 380: return 8;
            case 381: return 4;
            case 382: return 2;
            case 383: return 1;
            case 441: return 64;
            case 442: return 32;
            case 443: return 16;
            case 444: return 8;
            case 445: return 4;
            case 446: return 2;
            case 447: return 1;
            case 503: return 256;
            case 504: return 128;
            case 505: return 64;
            case 506: return 32;
            case 507: return 16;
            case 508: return 8;
            case 509: return 4;
            case 510: return 2;
            case 511: return 1;
            case 574: return 2;
            case 575: return 1;
            case 639: return 1;
            case 700: return 8;
            case 701: return 4;
            case 702: return 2;
            case 703: return 1;
            case 763: return 16;
            case 764: return 8;
            case 765: return 4;
            case 766: return 2;
            case 767: return 1;
            case 826: return 32;
            case 827: return 16;
            case 828: return 8;
            case 830: return 2;
            case 831: return 1;
            case 889: return 64;
            case 890: return 32;
            case 891: return 16;
            case 892: return 8;
            case 893: return 4;
            case 894: return 2;
            case 895: return 1;
            case 944: return 32768;
            case 945: return 16384;
            case 946: return 8192;
            case 947: return 4096;
            case 948: return 2048;
            case 950: return 512;
            case 951: return 256;
            case 952: return 128;
            case 953: return 64;
            case 954: return 32;
            case 955: return 16;
            case 956: return 8;
            case 957: return 4;
            case 958: return 2;
            case 959: return 1;
            case 1340: return 8;
            case 1341: return 4;
            case 1342: return 2;
            case 1343: return 1;
            case 1980: return 8;
            case 1981: return 4;
            case 1982: return 2;
            case 1983: return 1;
            default:
                throw new IllegalStateException("Unknown shape attribute.");
        }
    }

    /**
     * Returns the shading stored under the key, creating and storing a new one when missing.
     */
    public static StyleAttributes getOrCreateShading(AttrCollection attrs, int key) {
        StyleAttributes shading = (StyleAttributes) attrs.getAttr(key);
        // A new shading is stored under the key, so later calls return the same instance.
        if (shading == null) {
            shading = new StyleAttributes();
            attrs.setAttr(key, shading);
        }
        return shading;
    }

    public static CloneableDictionary createAllPaths(ParentNode2 node, boolean flag) {
        CloneableDictionary paths = createPaths(node, flag);
        ArrayList items = collectItems(node);
        ArrayList[] firstLists = {null};
        ArrayList[] secondLists = {null};
        collectSegmentLists(node, firstLists, secondLists);
        ArrayList first = firstLists[0];
        ArrayList second = secondLists[0];
        // Order of the result is createPaths output, then the collected items, then the first
        // lists. The second list is extended in place.
        second.addAll(items);
        second.addAll(first);
        paths.addAll(second);
        return paths;
    }

    public static String getNonEmptyText(TextValue value) {
        if (value != null && !value.isEmpty()) {
            return value.getText();
        }
        return null;
    }

    /**
     * Writes the shading color of the attributes as the CSS background color.
     */
    public static void writeBackgroundColor(StyleAttributes attrs, CssStyle style) {
        if (attrs != null && attrs.hasShading()) {
            int texture = attrs.getTexture();
            DrColor color;
            if (texture != 0) {
                // Texture 0 and 65535 use the background, and texture 1 uses the foreground. Any
                // other texture blends the two by the texture ratio, and a transparent background
                // is first replaced by the default background.
                if (texture == 1) {
                    color = attrs.resolveForeground();
                } else if (texture != 65535) {
                    double ratio = ShadingUtil.textureRatio(attrs.getTexture());
                    DrColor back = attrs.resolveBackground().isTransparent()
                            ? DrColor.DefaultBackground : attrs.resolveBackground();
                    color = ShadingUtil.blend(attrs.resolveForeground(), back, ratio);
                } else {
                    color = attrs.resolveBackground();
                }
            } else {
                color = attrs.resolveBackground();
            }
            style.setColorProperty("background-color", color);
        }
    }

    /**
     * Writes the font attributes; colors are skipped when skipColors is set.
     */
    public static void writeFontAttributes(ElementWriter writer, FontFormat font, int script, ColorResolver colors,
                                           boolean skipColors) {
        writer.writeNonEmptyAttr("FontFamily", font.getFontName(script));
        writer.writeNonEmptyAttr("FontSize", MessageFormatter.format("{0}pt", NumericUtil2.formatNumber(font.getSize())));
        if (font.isItalic())
            writer.writeNonEmptyAttr("FontStyle", "Italic");

        if (font.isBold())
            writer.writeNonEmptyAttr("FontWeight", "Bold");

        // Any nonzero underline kind is written as a plain Underline.
        if (font.getUnderline() != 0)
            writer.writeNonEmptyAttr("TextDecorations", "Underline");

        if (font.isAllCaps() || font.isSmallCaps())
            writer.writeNonEmptyAttr("Typography.Capitals", font.isAllCaps() ? "AllSmallCaps" : "SmallCaps");

        if (!skipColors) {
            // A transparent highlight writes no Background. The Foreground is always written when
            // colors are not skipped.
            if (!font.getHighlightColor().isTransparent())
                writer.writeNonEmptyAttr("Background", FormatHelper.toHexColor(font.getHighlightColor()));

            writer.writeNonEmptyAttr("Foreground", FormatHelper.toHexColor(colors.resolve(font.getColor())));
            writeVisibility(writer, font.isHidden());
        }
    }

    /**
     * Throws when the current thread has been interrupted.
     */
    public static void checkInterrupted() {
        try {
            // Thread.interrupted clears the interrupt flag, so only the first call after an
            // interrupt throws.
            if (Thread.interrupted()) {
                throw new InterruptedException("Aspose.Words has been interrupted by a user request.");
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the value of the "change-id" attribute, or null when there is none.
     */
    public static String findChangeId(AttributeReader reader) {
        // The reader stops on the first match. Without a match it ends past the last attribute.
        while (reader.moveToNextAttribute()) {
            if ("change-id".equals(reader.getLocalName())) {
                return reader.getValue();
            }
        }
        return null;
    }

    public static boolean isLessOrEqual(float value, float limit) {
        // Values up to 0.01 over the limit still count, so 10.005 against 10 is true.
        return value <= limit + 0.01F;
    }

    public static int getSpanOffset(Span3 first, Span3 second, int index) {
        SpanBoundary[] boundary = {null};
        int[] offset = {0};
        // Only the offset is returned. The boundary and the last out value are dropped.
        findSpanPosition(first, second, index, false, false, boundary, offset, new int[]{0});
        return offset[0];
    }

    public static boolean nextRunHasFlag(LayoutBox2 box, boolean start) {
        LayoutPart next = box.getLinkedPart();
        if (next == null) {
            return false;
        }
        // Only a linked part with flag 32 can carry the flag. Any other part gives false.
        if (next.getFlags() != 32) {
            return false;
        }
        LayoutBox2 nextBox = (LayoutBox2) next;
        if (start) {
            return nextBox.hasStartFlag();
        }
        return nextBox.hasEndFlag();
    }

    /**
     * Cuts the text at its first line break and shortens it with "..." to fit 182.25 units.
     */
    public static String truncateWithEllipsis(String text, ScaledFont font) {
        // 1. Keep only the text before the first line break.
        int index = MessageFormatter.indexOfAny(text, new char[]{'\r', '\n'});
        // A line break at position 0 leaves an empty string, which always fits.
        if (index >= 0) {
            text = text.substring(0, index + 0);
            text = MessageFormatter.trimEnd(text);
        }

        float textWidth = font.measureWidth(text);
        // Fixed room for the result, including the three dots once they are needed.
        float width = 182.25f;

        if (textWidth <= width)
            return text;

        width -= font.measureWidth("...");

        // 2. Estimate the character count that fits together with the three dots.
        int charCount = MathUtil.toInt(text.length() * width / textWidth);
        String subtext = text.substring(0, charCount + 0);
        textWidth = font.measureWidth(subtext);

        // 3. Step the character count until the width crosses the available width.
        int step = MathUtil2.stepFor(textWidth - width);
        if (step != 0) {
            // The count moves by step for as long as stepFor keeps returning the starting step. A
            // zero step skips the adjustment.
            while (step == MathUtil2.stepFor(textWidth - width)) {
                charCount -= step;

                subtext = text.substring(0, charCount + 0);
                textWidth = font.measureWidth(subtext);
            }

            // If the last measured prefix is still wider than the room, one more character is
            // dropped.
            if (textWidth > width)
                charCount--;
        }

        // 4. Truncate the text and add the 3 dots.
        return text.substring(0, charCount + 0) + "...";
    }

    /**
     * Writes the Background and Foreground attributes of the shading.
     */
    public static void writeShadingColors(ElementWriter w, StyleAttributes attrs) {
        if (attrs == null)
            return;

        // A null shading writes nothing, and transparent colors are left out.
        if (!attrs.resolveBackground().isTransparent())
            w.writeNonEmptyAttr("Background", FormatHelper.toHexColor(attrs.resolveBackground()));

        if (!attrs.resolveForeground().isTransparent())
            w.writeNonEmptyAttr("Foreground", FormatHelper.toHexColor(attrs.resolveForeground()));
    }

    public static boolean hasFlagBit2(int m) {
        m = lookupFlags(m);
        return (m & 2) == 2;
    }

    public static String acdName(int index) {
        return MessageFormatter.format("acd{0}", index);
    }

    /**
     * Writes all data label slots.
     */
    public static void writeAllSlots(String slot, FormatProperties props, DocxBodyExporter api) {
        // Output follows this fixed order of slot ids, not their numeric order.
        writeDataLabelProperty(slot, props, 3, api);
        writeDataLabelProperty(slot, props, 1, api);
        writeDataLabelProperty(slot, props, 4, api);
        writeDataLabelProperty(slot, props, 16, api);
        writeDataLabelProperty(slot, props, 5, api);
        writeDataLabelProperty(slot, props, 15, api);
        writeDataLabelProperty(slot, props, 17, api);
        writeDataLabelProperty(slot, props, 2, api);
        writeDataLabelProperty(slot, props, 9, api);
        writeDataLabelProperty(slot, props, 12, api);
        writeDataLabelProperty(slot, props, 8, api);
        writeDataLabelProperty(slot, props, 11, api);
        writeDataLabelProperty(slot, props, 10, api);
        writeDataLabelProperty(slot, props, 7, api);
        writeDataLabelProperty(slot, props, 14, api);
        writeDataLabelProperty(slot, props, 6, api);
        writeDataLabelProperty(slot, props, 13, api);
        writeDataLabelProperty(slot, props, 18, api);
        writeDataLabelProperty(slot, props, 19, api);
    }
}
