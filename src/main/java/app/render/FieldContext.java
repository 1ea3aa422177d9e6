/*
 * Holds the per-import state for reading an OpenDocument text package into a Document2, and
 * converts drawing markup read through xmlReader into shape nodes. The constructor resets the
 * target document and the style registry. Static probes inspect the manifest, mimetype and
 * signature parts. processDrawElement dispatches each drawing element by its KEYWORDS index to a
 * branch here or to a helper class. Attribute readers such as readFrameAttribute and readViewBox
 * fill PropertyBag2 objects and fields like declaredWidth, styleName and scaleFactor, so the order
 * of reads matters: a size must be read before a view box that stretches to it. Warnings go
 * through reportWarning to an optional ElementHandler.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.HashIndex;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.MimetypeReader;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FieldContext {
    /**
     * Separators for the transform attribute. After units get a trailing bar, readFrameAttribute
     * splits a value such as "translate(1cm|2cm|)" at each of these characters into function names
     * and their arguments.
     */
    public static char[] SPLIT_CHARS = {'(', ')', '|'};
    // Lookup table for element, attribute and value names; the switch statements below use its indices.
    public static final AttributeSet2 KEYWORDS = new AttributeSet2(new String[] {
        "border",
        "border-top",
        "border-bottom",
        "border-left",
        "border-right",
        "padding",
        "padding-top",
        "padding-bottom",
        "padding-left",
        "padding-right",
        "translate",
        "rotate",
        "matrix",
        "scale",
        "skewX",
        "skewY",
        "as-char",
        "page",
        "z-index",
        "transform",
        "caption-id",
        "class-names",
        "layer",
        "name",
        "style-name",
        "text-style-name",
        "height",
        "width",
        "x",
        "y",
        "end-cell-address",
        "end-x",
        "end-y",
        "table-background",
        "anchor-page-number",
        "id",
        "glue-point",
        "event-listeners",
        "list",
        "p",
        "g",
        "a",
        "frame",
        "control",
        "line",
        "connector",
        "rect",
        "circle",
        "ellipse",
        "custom-shape",
        "polyline",
        "polygon",
        "path",
        "caption",
        "regular-polygon",
        "page-thumbnail",
        "measure",
        "scene",
        "href",
        "target-frame-name",
        "server-map",
        "title",
        "actuate",
        "show",
        "type",
        "application/vnd.oasis.opendocument.text",
        "application/vnd.oasis.opendocument.text-template"
    });
    /**
     * Holds the target-frame-name of the draw:a element whose frames are being exported.
     * processDrawElement sets it before reading the link's children and sets it back to null
     * afterwards.
     */
    public String frameTitle;
    public BooleanAttribute pageContext;
    /**
     * Checked by processDrawElement: while true, custom-shape, polyline and polygon elements are
     * not handled and false is returned. The custom-shape and path branches set it on their
     * working context while a shape is read and clear it at the end.
     */
    public boolean insideGroup;
    public boolean isGroupChild;
    public ArrayList pendingObjects;
    public boolean isTableCell;
    /**
     * Set by readViewBox when the view box width was widened to the declared aspect ratio. It is
     * reset to false at the start of every readViewBox call, along with scaledHeight.
     */
    public boolean scaledWidth;
    public boolean scaledHeight;
    /**
     * The third number of the last parsed view box, which is its right edge rather than its width.
     * For "10 20 110 220" this is 110, and frameHeight is 220.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Reader positioned on the current element or attribute. Nearly every method here reads
     * getName, getValue or getPrefix from it, so the caller must position it before calling.
     */
    public StyleCursor xmlReader;
    public DocumentSummary packageParts;
    /**
     * Graphic style name taken from the last style-name attribute whose prefix is not
     * presentation. Shape branches clear it before reading attributes, so the styleRegistry lookup
     * afterwards sees only the current element's style, or null when it has none.
     */
    public String styleName;
    public boolean hasAnchor;
    public boolean unsupportedSeen;
    /**
     * Makes getStyleMap return namedStyles instead of defaultStyles. It is also passed to
     * styleRegistry.findInList when a shape's graphic style is resolved.
     */
    public boolean inHeaderFooter;
    public boolean needsTransform;
    public boolean isCustomShape;
    public boolean hasLayoutHint;
    public String lastLayerName;
    public boolean hasStyleName;
    // Set when the next text read starts a new span instead of joining the last one.
    public boolean lockAspect;
    public boolean isFloating;
    /**
     * Holds the href, after stripFileUriPrefix, of the draw:a element whose frames are being
     * exported. It is null outside that element.
     */
    public String frameName;
    public ReverseStack fontTable = new ReverseStack();
    public HashIndex paragraphStyles = new HashIndex();
    public HashMap styleMap = new HashMap<>();
    public boolean autoSize = true;
    public HashMap namedStyles = new HashMap<>();
    public HashMap defaultStyles = new HashMap<>();
    public IntHashMap2 pointBuffer = new IntHashMap2(0);
    /**
     * Factor produced by readViewBox for the current view box. Shape branches reset it to 1.0
     * before reading attributes, so a factor left by an earlier shape does not scale this shape's
     * adjust values.
     */
    public double scaleFactor = 1.0;
    public String currentText = "";
    /**
     * Stays 1.0 unless readViewBox stretched a side. In that case it becomes the declared
     * width-to-height ratio, for example 2.0 for a 400 by 200 declared size.
     */
    public double clipScale = 1.0;
    /**
     * Stack of StyledBox containers with the top at the end of the list. Drawing objects inside
     * table cells, and shapes added by appendShape, go into the top box.
     */
    public ArrayList frameStack = new ArrayList<>();
    /**
     * Registry of named styles. The constructor empties its primary, secondary and full lists,
     * resolvePageNumbers walks them, and the shape branches look up graphic styles in it.
     */
    public EntryIndex styleRegistry = new EntryIndex();
    public NamedItemList tableStyles = new NamedItemList();
    public ElementList4 masterStyles = new ElementList4();
    public OdfPackage packageContext;
    public ElementHandler warningSink;
    public int nestingLevel;
    public int pageIndex;
    public int pageNumber;
    /**
     * Width in points from the last width attribute, or NaN until one is read. readViewBox divides
     * it by declaredHeight; a NaN ratio makes both of its stretch tests false, so nothing is
     * stretched.
     */
    public double declaredWidth;
    public double declaredHeight;
    public Document2 document;

    /**
     * Wraps the output in an OdfPackage and prepares the document for import. It sets a default
     * tab stop of 1134, turns every settings flag off, removes all sections, and empties the
     * registry lists and table styles. When the package holds /META-INF/documentsignatures.xml,
     * SignatureReader reads that part's data into the document globals, and problems go to
     * errorHandler. Nesting starts at 0, page index and number at -1, and both declared sizes at
     * NaN.
     */
    public FieldContext(OutputSink file, Document2 doc, ElementHandler errorHandler) {
        this.packageContext = new OdfPackage(file);
        this.warningSink = errorHandler;
        this.nestingLevel = 0;
        this.pageIndex = -1;
        this.pageNumber = -1;
        this.declaredWidth = Double.NaN;
        this.declaredHeight = Double.NaN;
        this.document = doc;
        this.document.settings.defaultTabStop = 1134;
        this.document.settings.setAllFlags(false);
        this.document.getSections().clear();
        // All three lists are cleared, so entries from a previous use of the same document cannot
        // be found by later style lookups.
        EntryIndex registry = this.styleRegistry;
        registry.primaryEntries.clear();
        registry.secondaryEntries.clear();
        registry.allEntries.clear();
        this.tableStyles.clear();
        // Signatures are read only when the part exists; without it, the globals are not touched
        // here.
        PackagePart signaturesPart = this.packageContext.entries.find("/META-INF/documentsignatures.xml");
        if (signaturesPart != null) {
            SignatureReader.readSignatures(signaturesPart.data, new ImageLookup(this.packageContext), this.document.globals, errorHandler);
        }
    }

    /**
     * Walks the children of the manifest element. For each file-entry it collects full-path and
     * media-type from that entry's attributes. For the entry whose full path is "/", it returns
     * the media type mapped by mimeToCode. Other children are skipped. Returns 255 when no root
     * entry is found, and mimeToCode also gives 255 for an unknown root type.
     */
    public static int readManifestFormat(OutputSink file) {
        XmlReaderWrapper2 reader = new StyleCursor(file);
        while (reader.searchElement("manifest", 0)) {
            if ("file-entry".equals(reader.getName())) {
                // Reset for each entry so that a path or type from an earlier file-entry cannot
                // leak into this one. A root entry without media-type maps through the empty
                // string to 255.
                String fullPath = "";
                String mediaType = "";
                while (reader.skipXmlns()) {
                    if ("full-path".equals(reader.getName())) {
                        fullPath = reader.getValue();
                    }
                    if ("media-type".equals(reader.getName())) {
                        mediaType = reader.getValue();
                    }
                }
                if ("/".equals(fullPath)) {
                    return mimeToCode(mediaType);
                }
                continue;
            }
            reader.skipElement();
        }
        return 255;
    }

    /**
     * Returns true as soon as any file-entry under manifest has an encryption-data child. Other
     * children of each entry, and manifest children that are not file entries, are skipped.
     * Returns false when no entry has one.
     */
    public static boolean hasEncryption(OutputSink file) {
        XmlReaderWrapper2 reader = new StyleCursor(file);
        while (reader.searchElement("manifest", 0)) {
            if ("file-entry".equals(reader.getName())) {
                while (reader.searchElement("file-entry", 0)) {
                    if ("encryption-data".equals(reader.getName())) {
                        return true;
                    }
                    reader.skipElement();
                }
                continue;
            }
            reader.skipElement();
        }
        return false;
    }

    /**
     * Stores the node's primaryId at slot 50 of the run's layout cache container. A null node
     * leaves the run unchanged.
     */
    public static void setSectionIndex(StyledRun2 run, StyleNode4 node) {
        if (node != null) {
            StyleWrapper cache = run.getLayoutCache();
            int primaryId = node.primaryId;
            cache.container.setAt(50, primaryId);
        }
    }

    /**
     * Dispatches the element at the reader by its KEYWORDS index. frame, control, line, connector,
     * rect, circle, ellipse, custom-shape, polyline, polygon and path each go to a builder; g goes
     * to ShapeCaptionReader and caption to GroupConverter. A draw:a element exports its frames
     * with link data set. regular-polygon, page-thumbnail, measure and scene only produce the
     * unsupported-element warning, which is the only use of elementName. Returns false for unknown
     * names, for an a element without the draw prefix, and for custom-shape, polyline or polygon
     * while insideGroup is set.
     */
    public static boolean processDrawElement(FieldContext context, ParentNode parent, CssStyle attributes, StyleNode4 styleNode, String elementName) {
        ParentNode target = parent;
        // name and reader refer to the same element, so the table-cell switch and the main switch
        // below decide on the same keyword.
        String name = context.xmlReader.getName();
        XmlReaderWrapper2 reader = context.xmlReader;
        // In a table cell, g, line through scene, and an a element with the draw prefix are
        // redirected into a frame box. frame and control are not redirected; they keep the cell as
        // target and insert themselves directly.
        if (parent instanceof TableCellNode) {
            boolean needsFrame;
            switch (KEYWORDS.indexOf(reader.getName())) {
                case 40:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    needsFrame = true;
                    break;
                case 41:
                    needsFrame = "draw".equals(reader.getPrefix());
                    break;
                default:
                    needsFrame = false;
                    break;
            }
            if (needsFrame) {
                // Drawing objects inside a table cell go into a frame box.
                ArrayList frames = context.frameStack;
                // With no open frame, the cell's last box is the target. If the cell has no box,
                // one is created, appended and pushed on frameStack, so later drawings in the same
                // cell land on the stack top. An existing box is reused without being pushed.
                if (frames.size() == 0) {
                    TableCellNode cell = (TableCellNode) parent;
                    if (cell.lastBox() == null) {
                        cell.insertChild(new StyledBox(context.document), cell.lastChild, true);
                        frames.add(cell.lastBox());
                    }
                    target = cell.lastBox();
                } else {
                    target = (StyledBox) Helpers.getFromEnd(frames, 1);
                }
            }
        }

        switch (KEYWORDS.indexOf(name)) {
            case 40:
                ShapeCaptionReader.applyCaptionLayout(context, target, attributes);
                return true;
            // A hyperlink wrapper. Its href and target-frame-name are kept. Frames among its
            // children are exported with that link set on the context. Other drawing children are
            // reported as unsupported elements, and everything else is skipped.
            case 41: {
                if (!"draw".equals(context.xmlReader.getPrefix())) {
                    return false;
                }
                XmlReaderWrapper2 attrReader = context.xmlReader;
                String href = "";
                String targetFrame = "";
                while (attrReader.skipXmlns()) {
                    int attrIndex = KEYWORDS.indexOf(attrReader.getName());
                    // Attributes name (23) and id (35) bypass the switch and reach the 256 warning
                    // below, like server-map, title, actuate, show and type, which break out of
                    // it. Any other unrecognized attribute gets the 0x1000000 warning instead.
                    if (attrIndex != 23 && attrIndex != 35) {
                        switch (attrIndex) {
                            case 58:
                                href = FieldUtils.stripFileUriPrefix(attrReader.getValue());
                                continue;
                            case 59:
                                targetFrame = attrReader.getValue();
                                continue;
                            case 60:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                                break;
                            default:
                                context.warnUnsupportedAttr(0x1000000, false, "draw:a");
                                continue;
                        }
                    }
                    context.warnUnsupportedAttr(256, false, "draw:a");
                }
                // The link is published on the context so exportFrame can read it for each frame
                // nested in the link. Those frames receive null attributes, not the caller's
                // CssStyle.
                context.frameName = href;
                context.frameTitle = targetFrame;
                XmlReaderWrapper2 childReader = context.xmlReader;
                while (childReader.searchElement("a", 0)) {
                    switch (KEYWORDS.indexOf(childReader.getName())) {
                        case 40:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            context.warnUnsupportedAttr(1, true, "draw:a");
                            continue;
                        case 42:
                            ShapeFinalizer.exportFrame(context, target, null);
                            continue;
                        default:
                            childReader.skipElement();
                            continue;
                    }
                }
                // Cleared so that frames outside this link do not pick up its href or target.
                context.frameName = null;
                context.frameTitle = null;
                return true;
            }
            case 42:
                ShapeFinalizer.exportFrame(context, target, attributes);
                return true;
            case 43:
                ControlParser.parseControl(context, target, attributes, styleNode);
                return true;
            // Frame attributes are read into frameProps, and every other attribute is parsed as a
            // coordinate into a four-slot array, which setRectAttributes turns into frame values.
            // The graphic style fills shapeProps, which becomes the shape's property bag, and
            // frameProps is then copied into it. desc and title children are read into frameProps.
            // glue-point, event-listeners, list and p are reported, and other children are
            // skipped.
            case 44: {
                String lineElement = context.xmlReader.getName();
                PictureShape2 lineShape = new PictureShape2(context.document);
                if (attributes != null) {
                    attributes.copyTo(lineShape.overrides, null);
                }
                PropertyBag2 shapeProps = new PropertyBag2();
                PropertyBag2 frameProps = new PropertyBag2();
                // A line starts key 4155 at 20. The custom-shape and path branches start it at 0,
                // and a modified enhanced geometry later sets 136.
                frameProps.setOwn(4155, 20);
                // Cleared before the attributes are read, so that applyGraphicStyle sees only a
                // style-name given on this line.
                context.styleName = null;
                StyleCursor attrReader = context.xmlReader;
                // Slots stay 0.0 for any coordinate the element does not give.
                double[] coordinates = new double[4];
                while (attrReader.skipXmlns()) {
                    if (!context.readFrameAttribute(context, frameProps, name)) {
                        ChartWriter.parseCoordinates(attrReader, coordinates);
                    }
                }
                ChartWriter.setRectAttributes(frameProps, coordinates);
                ShapeFinalizer.applyGraphicStyle(context, shapeProps);
                lineShape.properties = shapeProps;
                frameProps.copyTo(shapeProps, null);
                XmlReaderWrapper2 childReader = context.xmlReader;
                while (childReader.seekElement(lineElement)) {
                    if (!context.readDescriptionOrTitle(frameProps)) {
                        switch (KEYWORDS.indexOf(childReader.getName())) {
                            case 36:
                            case 37:
                            case 38:
                            case 39:
                                context.warnUnsupportedAttr(1, true, lineElement);
                                continue;
                            default:
                                context.xmlReader.skipElement();
                                continue;
                        }
                    }
                }
                target.insertChild(lineShape, target.lastChild, true);
                return true;
            }
            case 45:
                ConnectorHandler.processConnector(context, target, attributes);
                return true;
            case 46:
                RoundedRectLayout.layoutRoundedRect(context, target, attributes);
                return true;
            case 47:
            case 48:
                ShapeParser.parseShape(context, target, attributes, name);
                return true;
            case 49:
            case 50:
            // Builds a PictureShape2 through a ShapeFormulaEvaluator. Shape attributes fill
            // evaluator.props, and a points list becomes path text. An enhanced-geometry child
            // supplies the view box, equations, handles, text areas and glue points, while p and
            // list children become the shape's text. At the end props are copied into the shape's
            // properties, the graphic frame style is applied, and the shape is appended to target.
            case 51: {
                if (context.insideGroup) {
                    return false;
                }
                ShapeFormulaEvaluator evaluator = new ShapeFormulaEvaluator(context);
                evaluator.settings.insideGroup = true;
                // True only for polyline. It selects the open "F ... N" path form over the closed
                // "... Z N" form used for polygons and custom shapes.
                evaluator.ready = "polyline".equals(name);
                FieldContext settings = evaluator.settings;
                settings.scaleFactor = 1.0;
                evaluator.handleType = new PictureShape2(settings.document);
                String shapeElement = evaluator.settings.xmlReader.getName();
                if (attributes != null) {
                    attributes.copyTo(evaluator.handleType.overrides, null);
                }
                (evaluator.props = new PropertyBag2()).setOwn(4155, 0);
                evaluator.settings.styleName = null;
                XmlReaderWrapper2 attrReader = evaluator.settings.xmlReader;
                while (attrReader.skipXmlns()) {
                    FieldContext shapeContext = evaluator.settings;
                    if (!shapeContext.readFrameAttribute(shapeContext, evaluator.props, name)) {
                        int attrIndex = ShapeFormulaEvaluator.keywords.indexOf(attrReader.getName());
                        // Keyword 0 of the evaluator's table is treated as a view box. It is read
                        // into props without stretching, and loadDimensions then picks up the new
                        // size.
                        if (attrIndex == 0) {
                            evaluator.settings.readViewBox(attrReader.getValue(), false, false, evaluator.props);
                            evaluator.loadDimensions();
                        } else if (attrIndex == 1) {
                            // Turns the point list into a path: "M x y L x y ...".
                            String[] points = MessageFormatter.split(attrReader.getValue(), ' ');
                            // For "0,0 10,5" the path grows as "M", "M 0 0", "M 0 0 L", "M 0 0 L
                            // 10 5". A polygon then gives "M 0 0 L 10 5 Z N" and a polyline "F M 0
                            // 0 L 10 5 N". A point that does not split into exactly two comma
                            // parts adds its M or L without numbers.
                            String path = null;
                            for (String point : points) {
                                if (path == null) {
                                    path = "M";
                                } else {
                                    path = MessageFormatter.format("{0} L", path);
                                }
                                String[] coords = MessageFormatter.split(point, ',');
                                if (coords.length == 2) {
                                    path = MessageFormatter.format("{0} {1} {2}", path, coords[0], coords[1]);
                                }
                            }
                            if (path != null) {
                                if (evaluator.ready) {
                                    path = MessageFormatter.format("F {0} N", path);
                                } else {
                                    path = MessageFormatter.format("{0} Z N", path);
                                }
                            }
                            evaluator.tokenize(path);
                            evaluator.buildPathData();
                        } else if (attrIndex == 2 || attrIndex == 3) {
                            evaluator.settings.warnUnsupportedAttr(256, false, name);
                        } else {
                            FieldContext warnContext = evaluator.settings;
                            warnContext.warnUnexpectedTag(name, warnContext.xmlReader.getName());
                        }
                    }
                }
                // The style goes onto the shape's own properties now, before evaluator.props is
                // copied onto them at the end.
                ShapeFinalizer.applyGraphicStyle(evaluator.settings, evaluator.handleType.properties);
                XmlReaderWrapper2 childReader = evaluator.settings.xmlReader;
                // Each child is offered in turn to handleBodyChild (p and list become shape text)
                // and to readDescriptionOrTitle (into props). Only when both decline is it checked
                // for enhanced-geometry, and then for glue-point or event-listeners, which are
                // reported.
                while (childReader.seekElement(shapeElement)) {
                    if (!handleBodyChild(evaluator.settings, evaluator.handleType) && !evaluator.settings.readDescriptionOrTitle(evaluator.props)) {
                        if ("enhanced-geometry".equals(childReader.getName())) {
                            XmlReaderWrapper2 geometryReader = evaluator.settings.xmlReader;
                            // Default view box, used when enhanced-geometry gives none. Whatever
                            // value results is applied only after every attribute is read, with
                            // the stretch flags from keywords 57 and 58.
                            String viewBox = "0 0 21600 21600";
                            boolean stretchX = false;
                            boolean stretchY = false;
                            // Mirror bits: keyword 55 sets 1 and keyword 56 sets 2, and both
                            // together give 3 in either order. For example, 56 then 55 goes 0, 2,
                            // 3. The result is stored at key 4096.
                            int mirror = 0;
                            while (geometryReader.skipXmlns()) {
                                String attrName = geometryReader.getName();
                                String attrValue = geometryReader.getValue();
                                boolean handled = true;
                                switch (ShapeFormulaEvaluator.keywords.indexOf(attrName)) {
                                    case 0:
                                        viewBox = attrValue;
                                        break;
                                    case 51:
                                        evaluator.tokenize(attrValue);
                                        break;
                                    case 52: {
                                        // Up to eight adjust values, with parentheses stripped and
                                        // split at spaces, go to keys 327 through 334. A value
                                        // that does not parse as a number leaves its key unset.
                                        // Each parsed value is converted to int and scaled by the
                                        // current scaleFactor.
                                        evaluator.adjustValues = MessageFormatter.split(MessageFormatter.stripParens(attrValue), ' ');
                                        for (int adjustIndex = 0; adjustIndex < evaluator.adjustValues.length && adjustIndex < 8; adjustIndex++) {
                                            double adjustValue = FormatUtils.parseNumber(evaluator.adjustValues[adjustIndex]);
                                            if (!Double.isNaN(adjustValue)) {
                                                evaluator.props.put(adjustIndex + 327, FieldUtils.scaleInt(MathUtil.toInt(adjustValue), evaluator.settings.scaleFactor));
                                            }
                                        }
                                        break;
                                    }
                                    case 53:
                                        // A modified geometry also switches key 4155 to 136. After
                                        // the children are read, it stores the shape's picture
                                        // info under 192 and clears the shape's filtered children.
                                        evaluator.modified = "true".equals(attrValue);
                                        evaluator.props.setOwn(241, evaluator.modified);
                                        if (evaluator.modified) {
                                            evaluator.props.setOwn(4155, 136);
                                        }
                                        break;
                                    case 54:
                                        evaluator.names = MessageFormatter.split(MessageFormatter.stripParens(attrValue), ' ');
                                        break;
                                    case 55:
                                        mirror = mirror == 2 ? 3 : 1;
                                        break;
                                    case 56:
                                        mirror = mirror == 1 ? 3 : 2;
                                        break;
                                    case 57:
                                        stretchX = true;
                                        break;
                                    case 58:
                                        stretchY = true;
                                        break;
                                    case 59:
                                        // Only "draft" maps to 1. Any other value stores 0 and is
                                        // warned about as an unsupported dr3d:shade-mode value.
                                        if ("draft".equals(attrValue)) {
                                            evaluator.props.setOwn(713, 1);
                                        } else {
                                            evaluator.props.setOwn(713, 0);
                                            evaluator.settings.warnUnsupportedValue("draw:custom-shape", "dr3d:shade-mode", attrValue);
                                        }
                                        break;
                                    case 60:
                                        // Only "perspective" writes key 765, as false. Other
                                        // values leave the key unset.
                                        if ("perspective".equals(attrValue)) {
                                            evaluator.props.setOwn(765, Boolean.FALSE);
                                        }
                                        break;
                                    case 61:
                                        evaluator.props.put(344, ConnectorType.guideTypes.parse(attrValue, 0));
                                        break;
                                    case 62:
                                        evaluator.guideNames = MessageFormatter.split(MessageFormatter.stripParens(attrValue), ' ');
                                        break;
                                    // Comma-separated values are each trimmed of spaces, parsed as
                                    // an int, and stored as one array under key 338; "90, 180"
                                    // stores {90, 180}.
                                    case 63: {
                                        String[] parts = MessageFormatter.split(attrValue, ',');
                                        int[] angles = new int[parts.length];
                                        for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                                            angles[partIndex] = FieldUtils.parseIntValue(MessageFormatter.trimToken(parts[partIndex], ' '));
                                        }
                                        evaluator.props.setOwn(338, angles);
                                        break;
                                    }
                                    case 64:
                                        if ("true".equals(attrValue)) {
                                            evaluator.props.setOwn(700, Boolean.TRUE);
                                        }
                                        break;
                                    case 65:
                                        evaluator.props.put(722, FieldUtils.parseAngle(attrValue));
                                        break;
                                    case 66: {
                                        // The percent sign is removed and the number is divided by
                                        // ten with integer division, so "55%" stores 5. Text that
                                        // does not parse leaves key 642 unset.
                                        int percent = FormatUtils.tryParseInt(attrValue.replace("%", ""));
                                        if (percent != Integer.MIN_VALUE) {
                                            evaluator.props.setOwn(642, percent / 10);
                                        }
                                        break;
                                    }
                                    case 67:
                                        evaluator.props.put(640, FieldUtils.parseAngle(attrValue));
                                        break;
                                    case 68:
                                        evaluator.props.put(641, FieldUtils.parseAngle(attrValue));
                                        break;
                                    case 69:
                                        if ("true".equals(attrValue)) {
                                            evaluator.props.setOwn(701, Boolean.TRUE);
                                        }
                                        break;
                                    case 70:
                                        // These keywords hand the raw value to applyHandleValues
                                        // with two or three target keys; -1 marks that there is no
                                        // third key.
                                        ShapeFormulaEvaluator.applyHandleValues(evaluator.props, 705, 704, -1, attrValue);
                                        break;
                                    case 71:
                                        ShapeFormulaEvaluator.applyHandleValues(evaluator.props, 718, 719, -1, attrValue);
                                        break;
                                    case 72:
                                        ShapeFormulaEvaluator.applyHandleValues(evaluator.props, 723, 724, 725, attrValue);
                                        break;
                                    case 73:
                                        ShapeFormulaEvaluator.applyHandleValues(evaluator.props, 727, 728, 729, attrValue);
                                        break;
                                    case 74:
                                        ShapeFormulaEvaluator.applyHandleValues(evaluator.props, 710, 711, 712, attrValue);
                                        break;
                                    // Needs exactly two space-separated parts. The first goes to
                                    // key 721 only when it parses as an int, the second always
                                    // goes to 720. Any other part count sets neither key.
                                    case 75: {
                                        String[] parts = MessageFormatter.split(attrValue, ' ');
                                        if (parts.length == 2) {
                                            int parsed = FormatUtils.tryParseInt(parts[0]);
                                            if (parsed != Integer.MIN_VALUE) {
                                                evaluator.props.setOwn(721, parsed);
                                            }
                                            evaluator.props.put(720, FieldUtils.parseIntValue(parts[1]));
                                        }
                                        break;
                                    }
                                    // Needs exactly two parts: a length for key 645, and a double,
                                    // or zero when unparseable, passed through
                                    // DateParseHelper.toEmu for key 644.
                                    case 76: {
                                        String[] parts = MessageFormatter.split(attrValue, ' ');
                                        if (parts.length == 2) {
                                            evaluator.props.put(645, FieldUtils.parseLengthToInt(parts[0]));
                                            evaluator.props.setOwn(644, DateParseHelper.toEmu(FormatUtils.parseDoubleOrZero(parts[1])));
                                        }
                                        break;
                                    }
                                    // Parentheses are removed before splitting, and exactly three
                                    // parts are needed. Each part is read as a length, for keys
                                    // 715, 716 and 717 in order.
                                    case 77: {
                                        String[] parts = MessageFormatter.split(attrValue.replace("(", "").replace(")", ""), ' ');
                                        if (parts.length == 3) {
                                            evaluator.props.put(715, FieldUtils.parseLengthToInt(parts[0]));
                                            evaluator.props.put(716, FieldUtils.parseLengthToInt(parts[1]));
                                            evaluator.props.put(717, FieldUtils.parseLengthToInt(parts[2]));
                                        }
                                        break;
                                    }
                                    case 78:
                                        evaluator.props.put(726, FieldUtils.parsePercentInt(attrValue));
                                        break;
                                    case 79:
                                        evaluator.props.put(730, FieldUtils.parsePercentInt(attrValue));
                                        break;
                                    case 80:
                                        if ("false".equals(attrValue)) {
                                            evaluator.props.setOwn(766, Boolean.FALSE);
                                        }
                                        break;
                                    case 81:
                                        if ("true".equals(attrValue)) {
                                            evaluator.props.setOwn(767, Boolean.TRUE);
                                        }
                                        break;
                                    case 82:
                                        if ("false".equals(attrValue)) {
                                            evaluator.props.setOwn(703, Boolean.FALSE);
                                        }
                                        break;
                                    default:
                                        handled = false;
                                        break;
                                }
                                // For attributes the switch did not handle, keywords 41 through 50
                                // of the evaluator table count as known but unsupported and get
                                // the 256 warning. Any other name is reported as unexpected for
                                // draw:enhanced-geometry.
                                if (!handled) {
                                    switch (ShapeFormulaEvaluator.keywords.indexOf(geometryReader.getName())) {
                                        case 41:
                                        case 42:
                                        case 43:
                                        case 44:
                                        case 45:
                                        case 46:
                                        case 47:
                                        case 48:
                                        case 49:
                                        case 50:
                                            evaluator.settings.warnUnsupportedAttr(256, false, "draw:enhanced-geometry");
                                            break;
                                        default:
                                            evaluator.settings.warnUnexpectedTag("draw:enhanced-geometry", geometryReader.getName());
                                            break;
                                    }
                                }
                            }
                            // The view box is applied only after all attributes are read, so
                            // stretch flags anywhere in the element take effect. It uses
                            // declaredWidth and declaredHeight from the shape's own width and
                            // height attributes.
                            evaluator.settings.readViewBox(viewBox, stretchX, stretchY, evaluator.props);
                            evaluator.loadDimensions();
                            evaluator.props.setOwn(4096, mirror);
                            XmlReaderWrapper2 geometryChildren = evaluator.settings.xmlReader;
                            ArrayList handleList = new ArrayList<>();
                            while (geometryChildren.searchElement("enhanced-geometry", 0)) {
                                if ("equation".equals(geometryChildren.getName())) {
                                    ArrayList formulas = evaluator.formulas;
                                    XmlReaderWrapper2 equationReader = evaluator.settings.xmlReader;
                                    // Each equation becomes a FileEntry holding its name and its
                                    // formula text in path. A formula that refers to the
                                    // shape-size keywords is still kept but triggers a warning.
                                    // All formulas are compiled in document order only after every
                                    // geometry child has been read.
                                    FileEntry formula = new FileEntry();
                                    while (equationReader.skipXmlns()) {
                                        if ("name".equals(equationReader.getName())) {
                                            formula.name = equationReader.getValue();
                                            continue;
                                        }
                                        if ("formula".equals(equationReader.getName()) && ShapeFormulaEvaluator.referencesShapeSize((formula.path = equationReader.getValue()).toLowerCase())) {
                                            evaluator.settings.reportWarning(256,
                                                    "Import of hasfill, hasstroke, height, logheight, logwidth, width, xstretch, ystretch, tan(n) and atan(n) values for 'draw:equation' -> 'draw:formula' attribute are not supported for this format by Aspose.Words");
                                        }
                                    }
                                    Strings.addItem(formulas, formula);
                                    continue;
                                }
                                if ("handle".equals(geometryChildren.getName())) {
                                    FieldContext handleContext = evaluator.settings;
                                    XmlReaderWrapper2 handleReader = handleContext.xmlReader;
                                    // Range bounds start at Integer.MIN_VALUE and
                                    // Integer.MAX_VALUE, so a side without a range attribute keeps
                                    // the widest int. Any range attribute sets italic and replaces
                                    // that side through resolveGuideValue.
                                    StyleFlags handle = new StyleFlags();
                                    handle.leftPadding = new TaggedInt(Integer.MIN_VALUE);
                                    handle.rightPadding = new TaggedInt(Integer.MAX_VALUE);
                                    handle.topPadding = new TaggedInt(Integer.MIN_VALUE);
                                    handle.bottomPadding = new TaggedInt(Integer.MAX_VALUE);
                                    while (handleReader.skipXmlns()) {
                                        String value = handleReader.getValue();
                                        switch (ShapeFormulaEvaluator.keywords.indexOf(handleReader.getName())) {
                                            // A position value matching keywords 33 through 40 is
                                            // warned about but still split. Exactly two
                                            // space-separated parts set leftBorder from the first,
                                            // as x, and rightBorder from the second, as y; any
                                            // other count leaves both unset.
                                            case 22: {
                                                String position = evaluator.settings.xmlReader.getValue();
                                                boolean unsupportedPosition;
                                                switch (ShapeFormulaEvaluator.keywords.indexOf(position)) {
                                                    case 33:
                                                    case 34:
                                                    case 35:
                                                    case 36:
                                                    case 37:
                                                    case 38:
                                                    case 39:
                                                    case 40:
                                                        unsupportedPosition = true;
                                                        break;
                                                    default:
                                                        unsupportedPosition = false;
                                                        break;
                                                }
                                                if (unsupportedPosition) {
                                                    evaluator.settings.warnUnsupportedValue("draw:handle", "draw:handle-position", position);
                                                }
                                                String[] coords = MessageFormatter.split(position, ' ');
                                                if (coords.length == 2) {
                                                    handle.leftBorder = evaluator.resolveCoordinate(coords[0], true);
                                                    handle.rightBorder = evaluator.resolveCoordinate(coords[1], false);
                                                }
                                                continue;
                                            }
                                            case 23:
                                                handle.smallCaps = "true".equals(value);
                                                continue;
                                            case 24:
                                                handle.hidden = "true".equals(value);
                                                continue;
                                            case 25:
                                                handle.overline = "true".equals(value);
                                                continue;
                                            case 26:
                                                handle.italic = true;
                                                handle.leftPadding = evaluator.resolveGuideValue(value, true);
                                                continue;
                                            case 27:
                                                handle.italic = true;
                                                handle.rightPadding = evaluator.resolveGuideValue(value, true);
                                                continue;
                                            case 28:
                                                handle.italic = true;
                                                handle.topPadding = evaluator.resolveGuideValue(value, false);
                                                continue;
                                            case 29:
                                                handle.italic = true;
                                                handle.bottomPadding = evaluator.resolveGuideValue(value, false);
                                                continue;
                                            case 30:
                                            case 31:
                                            case 32:
                                                handleContext.warnUnsupportedAttr(256, false, "draw:handle");
                                                continue;
                                            default:
                                                evaluator.settings.warnUnexpectedTag("handle", handleReader.getName());
                                                continue;
                                        }
                                    }
                                    handleList.add(handle);
                                }
                            }
                            // Handles are stored only when at least one was read, so an element
                            // without handles leaves evaluator.handles as it was.
                            if (handleList.size() > 0) {
                                evaluator.handles = Strings.toArray(handleList, StyleFlags.class);
                            }
                            Iterator formulaIterator = evaluator.formulas.iterator();
                            while (formulaIterator.hasNext()) {
                                evaluator.compileFormula((FileEntry) formulaIterator.next());
                            }
                            // The path is rebuilt after the formulas are compiled, so path tokens
                            // from the enhanced-geometry attributes are resolved against the
                            // equations.
                            evaluator.buildPathData();
                            String[] names = evaluator.names;
                            // Text areas: names are read in groups of four into BorderSet4 entries
                            // stored under key 343. Fewer than four names store nothing, and names
                            // after the last full group are dropped; ten names give two sets.
                            if (names != null && names.length >= 4) {
                                BorderSet4[] borderSets = new BorderSet4[names.length / 4];
                                for (int nameIndex = 0; nameIndex + 3 < evaluator.names.length; nameIndex += 4) {
                                    BorderSet4 borderSet = new BorderSet4();
                                    borderSet.topBorder = evaluator.parseValue(evaluator.names[nameIndex], false, true);
                                    borderSet.bottomBorder = evaluator.parseValue(evaluator.names[nameIndex + 1], false, false);
                                    borderSet.leftBorder = evaluator.parseValue(evaluator.names[nameIndex + 2], false, true);
                                    borderSet.rightBorder = evaluator.parseValue(evaluator.names[nameIndex + 3], false, false);
                                    borderSets[nameIndex / 4] = borderSet;
                                }
                                evaluator.props.put(343, borderSets);
                            }
                            // Glue points: names are read in pairs as x and y into PositionPoint
                            // entries under key 337. An odd final name is ignored, so five names
                            // give two points.
                            String[] guideNames = evaluator.guideNames;
                            if (guideNames != null) {
                                int pointCount = guideNames.length / 2;
                                PositionPoint[] guidePoints = new PositionPoint[pointCount];
                                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                    int nameIndex = pointIndex * 2;
                                    TaggedInt guideX = evaluator.parseValue(evaluator.guideNames[nameIndex], false, true);
                                    TaggedInt guideY = evaluator.parseValue(evaluator.guideNames[nameIndex + 1], false, false);
                                    guidePoints[pointIndex] = new PositionPoint(guideX, guideY);
                                }
                                evaluator.props.setOwn(337, guidePoints);
                            }
                        }
                        if (isIgnoredElement(childReader.getName())) {
                            evaluator.settings.warnUnsupportedAttr(1, true, shapeElement);
                        }
                    }
                }
                if (evaluator.modified) {
                    evaluator.props.setOwn(192, evaluator.handleType.getPictureInfo());
                    evaluator.handleType.newFilteredIterator().clear();
                }
                StyleFlags[] handles = evaluator.handles;
                if (handles != null && handles.length > 0) {
                    evaluator.handleType.properties.setOwn(341, handles);
                }
                evaluator.props.copyTo(evaluator.handleType.properties, null);
                PictureShape2 shape = evaluator.handleType;
                FieldContext shapeSettings = evaluator.settings;
                // The graphic style named by styleName is looked up in the registry for the
                // header/footer or body scope, and applied as the frame shape before the shape is
                // appended.
                ShapeFinalizer.applyFrameShape(shape, (FrameShape) shapeSettings.styleRegistry.findInList(shapeSettings.styleName, "graphic", shapeSettings.inHeaderFooter, true));
                target.appendChild(evaluator.handleType);
                evaluator.settings.insideGroup = false;
                return true;
            }
            // Builds a PictureShape2 from the d attribute through a ParseState3. A first pass
            // splits the data into command letters and number tokens. A second pass turns them
            // into commands (segments) and absolute points (subpaths), which are stored as arrays
            // under keys 326 and 325. viewBox is read without stretching, and children are handled
            // as in the custom-shape branch.
            case 52: {
                ParseState3 pathState = new ParseState3(context);
                FieldContext pathContext = pathState.context;
                pathContext.insideGroup = true;
                pathContext.scaleFactor = 1.0;
                String pathElement = pathContext.xmlReader.getName();
                PictureShape2 pathShape = new PictureShape2(pathState.context.document);
                if (attributes != null) {
                    attributes.copyTo(pathShape.overrides, null);
                }
                (pathState.format = new PropertyBag2()).setOwn(4155, 0);
                pathState.context.styleName = null;
                XmlReaderWrapper2 attrReader = pathState.context.xmlReader;
                while (attrReader.skipXmlns()) {
                    FieldContext attrContext = pathState.context;
                    if (!attrContext.readFrameAttribute(attrContext, pathState.format, "path")) {
                        if ("d".equals(attrReader.getName())) {
                            // Splits the path data into command letters and number tokens.
                            String data = attrReader.getValue();
                            // If getLetterCode recognizes M and L, then "M10-5L3 4" yields 'M',
                            // "10", "-5", 'L', "3", "4". A minus starts a new number, and spaces,
                            // commas and other symbols end the current one. Letters that are not
                            // commands join the current number token.
                            for (int charIndex = 0; charIndex < data.length(); charIndex++) {
                                char ch = data.charAt(charIndex);
                                if (ConnectorType.getLetterCode(ch) != -1) {
                                    pathState.flushBuffer();
                                    Strings.addItem(pathState.tokens, ch);
                                } else if (!Character.isDigit(ch) && ch != '-' && !Character.isLetter(ch)) {
                                    pathState.flushBuffer();
                                } else {
                                    if (ch == '-') {
                                        pathState.flushBuffer();
                                    }
                                    pathState.buffer.append(ch);
                                }
                            }
                            pathState.flushBuffer();
                            // A command letter sets commandType and lastIndex. A command whose
                            // PathCommand has no points is added at once. Any other command is
                            // added each time a group of coordinates follows it, so coordinates
                            // repeated after one letter add that command again. Numbers before any
                            // command, or after code 163, are skipped.
                            while (pathState.count < pathState.tokens.size()) {
                                Object token = pathState.tokens.get(pathState.count);
                                if (token instanceof Character && "MmZzLlHhVvCcSsQqTtAa".indexOf(((Character) token).charValue()) != -1) {
                                    int code = ConnectorType.getLetterCode(pathState.commandType = (Character) pathState.tokens.get(pathState.count));
                                    pathState.lastIndex = code;
                                    if (code != 163 && (pathState.currentCell = new PathCommand(code, 1)).pointCount() == 0) {
                                        Strings.addItem(pathState.segments, pathState.currentCell);
                                    }
                                    pathState.count++;
                                    continue;
                                }
                                int lastIndex = pathState.lastIndex;
                                if (lastIndex != -1 && lastIndex != 163) {
                                    Strings.addItem(pathState.segments, pathState.currentCell);
                                    int pointCount = pathState.currentCell.pointCount();
                                    for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                        PositionPoint origin = new PositionPoint(0L);
                                        // Each point starts from a zero origin, and lower-case
                                        // commands add the current point pointA. H keeps pointA's
                                        // y and V keeps pointA's x; after a point at (10, 20),
                                        // "h5" gives (15, 20).
                                        char command = Character.toUpperCase(pathState.commandType);
                                        PositionPoint point;
                                        // The first point of S is pointA reflected about pointB,
                                        // and the first point of T is pointA reflected about
                                        // pointC. Neither reads a token for that point.
                                        if (command == 'S' && pointIndex == 0) {
                                            point = ParseState3.reflectPoint(pathState.pointA, pathState.pointB);
                                        } else if (command != 'T' || pointIndex != 0) {
                                            PositionPoint xPoint;
                                            if (command == 'V') {
                                                xPoint = new PositionPoint(pathState.pointA.x, origin.y);
                                            } else {
                                                xPoint = new PositionPoint(pathState.parseLength((String) pathState.tokens.get(pathState.count++)), origin.y);
                                                if (Character.isLowerCase(pathState.commandType)) {
                                                    xPoint = new PositionPoint(xPoint.x.value + pathState.pointA.x.value, xPoint.y.value);
                                                }
                                            }
                                            if (command == 'H') {
                                                point = new PositionPoint(xPoint.x, pathState.pointA.y);
                                            } else {
                                                point = new PositionPoint(xPoint.x, pathState.parseLength((String) pathState.tokens.get(pathState.count++)));
                                                if (Character.isLowerCase(pathState.commandType)) {
                                                    point = new PositionPoint(point.x.value, point.y.value + pathState.pointA.y.value);
                                                }
                                            }
                                        } else {
                                            point = ParseState3.reflectPoint(pathState.pointA, pathState.pointC);
                                        }
                                        // pointA follows the last point of each group. pointB
                                        // keeps the second point of command code 1, and pointC the
                                        // first point of code 169; for other commands both follow
                                        // pointA, which gives S and T their reflection bases.
                                        if (pointIndex == pointCount - 1) {
                                            pathState.pointA = point;
                                        }
                                        if (pathState.lastIndex == 1) {
                                            if (pointIndex == 1) {
                                                pathState.pointB = point;
                                            }
                                        } else {
                                            pathState.pointB = pathState.pointA;
                                        }
                                        if (pathState.lastIndex == 169) {
                                            if (pointIndex == 0) {
                                                pathState.pointC = point;
                                            }
                                        } else {
                                            pathState.pointC = pathState.pointA;
                                        }
                                        Strings.addItem(pathState.subpaths, point);
                                    }
                                    continue;
                                }
                                pathState.count++;
                            }
                            // When the final command's kind is not 3, a PathCommand with code 170
                            // is inserted at the front of the list.
                            if (pathState.currentCell.kind != 3) {
                                pathState.segments.add(0, new PathCommand(170, 1));
                            }
                            PositionPoint[] points = new PositionPoint[pathState.subpaths.size()];
                            for (int index = 0; index < pathState.subpaths.size(); index++) {
                                points[index] = pathState.subpaths.get(index);
                            }
                            PathCommand[] commands = new PathCommand[pathState.segments.size()];
                            for (int index = 0; index < pathState.segments.size(); index++) {
                                commands[index] = pathState.segments.get(index);
                            }
                            pathState.format.setOwn(325, points);
                            pathState.format.setOwn(326, commands);
                            continue;
                        }
                        if ("viewBox".equals(attrReader.getName())) {
                            pathState.context.readViewBox(attrReader.getValue(), false, false, pathState.format);
                        }
                    }
                }
                ShapeFinalizer.applyGraphicStyle(pathState.context, pathShape.properties);
                XmlReaderWrapper2 childReader = pathState.context.xmlReader;
                while (childReader.seekElement(pathElement)) {
                    if (!handleBodyChild(pathState.context, pathShape) && !pathState.context.readDescriptionOrTitle(pathState.format) && isIgnoredElement(childReader.getName())) {
                        pathState.context.warnUnsupportedAttr(1, true, pathElement);
                    }
                }
                pathState.format.copyTo(pathShape.properties, null);
                FieldContext graphicContext = pathState.context;
                ShapeFinalizer.applyFrameShape(pathShape, (FrameShape) graphicContext.styleRegistry.findInList(graphicContext.styleName, "graphic", graphicContext.inHeaderFooter, true));
                target.insertChild(pathShape, target.lastChild, true);
                pathState.context.insideGroup = false;
                return true;
            }
            case 53:
                GroupConverter.processGroup(context, target, attributes);
                return true;
            // These elements are recognized but only reported as unsupported. true is returned so
            // the caller treats them as handled.
            case 54:
            case 55:
            case 56:
            case 57:
                context.warnUnsupportedAttr(1, true, elementName);
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads a name attribute, unescaped with unescapeIdentifier, into key, and display-name
     * unchanged into value. Returns false for any other attribute, leaving entry untouched.
     */
    public static boolean readNameAttributes(StyleCursor reader, XmlNamePair entry) {
        if ("name".equals(reader.getName())) {
            entry.key = FieldUtils.unescapeIdentifier(reader.getValue());
            return true;
        }
        if ("display-name".equals(reader.getName())) {
            entry.value = reader.getValue();
            return true;
        }
        return false;
    }

    /**
     * Reads one padding attribute, in points, into box. "padding" sets all four sides to the same
     * value, and each side attribute sets only its side. Returns false for other names, leaving
     * box unchanged.
     */
    public static boolean readPaddingValues(StyleCursor reader, BoundingBox box) {
        String value = reader.getValue();
        switch (KEYWORDS.indexOf(reader.getName())) {
            case 5:
                box.left = FieldUtils.parseLengthPoints(value);
                box.top = FieldUtils.parseLengthPoints(value);
                box.right = FieldUtils.parseLengthPoints(value);
                box.bottom = FieldUtils.parseLengthPoints(value);
                break;
            case 6:
                box.top = FieldUtils.parseLengthPoints(value);
                break;
            case 7:
                box.bottom = FieldUtils.parseLengthPoints(value);
                break;
            case 8:
                box.left = FieldUtils.parseLengthPoints(value);
                break;
            case 9:
                box.right = FieldUtils.parseLengthPoints(value);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Maps margin attributes, parsed as points, onto state. margin-top and margin-bottom go to
     * numbering's minValue and maxValue, and margin-left and margin-right to styleSheet's offsetX
     * and offsetY, each with its has-flag set. "margin" sets all four to one value. Returns false
     * for any other attribute name.
     */
    public static boolean readMargins(StyleCursor reader, WriterState state) {
        boolean handled = false;
        Extent vertical = state.numbering;
        PositionInfo horizontal = state.styleSheet;
        if ("margin-top".equals(reader.getName())) {
            vertical.minValue = FieldUtils.parseLengthPoints(reader.getValue());
            vertical.hasMin = true;
            handled = true;
        } else if ("margin-bottom".equals(reader.getName())) {
            vertical.maxValue = FieldUtils.parseLengthPoints(reader.getValue());
            vertical.hasMax = true;
            handled = true;
        }

        if (!handled) {
            if ("margin-left".equals(reader.getName())) {
                horizontal.offsetX = FieldUtils.parseLengthPoints(reader.getValue());
                horizontal.hasOffsetX = true;
                handled = true;
            } else if ("margin-right".equals(reader.getName())) {
                horizontal.offsetY = FieldUtils.parseLengthPoints(reader.getValue());
                horizontal.hasOffsetY = true;
                handled = true;
            }

            if (!handled) {
                if (!"margin".equals(reader.getName())) {
                    return false;
                }

                // The single margin value is parsed once and shared, so "margin" of 10pt gives 10
                // on all four sides with all four flags set.
                vertical.minValue = vertical.maxValue = FieldUtils.parseLengthPoints(reader.getValue());
                horizontal.offsetX = horizontal.offsetY = vertical.minValue;
                horizontal.hasOffsetX = horizontal.hasOffsetY = true;
                vertical.hasMax = vertical.hasMin = true;
            }
        }

        return true;
    }

    /**
     * Parses border attributes with BorderSpec.parse, passing each side's current spec along with
     * the value. "border" applies the same text to all four sides, and the side attributes touch
     * only their own side. Returns false for other names.
     */
    public static boolean readBorderSpacing(StyleCursor reader, BorderColors borders) {
        String value = reader.getValue();
        switch (KEYWORDS.indexOf(reader.getName())) {
            case 0:
                borders.top = BorderSpec.parse(borders.top, value);
                borders.right = BorderSpec.parse(borders.right, value);
                borders.bottom = BorderSpec.parse(borders.bottom, value);
                borders.left = BorderSpec.parse(borders.left, value);
                break;
            case 1:
                borders.top = BorderSpec.parse(borders.top, value);
                break;
            case 2:
                borders.bottom = BorderSpec.parse(borders.bottom, value);
                break;
            case 3:
                borders.left = BorderSpec.parse(borders.left, value);
                break;
            case 4:
                borders.right = BorderSpec.parse(borders.right, value);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Returns true when document-signatures has a Signature child. Other children are skipped, and
     * false is returned when none is found.
     */
    public static boolean hasSignature(OutputSink file) {
        XmlReaderWrapper2 reader = new StyleCursor(file);
        while (reader.searchElement("document-signatures", 0)) {
            if ("Signature".equals(reader.getName())) {
                return true;
            }
            reader.skipElement();
        }
        return false;
    }

    /**
     * Scans registry entries: secondary only when includePrimary is false, primary only when both
     * flags are true, otherwise all entries through getEntry. Each ListStyleElement with a width
     * that is not zero or negative, whose text lacks key 190, gets 190 set to width percent of an
     * inherited line spacing. The count is recomputed on every pass.
     */
    public final void resolvePageNumbers(boolean includePrimary, boolean primaryOnly) {
        int index = 0;
        while (true) {
            int count = this.styleRegistry.size();
            if (!includePrimary) {
                count = this.styleRegistry.secondaryEntries.size();
            } else if (primaryOnly) {
                count = this.styleRegistry.primaryEntries.size();
            }
            if (index >= count) {
                return;
            }
            EntryIndex registry = this.styleRegistry;
            XmlNamePair entry;
            if (!includePrimary) {
                entry = (XmlNamePair) registry.secondaryEntries.get(index);
            } else if (primaryOnly) {
                entry = (XmlNamePair) registry.primaryEntries.get(index);
            } else {
                entry = registry.getEntry(index);
            }
            if (entry instanceof ListStyleElement) {
                ListStyleElement style = (ListStyleElement) entry;
                CssStyle text = style.text;
                if (!(style.width <= 0.0) && text != null && !text.contains(190)) {
                    // Looks up the line spacing through the parent styles, 20 when none is found.
                    String parentName = style.valueThree;
                    int lineSpacing = -1;
                    while (true) {
                        // The walk climbs through valueThree parent names, looked up with the
                        // child's valueOne. It stops at the first parent whose text has key 190,
                        // and after "Standard". It passes a parent without 190 only when that
                        // parent's value has text; otherwise 20 is used.
                        ListStyleElement parentStyle = (ListStyleElement) this.styleRegistry.findEntry(parentName, style.valueOne);
                        if (parentStyle == null) {
                            if (lineSpacing != -1) {
                                break;
                            }
                        } else {
                            CssStyle parentText = parentStyle.text;
                            if (parentText != null && parentText.contains(190)) {
                                lineSpacing = parentText.getLineSpacing();
                                parentName = null;
                            } else if (!"Standard".equals(parentName)) {
                                parentName = parentStyle.valueThree;
                            } else {
                                parentName = null;
                            }
                            if (StringUtil.hasText(parentStyle.value) && lineSpacing == -1) {
                                continue;
                            }
                            if (lineSpacing != -1) {
                                break;
                            }
                        }
                        lineSpacing = 20;
                        break;
                    }
                    // With width 150 and an inherited spacing of 240, this stores 240 * 150 / 100
                    // = 360. With no spacing found it stores 20 * 150 / 100 = 30.
                    text.setOwn(190, MathUtil.toInt((double) lineSpacing * style.width / 100.0));
                }
            }
            index++;
        }
    }

    /**
     * Builds the message with "element" or "attribute" according to isElement and queues it with
     * category 16 and the given warning type. Without a sink the warning is dropped.
     */
    public final void warnUnsupported(int warningType, boolean isElement, String sourceName, String targetName) {
        String message = MessageFormatter.format("Import of \'{0}\'->\'{1}\' {2} is not supported for this format by Aspose.Words", new Object[]{sourceName, targetName, isElement ? "element" : "attribute"});
        ElementHandler sink = this.warningSink;
        if (sink != null) {
            Helpers.enqueueRequest(warningType, 16, message, sink);
        }

    }

    /**
     * With an open frame, the shape joins the top box. If that box already starts with a picture
     * shape, a new box holding the shape is pushed instead, and that box is not attached to
     * parent. With no frame, a parent that is not a table cell takes the shape directly. Otherwise
     * the shape is boxed, the box is pushed, and it is appended to parent when parent is not null.
     */
    public final void appendShape(ParentNode parent, PictureShape2 shape) {
        if (this.frameStack.size() > 0) {
            if (((StyledBox) Helpers.getFromEnd(this.frameStack, 1)).getFirstChild() instanceof PictureShape2) {
                StyledBox box = new StyledBox(this.document);
                box.insertChild(shape, box.lastChild, true);
                Strings.addItem(this.frameStack, box);
            } else {
                StyledBox box = (StyledBox) Helpers.getFromEnd(this.frameStack, 1);
                box.insertChild(shape, box.lastChild, true);
            }
        } else if (!(parent instanceof TableCellNode) && parent != null) {
            parent.insertChild(shape, parent.lastChild, true);
        } else {
            StyledBox box = new StyledBox(this.document);
            box.insertChild(shape, box.lastChild, true);
            Strings.addItem(this.frameStack, box);
            if (parent != null) {
                parent.appendChild((StyledBox) Helpers.getFromEnd(this.frameStack, 1));
            }
        }

    }

    /**
     * Reads the mimetype entry's text and maps it through mimeToCode.
     */
    public static int readMimetypeFormat(OutputSink file) {
        return mimeToCode((new MimetypeReader(file)).read());
    }

    /**
     * These two names are reported as unsupported wherever shape children are read.
     */
    public static boolean isIgnoredElement(String elementName) {
        return "glue-point".equals(elementName) || "event-listeners".equals(elementName);
    }

    /**
     * Maps the OpenDocument text type to 60 and the text-template type to 61. Any other type
     * yields 255, the same value readManifestFormat returns when there is no root entry.
     */
    public static int mimeToCode(String mimeType) {
        switch (KEYWORDS.indexOf(mimeType)) {
            case 65:
                return 60;
            case 66:
                return 61;
            default:
                return 255;
        }
    }

    /**
     * Walks the element's attributes and warns, with type 0x10000, once for each version or
     * transformation attribute. All other attributes are passed over without any effect.
     */
    public static void warnOnVersionAttrs(FieldContext context, String elementName) {
        XmlReaderWrapper2 reader = context.xmlReader;

        while (reader.skipXmlns()) {
            if (!"version".equals(reader.getName()) && !"transformation".equals(reader.getName())) {
                continue;
            }

            context.warnUnsupportedAttr(0x10000, false, elementName);
        }
    }

    /**
     * A p child becomes a paragraph inside the shape, and a list child a list. Returns false for
     * anything else, so the caller can try its other child handlers.
     */
    public static boolean handleBodyChild(FieldContext context, PictureShape2 shape) {
        String elementName = context.xmlReader.getName();
        if ("p".equals(elementName)) {
            TextImporter.processParagraph(context, elementName, shape);
            return true;
        } else if ("list".equals(elementName)) {
            ListParser.parseList(context, shape, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value, element and attribute are placed into the message, which is sent through
     * reportWarning with type 256.
     */
    public final void warnUnsupportedValue(String elementName, String attributeName, String value) {
        String message = MessageFormatter.format("Import of \'{0}\' value for \'{1}\' -> \'{2}\' attribute is not supported for this format by Aspose.Words", new Object[]{value, elementName, attributeName});
        this.reportWarning(256, message);
    }

    /**
     * Queues the message with category 16. Without a sink the warning is dropped silently.
     */
    public final void reportWarning(int warningType, String message) {
        ElementHandler sink = this.warningSink;
        if (sink != null) {
            Helpers.enqueueRequest(warningType, 16, message, sink);
        }

    }

    /**
     * desc text goes to key 897 and title text to key 4157, read with readPlainText. Returns
     * false, without reading, for any other element.
     */
    public final boolean readDescriptionOrTitle(PropertyBag2 properties) {
        XmlReaderWrapper2 reader = this.xmlReader;
        int key;
        if ("desc".equals(reader.getName())) {
            key = 897;
        } else {
            if (!"title".equals(reader.getName())) {
                return false;
            }

            key = 4157;
        }

        properties.setOwn(key, reader.readPlainText());
        return true;
    }

    /**
     * Tries in order: style-name; width and height, also kept in declaredWidth and declaredHeight
     * for readViewBox; x and y to keys 4129 and 4130; anchor-type; and then z-index, transform and
     * the warned keywords. Returns true when the attribute was consumed, including attributes that
     * are only warned about, and false so that the caller can read the rest.
     */
    public final boolean readFrameAttribute(FieldContext context, PropertyBag2 properties, String elementName) {
        StyleCursor reader = context.xmlReader;
        if (context.readStyleNameAttr(reader)) {
            return true;
        }
        boolean handled = false;
        if ("width".equals(reader.getName())) {
            double width = FieldUtils.parseLengthPoints(reader.getValue());
            context.declaredWidth = width;
            properties.setOwn(4131, width);
            handled = true;
        } else if ("height".equals(reader.getName())) {
            double height = FieldUtils.parseLengthPoints(reader.getValue());
            context.declaredHeight = height;
            properties.setOwn(4132, height);
            handled = true;
        }

        if (!handled) {
            if ("x".equals(reader.getName())) {
                properties.put(4129, FieldUtils.parseLengthPoints(reader.getValue()));
                handled = true;
            } else if ("y".equals(reader.getName())) {
                properties.put(4130, FieldUtils.parseLengthPoints(reader.getValue()));
                handled = true;
            }
        }

        if (!handled && !readAnchorTypeAttribute(context, properties, elementName)) {
            switch (KEYWORDS.indexOf(reader.getName())) {
                case 18:
                    // z-index is read as an int into key 4154.
                    properties.setOwn(4154, reader.readInt());
                    break;
                case 19: {
                    // For "rotate (0.5) translate(1cm 2cm)", removing spaces and marking units
                    // gives "rotate(0.5)translate(1cm|2cm|)". The parts found are rotate, 0.5,
                    // translate, 1cm and 2cm. translate adds 1cm and 2cm, as points, to x and y.
                    // rotate turns radians into degrees with the sign flipped, adding about
                    // -28.65. An empty value stores nothing but still returns true.
                    String transform = reader.getValue();
                    if (StringUtil.hasText(transform)) {
                        // Each unit gets a separator so the value splits into function names and arguments.
                        transform = transform.replace(" ", "");
                        transform = transform.replace("cm", "cm|");
                        transform = transform.replace("mm", "mm|");
                        transform = transform.replace("in", "in|");
                        transform = transform.replace("pt", "pt|");
                        transform = transform.replace("pc", "pc|");
                        transform = transform.replace("px", "px|");
                        String[] parts = MessageFormatter.splitAny(transform, SPLIT_CHARS);
                        Object xValue = properties.get(4129);
                        Object yValue = properties.get(4130);
                        Object rotationValue = properties.get(4);
                        double x = xValue == null ? 0.0D : (Double) xValue;
                        double y = yValue == null ? 0.0D : (Double) yValue;
                        // The existing rotation at key 4 is an int scaled by 65536, so 65536 reads
                        // as 1.0. The total is written back through toFixed16_16.
                        double rotation = rotationValue == null ? 0.0D : (double) ((Integer) rotationValue).intValue() / 65536.0D;

                        for (int partIndex = 0; partIndex < parts.length; ++partIndex) {
                            String part = parts[partIndex];
                            if (StringUtil.hasText(part)) {
                                switch (KEYWORDS.indexOf(part)) {
                                    case 10:
                                        // translate reads the next two parts as lengths, so a
                                        // translate with one argument takes whatever part follows
                                        // as its y.
                                        x = FieldUtils.parseLengthPoints(parts[++partIndex]) + x;
                                        y = FieldUtils.parseLengthPoints(parts[++partIndex]) + y;
                                        break;
                                    case 11:
                                        rotation = -(FormatUtils.parseDoubleOrZero(parts[++partIndex]) * 180.0D) / Math.PI + rotation;
                                        break;
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                        // matrix, scale, skewX and skewY are not applied; each
                                        // produces a warning naming the function and the element.
                                        this.reportWarning(256, MessageFormatter.format("Import of \'{0}\' transformation for \'{1}\' -> \'draw:transform\' attribute is not supported for this format by Aspose.Words", new Object[]{part, elementName}));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // Written back even when no translate was found, so an absent x or y
                        // becomes an explicit 0.0.
                        properties.setOwn(4129, x);
                        properties.setOwn(4130, y);
                        properties.setOwn(4, DateParseHelper.toFixed16_16(rotation));
                    }

                    return true;
                }
                // Keywords caption-id through id are known attributes that are only warned about
                // and then consumed. height, width, x and y are handled above and never reach this
                // case.
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    context.warnUnsupportedAttr(256, false, elementName);
                    return true;
                default:
                    return false;
            }
        }

        return true;
    }

    /**
     * Sets styleName from an unescaped style-name attribute and returns true. A
     * presentation:style-name is left alone and returns false.
     */
    public final boolean readStyleNameAttr(StyleCursor reader) {
        if ("style-name".equals(reader.getName()) && !"presentation".equals(reader.getPrefix())) {
            this.styleName = FieldUtils.unescapeIdentifier(reader.getValue());
            return true;
        } else {
            return false;
        }
    }

    /**
     * The target part of the message is the reader's current prefix and name, for example
     * "draw:id".
     */
    public final void warnUnsupportedAttr(int warningType, boolean isElement, String elementName) {
        this.warnUnsupported(warningType, isElement, elementName, MessageFormatter.format("{0}:{1}", new Object[]{this.xmlReader.getPrefix(), this.xmlReader.getName()}));
    }

    /**
     * Resets the stretch flags and clipScale, then parses up to four integers after removing
     * parentheses. Any unparseable part aborts, leaving properties untouched; fewer than four
     * parts leave the rest at 0. Width and height are right minus left and bottom minus top,
     * optionally stretched toward the declared aspect ratio. They are scaled by
     * computeScaleFactor's result and stored under keys 4127 and 4128, with the left and top under
     * 4125 and 4126.
     */
    public final void readViewBox(String viewBox, boolean stretchWidth, boolean stretchHeight, PropertyBag2 properties) {
        this.scaledWidth = false;
        this.scaledHeight = false;
        this.clipScale = 1.0D;
        if (!StringUtil.hasText(viewBox)) {
            return;
        }
        String[] parts = MessageFormatter.split(MessageFormatter.stripParens(viewBox), ' ');
        int[] bounds = new int[4];
        for (int index = 0; index < parts.length && index < 4; index++) {
            int parsed = FormatUtils.tryParseInt(parts[index]);
            if (parsed == Integer.MIN_VALUE) {
                bounds = null;
                break;
            }
            bounds[index] = parsed;
        }

        if (bounds == null) {
            return;
        }
        int width = bounds[2] - bounds[0];
        int height = bounds[3] - bounds[1];
        this.frameWidth = bounds[2];
        this.frameHeight = bounds[3];
        // With "0 0 100 200" and a declared size of 400 by 200, the box ratio is 0.5 and the
        // declared ratio 2.0. Stretching the width then makes it 200, and clipScale becomes 2.0. A
        // zero or negative height skips both stretch checks.
        if (height > 0) {
            double boxRatio = (double) width / (double) height;
            double declaredRatio = this.declaredWidth / this.declaredHeight;
            if (stretchWidth && boxRatio < declaredRatio) {
                width = (int) ((double) width * declaredRatio);
                this.clipScale = declaredRatio;
                this.scaledWidth = true;
            }

            if (stretchHeight && boxRatio > declaredRatio) {
                height = (int) ((double) height / declaredRatio);
                this.clipScale = declaredRatio;
                this.scaledHeight = true;
            }
        }

        this.scaleFactor = FieldUtils.computeScaleFactor(width, height);
        int scaledWidthValue = FieldUtils.scaleInt(width, this.scaleFactor);
        int scaledHeightValue = FieldUtils.scaleInt(height, this.scaleFactor);
        properties.setOwn(4125, bounds[0]);
        properties.setOwn(4126, bounds[1]);
        properties.setOwn(4127, scaledWidthValue);
        properties.setOwn(4128, scaledHeightValue);
    }

    /**
     * Handles only anchor-type. as-char stores 0 at key 4097, and page stores 1 at keys 912 and
     * 914. Other values are warned about but still count as consumed.
     */
    public final boolean readAnchorTypeAttribute(FieldContext context, PropertyBag2 properties, String elementName) {
        XmlReaderWrapper2 reader = context.xmlReader;
        if (!"anchor-page-number".equals(reader.getName()) && "anchor-type".equals(reader.getName())) {
            switch (KEYWORDS.indexOf(reader.getValue())) {
                case 16:
                    properties.setOwn(4097, 0);
                    break;
                case 17:
                    properties.setOwn(912, 1);
                    properties.setOwn(914, 1);
                    break;
                default:
                    warnUnsupportedValue(elementName, "text:anchor-type", reader.getValue());
                    return true;
            }

            return true;
        }
        return false;
    }

    /**
     * Sent with type 16777216, the same value as the 0x1000000 warnings used for draw:a
     * attributes.
     */
    public final void warnUnexpectedTag(String elementName, String tagName) {
        String message = MessageFormatter.format("Tag or attribute with name \'{0}\' is unexpected for \'{1}\' element.", new Object[]{tagName, elementName});
        this.reportWarning(16777216, message);
    }

    /**
     * Header and footer content reads namedStyles, and body content reads defaultStyles.
     */
    public final HashMap getStyleMap() {
        return this.inHeaderFooter ? this.namedStyles : this.defaultStyles;
    }
}
