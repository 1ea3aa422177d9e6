/*
 * Lays out a shape's text body as a graphic and adds it to a painter's output. layoutInto creates
 * a layout and picks its 3-D scene with initLayout. It then builds the graphic through finishBox
 * and buildBox, and lays it out under a temporary transform. The bounds come from getBounds: they
 * are taken from the section transform or the host geometry, turned for right-angle rotations,
 * scaled by the packed scale pair, then made taller to fit the tallest line. The line height,
 * scale, rotation and bounds are each computed once and cached, with a sentinel value meaning not
 * yet computed.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.MathUtil;
import app.core.Rect2;
import app.core.ScaleBase;
import doc.util.Strings;
import java.util.Iterator;

public final class PageLayout extends ShapeLayout {

    /**
     * Supplies the frame, the geometry and the engine used for the scale.
     */
    public Element3 host;
    public TextAttributes section;
    /**
     * Created on first use by finishBox and reused to measure built graphics.
     */
    public BoundsCalculator boxBuilder;

    /**
     * NaN until getMaxLineHeight fills it. Like it, cachedScale uses 0, cachedRotation NaN and
     * cachedBounds EMPTY as their not-yet-computed values.
     */
    public float maxLineHeight;
    public long cachedScale;
    public double cachedRotation;
    public Rect2 cachedBounds;
    /**
     * Source of the fonts for the scratch render document. getRenderer also stores a newly made
     * scratch document here.
     */
    public Document3 parentView;

    public PageLayout(Element3 host, TextAttributes section, Rect2 bounds, Document3 parentView) {
        super(host);
        this.maxLineHeight = Float.NaN;
        this.cachedScale = 0L;
        this.cachedRotation = Double.NaN;
        this.cachedBounds = Rect2.EMPTY;

        this.host = host;
        this.section = section;
        // section must already be set, because clampToPage reads it through getSectionProps. Empty
        // bounds stay EMPTY, so getBounds works them out on first use.
        this.cachedBounds = !bounds.isEmpty() ? this.clampToPage(bounds) : bounds;
        this.parentView = parentView;
    }

    public static CloneableDictionary layoutInto(SourceRecord2 painter, Element3 element, CloneableDictionary result) {
        TextAttributes section = element.shapeProps;
        // An element without shape properties adds nothing, and result comes back unchanged.
        if (section == null) {
            return result;
        } else {
            PageLayout layout = new PageLayout(element, section, Rect2.EMPTY, element.engine.getDocument());
            layout.initLayout();
            CloneableDictionary built = layout.finishBox();
            // An empty graphic is neither laid out nor added.
            if (built.size() > 0) {
                Matrix2 transform = layout.host.shapeProps.getTransform().copy();
                // Only a transform that differs from a default Matrix2 is pushed onto the
                // painter's state stack.
                boolean differs = !transform.isSameAs(new Matrix2());
                if (differs) {
                    Rect2 bounds = layout.getBounds();
                    double shapeValue = layout.host.getShape().format.millis;
                    double transformValue = transform.format.millis;
                    // The format becomes the negated shape value in three cases: it equals the
                    // transform's, or the bounds are square and the transform value is zero, or
                    // the transform value is zero and the shape is at 180. A zero shape value sets
                    // it to 0; any other case keeps the copy's value. For example, shape 30 and
                    // transform 30 give -30.
                    if (MathUtil.isEqualDouble(shapeValue, transformValue)) {
                        transform.format = new Duration(-shapeValue);
                    } else if (MathUtil.isZero(shapeValue)) {
                        transform.format = new Duration(0.0D);
                    } else if (MathUtil.isEqualDouble((double) bounds.width, (double) bounds.height) && MathUtil.isZero(transformValue)) {
                        transform.format = new Duration(-shapeValue);
                    } else if (MathUtil.isZero(transformValue) && MathUtil.isEqualDouble(layout.host.getShape().format.getMinutes(), 180.0D)) {
                        transform.format = new Duration(-shapeValue);
                    }

                    painter.table.pushState(transform);
                }

                // Lays out inside the pushed state so the adjusted transform applies. The pop
                // below runs under the same condition, so pushes and pops stay paired.
                layout.layoutShape(painter.table, built, true);
                result.add(built);
                if (differs) {
                    painter.table.popState();
                }
            }

            return result;
        }
    }

    /**
     * Takes the 3-D scene and style the text is drawn with, as the other shape layouts do: the
     * text body's own scene when the shape has none and the body has one, else the shape's.
     */
    public final void initLayout() {
        if (this.host.getSize() == null && this.section.fontStateOrCreate().getSettings().textFrame != null) {
            this.shape = this.section.fontStateOrCreate().getSettings().textFrame;
            this.shapeStyle = this.section.fontStateOrCreate().getSettings().shadowFormat;
        } else {
            this.shape = this.host.getSize();
            this.shapeStyle = this.host.getStyleValue();
        }
    }

    public final Document2 getRenderer() {
        // Reuses the view's node when it is a Document2. Otherwise it makes a new one and stores
        // it on parentView as scratchDocument.
        Node2 node = this.parentView.getNodeOrNull(false);
        Document2 doc = node instanceof Document2 ? (Document2) node : null;
        if (doc == null) {
            doc = new Document2(true);
            this.parentView.scratchDocument = doc;
        }

        doc.resetDocument();
        RenderOptions2 rnd = doc.viewSettings;
        rnd.flagX = false;
        rnd.flagY = false;
        rnd.flagZ = false;
        rnd.flagA0 = false;
        // The text is measured with the fonts of the document the shape belongs to.
        doc.fontResolver = this.parentView.createLayout();
        return doc;
    }

    public final CloneableDictionary finishBox() {
        // The first build uses the current bounds. A second build is tried only when the section
        // transform gives non-empty bounds that differ from them.
        CloneableDictionary box = this.buildBox();
        Rect2 bounds = this.section.getTransform().getBounds();
        if (!bounds.isEmpty()) {
            Rect2 frameBounds = this.getFrame().getBounds();
            // Section bounds relative to the frame origin: a section x of 120 with a frame x of
            // 100 gives 20. They are then turned, scaled and clamped the same way getBounds does.
            Rect2 untransformedBounds = new Rect2(bounds.x - frameBounds.x, bounds.y - frameBounds.y, bounds.width, bounds.height);
            untransformedBounds = this.rotateBounds(bounds, frameBounds, untransformedBounds);
            untransformedBounds = this.scaleBounds(untransformedBounds);
            bounds = this.clampToPage(untransformedBounds);
        }

        if (!bounds.isEmpty() && !bounds.equals(this.getBounds())) {
            if (this.boxBuilder == null) {
                this.boxBuilder = new BoundsCalculator();
            }

            Rect2 boxBounds = this.boxBuilder.computeBounds(box);
            // Retries only when the first graphic is taller than the bounds. cachedBounds is
            // switched to the section bounds and kept only if the rebuilt graphic is shorter;
            // otherwise it is restored. Example: a first graphic 50 high with bounds 40 high,
            // rebuilt at 45, returns the new box.
            if (boxBounds.height > this.getBounds().height) {
                Rect2 oldBounds = this.getBounds();
                this.cachedBounds = bounds;
                CloneableDictionary newBox = this.buildBox();
                if (this.boxBuilder == null) {
                    this.boxBuilder = new BoundsCalculator();
                }

                if (this.boxBuilder.computeBounds(newBox).height < boxBounds.height) {
                    return newBox;
                }

                this.cachedBounds = oldBounds;
            }

            return box;
        } else {
            return box;
        }
    }

    public final CloneableDictionary buildBox() {
        Document2 document = this.getRenderer();
        // Lays the text into columns sized to the current bounds, appended as the last child of
        // the scratch document's first section container.
        DrawingElement body = ChartWriter.buildColumns(this.section, this.getBounds(), document);
        SectionIterator2 sectionFactory = document.getFirstSection().createLayoutIterator();
        ParentNode container = sectionFactory.getContainer();
        container.insertChild(body, container.lastChild, true);
        Viewport2 section = document.getFirstSection().getMainShape();
        double leftMargin = section.getLeftMargin();
        double width = (double) section.getContentHeight();
        double rightMargin = section.getRightMargin();
        double topMargin = (double) section.getContentWidth();
        // Each indent grows to fit the body and never falls below its margin. With left margin 10,
        // content height 100 and body width 130, the left indent is max(10, 40) = 40.
        section.setLeftIndent(Math.max(section.getLeftMargin(), body.getWidth() + (leftMargin - width)));
        section.setRightIndent(Math.max(section.getRightMargin(), body.getHeight() + (rightMargin - topMargin)));
        Placement engine = new Placement(body);
        CloneableDictionary graphic = engine.graphics;
        float angle = (float) this.getSectionProps().getTextPath().getMinutes();
        Rect2 bounds;
        // A non-zero text path angle turns the whole graphic about the centre of its measured
        // bounds. graphic.parent is created the first time it is needed here and below.
        if (!MathUtil.isZero(angle)) {
            bounds = new BoundsCalculator().computeBounds(graphic);
            if (graphic.parent == null) {
                graphic.parent = new AffineTransform();
            }

            graphic.parent.rotateAround(angle, BrushWriter.centerPoint(bounds));
        }

        ScaleBase scaleVisitor = new ScaleBase();
        scaleVisitor.applyScale = true;
        scaleVisitor.setScaleRatio(graphic, 1, 12700);
        long size = engine.getLayoutWidth();
        // The layout width packs two floats in a long: the low 32 bits hold the first, and
        // Strings.secondFloat reads the second. Each is converted with toEmu and packed again.
        long docSize = Strings.packFloatPair(DateParseHelper.toEmu(Float.intBitsToFloat((int) size)), DateParseHelper.toEmu(Strings.secondFloat(size)));
        // Alignment offsets are applied only when raw property 1 is true, the height unit is 0, or
        // the width unit is 2.
        if ((Boolean) this.getSectionProps().getRawProperty(1) || this.getSectionProps().getHeightUnit() == 0 || this.getSectionProps().getWidthUnit() == 2) {
            bounds = (new BoundsCalculator()).computeBounds(graphic);
            // The available area is the bounds minus the glow-format insets: width minus top and
            // right, height minus left and bottom.
            float boundsWidth = this.getBounds().width - this.getSectionProps().getGlowFormat().top - this.getSectionProps().getGlowFormat().right;
            float boundsHeight = this.getBounds().height - this.getSectionProps().getGlowFormat().left - this.getSectionProps().getGlowFormat().bottom;
            float planeX = 0.0F;
            float planeY = 0.0F;
            if ((Boolean) this.getSectionProps().getRawProperty(1) || this.getSectionProps().getWidthUnit() == 2 && this.getSectionProps().getRotation() == 1) {
                // Centres horizontally: an available width of 200 and a graphic width of 150 give
                // an offset of 25.
                planeX = (boundsWidth - bounds.width) / 2.0F;
            }

            if (this.getSectionProps().getHeightUnit() == 0) {
                float height = Strings.secondFloat(docSize) - this.getSectionProps().getGlowFormat().left - this.getSectionProps().getGlowFormat().bottom;
                // Rotation 1 centres vertically and 2 aligns to the bottom; any other value keeps
                // the top. With an available height of 100 and a text height of 60, case 1 gives
                // 20 and case 2 gives 40.
                switch (this.getSectionProps().getRotation()) {
                    case 1:
                        planeY = (boundsHeight - height) / 2.0F;
                        break;
                    case 2:
                        planeY = boundsHeight - height;
                }
            }

            if (!MathUtil.isZero(planeX) || !MathUtil.isZero(planeY)) {
                if (graphic.parent == null) {
                    graphic.parent = new AffineTransform();
                }

                graphic.parent.translate(planeX, planeY);
            }
        }

        // Last, moves the graphic to the origin of the bounds, unless the bounds size is zero.
        if (!DateParseHelper.isZero(this.getBounds().getSize())) {
            if (graphic.parent == null) {
                graphic.parent = new AffineTransform();
            }

            graphic.parent.translate(this.getBounds().x, this.getBounds().y);
        }

        return graphic;
    }

    public final Matrix2 getFrame() {
        // With no host, a default Matrix2 serves as the frame.
        return this.host != null ? this.host.getShape() : new Matrix2();
    }

    public final Rect2 getBounds() {
        if (this.cachedBounds.isEmpty()) {
            Rect2 frameBounds = this.getFrame().getBounds();
            Rect2 localBounds = new Rect2(0.0F, 0.0F, frameBounds.width, frameBounds.height);
            Rect2 bounds = this.section.getTransform().getBounds();
            // Section transform bounds relative to the frame win when they are non-empty and the
            // transform differs from the frame. Otherwise host geometry bounds are used, divided
            // by the scale, unless the geometry is named uparrow; failing both, the frame size at
            // the origin is used. A geometry width of 200 at x scale 2 gives 100, which
            // scaleBounds turns back into 200.
            if (!bounds.isEmpty() && !this.section.getTransform().isSameAs(this.getFrame())) {
                localBounds = new Rect2(bounds.x - frameBounds.x, bounds.y - frameBounds.y, bounds.width, bounds.height);
            } else if (!this.host.getGeometry().getBounds().isEmpty() && !"uparrow".equals(this.host.getGeometry().getName().toLowerCase())) {
                localBounds = new Rect2(this.host.getGeometry().getBounds().x, this.host.getGeometry().getBounds().y, (float) ((double) this.host.getGeometry().getBounds().width / (double) Float.intBitsToFloat((int) this.getScale2())), (float) ((double) this.host.getGeometry().getBounds().height / (double) Strings.secondFloat(this.getScale2())));
            }

            // Turned, scaled and grown to fit the tallest line, in that order, and then cached.
            Rect2 updated = this.rotateBounds(bounds, frameBounds, localBounds);
            updated = this.scaleBounds(updated);
            this.cachedBounds = this.clampToPage(updated);
        }

        return this.cachedBounds;
    }

    public final LineStyle getSectionProps() {
        return this.section.getBody().getShapeProps();
    }

    public final long getScale2() {
        // Computed once from the host's engine; with no host the scale is (1, 1).
        if (Strings.isUnset(this.cachedScale)) {
            this.cachedScale = this.host != null ? ShapeLayout.computeScale(this.host.engine) : Strings.packFloatPair(1.0F, 1.0F);
        }

        return this.cachedScale;
    }

    public final double getRotation() {
        if (Double.isNaN(this.cachedRotation)) {
            double frameRotation = this.getFrame().format.getMinutes();
            double sectionRotation = this.section.getTransform().format.getMinutes();
            // a distinct, non-zero section rotation is added on top of the frame rotation
            if (!MathUtil.isEqualDouble(frameRotation, sectionRotation) && !MathUtil.isZero(sectionRotation)) {
                sectionRotation += frameRotation;
            }

            this.cachedRotation = sectionRotation;
            // When the two values are equal, or the section value is zero, the section value is
            // used alone: frame 90 with section 0 gives 0.
            this.cachedRotation = MathUtil.normalizeAngle(sectionRotation);
        }

        return this.cachedRotation;
    }

    public final Rect2 rotateBounds(Rect2 bounds, Rect2 frame, Rect2 transformed) {
        // Only turns of 90, 180 or 270 change the box; any other angle returns transformed
        // unchanged.
        if (!MathUtil.isEqualDouble(this.getRotation(), 90.0D) && !MathUtil.isEqualDouble(this.getRotation(), 270.0D) && !MathUtil.isEqualDouble(this.getRotation(), 180.0D)) {
            return transformed;
        } else {
            Rect2 pivotBounds;
            // The pivot is the section bounds relative to the frame, or the frame size at the
            // origin when there are no section bounds. The rotation is about the pivot's centre.
            if (bounds.isEmpty()) {
                pivotBounds = new Rect2(0.0F, 0.0F, frame.width, frame.height);
            } else {
                pivotBounds = new Rect2(bounds.x - frame.x, bounds.y - frame.y, bounds.width, bounds.height);
            }

            AffineTransform rotation = new AffineTransform();
            rotation.rotateAround((float) this.getRotation(), BrushWriter.centerPoint(pivotBounds));
            return DateParseHelper.applyTransform(transformed, rotation);
        }
    }

    public final Rect2 scaleBounds(Rect2 bounds) {
        float x = bounds.x;
        float y = bounds.y;
        // The low 32 bits of the packed scale give the x factor and secondFloat gives the y
        // factor; the origin is not scaled. A 100 by 50 box at scale (2, 0.5) becomes 200 by 25.
        float width = bounds.width * Float.intBitsToFloat((int) this.getScale2());
        float height = bounds.height * Strings.secondFloat(this.getScale2());
        return new Rect2(x, y, width, height);
    }

    public final Rect2 clampToPage(Rect2 bounds) {
        CellMargins margins = this.getSectionProps().getGlowFormat();
        float boundsHeight = bounds.height - margins.bottom - margins.left;
        // Bounds whose height, minus the bottom and left insets, already fits the tallest line are
        // returned as they are. Otherwise the height becomes that line height plus the insets.
        if (this.getMaxLineHeight() <= boundsHeight) {
            return bounds;
        } else {
            float newHeight = this.getMaxLineHeight() + margins.bottom + margins.left;
            float delta = newHeight - bounds.height;
            // Rotation 1 spreads the growth above and below, 2 grows upward, and any other value
            // grows downward. Height 20 with insets 2 and 2 and a line of 30 gives a new height of
            // 34 and a delta of 14; case 1 moves y up by 7.
            switch (this.getSectionProps().getRotation()) {
                case 1:
                    return new Rect2(bounds.x, bounds.y - delta / 2.0F, bounds.width, newHeight);
                case 2:
                    return new Rect2(bounds.x, bounds.y - delta, bounds.width, newHeight);
                default:
                    return new Rect2(bounds.x, bounds.y, bounds.width, newHeight);
            }
        }
    }

    public final float getMaxLineHeight() {
        if (Float.isNaN(this.maxLineHeight)) {
            TextAttributes renderer = this.section;
            float lineHeight = 0.0F;
            Iterator paragraphs = renderer.getBody().getParagraphs().iterator();

            // Keeps the largest font ratio over every child of every paragraph, so a body with no
            // children gives 0.
            while (paragraphs.hasNext()) {
                Iterator nodes = ((StyledNode2) paragraphs.next()).children.iterator();
                while (nodes.hasNext()) {
                    lineHeight = (float) Math.max(((DocumentPart) nodes.next()).getProperties().getFont().getRatio(), lineHeight);
                }
            }

            this.maxLineHeight = lineHeight;
        }

        return this.maxLineHeight;
    }
}
