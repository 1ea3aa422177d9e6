/*
 * Prepares and converts drawing shapes while a document is written, deciding per shape whether to
 * keep it, swap in its fallback shape, or rebuild it through ChartWriter or ShapeFactory, based on
 * the output format code, strict or print mode and the flags bitmask. prepareShape and
 * convertShape each handle one shape and register it with the shared WriteContext and
 * shapeRegistry, and replacements records what took an original's place. resolveLinks works over
 * what shapeRegistry and state.nodeMap have collected: it assigns shape ids, validates textbox
 * links and connector rules, then merges each textbox chain's content into its head. Warnings
 * reach the document's dataSource handler only when one is set.
 */
package app.render;

import app.core.ByteStream;
import app.core.DrColor;
import app.core.ElementSink;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.NullSentinelUtil;
import app.core.ObjectHashMap;
import app.core.StringUtil;
import app.core.DateParseHelper;
import app.core.ImageFormats;
import app.core.MessageFormatter;
import app.util.Helpers;
import doc.util.Strings;
import java.util.HashMap;
import java.util.Iterator;

public final class ShapeConverter2 {

    /**
     * Shared write state: supplies the output format, document, node and shape maps, and the
     * registries that OLE storages are added to.
     */
    public WriteContext state;
    /**
     * Option bitmask read by hasFlag, where a mask counts only when all of its bits are set.
     */
    public int flags;
    public ContextHolder2 drawingStyle;
    public ObjectHashMap oleReader;
    public BookmarkTracker context;
    /**
     * Collects shapes from prepareShape; resolveLinks later numbers its pending items and refs and
     * reads its indexA, extraItems and owner.
     */
    public CellIndex shapeRegistry;
    public NodeVisitor4 sink;

    /**
     * Moves into target every descendant of parent that target accepts, appending each after
     * target's last child. A composite child that target rejects is flattened: its acceptable
     * descendants are moved first, then the wrapper itself is removed. Children that are neither
     * accepted nor composite stay where they are. The child list is copied to an array first
     * because moving nodes changes parent's children during the loop.
     */
    public static void detachUnmatched(ParentNode parent, ParentNode target) {
        for (Node2 child : Strings.toArray(parent.newFilteredIterator().toList(), Node2.class)) {
            if (child.isComposite() && !target.canAcceptChild(child)) {
                detachUnmatched((ParentNode) child, target);
                child.removeFromParent();
            } else if (target.canAcceptChild(child)) {
                target.insertChild(child, target.lastChild, true);
            }
        }
    }

    /**
     * Stores shape, wrapped in a new StyledBox from idSource's document, as the own override 790
     * on idSource, so it travels as property content of idSource instead of being inserted into
     * the tree.
     */
    public static void wrapShapeInGroup(DrawingElement shape, DrawingElement idSource) {
        ParentNode group = new StyledBox(idSource.getDocument());
        group.insertChild(shape, group.lastChild, true);
        CloneableProperty prop = new CloneableProperty();
        prop.content = group;
        idSource.overrides.setOwn(790, prop);
    }
    /**
     * Maps each original shape to what replaced it in the tree; the value is null when ChartWriter
     * returned no shape.
     */
    public HashMap replacements;
    public ImageCacheLoader propertyCleaner;

    /**
     * Asks NamespaceContext2 for a level from the document's revisions and the save options,
     * passing null options when the format is not SaveOptions2. convertShape swaps in the fallback
     * on 0, and isInlineEmbedded looks for 2.
     */
    public final int computeRenderLimit() {
        SaveOptions2 opts = null;
        WriteContext state = this.state;
        NamespaceContext2 nsc = state.document.revisions;

        if (SaveOptions2.class.isInstance(state.format)) {
            opts = (SaveOptions2) state.format;
        }

        return NamespaceContext2.resolveLevel(nsc, opts);
    }

    /**
     * Warnings are silently dropped when the document has no dataSource handler.
     */
    public final void addWarning(int source, int type, String message) {
        ElementHandler handler = this.state.document.dataSource;
        if (handler != null) {
            Helpers.enqueueRequest(source, type, message, handler);
        }
    }

    /**
     * Normalizes one shape before writing: forces inline wrap in certain stories, sizes images,
     * clamps coordinate sizes, registers the shape, prepares OLE and ActiveX storages where the
     * format needs them, and normalizes image bytes.
     */
    public final void prepareShape(DrawingElement shape, int topIndex, boolean isTopLevel) {
        // Shapes in endnotes, comments and text boxes (story types 3, 4 and 5) stand in line.
        if ((topIndex == 3 || topIndex == 4 || topIndex == 5) && shape.getWrapType() != 0) {
            shape.setWrapType(0);
        }

        shape.applyAnimationValues();
        // Shapes of type 100 and nodes of type 17 keep their current size.
        if (shape.getShapeType() != 100 && shape.getNodeType() != 17) {
            shape.applyImageSize();
        }

        // Under flag 1507 a zero or negative coordinate size is raised to 1, so a width of -5 is
        // written back as 1.
        if (this.hasFlag(1507)) {
            if (shape.getCoordWidth() <= 0) {
                shape.setCoordWidth(1);
            }

            if (shape.getCoordHeight() <= 0) {
                shape.setCoordHeight(1);
            }
        }

        // The shape is registered both in shapeRegistry, which resolveLinks later numbers, and in
        // the write state.
        this.shapeRegistry.addItem(shape, isTopLevel);
        this.state.registerNode(shape, isTopLevel);
        ImageCacheLoader resolver = this.propertyCleaner;
        // Properties 4102, 4111 and 4110 pass through the cleaner first; 4111 and 4110 are
        // normalized again further down for pictures.
        resolver.resolveAndStore(shape, 4102);
        resolver.resolveAndStore(shape, 4111);
        resolver.resolveAndStore(shape, 4110);
        if (shape.isSpecialShape()) {
            PictureShape2 picture = (PictureShape2) shape;
            boolean hasOle = false;
            // An embedded chart with this ProgId is converted unless it is only a link or the
            // format code is 60 or 61.
            if ("opendocument.ChartDocument.1".equals(picture.getGeometry2().getProgId())
                    && !picture.getShadow().isLinkOnly()
                    && this.state.format.getFormatCode() != 60
                    && this.state.format.getFormatCode() != 61) {
                ChartConverter.convertEmbeddedChart(picture);
            }

            WriteContext state = this.state;
            // A missing format fails here with an explicit NullPointerException rather than inside
            // the format checks.
            if (state.format == null) {
                throw new NullPointerException();
            } else {
                // OLE storages are prepared only in strict mode or for format codes 30 and 31.
                hasOle = state.isStrictMode()
                        || state.format.getFormatCode() == 31
                        || state.format.getFormatCode() == 30;
                if (hasOle) {
                    ElementSink sinkElement = null;
                    // The class id looked up from the ProgId feeds the warning below and replaces
                    // an unknown class id on existing OLE storages.
                    ByteStream stream = new ByteStream(OfficeFormat.getClsidForProgId(picture.getGeometry2().getProgId()));
                    if (ByteStream.equalsStream(stream, ByteStream.UNKNOWN)) {
                        this.addWarning(16777216, 4, MessageFormatter.format(
                            "Unknown ProgId value '{0}'. This might cause inaccessible OLE embedding.",
                            picture.getGeometry2().getProgId()));
                    }

                    // An ActiveX control gets a freshly built package; a control with a hyperlink
                    // gets no storage and only a warning.
                    ActiveXPart controlObject = null;
                    NamedPrefix object = picture.getGeometry2().getObject();
                    if (ActiveXPart.class.isInstance(object)) {
                        controlObject = (ActiveXPart) object;
                    }

                    if (controlObject != null) {
                        if (!picture.hasHyperlink()) {
                            sinkElement = OdfEmbedder.buildPackage(
                                    picture.getGeometry2().getProgId(),
                                    controlObject,
                                    picture.getGeometry2().isEmbedded());
                        } else {
                            this.addWarning(
                                    1,
                                    11,
                                    "OOXML control is not supported in DOC and will be converted to image.");
                        }
                    } else {
                        // An ordinary OLE object reuses its existing storage; an unknown class id
                        // there is replaced with the one from the ProgId, which may itself be
                        // unknown.
                        OleObjectInfo oleObject = null;
                        object = picture.getGeometry2().getObject();
                        if (OleObjectInfo.class.isInstance(object)) {
                            oleObject = (OleObjectInfo) object;
                        }

                        if (oleObject != null) {
                            sinkElement = oleObject.storage;
                            if (ByteStream.equalsStream(sinkElement.classId, ByteStream.UNKNOWN)) {
                                sinkElement.classId = stream;
                            }
                        }
                    }

                    // Every storage is registered under the object's storage name; shape kind 1 is
                    // also registered as a control, kind 3 marks the state as holding a linked
                    // object, kind 2 needs nothing more, and any other kind throws.
                    if (sinkElement != null) {
                        this.state.entries.register(
                                picture.getGeometry2().getObject().getStorageName(), sinkElement);
                        switch (picture.getShapeKind()) {
                            case 1:
                                this.state.oleControls.register(
                                        picture.getGeometry2().getObject().getStorageName(),
                                        sinkElement);
                                break;
                            case 2:
                                break;
                            case 3:
                                this.state.oleLinked = true;
                                break;
                            default:
                                throw new IllegalStateException("Unexpected OLE object type.");
                        }
                    }
                }
            }
        }

        // A type-100 shape without its own property 326 gets an empty PathCommand array as its own
        // value.
        if (shape.getShapeType() == 100 && shape.properties.getRaw(326) == null) {
            shape.properties.setOwn(326, new PathCommand[0]);
        }

        // Under flag 1507, property 913 equal to 5 together with stretch mode 2 is reset to 0.
        if (this.hasFlag(1507)
                && (Integer) shape.getPropertyValue(913) == 5
                && shape.getStretchMode() == 2) {
            Integer val = 0;
            shape.properties.setOwn(913, val);
        }

        // Under the same flag, properties 385 and 448 holding the color tested in
        // clearMatchingOption are turned to white.
        if (this.hasFlag(1507)) {
            clearMatchingOption(shape.properties, 385);
            clearMatchingOption(shape.properties, 448);
        }

        // Pictures (node type 18) have the raw bytes of 4111 and 4110 normalized and stored back
        // as own values; absent entries are skipped.
        if (shape.getNodeType() == 18) {
            PictureShape2 picture = (PictureShape2) shape;
            int[] props = new int[]{4111, 4110};
            int[] ids = props;
            int count = props.length;

            for (int index = 0; index < count; ++index) {
                int prop = ids[index];
                byte[] image = (byte[]) shape.getRawProperty(prop);
                if (image != null) {
                    image = ImageLoader.normalizeImage(image);
                    shape.properties.setOwn(prop, image);
                }
            }

            // A shadow-wrapped picture reloads its normalized shadow bytes. Under flag 1507, for
            // shape types other than 75, 1, 100 and 0 that are not special shapes, the bytes move
            // into the line info's delegate, its value is set to 3, and the shadow picture is
            // emptied.
            if (picture.isShadowWrapped()) {
                byte[] image = picture.getShadow().getRawBytes();
                image = ImageLoader.normalizeImage(image);
                picture.getShadow().picture.load(image);
                if (this.hasFlag(1507)
                        && picture.getShapeType() != 75
                        && picture.getShapeType() != 1
                        && picture.getShapeType() != 100
                        && picture.getShapeType() != 0
                        && !picture.isSpecialShape()) {
                    picture.getLineInfo().getDelegate().setRawData(image);
                    picture.getLineInfo().setValue(3);
                    picture.getShadow().picture.load(null);
                }
            }
        }
    }

    /**
     * Inserts child relative to source, or to the nearest ancestor of source whose parent accepts
     * child, using that node as the insertion reference. If source's parent rejects child but its
     * grandparent accepts it, child is inserted relative to source's parent. Reaching the root
     * without an accepting parent throws.
     */
    public static void attachToAncestor(Node2 child, Node2 source) {
        Node2 current = source;

        while (current.getParentNode() != null
                && !current.getParentNode().canAcceptChild(child)) {
            current = current.getParentNode();
        }

        if (current.getParentNode() == null) {
            throw new NullPointerException("Parent cannot be null.");
        } else {
            current.getParentNode().insertChild(child, current, true);
        }
    }

    /**
     * Rebuilds a top-level VML shape through ShapeFactory, passing the OLE bytes oleReader holds
     * for it; nested shapes are left untouched.
     */
    public final void convertVml(DrawingElement shape) {
        if (shape.isTopLevel()) {
            shape.applyAnimationValues();
            DrawingElement converted = ShapeFactory.buildShape(shape, this.state, (byte[]) this.oleReader.get(shape));
            // When isInlineEmbedded holds and the shape is animated, special or of type 202, the
            // original stays in place and the rebuilt shape is stored on it through
            // wrapShapeInGroup; otherwise the rebuilt shape takes the original's place and a
            // warning is raised.
            boolean wrapInGroup = this.isInlineEmbedded(shape)
                    && (shape.isAnimationEnabled()
                            || shape.isSpecialShape()
                            || shape.getShapeType() == 202);
            if (wrapInGroup) {
                wrapShapeInGroup(converted, shape);
            } else {
                attachToAncestor(converted, shape);
                shape.removeFromParent();
                this.addWarning(16711680, 4, "VML shape is not"
                        + " supported in Strict Open XML Document format and will"
                        + " be converted to DrawingML.");
            }

            ((PictureShape2) converted).acceptVisitor(this.sink);
            // Image sizing is skipped when the original is node type 17, as in prepareShape.
            if (shape.getNodeType() != 17) {
                converted.applyImageSize();
            }

        }
    }

    /**
     * Decides how one DrawingML shape is written: kept, replaced by its fallback shape via
     * replaceWithFallback, or rebuilt by ChartWriter. Every exit from the labelled convert block
     * lands at the final registration, and 0 is returned on every path. Nested shapes only update
     * group layout and drawingStyle before returning.
     */
    public final int convertShape(DrawingElement shape, boolean topLevel) {
        context.openStack.push(shape);
        shape.applyAnimationValues();
        double width;
        double height;
        // For a shape inside a group, its width and height are copied onto the group's layout
        // matrix, converted with toEmu when the shape is top level; a zero size leaves that layout
        // value unchanged.
        if (shape.isPartOfGroup()) {
            if (shape.isTopLevel()) {
                width = DateParseHelper.toEmu(shape.getWidth());
            } else {
                width = shape.getWidth();
            }

            if (shape.isTopLevel()) {
                height = DateParseHelper.toEmu(shape.getHeight());
            } else {
                height = shape.getHeight();
            }

            Matrix2 layout = shape.parentElement.getShape();
            if (!MathUtil.isZero(width)) {
                layout.width = width;
            }

            if (!MathUtil.isZero(height)) {
                layout.height = height;
            }
        }

        // For parent elements of kind 6 whose title has a paragraph with at least one run, the
        // document's printer is created, and a first run without properties throws.
        if (shape.parentElement.getKind() == 6) {
            ElementStyle3 pipeline = ((ElementStyle) shape.parentElement).background.title;
            if (pipeline != null && pipeline.spacing != null
                    && pipeline.spacing.richText != null
                    && pipeline.spacing.richText.getEntries().size() > 0) {
                StyledNode2 paragraph = (StyledNode2) pipeline.spacing.richText.getEntries().get(0);
                if (paragraph.children.size() > 0) {
                    StyledNode4 style =
                            ((TextRun) paragraph.children.get(0)).getProperties();
                    shape.getDocument().createPrinter();
                    if (style == null) {
                        throw new NullPointerException();
                    }
                }
            }
        }

        // Every shape, nested or not, is appended to drawingStyle.items before the top-level
        // check.
        Strings.append(this.drawingStyle.items, shape);
        if (!shape.isTopLevel()) {
            return 0;
        }

        boolean inline = shape.isInline();
        // Cleared by the version-1 checks below when the DrawingML can be kept; only a value still
        // true leads to replacement there.
        boolean fallbackNeeded = true;
        convert:
        {
            // Inline shapes for format codes 52, 50, 51, 71 and 72 are left entirely unconverted.
            if (inline) {
                int formatCode = this.state.format.getFormatCode();
                if (formatCode == 52 || formatCode == 50
                        || formatCode == 51 || formatCode == 71 || formatCode == 72) {
                    break convert;
                }
            }

            // When the stored styleId differs from computeStateHash and a fallback exists, the
            // fallback is removed from the tree before any branch below looks at it.
            if (shape.styleId != shape.computeStateHash() && shape.getParentShape() != null) {
                shape.getParentShape().removeFromParent();
            }

            // A container page owned by a different document is reparented to this shape's
            // document.
            if (shape.getContainerPage() != null
                    && shape.getContainerPage().getDocument() != shape.getDocument()) {
                shape.getContainerPage().setParentNode(shape.getDocument());
            }

            // Flag 128 is passed on to ChartWriter.convertShape and, for QuickTime content, forces
            // the conversion path.
            boolean convertOption = this.hasFlag(128);
            // Restricted formats (see isFormatRestricted) skip straight to conversion by
            // ChartWriter below.
            if (!this.isFormatRestricted()) {
                PictureShape picture;
                // QuickTime media goes straight to conversion when flag 128 is set
                boolean supported = !(shape.kind == 0 && shape.getNodeType() == 18
                        && (picture = ((PictureShape2) shape).getShadow()).hasBytes()
                        && ImageFormats.isQuickTimeBytes(picture.getRawBytes()));

                // Taken for everything except QuickTime content with flag 128 set, which also goes
                // to conversion. Print mode and non-writable formats are handled here; writable
                // formats leave the shape unchanged.
                if (supported || !convertOption) {
                    if (this.state.isPrintMode()) {
                        // Properties 1988 or 1989 ensure the document has a revisions context and
                        // reset it before any render-limit lookup uses it.
                        boolean hasI18n = shape.properties.contains(1988) || shape.properties.contains(1989);
                        if (hasI18n) {
                            NamespaceContext2 nsc = this.state.document.revisions;
                            if (nsc == null) {
                                nsc = new NamespaceContext2();
                                this.state.document.revisions = nsc;
                            }

                            nsc.reset();
                        }

                        // With a fallback: an inline-embedded fallback is dropped and the
                        // DrawingML kept, render limit 0 swaps in the fallback, and otherwise the
                        // fallback is only visited.
                        if (shape.getParentShape() != null) {
                            if (this.isInlineEmbedded(shape.getParentShape())) {
                                shape.getParentShape().removeFromParent();
                                break convert;
                            }

                            if (this.computeRenderLimit() == 0) {
                                this.replaceWithFallback(shape);
                                break convert;
                            }
                        } else {
                            // Without a fallback nothing happens unless ChartWriter reports the
                            // shape as text wrapped; then a converted copy is stored on the shape
                            // and, if a fallback now exists, the same render-limit rule applies.
                            if (!ChartWriter.isTextWrapped(shape, this.computeRenderLimit())) {
                                break convert;
                            }

                            DrawingElement converted = ChartWriter.convertShape(shape, this.state, true);
                            if (converted != null) {
                                wrapShapeInGroup(converted, shape);
                            }

                            if (shape.getParentShape() == null) {
                                break convert;
                            }

                            if (this.computeRenderLimit() == 0) {
                                this.replaceWithFallback(shape);
                                break convert;
                            }
                        }

                        shape.getParentShape().accept(this.sink);
                        break convert;
                    }

                    // Non-writable formats branch on version: 0 always calls replaceWithFallback,
                    // 1 calls it only when the checks below leave fallbackNeeded true, and any
                    // other version keeps the shape.
                    if (!this.state.format.isWritable()) {
                        WriteContext state = this.state;
                        int version = state.format.version;
                        if (version != 0) {
                            if (version != 1) {
                                break convert;
                            }

                            // Messages in these checks go straight to the shape document's handler
                            // rather than through addWarning.
                            ElementHandler handler = shape.getDocument().dataSource;
                            check:
                            {
                                // Only kind 0 shapes are checked; any other kind keeps the
                                // DrawingML.
                                if (shape.kind == 0) {
                                    BaseElement element = shape.parentElement;
                                    // Parent kind 9: the fallback is kept only if some nested
                                    // picture (node type 18) has a parent element of kind 11,
                                    // which is reported as unsupported.
                                    if (element.getKind() == 9) {
                                        BaseElement canvas = shape.parentElement;
                                        boolean hasInk = false;
                                        if (canvas == null || canvas.getKind() != 11) {
                                            Node2[] items = Strings.toArray(
                                                    new NodeCollection2<>(shape, 18, true).toList(), Node2.class);
                                            for (Node2 canvasItem : items) {
                                                BaseElement nestedElement = ((PictureShape2) canvasItem).parentElement;
                                                if (nestedElement != null && nestedElement.getKind() == 11) {
                                                    hasInk = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            hasInk = true;
                                        }

                                        if (!hasInk) {
                                            fallbackNeeded = false;
                                        } else if (handler != null) {
                                            handler.handle(new IndexedLabel(16711680, 2,
                                                    "Some of DrawingML shape features are not supported upon rendering. DrawingML shape will be replaced with its fallback VML shape."));
                                        }
                                    } else if (element.getKind() == 8) {
                                        // Parent kind 8: an inline shape with render mode 6 or 7
                                        // in a Document2 whose compatibility list contains
                                        // doNotFlipMirrorIndents keeps the fallback at once;
                                        // otherwise geometry and style decide.
                                        BaseElement geometrySource = shape.parentElement;
                                        if (shape.isInline()) {
                                            int fitMode = shape.getRenderMode();
                                            if (fitMode == 6 || fitMode == 7) {
                                                Document3 document = shape.getDocument();
                                                Document2 wordDocument = document instanceof Document2
                                                        ? (Document2) document : null;
                                                if (wordDocument != null
                                                        && wordDocument.settings.compatibility.controlList.findByName("doNotFlipMirrorIndents") != null) {
                                                    if (handler != null) {
                                                        handler.handle(new IndexedLabel(16711680, 2,
                                                                "Some of DrawingML shape features are not supported upon rendering. DrawingML shape will be replaced with its fallback VML shape."));
                                                    }
                                                    break check;
                                                }
                                            }
                                        }

                                        StyledElement contentGroup = (StyledElement) geometrySource;
                                        // A parent element without geometry keeps the DrawingML.
                                        if (contentGroup.getGeometry() == null) {
                                            fallbackNeeded = false;
                                        } else {
                                            // Preset ids 27 to 38 always keep the fallback; ids 0,
                                            // 2, 6, 8, 10, 11, 15 and 16 keep it when raw property
                                            // 1984 or 1985 is a nonzero integer. For example id 8
                                            // with 1985 equal to 3 is reported, while id 8 with
                                            // both properties absent or 0 goes on to the style
                                            // test.
                                            int shapeType = PresetShapes.lookupPresetId(((StyledElement) shape.parentElement).getGeometry().getName());
                                            boolean reported;
                                            switch (shapeType) {
                                                case 27:
                                                case 28:
                                                case 29:
                                                case 30:
                                                case 31:
                                                case 32:
                                                case 33:
                                                case 34:
                                                case 35:
                                                case 36:
                                                case 37:
                                                case 38:
                                                    if (handler != null) {
                                                        handler.handle(new IndexedLabel(16711680, 2,
                                                                "Some of DrawingML shape features are not supported upon rendering. DrawingML shape will be replaced with its fallback VML shape."));
                                                    }

                                                    reported = true;
                                                    break;
                                                default:
                                                    if ((shapeType == 0 || shapeType == 2 || shapeType == 6
                                                            || shapeType == 8 || shapeType == 10 || shapeType == 11
                                                            || shapeType == 15 || shapeType == 16)
                                                            && (shape.getRawProperty(1985) != null
                                                                    && (Integer) shape.getRawProperty(1985) != 0
                                                                    || shape.getRawProperty(1984) != null
                                                                    && (Integer) shape.getRawProperty(1984) != 0)) {
                                                        if (handler != null) {
                                                            handler.handle(new IndexedLabel(16711680, 2,
                                                                    "Some of DrawingML shape features are not supported upon rendering. DrawingML shape will be replaced with its fallback VML shape."));
                                                        }

                                                        reported = true;
                                                    } else {
                                                        reported = false;
                                                    }
                                            }

                                            // Remaining shapes keep the fallback only when inline,
                                            // with style type 5 and opacity other than 255;
                                            // opacity 128 on an inline type-5 style leaves
                                            // fallbackNeeded true.
                                            if (!reported) {
                                                if (!shape.isInline()
                                                        || contentGroup.getStyle().getType() != 5
                                                        || contentGroup.opacity == 255) {
                                                    fallbackNeeded = false;
                                                } else if (handler != null) {
                                                    handler.handle(new IndexedLabel(16711680, 2,
                                                            "Some of DrawingML shape features are not supported upon rendering. DrawingML shape will be replaced with its fallback VML shape."));
                                                }
                                            }
                                        }
                                    } else if (element.getKind() != 11) {
                                        // Parent kinds other than 9, 8 and 11 keep the DrawingML;
                                        // kind 11 is reported as ink and keeps the fallback.
                                        fallbackNeeded = false;
                                    } else if (handler != null) {
                                        handler.handle(new IndexedLabel(16711680, 2,
                                                "Ink is not supported and will be replaced with its fallback shape."));
                                    }
                                } else {
                                    fallbackNeeded = false;
                                }
                            }

                            // When fallbackNeeded survived, the document layout must exist before
                            // the shape is replaced.
                            if (!fallbackNeeded) {
                                break convert;
                            }

                            if (this.state.document.createLayout() == null) {
                                throw new NullPointerException();
                            }
                        } else if (state.document.createLayout() == null) {
                            throw new NullPointerException();
                        }

                        this.replaceWithFallback(shape);
                    }
                    break convert;
                }
            }

            // Conversion path: the rebuilt shape takes the original's place in the tree and is
            // visited; the replacement, possibly null, is recorded and a warning naming the output
            // format is raised either way.
            DrawingElement converted = ChartWriter.convertShape(shape, this.state, convertOption);
            if (converted != null) {
                attachToAncestor(converted, shape);
                shape.removeFromParent();
            }

            if (converted != null) {
                converted.accept(this.sink);
            }

            this.replacements.put(shape, converted);
            this.addWarning(16711680, 2,
                    MessageFormatter.format("DrawingML is not suppor"
                            + "ted in {0} format and will be converted to shape.",
                            CharMapTables.lookupName(this.state.format.getFormatCode())));
        }

        // Only a shape still attached to a parent is registered with the write state.
        if (shape.getParentNode() != null) {
            this.state.registerNode(shape, topLevel);
        }

        return 0;
    }

    /**
     * True only for kind 1 shapes whose fallback is absent or not kind 0, when the format is
     * SaveOptions2 and computeRenderLimit returns 2.
     */
    public final boolean isInlineEmbedded(DrawingElement shape) {
        if (shape.kind != 1) {
            return false;
        } else {
            return shape.getParentShape() != null && shape.getParentShape().kind == 0
                    ? false
                    : this.state.format instanceof SaveOptions2
                            && this.computeRenderLimit() == 2;
        }
    }

    /**
     * oleReader, drawingStyle and context are not set here and must be assigned before convertVml
     * or convertShape use them.
     */
    public ShapeConverter2(WriteContext state, int flags, NodeVisitor4 sink) {
        this.state = state;
        this.flags = flags;
        this.sink = sink;
        this.shapeRegistry = new CellIndex(state);
        this.propertyCleaner = new ImageCacheLoader();
        this.replacements = new HashMap();
    }

    /**
     * Numbers registered shapes, validates textbox links and connector rules, then walks
     * state.nodeMap to flag duplicate names and merge each textbox chain into its head. Ids start
     * at 1025, which goes to the document background first when one exists.
     */
    public final void resolveLinks() {
        CellIndex indexer = this.shapeRegistry;
        DrawingElement currentPage = indexer.owner.document.background;
        int nextId = 1025;
        if (currentPage != null) {
            currentPage.setFillMode(1025);
            nextId = 1026;
        }

        // Pending items get consecutive ids: with a background and three items they receive 1026,
        // 1027 and 1028.
        Iterator index = indexer.pendingItems.iterator();

        DrawingElement item;
        while (index.hasNext()) {
            item = (DrawingElement) index.next();
            indexer.attachItem(item, nextId++);
        }

        // Refs continue from one past MathUtil.ceilToMultiple(nextId, 1024), and every picture
        // (node type 18) in each bookmark section is numbered after them.
        nextId = MathUtil.ceilToMultiple(nextId, 1024) + 1;
        index = indexer.pendingRefs.iterator();

        while (index.hasNext()) {
            item = (DrawingElement) index.next();
            indexer.attachItem(item, nextId++);
        }

        for (RowFilter section : (Iterable<RowFilter>) indexer.owner.document.bookmarks) {
            if (section == null) {
                throw new NullPointerException();
            }

            NodeCollection2 sectionShapes = new NodeCollection2<>(section, 18, true);
            NodeIterator shapeNode = new NodeIterator<>(sectionShapes);

            while (shapeNode.hasNext()) {
                DrawingElement node = (DrawingElement) shapeNode.next();
                indexer.attachItem(node, nextId++);
            }
        }

        // Holds shape ids already used as link targets, so a second shape pointing at the same
        // target is logged as invalid.
        HashMap textboxMap = new HashMap();
        Iterator drawingIterator = indexer.indexA.values().iterator();

        while (drawingIterator.hasNext()) {
            DrawingElement item0 = (DrawingElement) drawingIterator.next();
            // The priority is read before property 138 is removed from the shape.
            int priorityId = item0.getPriority();
            item0.removeProperty(138);
            // A link is kept only when the target exists, is not yet taken and both shapes agree
            // on whether item 4 is present; the priority is then rewritten to the target's shape
            // id and both ids are added to the owner's node map. A missing target is skipped
            // without a log; other rejects are logged.
            if (priorityId != 0) {
                DrawingElement linkTarget = (DrawingElement) indexer.indexA.get(priorityId);
                if (linkTarget != null) {
                    if (!textboxMap.containsKey(NullSentinelUtil.orNullMarker(linkTarget.getShapeId()))
                            && (item0.getItem(4) == null) == (linkTarget.getItem(4) == null)) {
                        item0.setPriority(linkTarget.getShapeId());
                        indexer.owner.nodeMap.addEntry(item0.getShapeId(), (DrawingElement) null, false);
                        indexer.owner.nodeMap.addEntry(linkTarget.getShapeId(), (DrawingElement) null, false);
                        Integer currentId = linkTarget.getShapeId();
                        Object mapKey = currentId == null ? NullSentinelUtil.nullMarker : currentId;
                        if (!textboxMap.containsKey(mapKey)) {
                            textboxMap.put(mapKey, currentId);
                        }

                        continue;
                    }

                    ChartWriter.logFormatted(indexer.owner.document.dataSource, 1, 18,
                            "Invalid textbox link for shape {0}, removed.", item0.getShapeId());
                }
            }
        }

        // Connector rules in property 4156 are remapped from indexA keys to shape ids and filed
        // under shapeRules when item 3 is present, else shapeRulesAlt; a rule with an unknown
        // start or end is logged and removed.
        Iterator connectorIterator = indexer.extraItems.iterator();

        while (connectorIterator.hasNext()) {
            DrawingElement connector = (DrawingElement) connectorIterator.next();
            TextSpan2 rule = (TextSpan2) connector.properties.get(4156);
            DrawingElement startElement = (DrawingElement) indexer.indexA.get(rule.start);
            DrawingElement endElement = (DrawingElement) indexer.indexA.get(rule.end);
            if (startElement != null && endElement != null) {
                rule.start = startElement.getShapeId();
                rule.end = endElement.getShapeId();
                Strings.append(connector.getItem(3) != null
                        ? indexer.owner.shapeRules
                        : indexer.owner.shapeRulesAlt, connector);
            } else {
                ChartWriter.logFormatted(indexer.owner.document.dataSource, 1, 18,
                        "Invalid connector rule for shape {0}, removed.", connector.getShapeId());
                connector.properties.remove(4156);
            }
        }

        HashMap nameMap = new HashMap();
        IntHashMap2 nodeIndexer = this.state.nodeMap;
        if (nodeIndexer == null) {
            throw new NullPointerException();
        }

        // Enumerates state.nodeMap slot by slot: a slot is occupied when its hash is non-negative,
        // a modCount change during the walk throws, and the method returns once every slot has
        // been visited.
        int modCount = nodeIndexer.modCount;
        int slot = -1;
        outer:
        while (modCount == nodeIndexer.modCount) {
            boolean found;
            while (true) {
                ++slot;
                if (slot >= nodeIndexer.usedSlots) {
                    slot = -1;
                    found = false;
                    break;
                }

                if (nodeIndexer.hashes[slot] >= 0) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return;
            }

            if (slot == -1) {
                throw new IllegalStateException("An enumeration should be started"
                        + " before accessing current key or value.");
            }

            // Shapes sharing a non-empty name set duplicateLinkFound; the first one keeps the name
            // in nameMap.
            DrawingElement head = this.getShape(nodeIndexer.keys[slot]);
            if (StringUtil.isPresent(head.getName())) {
                if (nameMap.get(head.getName()) != null) {
                    this.state.duplicateLinkFound = true;
                } else {
                    nameMap.put(head.getName(), head);
                }
            }

            IntHashMap2 linkIndexer = this.state.nodeMap;
            if (linkIndexer == null) {
                throw new NullPointerException();
            }

            // Inner scan: head is a chain head only if no mapped shape's priority equals head's
            // shape id; finding such a shape skips head.
            int linkModCount = linkIndexer.modCount;
            int linkSlot = -1;
            while (linkModCount == linkIndexer.modCount) {
                boolean linkFound;
                while (true) {
                    ++linkSlot;
                    if (linkSlot >= linkIndexer.usedSlots) {
                        linkSlot = -1;
                        linkFound = false;
                        break;
                    }

                    if (linkIndexer.hashes[linkSlot] >= 0) {
                        linkFound = true;
                        break;
                    }
                }

                // a shape that no other shape links to starts a textbox chain
                boolean isChainHead;
                if (linkFound) {
                    if (linkSlot == -1) {
                        throw new IllegalStateException("An enumeration should"
                                + " be started before accessing current key or value.");
                    }

                    if (this.getShape(linkIndexer.keys[linkSlot]).getPriority() != head.getShapeId()) {
                        continue;
                    }

                    isChainHead = false;
                } else {
                    isChainHead = true;
                }

                if (isChainHead) {
                    // An empty head first receives a new StyledBox so there is a composite child
                    // to take linked content.
                    if (head.newFilteredIterator().getCount() == 0) {
                        head.appendNode(new StyledBox(this.state.document));
                    }

                    // move the content of linked shapes into the last composite child of the head
                    int nextLink = head.getPriority();
                    // Follows priority links until getShape yields null; each linked shape with
                    // children has its acceptable content moved by detachUnmatched into the head's
                    // last composite child, so for head, A, B the content of A and then B lands in
                    // the same box.
                    while (true) {
                        DrawingElement linked = this.getShape(nextLink);
                        if (linked == null) {
                            break;
                        }

                        if (linked.newFilteredIterator().getCount() > 0) {
                            NodeCollection2 headChildren = head.newFilteredIterator();
                            NodeIterator childIterator = new NodeIterator<>(headChildren);
                            Node2 lastComposite = null;

                            while (childIterator.hasNext()) {
                                Node2 child = childIterator.next();
                                if (child.isComposite()) {
                                    lastComposite = child;
                                }
                            }

                            detachUnmatched(linked, (ParentNode) lastComposite);
                        }

                        nextLink = linked.getPriority();
                    }
                }

                continue outer;
            }

            // Reached only when the inner scan saw modCount change.
            throw new IllegalStateException("The dictionary has been changed,"
                    + " the enumeration can not proceed.");
        }

        // Reached only when the outer scan saw modCount change.
        throw new IllegalStateException("The dictionary has been changed,"
                + " the enumeration can not proceed.");
    }

    /**
     * Swaps shape for its fallback: the fallback takes the same overrides object and the rotation
     * tag, inherits the name when it has none, is inserted relative to shape via attachToAncestor
     * and visited before shape is removed. Does nothing when there is no fallback.
     */
    public final void replaceWithFallback(DrawingElement shape) {
        DrawingElement alt = shape.getParentShape();
        NodeVisitor4 sink = this.sink;
        boolean converted = false;
        DrawingElement nextShape = shape.getParentShape();
        if (nextShape != null) {
            nextShape.overrides = shape.overrides;
            nextShape.setRotationTag(shape.getRotationTag());
            if (StringUtil.isPresent(shape.getName())
                    && !StringUtil.isPresent(nextShape.getName())) {
                nextShape.setName(shape.getName());
            }

            attachToAncestor(nextShape, shape);
            nextShape.accept(sink);
            shape.removeFromParent();
            converted = true;
            if (converted) {
                this.addWarning(65536, 2, "DrawingML shape is replaced with"
                        + " fallback Shape, some formatting might be lost.");
                this.replacements.put(shape, alt);
            }

        }
    }

    /**
     * Replaces property id with white when it holds a color equal, by DrColor.sameColor, to
     * DrColor(239, 17, 0, 0); absent or other values stay.
     */
    public static void clearMatchingOption(PropertyBag2 props, int id) {
        DrColor default2007 = new DrColor(239, 17, 0, 0);
        if (props.contains(id)) {
            DrColor current = (DrColor) props.get(id);
            if (DrColor.sameColor(current, default2007)) {
                props.put(id, DrColor.white);
            }
        }
    }

    /**
     * Returns what state.shapeMap holds for key; resolveLinks ends a chain walk when this yields
     * null.
     */
    public final DrawingElement getShape(int key) {
        return (DrawingElement) this.state.shapeMap.get(key);
    }

    /**
     * All bits of flag must be set: with flags 1507, hasFlag(128) is true because 1507 contains
     * bit 128, while hasFlag(2048) is false.
     */
    public final boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    /**
     * Format codes 30, 31, 50, 51, 52, 60, 71 and 72, or strict mode, count as restricted and send
     * convertShape straight to conversion.
     */
    public final boolean isFormatRestricted() {
        int formatCode = this.state.format.getFormatCode();
        return formatCode == 30 || formatCode == 60 || formatCode == 52
                || formatCode == 50 || formatCode == 51 || this.state.isStrictMode()
                || formatCode == 31 || formatCode == 71 || formatCode == 72;
    }
}
