package app.render;

import app.core.AffineTransform;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.HatchBrush;
import app.core.ImageFormats;
import app.core.ImageSize;
import app.core.IntHashMap2;
import app.core.Marker5;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.PathUtil;
import app.core.Rect2;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.core.ValueObject;
import app.lang.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ChartWriter {

    public static Object resolveValue(LayoutState state, int propertyId) {
        StyleNode4 styleNode = getWrapLayout(state, false);
        Object v = null;
        Object value;
        if (styleNode != null) {
            value = styleNode.getStyleValue(propertyId, false);
        } else {
            value = null;
        }
        if (value != null) {
            if (value instanceof BoolExpression) {
                BoolExpression toggle = (BoolExpression) value;
                // resolveStyleProperty yields the inherited value; when it is null, the toggle
                // itself is returned unchanged.
                BoolExpression inherited = (BoolExpression) resolveStyleProperty(state, propertyId);
                if (inherited != null) {
                    v = state.getDocument().styles.defaults.get(propertyId);
                    if (v == null) {
                        v = CssStyle.getDefaultValue(propertyId);
                    }
                    v = (BoolExpression) v;
                    // A toggle property flips the inherited value unless the document default is already on
                    if (v != BoolExpression.TRUE) {
                        // Equal toggle and inherited values cancel to FALSE; differing ones give
                        // TRUE.
                        if (toggle == inherited) {
                            v = BoolExpression.FALSE;
                        } else {
                            v = BoolExpression.TRUE;
                        }
                    }
                    value = v;
                }
            }
        } else {
            value = resolveStyleProperty(state, propertyId);
            if (value == null) {
                StyledBox styleSheet = state.getStyleSheet();
                // Table conditional formatting is looked up only when the style sheet has a table
                // whose style name is registered in the document.
                if ((styleSheet != null && styleSheet.getDrawable() != null ? 1 : 0) != 0) {
                    Table table = state.getStyleSheet().getDrawable();
                    if (state.getDocument().styles.findStyle(table.getStyleName(), false) != null) {
                        StyleNode4 tableStyle = table.getStyle();
                        TableStyles tableStyles;
                        if (!(tableStyle instanceof TableStyles)) {
                            tableStyles = null;
                        } else {
                            tableStyles = (TableStyles) tableStyle;
                        }
                        RtfWordHandler handler = state.getStyleSheet().getWordHandler();
                        if (tableStyles != null && handler != null) {
                            v = tableStyles.getConditionalValue(propertyId, handler, 0);
                        }
                    }
                    // v may still be null here, and then the document defaults below apply.
                    value = v;
                }
            }
        }
        if (value != null) {
            return value;
        }
        // Last resort: the document default, then the built-in default for the property.
        v = state.getDocument().styles.defaults.get(propertyId);
        if (v == null) {
            v = CssStyle.getDefaultValue(propertyId);
        }
        return v;
    }

    public static int measureWidth(double scale, NodeBase node) {
        PictureData picture = null;
        if (node instanceof PictureData) {
            picture = (PictureData) node;
        }
        double points;
        if (picture != null) {
            // Pictures use their own size in points, scalar values are multiplied by scale, and
            // any other node measures 0. A scalar of 10 at scale 1.5 is 15 points, which is 300
            // twips.
            points = picture.properties.toPoints();
        } else {
            ScalarValue scalar;
            if (!(node instanceof ScalarValue)) {
                scalar = null;
            } else {
                scalar = (ScalarValue) node;
            }
            if (scalar != null) {
                points = scalar.value * scale;
            } else {
                return 0;
            }
        }
        return DateParseHelper.pointsToTwips(points);
    }

    public static ContainerNode2 buildFormatting(Rect2 bounds, StyleAttributes attributes) {
        // Null is returned for empty bounds or for attributes without shading.
        boolean empty = bounds.isEmpty();
        ContainerNode2 container = null;
        Brush brush = null;
        if (!empty) {
            boolean shaded = attributes.hasShading();
            if (shaded) {
                container = ContainerNode2.fromReader(bounds);
                DrColor background = ColorStack.resolveAuto(attributes.resolveBackground());
                DrColor foreground = attributes.resolveForeground();
                // A transparent foreground is drawn as black.
                if (foreground.isTransparent()) {
                    foreground = DrColor.Black;
                }
                int level = attributes.getLevel();
                // A transparent background with level 65535 or 0 gives no brush, yet the container
                // is still returned with null attributes.
                if (background.isTransparent() && (level == 65535 || level == 0)) {
                    brush = null;
                } else {
                    // Hatch levels map to fixed hatch styles; any other level gives a solid colour
                    // blended from foreground and background.
                    if (IntUtils.isHatchPattern(level)) {
                        int hatchStyle = 0;
                        switch (level) {
                            case 14:
                                hatchStyle = 29;
                                break;
                            case 15:
                                hatchStyle = 28;
                                break;
                            case 16:
                                hatchStyle = 20;
                                break;
                            case 17:
                                hatchStyle = 21;
                                break;
                            case 18:
                                hatchStyle = 49;
                                break;
                            case 19:
                                hatchStyle = 46;
                                break;
                            case 20:
                                hatchStyle = 25;
                                break;
                            case 21:
                                hatchStyle = 24;
                                break;
                            case 22:
                                hatchStyle = 18;
                                break;
                            case 23:
                                hatchStyle = 19;
                                break;
                            case 24:
                                hatchStyle = 48;
                                break;
                            case 25:
                                hatchStyle = 51;
                                break;
                            default:
                                hatchStyle = 0;
                                break;
                        }
                        brush = new HatchBrush(hatchStyle, foreground, background);
                    } else {
                        double fraction = IntUtils.getShadingFraction(attributes.getLevel());
                        brush = new ValueObject(IntUtils.blendColors(foreground, background, fraction));
                    }
                }
                container.attributes = brush;
            }
        }
        return container;
    }

    public static void applyOffset(CloneableDictionary dictionary, int x, int y) {
        if (dictionary.parent == null) {
            dictionary.parent = new AffineTransform();
        }
        // Offsets are given in thousandths, so x = 2500 moves by 2.5. The transform is created the
        // first time it is needed.
        dictionary.parent.preTranslate((float) x / 1000.0f, (float) y / 1000.0f, 0);
    }

    public static void writeGlow(ValueSeriesPoint glow, TextContext context, boolean useW14) {
        String prefix;
        if (useW14) {
            prefix = "w14";
        } else {
            prefix = "a";
        }
        // The same prefix names both the glow element and its rad attribute.
        String elementName = MessageFormatter.format("{0}:glow", prefix);
        DocumentWriter writer = context.writer;
        writer.startElement(elementName);
        String rad = NamespaceUris.prefixedName(prefix, "rad");
        writer.writeNumberAttribute(rad, glow.radius);
        writeColorChoice(prefix, glow.color, context);
        writer.endElement(false);
    }

    public static void writeNoteReference(WordmlExporter exporter, boolean isEndnote, int noteType) {
        ParentNode note = (RowFilter) exporter.document.noteSettings.separators.get(noteType);
        // When no separator exists for this note type, nothing is written.
        if (note == null) {
            return;
        }
        RevisionWriter2 writer = exporter.writer;
        if (isEndnote) {
            writer.startElement("w:endnote");
        } else {
            writer.startElement("w:footnote");
        }
        String separatorType;
        if (isEndnote) {
            separatorType = FormatConstants.endnoteSeparators.getName(noteType, "");
        } else {
            separatorType = FormatConstants.footnoteSeparators.getName(noteType, "");
        }
        // The type attribute is left out when it is "normal"; an unknown type gives an empty name.
        writer.writeAttributeIfNotDefault("w:type", separatorType, "normal");
        note.export(exporter);
        writer.endElement(false);
    }

    public static void insertSorted(TextMetrics2 item, ArrayList list) {
        boolean found = false;
        int index = 0;
        // The list stays in ascending offset order.
        while (index < list.size()) {
            TextMetrics2 current = (TextMetrics2) list.get(index);
            // An item whose offset matches an existing one within isEqualDouble's tolerance is
            // dropped. With offsets 1, 3, 5, an item at 4 goes in at index 2.
            if (MathUtil.isEqualDouble(current.offset, item.offset)) {
                found = true;
                break;
            }
            if (current.offset > item.offset) {
                break;
            }
            index++;
        }
        if (found) {
            return;
        }
        if (index == list.size()) {
            list.add(item);
        } else {
            list.add(index, item);
        }
    }

    public static void writePieSplit(int[] points, DocumentWriter writer) {
        writer.startElement("c:custSplit");
        for (int point : points) {
            // An element is closed only when the start call returned true.
            if (writer.startElementWithValue("c:secondPiePt", "val", point)) {
                writer.endElement(false);
            }
        }
        writer.endElement(false);
    }

    public static boolean isSkippable(Span3 span) {
        boolean enabled = ((RunFlags) span.getFormatting().flags).isEnabled();
        boolean floating = isFloatingElement(span);
        // Spans are kept when they are floating and enabled, use a special sprm, are special, or
        // have kind 0 or 10528.
        if (floating && enabled) {
            return false;
        }
        if (SprmUtil.isSpecialSprm(span.getSpanKind())) {
            return false;
        }
        if (span.isSpecial()) {
            return false;
        }
        if (span.getSpanKind() == 0) {
            return false;
        }
        if (span.getSpanKind() == 10528) {
            return false;
        }
        return true;
    }

    public static void normalizeTree(BlockLayoutBox box) {
        box.prepare();
        // Pull the content of every following box into this one, dropping the boxes that end up empty
        while (box.next != null) {
            // An empty following box is detached and released; the loop goes on with whatever box
            // follows it now.
            if (((BlockLayoutBox) box.next).isEmpty()) {
                box.next.getParent().removeChild(box.next, true);
                box.next.getOwner().release(box.next);
                continue;
            }
            // A trailing node of type 8 has its child boxes normalized and merged before more
            // content is appended after it.
            if (!box.isEmpty() && box.lastChild.getNodeType() == 8) {
                BlockLayoutNode container = (BlockLayoutNode) box.lastChild;
                LayoutPart child = container.firstChild;
                while (true) {
                    BlockLayoutBox childBox = (BlockLayoutBox) child;
                    if (childBox == null) {
                        break;
                    }
                    normalizeTree(childBox);
                    child = childBox.getNextSibling();
                }
                container.mergeChildren();
            }
            // Moving every child out leaves box.next empty, so the next pass removes it; the loop
            // ends only because each pass either removes or empties the following box.
            LayoutPart[] parts = ((ParentNode2) box.next).collectChildren(null, null);
            for (int i = 0; i < parts.length; i++) {
                ((ParentNode2) box.next).removeChild(parts[i], true);
                box.appendChild(parts[i]);
            }
        }
        RowLayoutBox row = (RowLayoutBox) box.properties;
        // Link states 0 and 1 need no unwrapping.
        if (row.getLinkState() != 0 && row.getLinkState() != 1) {
            BlockLayoutBox unwrapped = unwrapGlyph(box, false);
            if (unwrapped != null) {
                ((BlockLayoutNode) unwrapped.getParent()).suppressLayout = true;
                normalizeTree(unwrapped);
                if (unwrapped.getParent().getParent() == box.getParent().getParent()) {
                    layoutBlock(unwrapped, false);
                }
                ((BlockLayoutNode) unwrapped.getParent()).suppressLayout = false;
            }
        }
    }

    public static int scaleRunWidth(int glyph, int size, int divisor, TextRun2 run) {
        int fallbackWidth = run.measureFallback(glyph);
        if (fallbackWidth == 0) {
            return 0;
        }
        short unitsPerEm = run.unitsPerEm;
        // The float cast comes first, so size / divisor is not truncated: size 24, divisor 2, 1000
        // units per em and fallback 500 give 24 / 2 / 1000 * 500 = 6.
        run.scaledWidth = (int) ((float) size / divisor / unitsPerEm * fallbackWidth);
        // Returns units per em, not the width; the width is left in run.scaledWidth. When the
        // fallback width is 0, scaledWidth is not touched.
        return unitsPerEm;
    }

    public static BorderFormat readParagraphFlags(DataReader reader, BorderFormat border) {
        int flags;
        int lineType;
        int lineWidth;
        if (border == null || Strings.areEqual(border, BorderFormat.DEFAULT)) {
            // The shared DEFAULT instance is never changed; a new border replaces it before any
            // setter runs.
            border = new BorderFormat();
        }
        // bits 0-2: width, bits 3-4: style, bits 11-15: spacing
        flags = (0xFFFF & reader.readUInt16());
        // Flags 0x0812 give width 2, line type 2 and spacing 1; bits 5 to 10 are ignored.
        lineWidth = flags & 0x7;
        lineType = (flags & 0x18) >> 3;
        int spacing = (0xF800 & flags) >> 11;
        if (lineWidth < 6) {
            if (lineType == 0) {
                border.setStyleIndex(0);
            } else if (lineType == 1) {
                border.setStyleIndex(1);
            } else if (lineType == 2) {
                border.setStyleIndex(2);
            } else if (lineType == 3) {
                border.setStyleIndex(3);
            }
            double width = (double) lineWidth;
            // Widths 0 to 5 are in steps of 0.75 points, so 4 gives 3.0.
            border.setWidth(width * 0.75, true);
        } else if (lineWidth == 6) {
            border.setStyleIndex(6);
            border.setWidth(0.75, true);
        } else if (lineWidth == 7) {
            border.setStyleIndex(22);
            border.setWidth(0.75, true);
        }
        border.setSpacing(spacing, true);
        return border;
    }

    public static void putEscapedText(Marker5 target, String name, String value, boolean escapeDashes) {
        if (escapeDashes) {
            // Each double hyphen becomes a hyphen and a space, so the length stays the same. The
            // scan runs left to right without overlap: "---" becomes "- -".
            value = value.replace("--", "- ");
        }
        MarkupWriter writer = (MarkupWriter) target;
        writer.writeElementIfValid(name, value);
    }

    public static void writeEffectList(PathList2 effectList, TextContext context, boolean force) {
        // Without force, a null list or one with lockAspect set writes nothing at all.
        if (!force) {
            if (effectList == null) {
                return;
            }
            if (effectList.lockAspect) {
                return;
            }
        }
        DocumentWriter writer = context.writer;
        // With force set, a null list still produces an empty a:effectLst element.
        writer.startElement(((effectList != null && effectList.lockText) ? "a:effectDag" : "a:effectLst"));
        if (effectList != null && effectList.lockText) {
            writer.writeAttributeIfPresent("name", effectList.name);
            int type = effectList.type;
            // The type attribute is left out when it resolves to "sib", and unknown types also
            // resolve to "sib".
            writer.writeAttributeIfNotDefault("type", (ColorConverter.dagTypes.getName(type, "sib")), "sib");
        }
        if (effectList != null) {
            IntHashMap2 effectMap = effectList.effects;
            if (effectMap == null) {
                throw null;
            }
            // Snapshot of the map version; the outer loop stops as soon as the map's version
            // differs from it.
            int version = effectMap.version;
            int index = -1;
            // Walk the occupied slots of the map, failing if it is modified meanwhile
            while (version == effectMap.version) {
                boolean hasNext;
                while (true) {
                    index++;
                    if (index >= effectMap.count) {
                        index = -1;
                        hasNext = false;
                        break;
                    }
                    // A negative hash code marks a free slot, so only occupied entries are
                    // written.
                    if (effectMap.hashCodes[index] >= 0) {
                        hasNext = true;
                        break;
                    }
                }
                if (!hasNext) {
                    writer.endElement(false);
                    return;
                }
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                AbstractValue effect = (AbstractValue) effectMap.values[index];
                switch (effect.getEffectType()) {
                    case 0:
                        PropertyHolder2 fillOverlay = (PropertyHolder2) effect;
                        writeFillOverlay(fillOverlay.props, context);
                        continue;
                    case 1:
                        RenderContext2 innerShadow = (RenderContext2) effect;
                        DocumentWriter innerWriter = context.writer;
                        innerWriter.startElement("a:innerShdw");
                        innerWriter.writeNumberAttribute("blurRad", innerShadow.startValue);
                        innerWriter.writeNumberAttribute("dist", innerShadow.endValue);
                        innerWriter.writeNumberAttribute("dir", innerShadow.offset.value);
                        writeColorChoice("a", innerShadow.key, context);
                        innerWriter.endElement(false);
                        continue;
                    case 2:
                        PropertyNode presetShadow = (PropertyNode) effect;
                        DocumentWriter presetWriter = context.writer;
                        presetWriter.startElement("a:prstShdw");
                        presetWriter.writeAttributeIfPresent("prst", (ColorConverter.presetShadows.getName(presetShadow.priority, "")));
                        presetWriter.writeNumberAttribute("dist", presetShadow.width);
                        presetWriter.writeNumberAttribute("dir", presetShadow.attributes.value);
                        writeColorChoice("a", presetShadow.parent, context);
                        presetWriter.endElement(false);
                        continue;
                    case 3:
                        DoubleValue softEdge = (DoubleValue) effect;
                        DocumentWriter softEdgeWriter = context.writer;
                        if (softEdgeWriter.startElementWithValue("a:softEdge", "rad", softEdge.value)) {
                            softEdgeWriter.endElement(false);
                        }
                        continue;
                    case 4:
                        BlurEffectEntry blur = (BlurEffectEntry) effect;
                        writeBlurEffect(blur.blur, context);
                        continue;
                    case 5:
                        ValueSeriesPoint glow = (ValueSeriesPoint) effect;
                        writeGlow(glow, context, false);
                        continue;
                    case 6:
                        ShapeProperties4 outerShadow = (ShapeProperties4) effect;
                        writeOuterShadow(outerShadow, context, false);
                        continue;
                    case 7:
                        MatrixState reflection = (MatrixState) effect;
                        writeReflection(reflection, context, false);
                        continue;
                    default:
                        throw new IllegalArgumentException("Unexpected Dml shape effect type.");
                }
            }
            // Reached only when the map changed during the walk.
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
        writer.endElement(false);
    }

    public static void copyTree(AbstractLayoutNode source, AbstractLayoutNode target) {
        HashMap objectMapping = new HashMap();
        ArrayList createdTarget = new ArrayList();
        LinkedListCursor spans = source.getSpans();
        if (spans == null) {
            throw null;
        }
        LinkedListCursor cursor = new LinkedListCursor(spans);
        cursor.reset();
        // All spans are cloned before any is inserted, so remapReferences can map references to
        // spans that come later in the list.
        while (cursor.moveNext()) {
            Span3 original = (Span3) cursor.current();
            Span3 copy = original.cloneSpan();
            createdTarget.add(copy);
            objectMapping.put(original, copy);
        }
        LayoutEngine3 inserter = new LayoutEngine3(target);
        cursor.reset();
        Span3 previous = null;
        int index = 0;
        int sequence = 0;
        while (cursor.moveNext()) {
            Span3 original = (Span3) cursor.current();
            // createdTarget holds the copies in cursor order, so the running index pairs each
            // original with its own clone.
            Span3 copy = (Span3) createdTarget.get(index++);
            inserter.insertAfter(previous, copy);
            copy.remapReferences(objectMapping, original);
            if (original instanceof PictureNode) {
                String name = ((PictureNode) original).getName();
                Span3 registered = (Span3) original.getDocument().getNameIndex().get(name);
                // The copy takes over the picture name unless another span that is still linked
                // already holds it.
                if (registered == null || registered == original || !registered.isLinked()) {
                    original.getDocument().getNameIndex().put(name, copy, false);
                }
            }
            NumberedSpan numbered;
            if (!(copy instanceof NumberedSpan)) {
                numbered = null;
            } else {
                numbered = (NumberedSpan) copy;
            }
            if (numbered != null) {
                sequence++;
                numbered.sequenceNumber = sequence;
            }
            previous = copy;
        }
        inserter.finish();
    }

    public static void handleFieldCode(FieldRange field, PictureShape2 shape, StyleState2 state) {
        switch (field.start.fieldType) {
            case 35: {
                Node2 next = field.separator.getNextSibling();
                DrawingElement element;
                if (!(next instanceof DrawingElement)) {
                    element = null;
                } else {
                    element = (DrawingElement) next;
                }
                // Only a drawing element right after the separator that has property 780 causes
                // the field to be unwrapped.
                if (element != null && element.properties.contains(780)) {
                    findShapeBetween(field, false, null);
                    RangeRemover.createRange(field.start, true, field.end, true, 0);
                }
                return;
            }
            case 49:
                EquationFieldHandler.processEquationField(field);
                return;
            case 56:
                if (shape != null) {
                    HyperlinkField link = HyperlinkField.fromRecord(field);
                    // A maxSwitch value of 3 leaves the shape untouched.
                    if (link.maxSwitch != 3) {
                        shape.setShapeType(-2);
                        if (field.separator.linkId != null) {
                            shape.getOleObject().setLinkId(field.separator.linkId);
                        }
                        OleObject ole = shape.getOleObject();
                        ole.setProgId(link.url);
                        ole.setLinkName(link.target);
                        ole.setLinked(link.autoUpdate);
                        ole.setFrameHeight(link.fieldWidth);
                        ole.setFrameWidth(link.maxSwitch);
                        if (StringUtil.isNotEmpty(link.anchor)) {
                            ole.setTooltip(link.anchor);
                        }
                        removeEmptyRuns(field);
                    }
                }
                return;
            case 58:
            case 87:
            case 91: {
                int fieldType = field.start.fieldType;
                if (shape != null) {
                    int shapeType = -2;
                    // Field type 87 uses shape type 201; the other two use -2. Without a link id
                    // the shape gets type 75 instead.
                    if (fieldType == 87) {
                        shapeType = 201;
                    }
                    if (field.separator.linkId != null) {
                        shape.setShapeType(shapeType);
                        shape.getOleObject().setLinkId(field.separator.linkId);
                        String progId = DocUtils.createField(field.start, field.separator, field.end).getArguments().getArgument(0, true, true);
                        Strings.checkNotNull(progId, "value");
                        shape.getOleObject().setProgId(progId);
                    } else {
                        shape.setShapeType(75);
                    }
                    removeEmptyRuns(field);
                }
                return;
            }
            case 67:
                if (!state.ignorePictures) {
                    TextPropertyReader picture = TextPropertyReader.fromField(field);
                    DrawingElement existing = findShapeBetween(field, false, null);
                    if (existing == null) {
                        PictureShape2 image = new PictureShape2(field.start.getDocument(), 75);
                        field.start.getParent().insertBefore(image, field.start, false);
                        double heightScale = 1.0;
                        image.setWidth(1.0);
                        image.setHeight(1.0);
                        image.setWrapType(0);
                        image.getImageData().setSourceFullName(picture.source);
                        if (!field.end.preserveSize) {
                            byte[] bytes = image.getImageData().getImageBytes();
                            if (bytes != null) {
                                ImageSize size = ImageFormats.readImageSize(bytes);
                                // Shrink the picture so that it fits within the page limits
                                double scale;
                                if (size.getWidth() > 9690.0) {
                                    double width = size.getWidth();
                                    scale = 9690.0 / width;
                                } else {
                                    scale = 1.0;
                                }
                                if (size.getHeight() > 13560.0) {
                                    double height = size.getHeight();
                                    heightScale = 13560.0 / height;
                                }
                                // The smaller factor wins, so both limits hold and the aspect
                                // ratio is kept: a 19380 by 6780 size gives 0.5 and 1.0, and both
                                // sides are halved.
                                if (!(scale < heightScale)) {
                                    scale = heightScale;
                                }
                                image.setWidth(size.getWidthPoints() * scale);
                                image.setHeight(size.getHeightPoints() * scale);
                            }
                        }
                    } else if (existing instanceof PictureShape2) {
                        PictureShape2 image = (PictureShape2) existing;
                        if (!image.isInline()) {
                            image.setWrapType(0);
                        }
                        // A picture that already has image data, or whose source starts with
                        // "cid:", keeps what it has.
                        if (!image.getImageData().hasImage() && !picture.source.startsWith("cid:")) {
                            image.getImageData().setSourceFullName(picture.source);
                        }
                    }
                    // The field range is removed whether the picture was created, updated or found
                    // as another kind of shape.
                    RangeRemover.createRange(field.start, true, field.end, true, 0);
                }
                return;
            case 88:
                if (field.separator != null) {
                    Node2 node = field.separator.getNextSibling();
                    if (node instanceof DrawingElement) {
                        Node2 after = node.getNextSibling();
                        FieldEnd end = field.end;
                        // Applies only when the drawing element is the sole node between separator
                        // and field end.
                        if (after == end) {
                            DrawingElement element = (DrawingElement) node;
                            FormFieldNode start = field.start;
                            int fieldType = start.fieldType;
                            Hyperlink hyperlink = (Hyperlink) DocUtils.createField(start, field.separator, end);
                            String address = hyperlink.getAddress();
                            String target = "";
                            if (address == null) {
                                address = "";
                            }
                            String location = hyperlink.getLocation();
                            if (location == null) {
                                location = "";
                            }
                            hyperlink.getArguments().hasSwitch("\\n");
                            String screenTip = hyperlink.getArguments().getSwitchArgument("\\o", false);
                            if (screenTip == null) {
                                screenTip = "";
                            }
                            String frameTarget = hyperlink.getTarget();
                            if (frameTarget != null) {
                                target = frameTarget;
                            }
                            // The location is joined onto the address as its fragment; either may
                            // be empty.
                            element.setHyperlinkAddress(PathUtil.appendFragment(address, location));
                            if (StringUtil.isNotEmpty(screenTip)) {
                                Strings.checkNotNull(screenTip, "value");
                                element.properties.set(909, screenTip);
                            }
                            if (StringUtil.isNotEmpty(target)) {
                                element.setScreenTip(target);
                            }
                            removeEmptyRuns(field);
                        }
                    }
                }
                return;
            case 95: {
                DrawingElement element = findShapeBetween(field, true, state.elementHandler);
                if (element != null) {
                    DrawingElement linked = (PictureShape2) element.getChildOfType(18);
                    if (linked != null) {
                        AttributeContainer sourceStyle = linked.style;
                        AttributeContainer targetStyle = element.style;
                        // The element takes a deep copy of the linked child's style, with
                        // attributes 40 and 30 copied over from its own style.
                        CssStyle copy = (CssStyle) sourceStyle.deepClone();
                        targetStyle.copyAttribute(40, copy, false);
                        targetStyle.copyAttribute(30, copy, false);
                        element.style = copy;
                        // Sizes that differ by more than 0.3 in either direction carry the linked
                        // child's values over.
                        if (Math.abs(element.getWidth() - linked.getWidth()) > 0.3 || Math.abs(element.getHeight() - linked.getHeight()) > 0.3) {
                            element.properties.set(4160, linked.properties.get(4131));
                            element.properties.set(4161, linked.properties.get(4132));
                        }
                        element.setWrapType(0);
                    }
                    RangeRemover.createRange(field.start, true, field.end, true, 0);
                }
                return;
            }
            default:
                return;
        }
    }

    public static void writePointList(PresentationPoint[] points, TextContext context) {
        MarkupWriter writer = context.writer;
        writer.startElement("dgm:ptLst");
        for (PresentationPoint point : points) {
            if (point.fallback != null) {
                DocumentWriter alternateWriter = context.writer;
                // A point with a fallback is wrapped in AlternateContent: Choice holds the point,
                // and Fallback holds its fallback. Each element gets its namespace declarations
                // before any child is written.
                alternateWriter.startElement("mc:AlternateContent");
                Iterator iterator = ((StringDictionary.KeyCollection) point.getAlternateNamespaces().getKeys()).iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String val = point.getAlternateNamespaces().get(key);
                    alternateWriter.writeNamespaceAttribute(key, val);
                }
                alternateWriter.startElement("mc:Choice");
                Iterator iterator2 = ((StringDictionary.KeyCollection) point.getChoiceNamespaces().getKeys()).iterator();
                while (iterator2.hasNext()) {
                    String key = (String) iterator2.next();
                    String val = point.getChoiceNamespaces().get(key);
                    alternateWriter.writeNamespaceAttribute(key, val);
                }
                writeDiagramPoint(point, context);
                alternateWriter.endElement(false);
                alternateWriter.startElement("mc:Fallback");
                writeDiagramPoint(point.fallback, context);
                alternateWriter.endElement(false);
                alternateWriter.endElement(false);
            } else {
                writeDiagramPoint(point, context);
            }
        }
        writer.endElement(false);
    }

    public static void removeReference(OdfReader reader) {
        String changeId = findChangeId(reader.xmlReader);
        if (changeId == null) {
            return;
        }
        NamedValue entry = (NamedValue) reader.getStyleMap().get(changeId);
        if (entry == null) {
            return;
        }
        DataSourceRef source = entry.value;
        ReservedTextBase reserved;
        if (!(source instanceof ReservedTextBase)) {
            reserved = null;
        } else {
            reserved = (ReservedTextBase) source;
        }
        if (reserved == null) {
            return;
        }
        // Only the first buffer entry named after the change id is removed.
        for (int i = 0; i < reader.pointBuffer.size(); i++) {
            if (MessageFormatter.stringEquals((((NamedValue) reader.pointBuffer.get(i)).name), changeId)) {
                reader.pointBuffer.removeAt(i);
                reader.lockAspect = true;
                return;
            }
        }
        // lockAspect is set even when no buffer entry matched, but not when an earlier check
        // returned.
        reader.lockAspect = true;
    }

    public static String buildKey(DocumentContext2 context, ColumnInfo column) {
        short id = ((short) column.columnIndex);
        // The column index is cut to 16 bits and written high byte first: 300 (0x012C) gives byte
        // 0x01 and then 0x2C.
        String high = new String(StringUtil.toHexChars((byte) (id >> 8 & 0xff)));
        String low = new String(StringUtil.toHexChars((byte) (id & 0xff)));
        String idHex = high + low;
        String result;
        if (StringUtil.isNotEmpty(column.label)) {
            // The label's bookmark index plus one fits in a single byte, so a missing label (-1)
            // gives 0 and indexes above 254 wrap.
            byte bookmark = (byte) (context.bookmarkState.indexOf(column.label) + 1);
            String bookmarkHex = new String(StringUtil.toHexChars((byte) (bookmark & 0xff & 0xff)));
            result = Helpers.joinStrings(bookmarkHex, "00");
        } else {
            result = RtfControlWords2.unicodeControls.format(column.span);
        }
        // The key is the prefix, then "0100", the four hex digits of the id, then "0000".
        return result + "0100" + idHex + "0000";
    }

    public static int readCountProperty(OrderedCollection collection, String key, int max) {
        boolean present = (collection.indexOfKey(key) >= 0);
        // A missing key, a count of 0 or less, or one above max all fall back to 2.
        if (!present) {
            return 2;
        }
        String text = (String) collection.get(key);
        int count = FormatUtils.parseIntTrimmed(text);
        if (count <= 0) {
            return 2;
        }
        if (count > max) {
            return 2;
        }
        return count;
    }

    public static BorderFormat fromSpacing(BorderStyle2 style) {
        BorderFormat border = new BorderFormat();
        // A null style gives a new border with default values.
        if (style != null) {
            DrColor color = style.color;
            border.checkWritable();
            border.color = color;
            border.setSpacing(style.margin, true);
            boolean inset = style.inset;
            border.checkWritable();
            border.inset = inset;
            boolean rounded = style.rounded;
            border.checkWritable();
            border.rounded = rounded;
            border.setStyleIndex(style.lineStyle);
            // Line style 0 leaves the width unset.
            if (style.lineStyle != 0) {
                border.setWidth(style.lineWidth, true);
            }
        }
        return border;
    }

    public static void applyRotation(AffineTransform transform, float angle, Rect2 bounds) {
        // Multiples of 90 degrees, including 0 and negative ones, leave the transform unchanged.
        // Fractional angles such as 90.5 are not skipped.
        if ((angle % 90) == 0) {
            return;
        }
        Rect2 rotated = DateParseHelper.buffer(bounds, angle);
        float factor = ((float) Math.sqrt(2));
        // The scale is applied around the centre of the bounds: move the centre to the origin,
        // scale, then move it back.
        transform.preTranslate(-bounds.width / 2.0f, -bounds.height / 2.0f, 1);
        transform.preScale((bounds.width * factor) / rotated.width, (factor * bounds.height) / rotated.height, 1);
        transform.preTranslate(bounds.width / 2.0f, bounds.height / 2.0f, 1);
    }

}
