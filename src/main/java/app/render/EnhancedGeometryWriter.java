/*
 * Writes one draw:enhanced-geometry element for a PictureShape2 through the context's writer.
 * writeGeometry opens the element, writes its attributes, adds any draw:handle children and closes
 * it. It first stores a scale factor on the shared ConvertContext, which every scaled coordinate
 * reads. Outside shape type 2 it also stores computed guide values in adjustValues, which
 * formatCoordinate, handlePosition and writeHandleRange index into. Shape type 2 takes a short
 * branch with a fixed path. Other shapes get modifiers, a view box, a path built from the shape's
 * point list, text areas, mirroring, optional extrusion settings, glue points and handles, with
 * addPair and addTriple formatting the multi-value attributes.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Writer for shape enhanced geometry (modifiers, paths, handles, extrusion, etc.).
 * <p>
 * Writes the {@code draw:enhanced-geometry} element of a shape.
 */
public final class EnhancedGeometryWriter {

    /**
     * Shared conversion context. writeGeometry overwrites its zoomFactor at the start of each
     * call, and every scaled value written afterwards reads it, so the value set for one shape
     * stays in place until the next call.
     */
    public ConvertContext context;
    /**
     * Copied from the context's xmlWriter in the constructor. Every attribute and element of the
     * geometry goes through this one writer.
     */
    public XmlWriter writer;
    /**
     * Set to null by the constructor. writeHandleRange only reads its length, and counts null as
     * zero entries.
     */
    public AdjustmentDef[] adjustmentDefs;

    /**
     * Guide values for the current shape, replaced on each writeGeometry call outside shape type
     * 2. Relative TaggedInt values and handle code 4 index straight into this array, so an index
     * past its end throws ArrayIndexOutOfBoundsException.
     */
    public int[] adjustValues;

    /**
     * Caches the context's writer once, so a writer set on ctx later is not picked up by this
     * instance.
     */
    public EnhancedGeometryWriter(ConvertContext ctx) {
        this.context = ctx;
        this.writer = ctx.xmlWriter;
        this.adjustmentDefs = null;
    }

    /**
     * Works in a fixed order: open the element, write the attributes, write the draw:handle
     * children, then close. The zoom factor is computed first because every scaleInt and
     * formatCoordinate call below reads it.
     */
    public final void writeGeometry(PictureShape2 container) {
        context.zoomFactor = FieldUtils.computeScaleFactor(
                container.getCoordWidth(), container.getCoordHeight());

        MarkupWriter xw = this.writer;
        // Every attribute below is written while this element is the open one, before any
        // draw:handle child is started.
        xw.startElement("draw:enhanced-geometry");

        // Shape type 2 gets a fixed eight-segment path instead of the shape's own point list. The
        // scaled value of property 327 sets the inset k used at each corner.
        if (container.getShapeType() == 2) {
            // Rounded rectangle: fixed path whose corner radius is the first modifier
            ElementWriter pw = this.writer;
            pw.writeNonEmptyAttr("draw:type", "non-primitive");

            Object firstAdjust = container.properties.getOwn(327);
            int k = 0;
            // An absent property 327 leaves k at 0, which shrinks each corner segment to a single
            // point.
            if (firstAdjust != null) {
                k = FieldUtils.scaleInt((Integer) firstAdjust, context.zoomFactor);
            }
            // side is the scaled 21600-unit square, and m = side - k is where each straight edge
            // stops before the next corner.
            int side = FieldUtils.scaleInt(21600, context.zoomFactor);
            int m = side - k;

            // With, say, k = 3600 and side = 21600 (so m = 18000), the path reads M 3600 0 X 0
            // 3600 L 0 18000 Y 3600 21600 L 18000 21600 X 21600 18000 L 21600 3600 Y 18000 0 Z N.
            // It alternates X and Y corner segments with straight L edges.
            String path = MessageFormatter.format(
                    "M {0} 0 X 0 {0} L 0 {1} Y {0} {2} L {1} {2} X {2} {1} L {2} {0} Y {1} 0 Z N",
                    k, m, side);

            // The same scaled k is written as the only modifier, and the view box is a square of
            // that side.
            pw.writeIntAttribute("draw:modifiers", k);
            pw.writeNonEmptyAttr("svg:viewBox", MessageFormatter.format("0 0 {0} {0}", side));
            pw.writeNonEmptyAttr("draw:enhanced-path", path);

            // Text areas are written here because this branch returns before the shared
            // writeTextAreas call further down. The element is closed before returning so the
            // writer's nesting stays balanced.
            writeTextAreas(container);
            // Nothing else is written for this shape type
            this.writer.endElement(false);
            return;
        }

        // Compute guide values
        this.adjustValues = DocumentWriterHelper.computeGuideValues(container);

        // By this point adjustValues holds this shape's guide values, which the path, text-area
        // and handle code below index into.
        this.writer.writeNonEmptyAttr("draw:type", "non-primitive");

        // Property 241 must hold a Boolean when present, or the cast throws. Only true adds
        // draw:text-path.
        Object textPathObj = container.properties.getOwn(241);
        if (textPathObj != null && ((Boolean) textPathObj).booleanValue()) {
            this.writer.writeNonEmptyAttr("draw:text-path", "true");
        }

        // Build modifiers
        String modifiers = "";
        // Checks the ten consecutive properties 327 to 336. For any that the shape lacks, the
        // per-type defaults from ShapeTypeCache are consulted. A value found in neither is
        // skipped, not written as a gap, so later values move up a position.
        for (int i = 0; i < 10; i++) {
            AttributeContainer props = container.properties;
            int attr = 327 + i;
            Object val = props.getOwn(attr);
            if (val == null) {
                AttributeContainer shapeProps = ShapeTypeCache.getShape(container.getShapeType());
                if (shapeProps != null) {
                    val = shapeProps.getOwn(attr);
                }
            }
            if (val != null) {
                // Each value is scaled, formatted and appended after a space, so the string starts
                // with a space that the trim below removes. Example, with a scale that leaves
                // values unchanged: 327 = 5400 and a type default of 10800 for 328 give " 5400
                // 10800", which is written as "5400 10800".
                modifiers = MessageFormatter.format(
                        "{0} {1}", modifiers,
                        FormatUtils.formatPlainIntAlt(
                                FieldUtils.scaleInt((Integer) val, context.zoomFactor)));
            }
        }
        this.writer.writeNonEmptyAttr("draw:modifiers", MessageFormatter.trim(modifiers));

        // The view box spans the shape's coordinate width and height, scaled by the same factor as
        // the path points so both use one coordinate space.
        String viewBox = MessageFormatter.format(
                "{0} {1} {2} {3}", 0, 0,
                FieldUtils.scaleInt(container.getCoordWidth(), context.zoomFactor),
                FieldUtils.scaleInt(container.getCoordHeight(), context.zoomFactor));
        this.writer.writeNonEmptyAttr("svg:viewBox", viewBox);

        // Write path
        PositionPoint[] wrapPoints = (PositionPoint[]) container.getPropertyValue(325);
        // The path is written only when property 325 holds a point array. Each segment takes its
        // pointCount points from that array in order, so pointIdx must advance by exactly the
        // points each segment uses.
        if (wrapPoints != null) {
            PathCommand[] paths = container.getPathList();
            String enhancedPath = "";
            String lastCode = "";
            int pointIdx = 0;

            for (int i = 0; i < paths.length; i++) {
                PathCommand seg = paths[i];
                // Segments of kind -1, and kinds with no code letter, are skipped without
                // advancing pointIdx, so their points are not consumed.
                if (seg.kind == -1) continue;

                String code = ConnectorType.getCodeLetter(seg.kind);
                if (!StringUtil.isNonEmpty(code)) continue;

                int count = seg.pointCount();
                // A command letter is written only when it changes. X and Y count as the same
                // letter here, so an X segment after a Y segment (or the reverse) adds its points
                // with no new letter.
                boolean sameAsLast = MessageFormatter.same(lastCode, code);
                if (!sameAsLast) {
                    if ("X".equals(code) || "Y".equals(code)) {
                        sameAsLast = "X".equals(lastCode) || "Y".equals(lastCode);
                    }
                }
                if (!sameAsLast) {
                    enhancedPath = MessageFormatter.format("{0} {1}", enhancedPath, code);
                }

                for (int j = pointIdx; j < pointIdx + count; j++) {
                    PositionPoint pt = wrapPoints[j];
                    // For kinds 161 and 162, every third point of the segment (positions 3, 6, ...
                    // counting from 1) is formatted with def = true. Those points are divided by
                    // 65536 instead of scaled. With count 6, these are the points at j = pointIdx
                    // + 2 and pointIdx + 5.
                    boolean isControlPoint = ((seg.kind == 162 || seg.kind == 161)
                            && (j - pointIdx + 1) % 3 == 0);
                    enhancedPath = MessageFormatter.format("{0} {1} {2}", enhancedPath,
                            formatCoordinate(pt.x, isControlPoint),
                            formatCoordinate(pt.y, isControlPoint));
                }

                pointIdx += count;
                lastCode = code;
            }

            this.writer.writeNonEmptyAttr("draw:enhanced-path",
                    MessageFormatter.trim(enhancedPath));
        }

        // Non-type-2 shapes write their text areas here, after the path and before mirroring.
        writeTextAreas(container);

        // A flip value of 1 or 3 sets horizontal mirroring and 2 or 3 sets vertical mirroring, so
        // 3 writes both. 0 and any other value write neither.
        int mirrorMode = container.getFlipBits();
        if (mirrorMode == 1 || mirrorMode == 3) {
            this.writer.writeNonEmptyAttr("draw:mirror-horizontal", "true");
        }
        mirrorMode = container.getFlipBits();
        if (mirrorMode == 2 || mirrorMode == 3) {
            this.writer.writeNonEmptyAttr("draw:mirror-vertical", "true");
        }

        // Extrusion
        AttributeContainer props = container.properties;
        // The extrusion block runs only when property 700 is a true Boolean. The locals below are
        // the values used for each extrusion property the shape does not set itself.
        Object extrusionFlag = props.getOwn(700);
        if (extrusionFlag != null && ((Boolean) extrusionFlag).booleanValue()) {
            // Extrusion properties
            int extRotCenterX = 0;
            int extRotCenterY = 0;
            int extRotCenterZ = 0;
            boolean extRotCenterInfinite = false;
            boolean extLightFace = true;
            boolean extFirstLightHarsh = true;
            int extFirstLightX = 50000;
            int extFirstLightY = 0;
            int extFirstLightZ = 10000;
            int extFirstLightIntensity = 39322;
            boolean extSecondLightHarsh = false;
            int extSecondLightX = -50000;
            int extSecondLightY = 0;
            int extSecondLightZ = 10000;
            int extSecondLightIntensity = 39322;
            int extOriginX = 32768;
            int extOriginY = -32768;
            int extViewpointX = 1260000;
            int extViewpointY = -1260000;
            int extViewpointZ = 9000000;
            int extShadeMode = 0;
            boolean extParallel = true;
            int extAngleX = 0;
            int extAngleY = 0;
            int extSkewX = 50;
            int extSkewY = 14745600;
            int extDepthMax = 457200;
            int extDepth = 0;
            int colorMode = 0;
            int extSpecularity = 0;
            int extDiffusion = 1;
            boolean extMetal = false;
            int extBrightness = 19661;
            int extShininess = 5;

            // Scans every own attribute by index rather than looking up ids. Each id is matched in
            // one of five switch groups, and other ids are ignored. If an id appears twice, the
            // later entry wins. An Integer case given a Boolean, or the reverse, throws
            // ClassCastException.
            for (int i = 0; i < props.attributeCount(); i++) {
                int attrId = props.getKey(i);
                Object val = props.getValue(i);
                if (val == null) continue;

                boolean handled = false;
                switch (attrId) {
                    case 710:
                        extRotCenterX = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 711:
                        extRotCenterY = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 712:
                        extRotCenterZ = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 764:
                        extRotCenterInfinite = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                }
                if (handled) continue;

                switch (attrId) {
                    case 703:
                        extLightFace = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                    case 723:
                        extFirstLightX = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 724:
                        extFirstLightY = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 725:
                        extFirstLightZ = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 726:
                        extFirstLightIntensity = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 766:
                        extFirstLightHarsh = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                }
                if (handled) continue;

                switch (attrId) {
                    case 727:
                        extSecondLightX = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 728:
                        extSecondLightY = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 729:
                        extSecondLightZ = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 730:
                        extSecondLightIntensity = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 767:
                        extSecondLightHarsh = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                }
                if (handled) continue;

                switch (attrId) {
                    case 640:
                        extSpecularity = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 641:
                        extDiffusion = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 642:
                        extShininess = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 644:
                        extDepth = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 645:
                        extDepthMax = ((Integer) val).intValue();
                        handled = true;
                        break;
                    // Any non-null value for 647 turns colorMode on, whatever that value is.
                    case 647:
                        colorMode = 1; // using a color
                        handled = true;
                        break;
                    case 701:
                        extMetal = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                    case 704:
                        extAngleY = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 705:
                        extAngleX = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 713:
                        extShadeMode = ((Integer) val).intValue();
                        handled = true;
                        break;
                    case 765:
                        extParallel = ((Boolean) val).booleanValue();
                        handled = true;
                        break;
                }
                if (handled) continue;

                // The last group needs no handled flag because nothing follows it in the loop
                // body.
                switch (attrId) {
                    case 715:
                        extViewpointX = ((Integer) val).intValue();
                        break;
                    case 716:
                        extViewpointY = ((Integer) val).intValue();
                        break;
                    case 717:
                        extViewpointZ = ((Integer) val).intValue();
                        break;
                    case 718:
                        extOriginX = ((Integer) val).intValue();
                        break;
                    case 719:
                        extOriginY = ((Integer) val).intValue();
                        break;
                    case 720:
                        extSkewY = ((Integer) val).intValue();
                        break;
                    case 721:
                        extSkewX = ((Integer) val).intValue();
                        break;
                    case 722:
                        extBrightness = ((Integer) val).intValue();
                        break;
                }
            }

            // Write extrusion attributes
            this.writer.writeNonEmptyAttr("draw:extrusion", "true");

            // The rotation center is left out when it is flagged infinite or when all three
            // coordinates are 0.
            if (!extRotCenterInfinite
                    && (extRotCenterX != 0 || extRotCenterY != 0 || extRotCenterZ != 0)) {
                addTriple("draw:extrusion-rotation-center",
                        FieldUtils.formatFixedDecimal(extRotCenterX),
                        FieldUtils.formatFixedDecimal(extRotCenterY),
                        FieldUtils.formatFixedDecimal(extRotCenterZ));
            }

            // Light face passes an empty string when true (its default) and "false" otherwise.
            // Both harsh flags always pass an explicit "true" or "false".
            this.writer.writeNonEmptyAttr("draw:extrusion-light-face",
                    extLightFace ? "" : "false");
            this.writer.writeNonEmptyAttr("draw:extrusion-first-light-harsh",
                    extFirstLightHarsh ? "true" : "false");
            this.writer.writeNonEmptyAttr("draw:extrusion-first-light-level",
                    FieldUtils.formatFixedDecimal(extFirstLightIntensity));
            addTriple("draw:extrusion-first-light-direction",
                    FieldUtils.formatFixedDecimal(extFirstLightX),
                    FieldUtils.formatFixedDecimal(extFirstLightY),
                    FieldUtils.formatFixedDecimal(extFirstLightZ));
            this.writer.writeNonEmptyAttr("draw:extrusion-second-light-harsh",
                    extSecondLightHarsh ? "true" : "false");
            this.writer.writeNonEmptyAttr("draw:extrusion-second-light-level",
                    FieldUtils.formatFixedDecimal(extSecondLightIntensity));
            addTriple("draw:extrusion-second-light-direction",
                    FieldUtils.formatFixedDecimal(extSecondLightX),
                    FieldUtils.formatFixedDecimal(extSecondLightY),
                    FieldUtils.formatFixedDecimal(extSecondLightZ));

            // The origin is written only when it differs from the default pair 32768, -32768 set
            // above.
            if (extOriginX != 32768 || extOriginY != -32768) {
                addPair("draw:extrusion-origin",
                        FieldUtils.formatFixedDecimal(extOriginX),
                        FieldUtils.formatFixedDecimal(extOriginY));
            }

            // The viewpoint is always written, and goes through formatEmu rather than
            // formatFixedDecimal like the other triples.
            addTriple("draw:extrusion-viewpoint",
                    FieldUtils.formatEmu(extViewpointX),
                    FieldUtils.formatEmu(extViewpointY),
                    FieldUtils.formatEmu(extViewpointZ));
            // Only shade mode 1 yields "draft", and every other mode passes an empty string. The
            // projection passes an empty string for parallel and "perspective" otherwise.
            this.writer.writeNonEmptyAttr("dr3d:shade-mode",
                    extShadeMode == 1 ? "draft" : "");
            this.writer.writeNonEmptyAttr("dr3d:projection",
                    extParallel ? "" : "perspective");

            // The rotation angle is written only when either angle is non-zero. Property 705 fills
            // X and 704 fills Y.
            if (extAngleX != 0 || extAngleY != 0) {
                addPair("draw:extrusion-rotation-angle",
                        FieldUtils.formatFixedDecimal(extAngleX),
                        FieldUtils.formatFixedDecimal(extAngleY));
            }

            // Skew is always written, X as a plain integer and Y through formatFixedDecimal. With
            // no overrides that is 50 followed by the formatted 14745600.
            addPair("draw:extrusion-skew",
                    Integer.toString(extSkewX),
                    FieldUtils.formatFixedDecimal(extSkewY));

            // Depth is written only when either value differs from its default. The first value is
            // the maximum through formatEmu. The second is "0.5" when depth exceeds the maximum,
            // and depth / 12700 with nine decimals otherwise, so depth 25400 gives a ratio of 2.0.
            if (extDepthMax != 457200 || extDepth != 0) {
                String defDepth = FieldUtils.formatEmu(extDepthMax);
                double ratio;
                String depthVal;
                if (extDepth > extDepthMax) {
                    depthVal = "0.5";
                } else {
                    ratio = (double) extDepth / 12700.0;
                    depthVal = FormatUtils.formatNineDecimals(ratio);
                }
                addPair("draw:extrusion-depth", defDepth, depthVal);
            }

            // Color, specularity, diffusion and metal pass an empty string in their default case
            // (colorMode 0, specularity 0, diffusion 1, metal false). Brightness is always
            // formatted.
            this.writer.writeNonEmptyAttr("draw:extrusion-color",
                    colorMode != 0 ? "true" : "");
            this.writer.writeNonEmptyAttr("draw:extrusion-specularity",
                    extSpecularity == 0 ? "" : FieldUtils.formatFixedPercent(extSpecularity));
            this.writer.writeNonEmptyAttr("draw:extrusion-diffusion",
                    extDiffusion == 1 ? "" : FieldUtils.formatFixedPercent(extDiffusion));
            this.writer.writeNonEmptyAttr("draw:extrusion-metal",
                    extMetal ? "true" : "");
            this.writer.writeNonEmptyAttr("draw:extrusion-brightness",
                    FieldUtils.formatFixedPercent(extBrightness));

            // Shininess is written only when it differs from 5, as ten times the value with a
            // percent sign, so 8 becomes "80%".
            if (extShininess != 5) {
                this.writer.writeNonEmptyAttr("draw:extrusion-shininess",
                        MessageFormatter.format("{0}%", Integer.toString(extShininess * 10)));
            }
        }

        // Glue points, guide types, handles
        Object guideType = container.properties.getOwn(344);
        // Property 344 is mapped to a name through guideTypes, with "none" for values the table
        // lacks.
        if (guideType != null) {
            String typeName = ConnectorType.guideTypes.lookup(
                    ((Integer) guideType).intValue(), "none");
            this.writer.writeNonEmptyAttr("draw:glue-point-type", typeName);
        }

        Object consts = container.getPropertyValue(337);
        // Each glue point from property 337 is scaled through formatCoordinate and appended after
        // a space. trimChar then removes the spaces at the ends.
        if (consts != null) {
            PositionPoint[] points = (PositionPoint[]) consts;
            String glueStr = "";
            for (int i = 0; i < points.length; i++) {
                PositionPoint pt = points[i];
                glueStr = MessageFormatter.format("{0} {1} {2}", glueStr,
                        formatCoordinate(pt.x, false),
                        formatCoordinate(pt.y, false));
            }
            this.writer.writeNonEmptyAttr("draw:glue-points",
                    MessageFormatter.trimChar(glueStr, ' '));
        }

        Object angles = container.getPropertyValue(338);
        // Each angle from property 338 goes through formatFixedDecimal before being joined into
        // one attribute value.
        if (angles != null) {
            int[] angleArray = (int[]) angles;
            int len = angleArray.length;
            String angleStr = "";
            for (int i = 0; i < len; i++) {
                angleStr = MessageFormatter.format("{0}, {1}", angleStr,
                        FieldUtils.formatFixedDecimal(angleArray[i]));
            }
            angleStr = MessageFormatter.removeChars(angleStr, ", ".toCharArray());
            this.writer.writeNonEmptyAttr("draw:glue-point-leaving-directions", angleStr);
        }

        StyleFlags[] constraints = container.getStyleFlags();
        // Writes one draw:handle child per StyleFlags entry, each opened and closed in turn so
        // handles never nest. leftBorder gives the x half of the position and rightBorder the y
        // half.
        if (constraints != null) {
            MarkupWriter xw2 = this.writer;
            for (int i = 0; i < constraints.length; i++) {
                StyleFlags cons = constraints[i];
                xw2.startElement("draw:handle");

                IndexCode clause = cons.leftBorder;
                IndexCode manner = cons.rightBorder;
                String guideRef = MessageFormatter.format("{0} {1}",
                        handlePosition(container, clause, true),
                        handlePosition(container, manner, false));
                this.writer.writeNonEmptyAttr("draw:handle-position", guideRef);

                // The two mirror flags and the switched flag come from smallCaps, hidden and
                // overline, and each is written only when true.
                boolean flag1 = cons.smallCaps;
                if (flag1) {
                    this.writer.writeBooleanAttribute("draw:handle-mirror-horizontal", flag1);
                }
                boolean flag2 = cons.hidden;
                if (flag2) {
                    this.writer.writeBooleanAttribute("draw:handle-mirror-vertical", flag2);
                }
                boolean flag3 = cons.overline;
                if (flag3) {
                    this.writer.writeBooleanAttribute("draw:handle-switched", flag3);
                }
                // Range bounds are written only when italic is set. Each bound is written only
                // when it is not the Integer.MIN_VALUE or Integer.MAX_VALUE value that marks an
                // open end.
                if (cons.italic) {
                    TaggedInt min_x = cons.leftPadding;
                    if (min_x.value != Integer.MIN_VALUE) {
                        writeHandleRange("draw:handle-range-x-minimum", container, min_x, true);
                    }
                    TaggedInt max_x = cons.rightPadding;
                    if (max_x.value != Integer.MAX_VALUE) {
                        writeHandleRange("draw:handle-range-x-maximum", container, max_x, true);
                    }
                    TaggedInt min_y = cons.topPadding;
                    if (min_y.value != Integer.MIN_VALUE) {
                        writeHandleRange("draw:handle-range-y-minimum", container, min_y, false);
                    }
                    TaggedInt max_y = cons.bottomPadding;
                    if (max_y.value != Integer.MAX_VALUE) {
                        writeHandleRange("draw:handle-range-y-maximum", container, max_y, false);
                    }
                }

                xw2.endElement(false);
            }
        }

        // Closes draw:enhanced-geometry after the handle loop, so the handles end up inside it.
        this.writer.endElement(false);
    }

    /**
     * Turns one handle coordinate into text, where value picks x (true) or y (false). Code 1 gives
     * left or top, 2 gives right or bottom, and 4 gives the guide value at offset. Code 5 gives
     * "$" plus offset, the ODF form that refers to an entry of draw:modifiers. Any other code
     * gives the offset itself.
     */
    public final String handlePosition(PictureShape2 m, IndexCode cons, boolean value) {
        String ret;
        switch (cons.code) {
            case 1:
                ret = value ? "left" : "top";
                break;
            case 2:
                ret = value ? "right" : "bottom";
                break;
            case 3: {
                int start = value ? m.getCoordOriginX() : m.getCoordOriginY();
                int end = value ? m.getCoordWidth() : m.getCoordHeight();
                // Computes start + end / 2, with the division done first. Origin 0 and width 21600
                // give 10800, and origin 100 and width 200 give 200.
                ret = FormatUtils.formatPlainIntAlt(start + end / 2);
                break;
            }
            case 4:
                ret = FormatUtils.formatPlainIntAlt(this.adjustValues[cons.offset]);
                break;
            case 5:
                ret = MessageFormatter.format("${0}",
                        FormatUtils.formatPlainIntAlt(cons.offset));
                break;
            default:
                ret = FormatUtils.formatPlainIntAlt(cons.offset);
                break;
        }
        return ret;
    }

    /**
     * A relative TaggedInt is first replaced by adjustValues[value]. With def true the value is
     * integer-divided by 65536, which truncates toward zero: 131072 gives 2 and -98304 gives -1.
     * Otherwise the value is scaled by the context's zoomFactor.
     */
    public final String formatCoordinate(TaggedInt cons, boolean def) {
        int value = cons.relative ? this.adjustValues[cons.value] : cons.value;
        if (def) {
            value /= 65536;
        } else {
            value = FieldUtils.scaleInt(value, this.context.zoomFactor);
        }
        return FormatUtils.formatPlainIntAlt(value);
    }

    /**
     * manner picks x (true) or y (false), and non-relative values are written as they are.
     * Relative values 0, 1 and 2 give the low edge keyword, the high edge keyword, and origin plus
     * half the extent. Values of 256 and above give "$" plus value - 256, so 258 becomes "$2".
     */
    public final void writeHandleRange(String attr, PictureShape2 m,
                                  TaggedInt clause, boolean manner) {
        ElementWriter pw = this.writer;
        int relative = clause.value;
        String v;
        if (clause.relative) {
            if (relative == 0) {
                v = manner ? "left" : "top";
            } else if (relative == 1) {
                v = manner ? "right" : "bottom";
            } else if (relative == 2) {
                int offset1 = manner ? m.getCoordOriginX() : m.getCoordOriginY();
                int offset2 = manner ? m.getCoordWidth() : m.getCoordHeight();
                v = FormatUtils.formatPlainIntAlt(offset1 + offset2 / 2);
            } else if (relative >= 256) {
                v = MessageFormatter.format("${0}",
                        FormatUtils.formatPlainIntAlt(relative - 256));
            } else {
                // For relative values 3 to 255, v stays null when the shape has no connections.
                // Otherwise value - 3 indexes adjustValues when it is below the number of
                // adjustment defs plus connections, and the raw value is written when it is not.
                // For example, 5 with enough entries writes adjustValues[2].
                int defsLen = this.adjustmentDefs != null ? this.adjustmentDefs.length : 0;
                Object connections = m.getConnections();
                if (connections == null) {
                    v = null;
                } else {
                    int index = relative - 3;
                    if (index < defsLen + m.getConnections().length) {
                        relative = this.adjustValues[index];
                    }
                    v = FormatUtils.formatPlainIntAlt(relative);
                }
            }
        } else {
            v = FormatUtils.formatPlainIntAlt(relative);
        }
        pw.writeNonEmptyAttr(attr, v);
    }

    /**
     * Writes draw:text-areas from one text rectangle. Nothing is written when there are no
     * rectangles, the only one is used when there is one, and the second (index 1) is used when
     * there are two or more. Each border goes through formatCoordinate with scaling.
     */
    public final void writeTextAreas(PictureShape2 m) {
        BorderSet4[] drawingAreas = m.getTextRects();
        if (drawingAreas.length <= 0) {
            return;
        }
        BorderSet4 drawingArea = drawingAreas[drawingAreas.length == 1 ? 0 : 1];
        String areaStr = MessageFormatter.format("{0} {1} {2} {3}",
                formatCoordinate(drawingArea.topBorder, false),
                formatCoordinate(drawingArea.bottomBorder, false),
                formatCoordinate(drawingArea.leftBorder, false),
                formatCoordinate(drawingArea.rightBorder, false));
        this.writer.writeNonEmptyAttr("draw:text-areas", areaStr);
    }

    /**
     * Joins two formatted values with one space, giving for example "0 0".
     */
    public final void addPair(String attr, String paramStr1, String paramStr2) {
        this.writer.writeNonEmptyAttr(attr,
                MessageFormatter.format("{0} {1}", paramStr1, paramStr2));
    }

    /**
     * Wraps three values in parentheses separated by spaces, giving for example "(1 2 3)".
     */
    public final void addTriple(String name, String x, String y, String z) {
        this.writer.writeNonEmptyAttr(name,
                MessageFormatter.format("({0} {1} {2})", x, y, z));
    }
}
