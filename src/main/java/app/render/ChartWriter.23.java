package app.render;

import app.core.BitmapPixels;
import app.core.Bounds;
import app.core.ByteBuffer2;
import app.core.ByteKeyMap;
import app.core.ByteStream;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.ImageProcessor;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.NumberUtil;
import app.core.RasterImage;
import app.core.StringDictionary;
import app.imaging.Strings;
import app.util.Helpers;

public final class ChartWriter {

    public static void writeTableCellProps(AttributeContainer attrs, StyleHost host) {
        boolean strictDocx = host.isEmpty();
        // Side names switch to start/end only when strictDocx holds and the host index is 2.
        boolean isRtl = strictDocx && host.getIndex() == 2;
        ElementWriter elementWriter = host.getFont();

        FrameSize length = null;
        FrameSize margin3 = null;
        FrameSize margin1 = null;

        FrameSize margin2 = null;
        FrameSize margin4 = null;
        String value2 = null;
        String value = null;
        Integer gridSpan = null;
        BorderFormat border8 = null;
        BorderFormat border2 = null;
        BorderFormat border4 = null;
        BorderFormat border1 = null;

        BorderFormat border7 = null;
        BorderFormat border3 = null;
        BorderFormat border6 = null;
        BorderFormat border5 = null;
        Shading insets = null;
        String value3 = null;
        Boolean value7 = null;
        String value5 = null;
        Boolean value6 = null;
        Boolean selected = null;

        // When a key appears more than once, its last value wins.
        for (int i = 0; i < attrs.attributeCount(); ++i) {
            int key = attrs.getKey(i);
            Object value8 = attrs.getValue(i);
            switch (key) {
                case 3020:
                    length = (FrameSize) value8;
                    break;
                case 3030:
                    value2 = XmlValueMapper.restartToString((Integer) value8);
                    break;
                case 3040:
                    value = XmlValueMapper.restartToString((Integer) value8);
                    break;
                case 3050:
                    value3 = ThemeAttributes.resolveValue((Integer) value8, strictDocx, host.getIndex());
                    break;
                case 3060:
                    value5 = XmlValueMapper.verticalAlignToString((Integer) value8);
                    break;
                case 3070:
                    margin1 = FrameSize.ofPixels((Integer) value8);
                    break;
                case 3080:
                    margin4 = FrameSize.ofPixels((Integer) value8);
                    break;
                case 3090:
                    margin2 = FrameSize.ofPixels((Integer) value8);
                    break;
                case 3100:
                    margin3 = FrameSize.ofPixels((Integer) value8);
                    break;
                case 3110:
                    border3 = (BorderFormat) value8;
                    break;
                case 3120:
                    border6 = (BorderFormat) value8;
                    break;
                case 3130:
                    border5 = (BorderFormat) value8;
                    break;
                case 3140:
                    border7 = (BorderFormat) value8;
                    break;
                case 3150:
                    border8 = (BorderFormat) value8;
                    break;
                case 3160:
                    border2 = (BorderFormat) value8;
                    break;
                case 3170:
                    insets = (Shading) value8;
                    break;
                case 3180:
                    // Attribute 3180 is written negated as w:noWrap, so true here becomes false in
                    // the output.
                    value6 = !(Boolean) value8;
                    break;
                case 3190:
                    value7 = (Boolean) value8;
                    break;
                case 3200:
                    border4 = (BorderFormat) value8;
                    break;
                case 3210:
                    border1 = (BorderFormat) value8;
                    break;
                case 3220:
                    // A false value leaves hideMark null, so it is treated the same as an absent
                    // attribute.
                    if ((Boolean) value8) {
                        selected = Boolean.TRUE;
                    }
                    break;
                case 3900:
                    gridSpan = (Integer) value8;
                    break;
                default:
                    break;
            }
        }

        elementWriter.writeSide("w:tcW", length, isRtl);
        // gridSpan is written only for spans above 1, and never on a cell whose horizontal merge
        // value is "restart".
        if (!"restart".equals(value) && gridSpan != null && gridSpan.intValue() > 1) {
            elementWriter.writeValue("w:gridSpan", gridSpan);
        }

        // The merge element is spelled differently depending on strictDocx. "continue" is written
        // as a bare element with no value, and any other value goes through writeNonEmptyVal.
        String string1 = strictDocx ? "w:hMerge" : "w:hmerge";
        if ("continue".equals(value)) {
            elementWriter.startElement(string1);
            elementWriter.writeText(null);
            elementWriter.endElement(false);
        } else {
            elementWriter.writeNonEmptyVal(string1, value);
        }

        string1 = strictDocx ? "w:vMerge" : "w:vmerge";
        if ("continue".equals(value2)) {
            elementWriter.startElement(string1);
            elementWriter.writeText(null);
            elementWriter.endElement(false);
        } else {
            elementWriter.writeNonEmptyVal(string1, value2);
        }

        // Border children are written in this fixed sequence. Left and right become start and end
        // when isRtl is set.
        elementWriter.writeElements("w:tcBorders", "w:top", border3, isRtl ? "w:start" : "w:left", border6, "w:bottom", border5, isRtl ? "w:end" : "w:right", border7, "w:insideH", border4, "w:insideV", border1, "w:tl2br", border8, "w:tr2bl", border2);
        elementWriter.writeShading(insets);
        elementWriter.writeValue("w:noWrap", value6);
        // The arguments follow keys 3070, 3090, 3080, 3100 rather than ascending key order.
        // Swapping them would write a margin under a different side.
        elementWriter.writeMargins("w:tcMar", margin1, margin2, margin4, margin3, isRtl);
        string1 = strictDocx ? "w:textDirection" : "w:textFlow";
        elementWriter.writeNonEmptyVal(string1, value3);
        elementWriter.writeValue("w:tcFitText", value7);
        elementWriter.writeNonEmptyVal("w:vAlign", value5);
        elementWriter.writeValue("w:hideMark", selected);
    }

    /**
     * Returns the start marker of the first styled node in the next sibling's content, or null
     * when there is no next sibling or no match.
     */
    public static AbstractBlock findNextVisibleSibling(AbstractBlock block, ContentBase2 content) {
        AbstractBlock abstract1 = block.getNextSibling2();
        if (abstract1 == null) {
            return null;
        } else {
            ContentBase content2;
            // Kind 8 blocks reach their content through the owner's child rather than getContent.
            if (abstract1.getKind() == 8) {
                content2 = (FloaterNode) ((FlowBoxNode) ((BlockLayoutNode) abstract1).owner).child;
            } else {
                content2 = abstract1.getContent();
            }

            // Walks down the leftChild chain. A type 4 node needs non-empty section properties and
            // an enclosing node with a non-empty style record. A type 32 node needs only its own
            // style record non-empty.
            for (; content2 != null; content2 = content2.leftChild) {
                switch (content2.getLayoutType()) {
                    case 4:
                        FloaterNode floaterNode = (FloaterNode) content2;
                        if (!((SectionProperties) floaterNode.data).properties.isEmpty()) {
                            FloaterTextNode floaterTextNode = findEnclosingNode(floaterNode);
                            StyleRecord styleRecord = (StyleRecord) floaterTextNode.data;
                            if (!styleRecord.getProperties().isEmpty()) {
                                return floaterTextNode.startMarker;
                            }
                        }
                        break;
                    case 32:
                        FloaterTextNode textNode = (FloaterTextNode) content2;
                        StyleRecord rec = (StyleRecord) textNode.data;
                        if (!rec.getProperties().isEmpty()) {
                            return textNode.startMarker;
                        }
                }
            }

            return null;
        }
    }

    /**
     * Builds output by layering sources in a fixed order. The document cache comes first (flag 1),
     * then group unless flag 64 is set, realnode1, realnode2, origin, and finally properties 190
     * and 350 from creation. Bit 2 is added here. Bit 4 limits realnode2 to property 120, and bit
     * 8 selects the group branch for origin.
     */
    public static void renderShapeProperties(Document3 doc, StyleNode4 realnode1, StyleNode4 realnode2, StyleNode4 group,
                                             StyleNode4 creation, CssStyle origin, CssStyle output, int flags) {

        if ((flags & 1) != 0) {
            doc.layoutCache.cache.writeAttrs(output, null);
        }
        if (group != null && (flags & 64) == 0) {
            group.styleAttrs.writeAttrs(output, null);
        }
        if (realnode1 != null) {
            if (realnode1.kind == 2) {
                // A kind 2 node is replaced by document cache entry 0 before its style is applied.
                realnode1 = doc.layoutCache.getCache(0, false);
            }

            boolean isBypass = TableStyles.class.isInstance(group) ? true : false;

            // The cast receives null when group is not TableStyles, so canApplyTableStyleFont is
            // then asked without a table style.
            if (output.contains(190) && canApplyTableStyleFont(doc, (TableStyles) (isBypass ? group : null))) {
                flags |= 2;
            }
            realnode1.applyStyle(output, flags);
        }
        if (realnode2 != null && realnode2.kind != 1) {
            boolean hasFlag4 = (flags & 4) != 0;
            // With flag 4 and style type 85, realnode2 contributes only property 120 instead of
            // its full style.
            boolean inheritOnly = hasFlag4 && realnode2.styleType == 85 ? true : false;
            if (inheritOnly) {
                // && binds tighter than ||, so property 120 is set when either 120 is absent and
                // the key is writable, or 110 is absent and the key is editable.
                if (!output.contains(120) && realnode2.getStyleKey().isWritable() || !output.contains(110) && realnode2.getStyleKey().isEditable()) {
                    output.setOwn(120, BoolExpression.TRUE_VALUE);
                }
            } else {
                realnode2.applyStyle(output, 0);
            }
        }
        if (origin.hasGroupProps() && (flags & 8) != 0) {
            CssStyle groupStyle = (CssStyle) origin.copyAttributes();
            groupStyle.reset2();
            groupStyle.writeAttrs(output, null);
            if (origin.hasFill()) {
                // Only the alpha of each origin value is stored, under ids 12, 14, 10010, 13 and
                // 15.
                output.setOwn(12, origin.getFillValue().alpha());
            }
            if (origin.hasLine()) {
                output.setOwn(14, origin.getLineValue().alpha());
            }
            if (origin.hasGroupProps()) {
                output.setOwn(10010, origin.getEffectValue().alpha());
            }
            if (origin.hasShadow()) {
                output.setOwn(13, origin.getShadowValue().alpha());
            }
            if (origin.hasOutline()) {
                output.setOwn(15, origin.getOutlineValue().alpha());
            }
        } else {
            origin.writeAttrs(output, null);
            origin.applyBorderDefaults(output);
        }
        // Only properties 190 and 350 come from creation, and they are copied last.
        if (creation != null) {
            creation.styleAttrs.copyProperty(190, output, false);
            creation.styleAttrs.copyProperty(350, output, false);
        }
    }

    /**
     * for and ptType are passed with the defaults "self" and "all". type and forName are always
     * written.
     */
    public static void writeRangeAttributes(FieldOptionsData typeId, DocumentWriter writer) {
        int int1 = typeId.type;
        writer.writeAttribute("type", ModelIds.typeIds.getName(int1, ""));
        int int2 = typeId.target;
        writer.writeNonDefault("for", ModelIds.forIds.getName(int2, ""), "self");
        writer.writeAttribute("forName", typeId.forName);
        writer.writeNonDefault("ptType", ModelIds.ptTypeName(typeId.ptType), "all");
    }

    public static void writeOptionalElement(DocxPartWriter exporter, String string, BorderFormat border) {
        if (border.hasValue()) {
            exporter.output.beginElement(string);
            if (border.hasValue()) {
                writeBorder(exporter, border);
            }
        }
    }

    /**
     * Nothing is written for a null shape, or for a hidden one unless ignoreHidden is set.
     * Children are written as camera, lightRig, optional backdrop, then extensions.
     */
    public static void writeScene3d(String string, ElementProperties shape, DocxBodyExporter dmlWriter, boolean ignoreHidden) {
        if (shape != null) {
            if (ignoreHidden || !shape.hidden) {
                String string2 = MessageFormatter.format("{0}:scene3d", string);
                // With the "dgm" prefix the wrapper element keeps dgm while its children and their
                // attributes use "a".
                String string3 = "dgm".equals(string) ? "a" : string;
                DocumentWriter markupSerializer = dmlWriter.writer;
                markupSerializer.startElement(string2);
                ShapeTransform view = shape.getCamera();
                // z is true for conformance 2 and only changes how zoom is formatted.
                boolean z = dmlWriter.getConformance() == 2;
                markupSerializer.startElement(MessageFormatter.format("{0}:camera", string3));
                String string4 = NamespaceUris.prefixedName(string3, "prst");
                int int1 = view.preset;
                markupSerializer.writeAttribute(string4, ColorConverter.cameraPresets.getName(int1, ""));
                // fov is omitted when the camera rotation equals 180.0, and zoom is omitted when
                // it equals 1.0.
                if (!MathUtil.isEqualDouble(view.fov.getRotation(), 180.0)) {
                    markupSerializer.writeDouble(NamespaceUris.prefixedName(string3, "fov"), view.fov.angle);
                }

                if (!MathUtil.isEqualDouble(view.zoom, 1.0)) {
                    markupSerializer.writeAttribute(NamespaceUris.prefixedName(string3, "zoom"), PercentUtil.formatPercent(view.zoom, z));
                }

                writeRotationParams(string3, view.rotation, markupSerializer);
                markupSerializer.endElement(false);
                CursorPosition lightRig = shape.getLightRig();
                markupSerializer.startElement(MessageFormatter.format("{0}:lightRig", string3));
                String attrName = NamespaceUris.prefixedName(string3, "rig");
                int attrValue = lightRig.rig;
                markupSerializer.writeAttribute(attrName, ColorConverter.lightRigTypes.getName(attrValue, ""));
                attrName = NamespaceUris.prefixedName(string3, "dir");
                attrValue = lightRig.direction;
                markupSerializer.writeAttribute(attrName, ColorConverter.lightRigDirections.getName(attrValue, ""));
                writeRotationParams(string3, lightRig.rotation, markupSerializer);
                markupSerializer.endElement(false);
                BorderSet5 image2 = shape.layout;
                if (image2 != null) {
                    DocumentWriter backdropWriter = dmlWriter.writer;
                    backdropWriter.startElement(MessageFormatter.format("{0}:backdrop", string3));
                    // The backdrop anchor comes from top, norm from bottom and up from inside.
                    // norm and up use dx/dy/dz attribute names.
                    Point3 point = image2.top;
                    String tagName = MessageFormatter.format("{0}:anchor", string3);
                    double x = point.x;
                    double y = point.y;
                    double z3 = point.z;
                    backdropWriter.startElement(tagName);
                    backdropWriter.writeDouble("x", x);
                    backdropWriter.writeDouble("y", y);
                    backdropWriter.writeDouble("z", z3);
                    backdropWriter.endElement(false);
                    point = image2.bottom;
                    tagName = MessageFormatter.format("{0}:norm", string3);
                    x = point.x;
                    y = point.y;
                    z3 = point.z;
                    backdropWriter.startElement(tagName);
                    backdropWriter.writeDouble("dx", x);
                    backdropWriter.writeDouble("dy", y);
                    backdropWriter.writeDouble("dz", z3);
                    backdropWriter.endElement(false);
                    point = image2.inside;
                    tagName = MessageFormatter.format("{0}:up", string3);
                    x = point.x;
                    y = point.y;
                    z3 = point.z;
                    backdropWriter.startElement(tagName);
                    backdropWriter.writeDouble("dx", x);
                    backdropWriter.writeDouble("dy", y);
                    backdropWriter.writeDouble("dz", z3);
                    backdropWriter.endElement(false);
                    // Backdrop extensions go inside the backdrop, before it is closed.
                    ChartExtensionWriter.writeExtensions(image2.extensions, dmlWriter);
                    backdropWriter.endElement(false);
                }

                ChartExtensionWriter.writeExtensions(shape.extensions, dmlWriter);
                markupSerializer.endElement(false);
            }
        }
    }

    /**
     * With a MOBI reader present, "kindle:" names yield default image bytes and any other name
     * must parse as a record index. Without one, including a null docInput, the name is read as a
     * package part.
     */
    public static byte[] loadMobiResource(String string, Document3 docInput) {
        if (docInput != null && docInput.styles != null) {
            MobiReader docReader = docInput.styles;
            if (string.startsWith("kindle:")) {
                return ImageFormats.defaultImageBytes();
            }

            int recIndex = FormatUtils.tryParseInt(string);
            // Integer.MIN_VALUE marks a name that did not parse, so such names throw.
            if (recIndex == Integer.MIN_VALUE) {
                throw new IllegalStateException(MessageFormatter.format("Unknown resource in MOBI '{0}'.", string));
            }
            return docReader.context.lookup(recIndex);
        }

        return loadPackagePartBytes(string, docInput);
    }

    public static void writeWrapPolygon(AttributeHolder2 frame, DocxBodyExporter exporter) {
        DocumentWriter writer = exporter.writer;
        writer.startElement("wp:wrapPolygon");
        writer.writeOptional("edited", frame.wrapEdited);
        Object polygon = frame.wrapPolygon;
        if (polygon != null) {
            WrapPoint[] points = (WrapPoint[]) polygon;
            // A present polygon must hold at least one point. The first point is repeated at the
            // end to close the path, so three points give one start and three lineTo elements.
            WrapPoint vec0 = points[0];
            writeOffsetElement("wp:start", vec0.x.value, vec0.y.value, writer);

            for (int offset1 = 1; offset1 < points.length; ++offset1) {
                WrapPoint vec = points[offset1];
                writeOffsetElement("wp:lineTo", vec.x.value, vec.y.value, writer);
            }

            WrapPoint vec03 = points[0];
            writeOffsetElement("wp:lineTo", vec03.x.value, vec03.y.value, writer);
        } else {
            // Default polygon used when the shape carries no wrap points
            writeOffsetElement("wp:start", -389, 0, writer);
            writeOffsetElement("wp:lineTo", -389, 21340, writer);
            writeOffsetElement("wp:lineTo", 21795, 21340, writer);
            writeOffsetElement("wp:lineTo", 21795, 0, writer);
            // Ends on the start point, closing the default shape the same way as the general case.
            writeOffsetElement("wp:lineTo", -389, 0, writer);
        }
        writer.endElement(false);
    }

    /**
     * Applies each token to the stack and pushes its result. An empty input, the first error node,
     * or a value left over after the result is popped each yield an error node.
     */
    public static NumericNode parseFormula(IndexedSource input) {
        FormulaStack stack = new FormulaStack();
        if (input.remaining() == 0) {
            return new ErrorNode("!Unexpected End of Formula");
        } else {
            while (input.remaining() > 0) {
                NumericNode node = input.next().apply(stack);
                if (node.isError()) {
                    return node;
                }
                stack.values.push(node);
            }
            NumericNode result = stack.popResult();
            return stack.values.size() > 0 ? new ErrorNode("!Missing Operator") : result;
        }
    }

    /**
     * Bit 1 is set unless the field code is MERGEBARCODE, bit 2 for compat, bit 4 when meta flag 8
     * is set, and bit 8 when meta is enabled. A MERGEBARCODE field with compat and meta flag 8
     * gives 6. Any other code with nothing else set gives 1. A null meta falls back to the
     * document's field format.
     */
    public static void applyLayoutFlags(FieldBase block, FieldFormat meta, boolean compat) {
        if (meta == null) {
            meta = block.context.document.getSettings().getFieldFormat();
        }
        boolean showPeriods = block.getFieldCode().name.equals("MERGEBARCODE");
        int hyphenate = showPeriods ? 1 : 0;
        // XOR with 1 inverts bit 0, so it is set exactly when the code is not MERGEBARCODE.
        int mirror = hyphenate ^ 1;
        if (compat) {
            mirror |= 2;
        }
        if ((meta.flags & 8) == 8) {
            mirror |= 4;
        }
        if (meta.isEnabled()) {
            mirror |= 8;
        }
        block.options.setFlags(mirror);
    }

    public static void writeNonVisualLocks(NonVisualProps locks, DocxBodyExporter exporter) {
        // Nothing is written when no lock flags are set. Holder types 0 to 5 choose the element
        // name, and any other type throws.
        if (locks.lockData.flags.count() != 0) {
            DocumentWriter writer = exporter.writer;
            String lockName;
            switch (locks.getHolderType()) {
                case 0:
                    lockName = "cxnSpLocks";
                    break;
                case 1:
                    lockName = "graphicFrameLocks";
                    break;
                case 2:
                    lockName = "grpSpLocks";
                    break;
                case 3:
                    lockName = "picLocks";
                    break;
                case 4:
                    lockName = "spLocks";
                    break;
                case 5:
                    lockName = "cpLocks";
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected non-visual properties holder.");
            }

            String string = lockName;
            writer.startElement(MessageFormatter.format("{0}:{1}", new Object[]{"a", string}));
            // Lock attributes are written in index order 0 to 13, followed by extensions.
            writeLockAttribute(0, locks.lockData, writer);
            writeLockAttribute(1, locks.lockData, writer);
            writeLockAttribute(2, locks.lockData, writer);
            writeLockAttribute(3, locks.lockData, writer);
            writeLockAttribute(4, locks.lockData, writer);
            writeLockAttribute(5, locks.lockData, writer);
            writeLockAttribute(6, locks.lockData, writer);
            writeLockAttribute(7, locks.lockData, writer);
            writeLockAttribute(8, locks.lockData, writer);
            writeLockAttribute(9, locks.lockData, writer);
            writeLockAttribute(10, locks.lockData, writer);
            writeLockAttribute(11, locks.lockData, writer);
            writeLockAttribute(12, locks.lockData, writer);
            writeLockAttribute(13, locks.lockData, writer);
            ChartExtensionWriter.writeExtensions("a", null, locks.lockData.extensions, exporter);
            writer.endElement(false);
        }
    }

    public static void applyCellStyle(StyleHolder2 cell, Shading attrs, ContentSource source) {
        DrColor fillColor = cell.colors.get(source.getColorIndex());
        // attrs is cleared first, so the fill color is the only value left on it.
        attrs.clear();
        attrs.color = fillColor;
    }

    /**
     * All attributes are written before any child element. Children then follow a fixed order:
     * outline, fill, effects, color choice, underline line, underline fill, fonts, hyperlinks,
     * rtl, extensions.
     */
    public static void writeRunProperties(String tagName, StyledNode4 props, DocxBodyExporter exporter) {
        DocumentWriter writer = exporter.writer;
        // isRtl is true for conformance 2 and only affects how baseline is formatted.
        boolean isRtl = exporter.getConformance() == 2;
        writer.startElement(tagName);
        writer.writeOptional("kumimoji", props.getProperty(9));
        writeOptionalAttribute("lang", 10, props, writer);
        writeOptionalAttribute("altLang", 0, props, writer);
        if (props.getProperty(17) != null) {
            writer.writeInt("sz", props.getSize().value);
        }

        writer.writeOptional("b", props.getProperty(1));
        writer.writeOptional("i", props.getProperty(7));
        if (props.getProperty(18) != null) {
            int underline = props.getUnderline();
            writer.writeAttribute("u", ColorConverter.underlineTypes.getName(underline, ""));
        }

        if (props.getProperty(16) != null) {
            int strike = props.getStrike();
            writer.writeAttribute("strike", ColorConverter.strikeTypes.getName(strike, ""));
        }

        if (props.getProperty(8) != null) {
            writer.writeInt("kern", ((Percentage) props.getPropertyValue(8)).value);
        }

        if (props.getProperty(4) != null) {
            int caps = (Integer) props.getPropertyValue(4);
            writer.writeAttribute("cap", ColorConverter.capsTypes.getName(caps, ""));
        }

        if (props.getProperty(15) != null) {
            writer.writeInt("spc", ((Percentage) props.getPropertyValue(15)).value);
        }

        writer.writeOptional("normalizeH", props.getProperty(12));
        if (props.getProperty(2) != null) {
            writer.writeAttribute("baseline", PercentUtil.formatPercent((Double) props.getPropertyValue(2), isRtl));
        }

        writer.writeOptional("noProof", props.getProperty(11));
        writer.writeOptional("dirty", props.getProperty(5));
        writer.writeOptional("err", props.getProperty(6));
        writer.writeOptional("smtClean", props.getProperty(13));
        writer.writeOptional("smtId", props.getProperty(14));
        writer.writeOptional("bmk", props.getProperty(3));
        writeOutline("a:ln", (ChartStyle) props.getProperty(20), exporter);
        writeDmlFill((ChartData) props.getProperty(19), exporter, false);
        writeEffectList(props.effects, exporter, false);
        writeColorChoice("a", (FillStyle) props.getProperty(21), exporter);
        // Property 32 writes uLnTx and suppresses uLn. Property 30 likewise suppresses uFill.
        if (props.getProperty(32) != null) {
            Helpers.configureHf(writer, "a:uLnTx", null, false);
        } else {
            writeOutline("a:uLn", (ChartStyle) props.getProperty(31), exporter);
        }

        if (props.getProperty(30) != null) {
            Helpers.configureHf(writer, "a:uFillTx", null, false);
        } else {
            ChartData fill = (ChartData) props.getProperty(29);
            if (fill != null) {
                writer.startElement("a:uFill");
                writeDmlFill(fill, exporter, false);
                writer.endElement(false);
            }
        }

        // Property ids do not follow element order here: cs reads 25 and sym reads 24.
        writeTypeface("a:latin", (TextProperty) props.getProperty(22), writer);
        writeTypeface("a:ea", (TextProperty) props.getProperty(23), writer);
        writeTypeface("a:cs", (TextProperty) props.getProperty(25), writer);
        writeTypeface("a:sym", (TextProperty) props.getProperty(24), writer);
        ElementProps link = (ElementProps) props.getProperty(26);
        if (link != null) {
            writeHyperlinkTag("a:hlinkClick", link.target, link.tooltip, link.action, link.extensions, exporter);
        }

        link = (ElementProps) props.getProperty(27);
        if (link != null) {
            writeHyperlinkTag("a:hlinkHover", link.target, link.tooltip, link.action, link.extensions, exporter);
        }

        if (props.getProperty(33) != null) {
            Helpers.configureHf(writer, "a:rtl", null, false);
        }

        StringDictionary dict1 = (StringDictionary) props.getProperty(34);
        if (dict1 != null) {
            ChartExtensionWriter.writeExtensions(dict1, exporter);
        }

        writer.endElement(false);
    }

    /**
     * Pads the image by coef on every side at 96 dpi. A 100×50 image with coef 3 gives a 106×56
     * canvas with the image drawn at (3, 3). Both images are disposed on every path, including the
     * early return.
     */
    public static byte[] scaleImageBytes(byte[] imgdata, int coef, boolean blend) {
        RasterImage source = new RasterImage(imgdata, null);
        try {
            int padding = coef * 2;
            RasterImage result = new RasterImage(source.getWidth() + padding, source.getHeight() + padding, 96.0F, 96.0F);
            try {
                // Copy the source into the middle of a canvas enlarged by coef on every side
                Bounds upper = new Bounds(0, 0, source.getWidth(), source.getHeight());
                Bounds lower = new Bounds(coef, coef, source.getWidth(), source.getHeight());
                Strings.drawScaled(source.bitmap, upper, result.bitmap, lower);
                if (blend) {
                    BitmapPixels pixels0 = result.lockPixels();
                    for (int index2 = 0; index2 < pixels0.pixels.length; ++index2) {
                        // Every pixel becomes opaque, its former blue moves into red, and green
                        // and blue are cleared before the incremental steps run.
                        pixels0.setPixel(index2, 255, pixels0.getBlue(index2), 0, 0);
                    }

                    pixels0.unlock();
                    applyIncrementalSteps(result, coef);
                    BitmapPixels pixels1 = result.lockPixels();
                    // The last pixel's blue is read before the loop because the loop overwrites
                    // that pixel first. It then becomes pixel 0's blue, so no value is lost in the
                    // shift.
                    int lastBlue = pixels1.getBlue(pixels1.pixels.length - 1);

                    // Shift the last channel one pixel forward, wrapping the last value to the front
                    for (int index3 = pixels1.pixels.length - 1; index3 > 0; --index3) {
                        pixels1.setPixel(index3, pixels1.getAlpha(index3), pixels1.getRed(index3), pixels1.getGreen(index3), pixels1.getBlue(index3 - 1));
                    }

                    pixels1.setPixel(0, pixels1.getAlpha(0), pixels1.getRed(0), pixels1.getGreen(0), lastBlue);
                    pixels1.unlock();
                    ByteBuffer2 buffer = new ByteBuffer2(0);

                    try {
                        // The blend path returns format 6 bytes here and never reaches the
                        // ImageProcessor below.
                        result.save(buffer, 6);
                        return Strings.toByteArray(buffer);
                    } finally {
                        buffer.close();
                    }
                }
                ImageProcessor scaler = new ImageProcessor(result);
                scaler.setBorder(coef);
                return scaler.encode();
            } finally {
                result.dispose();
            }
        } finally {
            source.dispose();
        }
    }

    /**
     * Closes an element the caller opened, after writing any extensions.
     */
    public static void writeFillIfPresent(DocumentProps shape, DocxBodyExporter dmlWriter) {
        StringDictionary extensions = shape.extensions;
        if (extensions != null) {
            ChartExtensionWriter.writeExtensions("c", null, extensions, dmlWriter);
        }

        dmlWriter.writer.endElement(false);
    }

    /**
     * An alignment wins when set and neither 0 nor -1. Otherwise a percent offset is written
     * unless preferOffset is set, else an absolute offset rounded to an int, using 0 when absent.
     */
    public static void writeVerticalPosition(AttributeHolder2 shape, ElementWriter writer, boolean preferOffset,
                                             boolean posRelative) {
        writer.startElement("wp:positionV");
        writer.writeAttribute("relativeFrom", ColorConverter.relativeFromName(shape.verticalRelativeFrom));
        Object alignment = shape.verticalAlignment;
        if (alignment != null && ((Integer) alignment).intValue() != 0 && ((Integer) shape.verticalAlignment).intValue() != -1) {
            Object currentAlignment = shape.verticalAlignment;
            int alignValue = currentAlignment != null ? ((Integer) currentAlignment).intValue() : 0;
            String alignName = ColorConverter.verticalAlignments.nameOf(alignValue);
            writer.startElement("wp:align");
            writer.writeText(alignName);
            writer.endElement(false);
        } else if (!preferOffset) {
            writeScaledValue("wp14:pctPosVOffset", (Integer) shape.verticalPercentOffset, writer, posRelative);
        } else {
            Object offset = shape.verticalOffset;
            String offsetText = FormatUtils.formatPlainIntAlt(offset != null ? NumberUtil.roundToInt(((Double) offset).doubleValue()) : 0);
            writer.startElement("wp:posOffset");
            writer.writeText(offsetText);
            writer.endElement(false);
        }

        writer.endElement(false);
    }

    /**
     * Images are keyed by their bytes. imgKey stays Integer.MIN_VALUE when the bytes are not found
     * in options.
     */
    public static int registerImage(byte[] imgdata, boolean forceImage, int coef, ImageRegistry refs) {
        ByteStream stream = Strings.toByteStream(imgdata);
        ByteKeyMap options = refs.options;
        int imgKey = Integer.MIN_VALUE;
        int idx = options.indexOf(stream);
        if (idx >= 0) {
            imgKey = options.values[idx];
        }

        // An already registered image is only referenced again unless a new record is forced
        if (!forceImage && !ByteKeyMap.isValidIndex(imgKey)) {
            ++refs.parts.get(imgKey).useCount;
        } else {
            PictureData2 image;
            // Raster types 2 to 4 become metafiles and 5 to 7 become embedded images using coef.
            // Any other type throws.
            switch (ImageFormats.rasterTypeOf(imgdata)) {
                case 2:
                case 3:
                case 4:
                    image = new MetafileImage(stream, imgdata);
                    break;
                case 5:
                case 6:
                case 7:
                    image = new EmbeddedImage(stream, imgdata, coef);
                    break;
                default:
                    throw new IllegalStateException("Not expected other image formats here.");
            }

            BlipRecord rec = new BlipRecord();
            rec.header.type = image.getFormatCode();
            // Format code 4 is stored with version 3, and every other code uses itself as its
            // version.
            rec.version = image.getFormatCode() != 4 ? image.getFormatCode() : 3;
            rec.instance = image.getFormatCode();
            rec.uid = image.primaryData.getPayloadLength();
            rec.blipSize = 255;
            rec.useCount = 1;
            // Blip data is marked present only when parts is a PartList.
            rec.hasBlipData = refs.parts instanceof PartList;
            rec.blipData = image;
            if (!ByteKeyMap.isValidIndex(imgKey)) {
                refs.parts.add(rec);
            } else {
                imgKey = refs.parts.add(rec);
                refs.options.markUsed(stream, imgKey, true);
            }
        }

        return imgKey;
    }

    /**
     * refType 1 to 3 selects the element, and any other value throws. The formula, cached values
     * and extensions follow in that order.
     */
    public static void writeChartDataRef(ChartDataRef chartValue, DocxBodyExporter exporter) {
        DocumentWriter writer = exporter.writer;
        String refTag;
        switch (chartValue.refType) {
            case 1:
                refTag = "c:strRef";
                break;
            case 2:
                refTag = "c:numRef";
                break;
            case 3:
                refTag = "c:multiLvlStrRef";
                break;
            default:
                throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");
        }

        writer.startElement(refTag);
        Helpers.configureHf(writer, "c:f", chartValue.formula, false);
        writeChartValues(chartValue.values, exporter);
        ChartExtensionWriter.writeExtensions("c", null, chartValue.extensions, exporter);
        writer.endElement(false);
    }
}
