/*
 * Converts a shape element that carries text into a drawable node tree. transform builds the
 * shape's geometry node, measures the text through the context's text-box layout, rotates and
 * aligns it inside the inset content rectangle, wraps it in bounded container nodes, then applies
 * effects and collects links. The inset and label-span fields start as NaN and are filled lazily
 * by loadMargins and computeLabelExtents, while getChartModel caches the shape info. When the text
 * must grow the frame, pageInfo keeps a copy of the original shape, which transform's finally
 * block puts back after popping its pushed state.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerFactory;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Drawable;
import app.core.IndexedNode;
import app.core.LinkCollector;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.ScaleBase;
import java.util.ArrayList;
import java.util.List;

/**
 * Transforms a {@link Element3} with a text body into drawing nodes, laying
 * the text out inside the shape's insets.
 */
public final class MapLabelLayer extends ShapeLayout implements Transformer2 {
    /**
     * Insets start as NaN, meaning not yet loaded; loadMargins sets all four together from the
     * glow format, and each reader calls it on first use.
     */
    public float insetLeft = Float.NaN;
    public float insetTop = Float.NaN;
    public float insetRight = Float.NaN;
    public float insetBottom = Float.NaN;
    /**
     * Extra reach of styled box borders on either side, NaN until computeLabelExtents runs;
     * transform subtracts these from the border rectangle so that side grows outward.
     */
    public float labelSpanStart = Float.NaN;
    public float labelSpanEnd = Float.NaN;
    /**
     * Copy of the shape frame taken before transform enlarges it; when set, transform's finally
     * block writes it back into the element.
     */
    public Matrix2 pageInfo;
    public Element3 mapView;
    /**
     * Filled by getChartModel on first access.
     */
    public LineStyle chartModel;

    public MapLabelLayer(Element3 mapView) {
        super(mapView);
        this.mapView = mapView;

        // Without a 3-D scene of its own, the text body's scene and 3-D shape replace the shape's,
        // but only when the body has a scene.
        boolean useAnchor = false;
        if (mapView.getSize() == null) {
            TextAttributes shapeProps = this.mapView.shapeProps;
            if (shapeProps != null && shapeProps.fontStateOrCreate().getSettings().textFrame != null) {
                useAnchor = true;
            }
        }
        if (useAnchor) {
            this.shape = this.mapView.shapeProps.fontStateOrCreate().getSettings().textFrame;
            this.shapeStyle = this.mapView.shapeProps.fontStateOrCreate().getSettings().shadowFormat;
        } else {
            this.shape = this.mapView.getSize();
            this.shapeStyle = this.mapView.getStyleValue();
        }
    }

    /**
     * Moves each edge inward by its inset, with right and bottom measured from the far sides;
     * negative insets grow the rectangle. Example: bounds at (0,0) sized 100 by 50 with insets of
     * 10 give edges 10, 10, 90 and 40.
     */
    public static Rect2 insetRect(Rect2 bounds, float leftInset, float topInset, float rightInset, float bottomInset) {
        return Rect2.of(bounds.x + leftInset, bounds.y + topInset, bounds.right() - rightInset, bounds
                .bottom() - bottomInset);
    }

    /**
     * Renders each reflection-format item as a path placed at the corner of the inset content
     * rectangle, lifted by the tallest run font scaled to the element height. Only items that
     * render to exactly one child are kept.
     */
    public final PathBuilder[] collectLabels(SourceRecord2 ctx) {
        List<PathBuilder> labels = new ArrayList<PathBuilder>();
        Rect2 bounds = this.getCorners();
        LayoutTransform transform = this.createLayoutTransform(bounds.getSize(), ctx,
                this.mapView.getShapeInfo().getReflectionFormat().attributes);

        // Guides of the shared attribute matrix are built at the layout size before any item is
        // rendered from it.
        this.mapView.getShapeInfo().getReflectionFormat().attributes.matrix.buildGuides(transform.width, transform.height);

        AffineTransform translate = new AffineTransform();

        float yShift = 0.0F;
        // Index 2 skips the lift, so paths start at the rectangle's top. Otherwise scaleY compares
        // the element height with toEmu(200): a height three times that value gives scaleY 2,
        // doubling the lifted font height.
        if (this.mapView.getShapeInfo().getReflectionFormat().index != 2) {
            float lineHeight = DateParseHelper.toEmu(200);
            float scaleY = (this.mapView.getHeight() - lineHeight) / lineHeight;

            float maxHeight = 0.0F;
            // Walks nodes of kind 21 in the element's engine and keeps the largest scaled font
            // height; with no runs the lift stays zero.
            NodeIterable runs = new NodeIterable<>(this.mapView.engine, 21, true);
            NodeIterator runIterator = new NodeIterator<>(runs);
            while (runIterator.hasNext()) {
                StyledRun2 run = (StyledRun2) runIterator.next();
                FontResolver fr = ((DocumentContext4) ctx.source).source.createLayout();
                maxHeight = Math.max(maxHeight, fr.createScaledFont(run.getLayoutCache().getFontName(),
                        run.getLayoutCache().getFontSize(), run.getLayoutCache().getFontStyle(),
                        run.getLayoutCache().getFontStyle(), false).getHeight());
            }

            yShift = DateParseHelper.toEmu(maxHeight);
            yShift *= scaleY;
        }

        translate.translate(bounds.x, bounds.y - yShift);

        for (Object option : this.mapView.getShapeInfo().getReflectionFormat().items) {

            // Each item is rendered against the shared layout transform, then moved by translate.
            ContainerNode2 shape2 = ContainerFactory.wrap(DmlPathRenderer.render((LayoutOptions) option, transform),
                    true);
            shape2.applyAll(translate);

            // Items producing zero or several children are dropped, so the result can be shorter
            // than the item list.
            if (shape2.childCount() != 1) {
                continue;
            }
            labels.add((PathBuilder) shape2.getChild(0));

        }

        return Strings.toArray(labels, PathBuilder.class);
    }

    /**
     * Builds the element's drawable: the geometry node, then, for grouped elements with a text-box
     * handler, the laid-out text positioned inside the shape; otherwise any page layout of the
     * shape properties. The shape state pushed first is popped in finally, which also restores a
     * frame saved in pageInfo.
     */
    @Override
    public final CopyableOperation transform(SourceRecord2 ctx) {

        ctx.table.pushState(this.mapView.getShape());
        try {
            LayoutTransform xform = this.createTransform(ctx);
            // An element without its own size whose shape shows visible effects gets an empty root
            // instead of built geometry.
            CloneableDictionary rootNode = this.mapView.getSize() == null
                    && ChartWriter.hasVisibleEffects(this.shape) ? new CloneableDictionary()
                            : ShapeConverter.buildShape(this.mapView.getGeometry(), xform);

            DocumentContext4 dctx = (DocumentContext4) ctx.source;
            TextBoxLayout tfLayout = dctx.getOptions().handler;

            if (this.mapView.engine.isPartOfGroup() && tfLayout != null) {

                // A text color is only computed when no font reference is set; otherwise
                // transparent is passed on.
                DrColor textColor = this.mapView.getFontRef() == null ? this.mapView.getStyle()
                        .computeColor(xform.state) : DrColor.transparent;

                dctx = (DocumentContext4) ctx.source;
                tfLayout = dctx.getOptions().handler;
                // Low half holds the available width and high half the height, both already
                // divided by 12700 in getEncodedSize.
                long encodedSize = this.getEncodedSize();

                PathBuilder[] labels = this.collectLabels(ctx);

                // Stacked frames and odd label counts start the layout with top 0; otherwise the
                // available width is passed in. The height always comes from the available height.
                tfLayout.top = this.isStacked() || labels.length % 2 != 0
                        ? 0
                        : Float.intBitsToFloat((int) encodedSize);
                tfLayout.height = Strings.highFloatOf(encodedSize);

                Object tfBounds = tfLayout.layoutNode((BoundsSource) this.mapView.engine, new TransformResolver());

                float width = DateParseHelper.toEmu(tfLayout.top);
                float height = DateParseHelper.toEmu(tfLayout.height);

                // With an odd number of labels the layout is redone with top raised to at least
                // the available width, and width follows the new top.
                if (labels.length % 2 != 0) {
                    float v = tfLayout.top <= Float.intBitsToFloat((int) encodedSize)
                            ? Float.intBitsToFloat((int) encodedSize)
                            : tfLayout.top;
                    tfLayout.top = v;
                    tfBounds = tfLayout.layoutNode((BoundsSource) this.mapView.engine, new TransformResolver());
                    width = DateParseHelper.toEmu(tfLayout.top);
                }

                if (this.isStacked() || this.hasCustomLayer()) {
                    // Grow the shape frame to fit the laid-out text; the original frame is restored afterwards.
                    long packed = this.isFlipped()
                            ? Strings.packFloatPair(height, width)
                            : Strings.packFloatPair(width, height);
                    this.pageInfo = this.mapView.getShape().copy();

                    Rect2 corners = this.getCorners();
                    long scale = ShapeLayout.computeScale(this.mapView.engine);
                    Matrix2 shape = this.mapView.getShape();
                    // Each delta is the room the insets take: frame size times scale minus the
                    // inset rectangle. The grown size is text size plus delta, divided by the
                    // scale. Example: frame width 100 at scale 1 with inset width 80 gives delta
                    // 20, so text 150 wide gives a new width of 170.
                    double widthDelta = (float) (shape.width * (double) Float.intBitsToFloat((int) scale)
                            - corners.width);
                    double heightDelta = (float) (shape.height * (double) Strings.highFloatOf(scale)
                            - corners.height);
                    // Flipped text swaps which flag controls which axis: custom layers grow width
                    // and stacking grows height when flipped, the reverse otherwise.
                    boolean growWidth = this.isFlipped() ? this.hasCustomLayer() : this.isStacked();
                    boolean growHeight = this.isFlipped() ? this.isStacked() : this.hasCustomLayer();
                    double newWidth = growWidth
                            ? (Float.intBitsToFloat((int) packed) + widthDelta) / Float.intBitsToFloat((int) scale)
                            : shape.width;
                    double newHeight = growHeight
                            ? (Strings.highFloatOf(packed) + heightDelta) / Strings.highFloatOf(scale)
                            : shape.height;
                    // Vertical orientation swaps the computed sizes back onto the frame's axes.
                    shape.width = this.isVertical() ? newHeight : newWidth;
                    shape.height = !this.isVertical() ? newHeight : newWidth;
                    // When the chart model is not visible, the handle is set from the saved
                    // frame's rotation: 270, 90 and 45 degrees each get their own offset, and any
                    // other angle packs zero offsets. The y value is passed first.
                    if (!this.getChartModel().isVisible()) {
                        double angle = MathUtil.normalizeAngle(this.pageInfo.format.getMinutes());
                        float xPos = 0.0F;
                        float yPos = 0.0F;
                        if (MathUtil.isEqualDouble(angle, 270.0d)) {
                            xPos = (float) (this.pageInfo.height / 2.0d);
                            yPos = (float) (this.pageInfo.width / 2.0d);
                        } else if (MathUtil.isEqualDouble(angle, 90.0d)) {
                            xPos = (float) (shape.height / 2.0d);
                            yPos = (float) (this.pageInfo.width - this.pageInfo.height + shape.height) / 2.0F;
                        } else if (MathUtil.isEqualDouble(angle, 45.0d)) {
                            xPos = (float) (-shape.height);
                            yPos = (float) (this.pageInfo.width - this.pageInfo.height - shape.height) / 2.0F;
                        }
                        shape.handle = DateParseHelper.packFloats(yPos, xPos);
                    }

                    // The enlarged frame is pushed in place of the old one, and everything derived
                    // from it (transform, root node, labels, available size) is rebuilt so later
                    // steps see the new size.
                    ctx.table.popState();
                    ctx.table.pushState(this.mapView.getShape());
                    xform = this.createTransform(ctx);
                    rootNode = this.mapView.getSize() == null && ChartWriter.hasVisibleEffects(this.shape)
                            ? new CloneableDictionary()
                            : ShapeConverter.buildShape(this.mapView.getGeometry(), xform);
                    labels = this.collectLabels(ctx);
                    encodedSize = this.getEncodedSize();

                }

                // tfLayout.top and height go in as a packed pair with the available height; the
                // node is then scaled by 1 to 12700, the reverse of the division in
                // getEncodedSize.
                CloneableDictionary tfNode = tfLayout.applyState(tfBounds,
                        Strings.packFloatPair(tfLayout.top, tfLayout.height),
                        Strings.highFloatOf(encodedSize), textColor);
                ScaleBase sv = new ScaleBase();
                sv.applyScale = true;
                sv.setScaleRatio(tfNode, 1, 12700);

                // The text rectangle is rotated about its centre by getAngle, and tfRect is the
                // rotated bounding box used to pick an offset.
                AffineTransform zsx = new AffineTransform();
                zsx.rotateAround(this.getAngle(), DateParseHelper
                        .packFloats(width / 2.0F, height / 2.0F));

                Rect2 ctentBounds = this.getCorners();

                Rect2 tfRect = zsx.mapBounds(new Rect2(0.0F, 0.0F, width, height));

                boolean negAng = this.getAngle() < 0.0F;
                long packed;
                // Rotation 1 centres the text across the box unless it overflows, then aligns it
                // to the start; 2 aligns to the end; other values align to the start. For negative
                // angles, case 2 and the default keep their own x but take y from the opposite
                // offset.
                switch (this.getChartModel().getRotation()) {
                    case 1:
                        if (this.isOverflowing(tfRect, ctentBounds)) {
                            packed = this.computeStartOffset(tfRect, ctentBounds);
                        } else {
                            // Subtracting tfRect's origin brings the rotated box to zero before
                            // the content offset is added. Example: tfRect 20 high in a box 100
                            // high at y 10 gives y equal to 10 plus 40, minus tfRect.y.
                            float yPos = -tfRect.y;
                            float xPos = -tfRect.x;
                            if (this.isFlipped()) {
                                xPos += ctentBounds.x + (ctentBounds.width - tfRect.width) / 2.0F;
                                yPos += ctentBounds.y;
                                if (MathUtil.isEqualDouble(this.getAngle(), -90.0d)) {
                                    yPos += ctentBounds.height - tfRect.height;
                                }
                            } else {
                                xPos += ctentBounds.x;
                                yPos += ctentBounds.y + (ctentBounds.height - tfRect.height) / 2.0F;
                            }
                            packed = DateParseHelper.packFloats(xPos, yPos);
                        }
                        break;
                    case 2:
                        packed = this.computeEndOffset(tfRect, ctentBounds);
                        if (negAng) {
                            long first = this.computeStartOffset(tfRect, ctentBounds);
                            packed = DateParseHelper.packFloats(Float.intBitsToFloat((int) packed),
                                    DateParseHelper.highFloat(first));
                        }
                        break;
                    default:
                        packed = this.computeStartOffset(tfRect, ctentBounds);
                        if (negAng) {
                            long first = this.computeEndOffset(tfRect, ctentBounds);
                            packed = DateParseHelper.packFloats(Float.intBitsToFloat((int) packed),
                                    DateParseHelper.highFloat(first));
                        }

                }

                zsx.translate(Float.intBitsToFloat((int) packed),
                        DateParseHelper.highFloat(packed), 1);
                // The positioning transform becomes the node's parent transform, or is combined
                // with an existing one.
                if (tfNode.parent == null) {
                    tfNode.parent = zsx;
                } else {
                    tfNode.parent.preConcatenate(zsx, 1);
                }

                tfNode.value = null;

                // splitAt with 64 gives a first block and maybe a second; the second is wrapped in
                // its own node bounded by the inset corners.
                CloneableDictionary[] block = TreeSplitter.splitAt(tfNode, 64);
                Rect2 borderRect = this.getContentBounds();
                float width2 = this.getLineWidth();

                // Lines thinner than 12700 widen the border rectangle by half the line width on
                // every side, since the inset is negative. Example: a width of 2540 gives insets
                // of -1270.
                if (width2 < 12700.0f) {
                    width = -width2 / 2.0f;
                    borderRect = insetRect(borderRect, width, width, width, width);
                }

                // Two sides use a loaded inset and the other two the negated label span, so border
                // reach pushes those sides outward; flipped text swaps which pair is which. Each
                // field is loaded on first sight of NaN.
                if (this.isFlipped()) {
                    if (Float.isNaN(this.insetLeft)) {
                        this.loadMargins();
                    }
                    width = this.insetLeft;
                } else {
                    if (Float.isNaN(this.labelSpanStart)) {
                        this.computeLabelExtents();
                    }
                    width = -1.0f * this.labelSpanStart;
                }
                if (this.isFlipped()) {
                    if (Float.isNaN(this.labelSpanStart)) {
                        this.computeLabelExtents();
                    }
                    height = -1.0f * this.labelSpanStart;
                } else {
                    if (Float.isNaN(this.insetTop)) {
                        this.loadMargins();
                    }
                    height = this.insetTop;
                }
                float xShift, yShift;
                if (this.isFlipped()) {
                    if (Float.isNaN(this.insetRight)) {
                        this.loadMargins();
                    }
                    xShift = this.insetRight;
                } else {
                    if (Float.isNaN(this.labelSpanEnd)) {
                        this.computeLabelExtents();
                    }
                    xShift = -1.0f * this.labelSpanEnd;
                }
                if (this.isFlipped()) {
                    if (Float.isNaN(this.labelSpanEnd)) {
                        this.computeLabelExtents();
                    }
                    yShift = -1.0f * this.labelSpanEnd;
                } else {
                    if (Float.isNaN(this.insetBottom)) {
                        this.loadMargins();
                    }
                    yShift = this.insetBottom;
                }

                borderRect = insetRect(borderRect, width, height, xShift, yShift);

                // The outer node carries the border rectangle as its value and the first text
                // block as its child.
                CloneableDictionary n = new CloneableDictionary();
                n.value = ContainerNode2.fromReader(borderRect);
                n.add(block[0]);
                if (block[1] != null) {
                    Rect2 b = this.getCorners();
                    CloneableDictionary n2 = new CloneableDictionary();
                    n2.value = ContainerNode2.fromReader(b);
                    n2.add(block[1]);
                    n.add(n2);
                }

                // layoutShape receives true when the chart model is not visible.
                this.layoutShape(ctx.table, n, !this.getChartModel().isVisible());
                // When paths were collected, the text is rewrapped around them using the
                // document's font layout and settings, then given a border layer.
                if (labels != null && labels.length > 0) {
                    n = ParagraphBorderStyle.buildBorderLayer(ContentRewriter.rewrap(n, labels,
                            ((DocumentContext4) ctx.source).source.createLayout(),
                            ((DocumentContext4) ctx.source).getSettings()),
                            ctx, this.mapView);
                }

                // The text tree sits under an indexed holder built with 32768, added to the root
                // after the geometry.
                IndexedNode holder = new IndexedNode(32768);
                holder.add(n);
                rootNode.add(holder);
            } else if (this.mapView.shapeProps != null) {
                PageLayout.layoutInto(ctx, this.mapView, rootNode);
            }

            // Children are laid out on every branch, including elements without text.
            this.layoutChildren(ctx.table, rootNode, ctx.source);

            // A grown vertical frame with a custom layer shifts the content so the rotated bounds
            // of the new frame start where those of the saved frame did. The new group takes over
            // rootNode's former parent transform, and the shift becomes rootNode's own.
            if (this.isVertical() && this.hasCustomLayer() && this.pageInfo != null) {
                CloneableDictionary group = new CloneableDictionary();
                group.parent = rootNode.parent;
                AffineTransform nZsx;
                {
                    Rect2 oldBounds = DateParseHelper.buffer(new Rect2(0.0F, 0.0F,
                            (float) this.pageInfo.width,
                            (float) this.pageInfo.height), (float) this.pageInfo.format.getMinutes());

                    Matrix2 currentShape = this.mapView.getShape();
                    Rect2 mapBounds = DateParseHelper.buffer(new Rect2(0.0F, 0.0F, (float) currentShape.width,
                            (float) currentShape.height), (float) currentShape.format.getMinutes());

                    nZsx = new AffineTransform();
                    nZsx.translate(oldBounds.x - mapBounds.x, oldBounds.y - mapBounds.y);
                }
                rootNode.parent = nZsx;
                group.add(rootNode);
                rootNode = group;
            }

            // Effects are applied last, with the element transform, composite mode and a shape
            // style built from the finished root node.
            Drawable result = EffectApplier.applyEffects(this.mapView
                    .getTransform(), rootNode, ctx.source, this.buildShapeStyle(this.mapView, rootNode), this.mapView
                    .getCompositeMode());
            LinkCollector.collect(result);
            return result;

        } finally {
            ctx.table.popState();
            if (this.pageInfo != null) {
                this.mapView.setShape(this.pageInfo);
            }
        }
    }

    /**
     * True only when the chart model is visible and the normalized rotation lies in [45,135) or
     * [225,315]. Example: 90 and 315 give true, 135 and 180 give false.
     */
    public final boolean isVertical() {
        double angle = MathUtil.normalizeAngle(this.mapView.getShape().format.getMinutes());
        return this.getChartModel().isVisible() && (angle >= 45.0d && angle < 135.0d || angle >= 225.0d && angle <= 315.0d);
    }

    /**
     * Takes the widest border reach over styled boxes of kind 8: the left border feeds the start
     * span and the top border the end span, each as spacing plus half the effective width passed
     * through toEmu. Negative angles swap the spans, and a side that had any styled border gets
     * 25400 more. Elements outside a group keep both spans at zero. Example: spacing 4 and width 2
     * give toEmu(5) plus 25400.
     */
    public final void computeLabelExtents() {
        this.labelSpanStart = 0.0F;
        this.labelSpanEnd = 0.0F;
        if (!this.mapView.engine.isPartOfGroup()) {
            return;
        }

        boolean hasLeftRule = false;
        boolean hasRightRule = false;

        NodeIterable boxes = new NodeIterable<>(this.mapView.engine, 8, false);
        NodeIterator it = new NodeIterator<>(boxes);

        while (it.hasNext()) {
            StyledBox b = (StyledBox) it.next();
            BorderFormat leftRule = b.styleAttrs.getBorderLeft();
            if (leftRule.hasStyle()) {
                this.labelSpanStart = Math.max(this.labelSpanStart, DateParseHelper
                        .toEmu(leftRule.getSpacing() + (double) (leftRule.getEffectiveWidth() / 2.0F)));
                hasLeftRule = true;
            }
            BorderFormat rightRule = b.styleAttrs.getBorderTop();
            if (rightRule.hasStyle()) {
                this.labelSpanEnd = Math.max(this.labelSpanEnd, DateParseHelper
                        .toEmu(rightRule.getSpacing() + (double) (rightRule.getEffectiveWidth() / 2.0F)));
                hasRightRule = true;
            }
        }

        if (this.getAngle() < 0.0F) {
            float v = this.labelSpanStart;
            this.labelSpanStart = this.labelSpanEnd;
            this.labelSpanEnd = v;
        }

        if (hasLeftRule) {
            this.labelSpanStart += 25400.0F;
        }
        if (hasRightRule) {
            this.labelSpanEnd += 25400.0F;
        }

    }

    /**
     * Fills all four insets at once from the glow format: vertical shapes take them as is, others
     * rotate them so left takes bottom, top takes left, right takes top and bottom takes right.
     */
    public final void loadMargins() {
        if (this.isVertical()) {
            this.insetLeft = this.getChartModel().getGlowFormat().left;
            this.insetTop = this.getChartModel().getGlowFormat().top;
            this.insetRight = this.getChartModel().getGlowFormat().right;
            this.insetBottom = this.getChartModel().getGlowFormat().bottom;
        } else {
            this.insetLeft = this.getChartModel().getGlowFormat().bottom;
            this.insetTop = this.getChartModel().getGlowFormat().left;
            this.insetRight = this.getChartModel().getGlowFormat().top;
            this.insetBottom = this.getChartModel().getGlowFormat().right;
        }
    }

    /**
     * Finds the frame rectangle the text is laid out in. Frame width, truncated to an integer, and
     * height are multiplied by the scale factors; guides of a geometry copy are built at that
     * size, less the line width when there is one. Empty bounds fall back to the full rectangle,
     * or one inset by half the line width; otherwise the bounds are centred within the element
     * geometry's bounds. Vertical shapes then pass through buffer with 90.
     */
    public final Rect2 getContentBounds() {
        float lineWidth = this.getLineWidth();
        long scale = ShapeLayout.computeScale(this.mapView.engine);
        float baseWidth = (int) this.mapView.getShape().width;
        float width = Float.intBitsToFloat((int) scale) * baseWidth;
        float baseHeight = this.mapView.getHeight();
        float height = Strings.highFloatOf(scale) * baseHeight;
        Rect2 bounds;
        long size = Strings.packFloatPair(width, height);
        Geometry g = this.mapView.getGeometry().copy();
        if (MathUtil.isZero(lineWidth)) {
            g.matrix.buildGuides(Float.intBitsToFloat((int) size), Strings.highFloatOf(size));
            if (g.getBounds().isEmpty()) {
                bounds = new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int) size), Strings.highFloatOf(size));
            } else {
                bounds = g.getBounds();
            }
        } else {
            g.matrix.buildGuides(Float.intBitsToFloat((int) size) - lineWidth, Strings.highFloatOf(size) - lineWidth);
            Rect2 r = g.getBounds();
            if (r.isEmpty()) {
                float f = lineWidth / 2.0F;
                bounds = new Rect2(f, f, Float.intBitsToFloat((int) size) - f, Strings.highFloatOf(size) - f);
            } else {
                // Example: geometry bounds 100 wide and guided bounds 98 wide shift the rectangle
                // right by 1.
                AffineTransform zsx = new AffineTransform();
                zsx.translate((this.mapView.getGeometry().getBounds().width - r.width) / 2.0F, (this.mapView
                        .getGeometry().getBounds().height - r.height) / 2.0F);
                bounds = zsx.mapBounds(r);
            }
        }

        if (this.isVertical()) {
            bounds = DateParseHelper.buffer(bounds, 90.0F);
        }

        return bounds;
    }

    /**
     * Content bounds less the four insets; loadMargins sets all four together, so normally only
     * the first check loads them.
     */
    public final Rect2 getCorners() {
        Rect2 bounds = this.getContentBounds();
        if (Float.isNaN(this.insetLeft)) {
            this.loadMargins();
        }
        float leftInset = this.insetLeft;
        if (Float.isNaN(this.insetTop)) {
            this.loadMargins();
        }
        float topInset = this.insetTop;
        if (Float.isNaN(this.insetRight)) {
            this.loadMargins();
        }
        float rightInset = this.insetRight;
        if (Float.isNaN(this.insetBottom)) {
            this.loadMargins();
        }
        return insetRect(bounds, leftInset, topInset, rightInset, this.insetBottom);
    }

    /**
     * The inset rectangle's size divided by 12700, width packed in the low half and height in the
     * high half, swapped for flipped text. Example: 254000 by 127000 packs 20 and 10.
     */
    public final long getEncodedSize() {
        Rect2 r = this.getCorners();
        float widthE = this.isFlipped() ? r.height : r.width;
        float heightE = this.isFlipped() ? r.width : r.height;
        widthE = (float) (widthE / 12700.0d);
        heightE = (float) (heightE / 12700.0d);
        return Strings.packFloatPair(widthE, heightE);
    }

    /**
     * Flipped text is tested against the box width, other text against its height.
     */
    public final boolean isOverflowing(Rect2 labelRect, Rect2 bounds) {
        if (this.isFlipped()) {
            return labelRect.width > bounds.width;
        }
        return labelRect.height > bounds.height;
    }

    /**
     * Places the rotated label at the bottom of the bounds, and at the right too when the angle is
     * -90, falling back to the start offset on overflow. Example: a label 20 high in bounds 100
     * high at y 0 gives y 80 minus the label's own y.
     */
    public final long computeEndOffset(Rect2 labelRect, Rect2 bounds) {
        if (this.isOverflowing(labelRect, bounds)) {
            return this.computeStartOffset(labelRect, bounds);
        }
        float xPos = -labelRect.x;
        float yPos = -labelRect.y;
        yPos += bounds.y + (bounds.height - labelRect.height);
        xPos += bounds.x;
        if (MathUtil.isEqualDouble(this.getAngle(), -90.0d)) {
            xPos += bounds.width - labelRect.width;
        }
        return DateParseHelper.packFloats(xPos, yPos);
    }

    /**
     * Puts the rotated label's top-left on the bounds' top-left, then moves it to the right edge
     * at 90 degrees or to the bottom edge at -90 degrees.
     */
    public final long computeStartOffset(Rect2 labelRect, Rect2 bounds) {
        float xPos = -labelRect.x;
        float yPos = -labelRect.y;
        yPos += bounds.y;
        xPos += bounds.x;
        if (MathUtil.isEqualDouble(this.getAngle(), 90.0d)) {
            xPos += bounds.width - labelRect.width;
        }
        if (MathUtil.isEqualDouble(this.getAngle(), -90.0d)) {
            yPos += bounds.height - labelRect.height;
        }
        return DateParseHelper.packFloats(xPos, yPos);
    }

    /**
     * Read once; later calls return the stored model even if the element's shape info changes.
     */
    public final LineStyle getChartModel() {
        if (this.chartModel == null) {
            this.chartModel = this.mapView.getShapeInfo();
        }
        return this.chartModel;
    }

    /**
     * Depth units 1 and 4 give 90; 2, 3, 5 and 6 give -90; 0 and any other value give 0.
     */
    public final float getAngle() {
        switch (this.getChartModel().getDepthUnit()) {
            case 1:
            case 4:
                return 90.0F;
            case 2:
            case 3:
            case 5:
            case 6:
                return -90.0F;
            case 0:
            default:
                return 0.0F;
        }
    }

    /**
     * True for exactly the depth units where getAngle is nonzero.
     */
    public final boolean isFlipped() {
        switch (this.getChartModel().getDepthUnit()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            case 0:
            default:
                return false;
        }
    }

    public final boolean hasCustomLayer() {
        return this.getChartModel().getFillFormat() instanceof DocumentPartBase;
    }

    public final boolean isStacked() {
        return this.getChartModel().getWidthUnit() == 2;
    }

    /**
     * Rounds the model's line width toward zero to a multiple of 1270. Example: 3000 becomes 2540.
     */
    public final float getLineWidth() {

        return (int) ((float) this.mapView.getModel2().getLineWidth() / 1270.0f) * 1270;
    }

}
