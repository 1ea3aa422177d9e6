/*
 * Represents a drawing node of node type 18 whose settings live in numbered properties and in
 * helper accessors. The helpers are made on first use and cached in fields, and cloneNode clears
 * them on the copy. Fill color and fill visibility go through lineInfo's delegate, while line
 * visibility, fill opacity and isFillVisibleState go through fillInfo. Many later methods are
 * aliases that forward to another method here or in the base class.
 */
package app.render;

import app.core.DrColor;

public class PictureShape2 extends DrawingElement implements BoundsSource {
    public ModelHolder fillInfo;
    public PropertyAccessor lineInfo;
    public PageMarginAccessor textInfo;
    public ImageLookup2 pictureInfo;
    public PictureShape shadowInfo;
    public RunIterable extraInfo;

    /**
     * Uses element kind 1 and stores no shape type, unlike the int overload.
     */
    public PictureShape2(Document3 document) {
        super(document, (byte)1);
    }

    /**
     * Types 201, -2, 0 and 100 throw UnsupportedOperationException; any other value is stored as
     * own property 4155 after the base constructor has run.
     */
    public PictureShape2(Document3 document, int shapeType) {
        super(document, (byte)1);
        if (shapeType == 201 || shapeType == -2 || shapeType == 0 || shapeType == 100)
            throw new UnsupportedOperationException("Cannot create shapes of this type.");
        properties.setOwn(4155, shapeType);
    }

    /**
     * Passes the given element kind straight to the base class, so no shape type is stored.
     */
    public PictureShape2(Document3 document, byte override) {
        super(document, override);
    }

    /**
     * Builds type 1 with width value 0, a visible fill in the default option color, a hidden line,
     * properties 948 and 946 set to true, height 1.5, a raw width equal to the first section's
     * text width, and percent 100.
     */
    public static PictureShape2 createDefault(Document2 document) {
        PictureShape2 shape = new PictureShape2(document, 1);
        shape.setWidthValue2(0);
        shape.setFillVisible(true);
        shape.setFillColor(PropertyWrapper.defaultOptions.value);
        shape.setLineVisible(false);
        shape.getAccessor().getProperties().setProperty(948, Boolean.TRUE);
        shape.getAccessor().getProperties().setProperty(946, Boolean.TRUE);
        shape.setActualHeight(1.5);
        shape.setRawWidth(document.getFirstSection().getMetrics().getTextWidth());
        shape.getAccessor().getProperties().setPercent(100.0D, true);
        return shape;
    }

    public static boolean isRenderable(PictureShape2 shape) {
        // A null shape gives false. Otherwise it needs a fill, a visible shadow, or kind 0.
        return shape != null && (shape.isFilled() || shape.isShadowWrapped() || shape.kind == 0);
    }

    /**
     * Reads the value of lineInfo's name default, the same object that setFillColor takes its
     * alpha from.
     */
    public int getRotationAngle() {
        return this.getLineInfo().getNameDefault().value;
    }

    /** The shape's text turns with the shape (fRotateText, property 189). */
    public final boolean hasRotatedText() {
        return Boolean.TRUE.equals(getPropertyValue(189));
    }

    /**
     * Reports the visibility that setFillVisible writes on lineInfo's delegate.
     */
    public boolean isFilled() {
        return getLineInfo().getDelegate().isVisible();
    }

    @Override
    @Deprecated
    public int getEnd() {
        return getTextInfo().getWrapMode();
    }

    @Override
    @Deprecated
    public int getStart() {
        return getBaseLevel();
    }

    @Override
    public int getNodeType() {
        return 18;
    }

    /**
     * Gives null whenever raw property 1983 is absent, even if a wrapper was cached earlier;
     * otherwise the wrapper is built once and reused.
     */
    public ImageLookup2 getSignatureLine() {
        return getRawProperty(1983) != null ? (pictureInfo != null ? pictureInfo : (pictureInfo = new ImageLookup2(this))) : null;
    }

    public boolean isSignatureLine() {
        return getSignatureLine() != null;
    }

    public boolean isReadOnly() {
        return getAccessor().hasConstraints();
    }

    public boolean hasTextBody() {
        return getAccessor().isProtected();
    }

    /**
     * Properties read through getPropertyValue are cast and unboxed with no fallback, so each must
     * hold a value of the cast type.
     */
    public final int getGeometryType() {
        return (Integer)getPropertyValue(771);
    }

    /**
     * Indexes 1 to 10 map in order to properties 327 to 336, so index 4 reads 330; any other index
     * throws IllegalArgumentException.
     */
    public final int getAdjustValue(int index) {
        int propertyCode;
        switch (index) {
            case 1:
                propertyCode = 327;
                break;
            case 2:
                propertyCode = 328;
                break;
            case 3:
                propertyCode = 329;
                break;
            case 4:
                propertyCode = 330;
                break;
            case 5:
                propertyCode = 331;
                break;
            case 6:
                propertyCode = 332;
                break;
            case 7:
                propertyCode = 333;
                break;
            case 8:
                propertyCode = 334;
                break;
            case 9:
                propertyCode = 335;
                break;
            case 10:
                propertyCode = 336;
                break;
            default:
                throw new IllegalArgumentException("Parameter name: index");
        }
        return (Integer)getPropertyValue(propertyCode);
    }

    public ValueHolder getLayout() {
        return getAccessor().getTextLayout();
    }

    public final PathCommand[] getPathList() {
        return (PathCommand[])getPropertyValue(326);
    }

    public final StyleFlags[] getStyleFlags() {
        return (StyleFlags[])getPropertyValue(341);
    }

    public final StyleFlags2[] getConnections() {
        return (StyleFlags2[])getPropertyValue(342);
    }

    public final BorderSet4[] getTextRects() {
        // Property 343 is used when it holds at least one rectangle. Otherwise one rectangle is
        // built from the coordinate space exactly as assigned below: origin (100, 50), width 1000
        // and height 800 give top -100, bottom -50, left 900 and right 750.
        BorderSet4[] rects = (BorderSet4[]) getPropertyValue(343);
        if (rects != null && rects.length > 0) {
            return rects;
        } else {
            BorderSet4 rect = new BorderSet4();
            rect.topBorder = new TaggedInt(-getCoordOriginX(), false);
            rect.bottomBorder = new TaggedInt(-getCoordOriginY(), false);
            rect.leftBorder = new TaggedInt(getCoordWidth() - getCoordOriginX(), false);
            rect.rightBorder = new TaggedInt(getCoordHeight() - getCoordOriginY(), false);
            return new BorderSet4[] { rect };
        }
    }

    public final int getFillType() {
        return (Integer)getPropertyValue(340);
    }

    /**
     * Fill type 3 is a picture stretched over the whole shape rather than tiled.
     */
    public final boolean isStretched() {
        return getFillType() == 3;
    }

    public final DrColor getFillColor() {
        // A missing value or -1 gives transparent. Any other value is made fully opaque by OR-ing
        // in 0xFF000000, so 0x336699 becomes 0xFF336699.
        Object value = getRawProperty(282);
        if (value == null || (Integer) value == -1)
            return DrColor.transparent;
        return new DrColor(((Integer) value).intValue() | 0xFF000000);
    }

    public final float getLineWidth() {
        // Divides stored property 459 by 12700, so 25400 gives 2.0.
        int width = ((Integer) getPropertyValue(459));
        return (float) ((double) width / 12700.0D);
    }

    public final boolean hasShadow() {
        return !isPlaceholder() && getShadow().hasBytes();
    }

    public final int getFillBlend() {
        return (Integer)getPropertyValue(339);
    }

    /** The extrusion (3D) render mode, property 713. */
    public final int getBlipId() {
        return (Integer)getPropertyValue(713);
    }

    public final boolean isProperty442() {
        return (Boolean)getPropertyValue(442);
    }

    public final boolean hasHyperlink() {
        // True only for placeholders whose OLE format has a frame shape; isOoxmlControl tests the
        // same frame shape without the placeholder check.
        return isPlaceholder() && getGeometry2().getFrameShape() != null;
    }

    /**
     * Whether ChartWriter.writeShape leaves a v:textbox and its w:txbxContent open for the shape's
     * own text, so that the end of the shape must close both.
     */
    public final boolean hasOuterRun() {
        return !isPlaceholder() && hasContent();
    }

    public final boolean hasPicture() {
        // Needs raw property 1984 or 1985, and also hasTextBody, which reads the accessor's
        // isProtected.
        return (getRawProperty(1984) != null || getRawProperty(1985) != null) && hasTextBody();
    }

    public final int getShapeKind() {
        // Placeholders give 3; masters give 2 with an empty link name and 1 otherwise; every other
        // shape gives 0.
        if (isPlaceholder())
            return 3;
        return isMaster() ? (getGeometry2().isLinkNameEmpty() ? 2 : 1) : 0;
    }

    /**
     * A line (type 20) or a straight connector (type 32) encloses no area, so it takes no fill.
     */
    public final boolean hasNoFill() {
        return getShapeType() == 20 || DrawWriter.isConnectorType(getShapeType());
    }

    public PropertyAccessor getLineInfo() {
        // Created on the first call and cached; getTextInfo and getFillInfo follow the same
        // pattern.
        return lineInfo != null ? lineInfo : (lineInfo = new PropertyAccessor(this));
    }

    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor options) {
        PictureShape2 clone = (PictureShape2)super.cloneNode(deep, options);
        // Each cached helper was built with the source shape, so the copy drops them and builds
        // its own, bound to itself, on first access.
        clone.fillInfo = null;
        clone.lineInfo = null;
        clone.textInfo = null;
        clone.pictureInfo = null;
        clone.shadowInfo = null;
        clone.extraInfo = null;
        return clone;
    }

    public OleFormat getGeometry2() {
        return getAccessor().getOleFormat();
    }

    public double getFillOpacity() {
        return getFillInfo().getScale();
    }

    public void setFillColor(int value) {
        PropertyAccessor info = getLineInfo();
        DrColor color = new DrColor(value);
        info.getDelegate().setTitle(color);
        // Below 255 the opacity becomes alpha/255, so 128 gives about 0.502. At 255 or above the
        // opacity is left as it is.
        if (info.getNameDefault().alpha() < 255) {
            info.getDelegate().setWidth((double)info.getNameDefault().alpha() / (double)255);
        }
    }

    public void setFillVisible(boolean r) {
        // Writes lineInfo's delegate, which is the flag isFilled reads.
        getLineInfo().getDelegate().setVisible(r);
    }

    public void setLineVisible(boolean r) {
        // Writes fillInfo's resolved delegate; isFillVisibleState reads fillInfo's enabled state.
        getFillInfo().resolveDelegate().setEnabled(r);
    }

    @Override
    public final boolean supportsChildren() {
        // Inline shapes always accept children; group members accept them only when the text
        // helper's row count is 1, 2, 3 or 5; any other shape never does.
        if (isInline())
            return true;
        if (isPartOfGroup()) {
            int rowCount = getTextInfo().getRowCount();
            return rowCount == 5 || rowCount == 2 || rowCount == 3 || rowCount == 1;
        }
        return false;
    }

    public StyledBox getLeftNode() {
        return (StyledBox) findChildAt(8, 0, false);
    }

    public StyledBox getRightNode() {
        // Same lookup as getLeftNode, with -1 in place of 0.
        return (StyledBox) findChildAt(8, -1, false);
    }

    public PageMarginAccessor getTextInfo() {
        return textInfo != null ? textInfo : (textInfo = new PageMarginAccessor(this));
    }

    public ModelHolder getFillInfo() {
        return fillInfo != null ? fillInfo : (fillInfo = new ModelHolder(this));
    }

    public boolean isFillVisibleState() {
        return getFillInfo().isEnabled();
    }

    public PictureShape getShadow() {
        // Group shapes have no shadow and get null here. hasShadow and isShadowWrapped test
        // isPlaceholder first so they never dereference that null.
        if (isPlaceholder()) {
            return null;
        }
        if (shadowInfo == null) {
            // Built once and cached; the document is passed only when it is a Document2, otherwise
            // null.
            shadowInfo = new PictureShape(this, Document2.class.isInstance(getDocument()) ? (Document2)getDocument() : null);
        }
        return shadowInfo;
    }

    public boolean isShadowWrapped() {
        return !isPlaceholder() && getShadow().hasPicture();
    }

    public static boolean isTextType(int shapeType) {
        // Only kinds 2 and 3 count; canAcceptChild applies this test to container kinds.
        return shapeType == 3 || shapeType == 2;
    }

    @Override
    public final boolean canAcceptChild(Node2 x) {
        // Kind 1 accepts only block-level nodes. Otherwise the rule depends on the kind of this
        // shape's container.
        if (kind == 1) {
            return DocumentWriterHelper.isBlockLevel(x);
        } else {
            // This local kind is the container's and shadows the field; for example, under a kind
            // 8 container any block-level node is accepted.
            int kind = parentElement.getKind();
            if (kind == 8 && DocumentWriterHelper.isBlockLevel(x))
                return true;
            else if (x.getNodeType() == 18 || x.getNodeType() == 17) {
                // Reached only for nodes of type 18 or 17, which need a CompoundNode container or
                // one of kind 6.
                if (!(parentElement instanceof CompoundNode) && kind != 6)
                    return false;
                // self is the candidate's own container, not this shape's; its kind is matched
                // against the pairs below.
                BaseElement self = ((DrawingElement) x).parentElement;
                // Each block pairs a container kind with the candidate container kinds it allows:
                // for example, container kind 9 with candidate kind 8 is accepted, and so is
                // container kind 3 with candidate kind 12 through the later block.
                if (kind == 10 || kind == 9) {
                    int type = self.getKind();
                    if (type == 9 || type == 8 || isTextType(type))
                        return true;
                }
                if (kind == 5 || kind == 3) {
                    int type = self.getKind();
                    if (type == 0 || type == 1 || type == 8 || isTextType(type))
                        return true;
                }
                if (kind == 6) {
                    int type = self.getKind();
                    if (type == 0 || type == 12 || type == 1 || isTextType(type))
                        return true;
                }
                if (kind == 12) {
                    int type = self.getKind();
                    if (type == 6 || type == 7)
                        return true;
                }
                if (kind == 3 || kind == 9) {
                    int type = self.getKind();
                    if (type == 12)
                        return true;
                }
                // No pair matched, so the node is refused.
                return false;
            } else
                return false;
        }
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 w) {
        // Pairs with visitAction, which reports visitShapeEnd.
        return w.visitShapeStart(this);
    }

    @Override
    public final int visitAction(NodeVisitor4 w) {
        return w.visitShapeEnd(this);
    }

    @Override
    public boolean accept(NodeVisitor4 w) {
        return acceptVisitor(w);
    }

    public PageMarginAccessor getTextBox() {
        return getTextInfo();
    }

    public boolean hasImageData() {
        return isShadowWrapped();
    }

    /** The hyperlink's target frame, property 4120. */
    public String getTarget() {
        return getTitle();
    }

    /** The hyperlink's screen tip, property 909. */
    public String getScreenTip() {
        return getTypeName();
    }

    public String getUrl() {
        // Returns the screen tip string, which in turn comes from getTypeName.
        return getScreenTip();
    }

    /** An OLE object (shape type -2) or an OLE control (201). */
    public boolean hasOleData() {
        return isMaster() || isHostControl();
    }

    /** A control kept as an OOXML ActiveX part rather than an OLE storage. */
    public boolean isOoxmlControl() {
        return getGeometry2().getFrameShape() != null;
    }

    /** Property 912, what the horizontal position is measured from. */
    public void setHorzAnchor(int value) {
        setRenderMode(value);
    }

    /** Property 914, what the vertical position is measured from. */
    public void setVertAnchor(int value) {
        setStretchMode(value);
    }

    /** Property 4098, the sides text wraps on. */
    public void setWrapSide(int value) {
        properties.setOwn(4098, value);
    }

    public int getBlipKind() {
        // Returns the shape type itself, not a separate blip value.
        return getShapeType();
    }

    public boolean isInlineShape() {
        return isInline();
    }

    public boolean isGroupMember() {
        return isPartOfGroup();
    }

    public Node2 deepClone(boolean deep, PairVisitor options) {
        // Goes through cloneNode, so the copy's cached helpers are cleared too.
        return cloneNode(deep, options);
    }

    /** The drawing id, property 4124, that an OLE object's storage is named by. */
    public int getChartId() {
        return getShapeId();
    }

    /** A shape holds a chart when its container is of kind 6. */
    public boolean isChart() {
        // A null container gives false rather than throwing.
        return parentElement != null && parentElement.getKind() == 6;
    }

    /** Whether property 1984 or 1985 places the shape relative to its container. */
    public boolean isPictureShape() {
        return hasPicture();
    }

    /** Inside a group a rectangle preset is written as a text box (202), as BaseElement does. */
    public boolean isRoundRectangle() {
        return isPartOfGroup();
    }

    /** Wrap mode 0 puts the picture in the text line, the same as wrap type 0. */
    public void setWrapMode(int value) {
        setWrapType(value);
    }

    /** An OLE object or control frame, which is drawn through its replacement image. */
    public boolean isPictureFrame() {
        return hasOleData();
    }

    /** The picture's image data with its borders; null for a group, as getShadow gives. */
    public PictureShape getContent() {
        return getShadow();
    }
}
