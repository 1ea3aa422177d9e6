/*
 * Builds and caches the drawable pieces of one picture shape: its outline geometry, its fill brush
 * and its stroke style. The constructor fixes the size keys and text bounds, and it sets the path
 * as commands in segments paired with packed coordinates in points, chosen by shape type. Drawing
 * nodes are created lazily. getAreaFill calls getLineSeries, which builds the root container from
 * getLineStyle and getRenderedShape, adds it to drawList once, and then receives the open area
 * path. reset clears only the area path, cachedKey, dirty and seriesStyle, so the root node and
 * the computed styles survive it.
 */
package app.render;

import app.core.AffineTransform;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.DrColor;
import app.core.ImageShape;
import app.core.ObjectArrayNode;
import app.core.ImageFormats;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.StrokeStyle2;
import doc.util.Strings;

public final class ChartSeries {
    /**
     * The same object as context.shape, cast once so that later code can use its picture-specific
     * accessors.
     */
    public PictureShape2 series;
    public ShapeLayout2 chartHelper;
    /**
     * Fill brush cache; a null value or an ObjectArrayNode makes getRenderedShape compute the
     * brush again on the next call.
     */
    public Brush renderedShape;
    public AffineTransform transform;
    public StrokeStyle2 lineStyle;
    /**
     * Line width fetched from the series on first use; getLineStyle casts it to Float, so it must
     * hold a Float.
     */
    public Object lineWidth;
    /**
     * Path commands of the outline, read together with points, which holds their coordinates as
     * packed float pairs.
     */
    public PathCommand[] segments;
    public long[] points;
    /**
     * Text area of the shape; starts as Rect2.EMPTY, is set from the text rectangles in the
     * constructor and, for type 3, is replaced by a box derived from the ellipse.
     */
    public Rect2 bounds;
    /**
     * Top-level drawing list; getLineSeries adds the root node here only when it creates that
     * node.
     */
    public CloneableDictionary drawList;
    public PathBuilder areaFill;
    public ContainerNode2 rootNode;
    public boolean reversed;
    public float offsetY;
    public float offsetX;
    public PropertyAccessor shapeInfo;
    public CopyableOperation seriesStyle;
    public ElementHandler callback;
    /**
     * Cleared to 0 and false by reset, together with areaFill and seriesStyle.
     */
    public long cachedKey;
    public boolean dirty;
    public ShapeTransform2 context;
    /**
     * Packed size whose low 32 bits are read as the float width and whose Y part as the height; it
     * comes from the input's packed point unless that point is empty.
     */
    public long sizeKey;
    public long extent;


    public ChartSeries(ShapeTransform2 input, Transform2 mapper, ElementHandler handler) {
        this.bounds = Rect2.EMPTY;
        this.cachedKey = 0L;
        this.dirty = false;
        this.extent = 0L;
        this.context = input;
        this.callback = handler;
        PictureShape2 chart = (PictureShape2)input.shape;
        this.series = chart;
        // Without an explicit packed point, both sizes come from the shape itself; otherwise the
        // input point gives sizeKey and its conversion gives extent.
        if (Strings.isEmpty(input.packedPoint)) {
            this.sizeKey = input.shape.getPackedSize();
            this.extent = input.shape.getBounds().getSize();
        }
        else {
            this.sizeKey = input.packedPoint;
            this.extent = input.toPackedPoint();
        }
        this.chartHelper = new ShapeLayout2(this.series, input.packedPoint, mapper);
        this.drawList = new CloneableDictionary();
        final PictureShape2 chart2 = this.series;
        if (chart2 == null) {
            throw null;
        }
        // Guide values are computed once and shared by the corner positions and by every
        // text-rectangle conversion below.
        final int[] computeGuideValues = DocumentWriterHelper.computeGuideValues(chart2);
        // Corner positions of the shape, which become the outline points when the default branch
        // uses the stored path list.
        final long[] longPoints = DocumentWriterHelper.evaluateCornerPositions((PositionPoint[])chart2.getPropertyValue(325), computeGuideValues);
        final boolean hasStandardWrap = DocumentWriterHelper.hasStandardWrap(chart2);
        final BorderSet4[] textRects = chart2.getTextRects();
        final int length = textRects.length;
        Rect2 bounds;
        // Text bounds depend on the rectangle count. One rectangle is used directly. Two give the
        // first under standard wrap and the second otherwise. Three or six are interpolated. Any
        // other count, including zero, falls back to the full shape box from (0, 0).
        if (length != 1) {
            if (length != 2) {
                if (length != 3 && length != 6) {
                    bounds = new Rect2(0.0f, 0.0f, (float)chart2.getWidth(), (float)chart2.getHeight());
                }
                else {
                    bounds = DocumentWriterHelper.calculateInterpolatedBounds(chart2, textRects, computeGuideValues);
                }
            }
            else {
                BorderSet4 set;
                if (hasStandardWrap) {
                    set = textRects[0];
                }
                else {
                    set = textRects[1];
                }
                bounds = DocumentWriterHelper.toBounds(set, computeGuideValues);
            }
        }
        else {
            bounds = DocumentWriterHelper.toBounds(textRects[0], computeGuideValues);
        }
        this.bounds = bounds;
        // Each branch either fills segments and points itself or hands the work to
        // initGeometryData.
        switch (this.series.getShapeType()) {
            default: {
                // The stored path list is used as it is when the shape type is nonzero, a path
                // list exists, or the packed size is empty; only type 0 with no path list and a
                // non-empty size goes to initGeometryData.
                if (this.series.getShapeType() != 0 || this.series.getPathList() != null || Strings.isEmpty(this.series.getPackedSize())) {
                    this.segments = this.series.getPathList();
                    this.points = longPoints;
                    break;
                }
                DocumentWriterHelper.initGeometryData(this);
                break;
            }
            case 1: {
                DocumentWriterHelper.initGeometryData(this);
                break;
            }
            case 2: {
                final long size = this.series.getPackedCoordSize();
                // Adjust value 1 sets how far the corners are cut; zero means no cut, and the
                // geometry is then built by initGeometryData instead.
                final int adjustValue = this.series.getAdjustValue(1);
                if (adjustValue != 0) {
                    int updateY;
                    int updateX;
                    // When the width exceeds the height, Y keeps the adjust value and X is scaled
                    // by height over width; otherwise X keeps it and Y is scaled by width over
                    // height. For a 200 by 100 key and adjust 20: updateX = 100 / 200 * 20 = 10
                    // and updateY = 20.
                    if (Float.intBitsToFloat((int)this.sizeKey) > Strings.getY(this.sizeKey)) {
                        updateX = (int)(Strings.getY(this.sizeKey) / Float.intBitsToFloat((int)this.sizeKey) * adjustValue);
                        updateY = adjustValue;
                    }
                    else {
                        updateY = (int)(Float.intBitsToFloat((int)this.sizeKey) / Strings.getY(this.sizeKey) * adjustValue);
                        updateX = adjustValue;
                    }
                    // The eight points go around the box starting at (0, updateY) on the left
                    // edge. Points 1, 3, 5 and 7 sit at the corner cuts and use commands 168 and
                    // 167 in turn, points 2, 4 and 6 use command 0, and point 0 uses command 2.
                    this.segments = new PathCommand[10];
                    this.points = new long[] { 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L };
                    this.segments[0] = new PathCommand(2, 0);
                    this.points[0] = DateParseHelper.packFloats(0.0f, (float)updateY);
                    this.segments[1] = new PathCommand(168, 1);
                    this.points[1] = DateParseHelper.packFloats((float)updateX, 0.0f);
                    this.segments[2] = new PathCommand(0, 1);
                    // The path extent packs integers, not float bits: (int)size is the width and size
                    // >>> 32 is the height.
                    this.points[2] = DateParseHelper.packFloats((float)((int)size - updateX), 0.0f);
                    this.segments[3] = new PathCommand(167, 1);
                    this.points[3] = DateParseHelper.packFloats((float)(int)size, (float)updateY);
                    this.segments[4] = new PathCommand(0, 1);
                    this.points[4] = DateParseHelper.packFloats((float)(int)size, (float)((int)(size >>> 32) - updateY));
                    this.segments[5] = new PathCommand(168, 1);
                    this.points[5] = DateParseHelper.packFloats((float)((int)size - updateX), (float)(int)(size >>> 32));
                    this.segments[6] = new PathCommand(0, 1);
                    this.points[6] = DateParseHelper.packFloats((float)updateX, (float)(int)(size >>> 32));
                    this.segments[7] = new PathCommand(167, 1);
                    this.points[7] = DateParseHelper.packFloats(0.0f, (float)((int)(size >>> 32) - updateY));
                    this.segments[8] = new PathCommand(3, 1);
                    this.segments[9] = new PathCommand(4, 0);
                    break;
                }
                DocumentWriterHelper.initGeometryData(this);
                break;
            }
            case 3: {
                // Ellipse centred in the coordinate box: x and y below are both the centre and the
                // radii, half of the packed integer width and height.
                final long size = this.series.getPackedCoordSize();
                (this.segments = new PathCommand[2])[0] = new PathCommand(162, 3);
                this.points = new long[] { 0L, 0L, 0L };
                final float x = (float)(int)size * 0.5f;
                final float y = (float)(int)(size >>> 32) * 0.5f;
                this.points[0] = DateParseHelper.packFloats(x, y);
                this.points[1] = DateParseHelper.packFloats(x, y);
                this.points[2] = DateParseHelper.packFloats(0.0f, -2.359296E7f);
                this.segments[1] = new PathCommand(3, 0);
                // Bounds span the points where the diagonal of the box meets the ellipse
                final float n = (float)(int)(size >>> 32) / (float)(int)size;
                final float n2 = y * y;
                final float n3 = x * x;
                // n4 solves t^2 / x^2 + (n t)^2 / y^2 = 1 along y = n t. For a 200 by 100 box: x =
                // 100, y = 50, n = 0.5, n4 = sqrt(10000 * 2500 / 5000) ≈ 70.71, so the bounds
                // start at (29.29, 14.64) with size 141.42 by 70.71.
                final float n4 = (float)Math.sqrt(n3 * n2 / (n * n * n3 + n2));
                final float n5 = -n4;
                final long y2 = DateParseHelper.packFloats(n5 + x, n * n5 + y);
                final long y3 = DateParseHelper.packFloats(n4 + x, n * n4 + y);
                this.bounds = new Rect2(y2, Strings.pack(Float.intBitsToFloat((int)y3) - Float.intBitsToFloat((int)y2), DateParseHelper.highFloat(y3) - DateParseHelper.highFloat(y2)));
                break;
            }
            case 20: {
                // Two points, from the origin to the far corner (width, height) of the packed
                // coordinate size.
                final long size = this.series.getPackedCoordSize();
                (this.segments = new PathCommand[2])[0] = new PathCommand(2, 0);
                this.segments[1] = new PathCommand(0, 1);
                this.points = new long[] { 0L, 0L };
                this.points[1] = DateParseHelper.packFloats((float)(int)size, (float)(int)(size >>> 32));
                break;
            }
        }
    }
    
    /**
     * Creates the open area path on the first call and appends it to the root container, creating
     * that container first if needed; because reset keeps rootNode, a path created after reset is
     * appended to the same container.
     */
    public final PathBuilder getAreaFill() {
        if (this.areaFill == null) {
            (this.areaFill = new PathBuilder()).closed = false;
            this.getLineSeries().add(this.areaFill);
        }
        return this.areaFill;
    }
    
    /**
     * Root container built once, with the stroke style as its properties and the fill brush as its
     * attributes; either may be null.
     */
    public final ContainerNode2 getLineSeries() {
        if (this.rootNode == null) {
            (this.rootNode = new ContainerNode2()).properties = this.getLineStyle();
            this.rootNode.attributes = this.getRenderedShape();
            this.drawList.add(this.rootNode);
        }
        return this.rootNode;
    }
    
    /**
     * Computes the fill brush from the shape's property accessor and caches it; a null result is
     * not remembered, so a hidden or unfilled shape is evaluated again on each call.
     */
    public final Brush getRenderedShape() {
        final Brush current = this.renderedShape;
        if (current == null || current instanceof ObjectArrayNode) {
            // The accessor is created once and kept in shapeInfo for later calls.
            if (this.shapeInfo == null) {
                this.shapeInfo = new PropertyAccessor(this.series);
            }
            final PropertyAccessor shapeInfo = this.shapeInfo;
            final boolean visible = shapeInfo.getDelegate().isVisible();
            Brush renderedShape;
            // Hidden shapes, unfilled shapes and simple rectangles get no brush.
            if (!visible || this.series.hasNoFill() || ChartWriter.isSimpleRectangle(this.series)) {
                renderedShape = null;
            }
            else {
                // Image fills rotate by the shape's rotation only when the aspect is locked, and
                // by 0 otherwise.
                final float n = this.series.isLockedAspect() ? ((float)this.series.getRotation()) : 0.0f;
                final int kind = shapeInfo.getKind();
                // The accessor's kind chooses the brush. Kinds 1 to 3 read image or pattern bytes,
                // 4, 7, 8 and 10 build a rotated rectangle, 5 and 6 delegate to ChartWriter, and
                // any other kind becomes a tinted paint.
                switch (kind) {
                    case 1: {
                        final byte[] array = shapeInfo.getBytes();
                        if (this.context == null) {
                            throw null;
                        }
                        renderedShape = ChartWriter.createPatternFill(array, null, shapeInfo.getNameDefault(), shapeInfo.getNameSet(), (float)shapeInfo.getValue());
                        break;
                    }
                    case 2: {
                        if (this.context == null) {
                            throw null;
                        }
                        final boolean reversed = this.reversed;
                        final byte[] adjustPhotoData = shapeInfo.getBytes();
                        Brush tintedPaint;
                        // With no image bytes the fill falls back to a tinted paint; otherwise the
                        // image is rotated and, when reversed, passed through applyFontScale.
                        if (adjustPhotoData == null) {
                            tintedPaint = ChartWriter.createTintedPaint(shapeInfo.getNameDefault(), shapeInfo.getValue());
                        }
                        else {
                            final ImageShape imageShape = new ImageShape(adjustPhotoData, 0);
                            imageShape.getTransform().preRotate(n, 0);
                            if (reversed) {
                                ChartWriter.applyFontScale(imageShape);
                            }
                            tintedPaint = imageShape;
                        }
                        renderedShape = tintedPaint;
                        break;
                    }
                    case 3: {
                        if (this.context == null) {
                            throw null;
                        }
                        final ShapeLayout2 chartHelper = this.chartHelper;
                        final boolean reversed2 = this.reversed;
                        final byte[] bytes = shapeInfo.getBytes();
                        Brush tintedPaint2;
                        if (bytes == null) {
                            tintedPaint2 = ChartWriter.createTintedPaint(shapeInfo.getNameDefault(), shapeInfo.getValue());
                        }
                        else {
                            // The second ImageShape argument is 0 when reversed and 4 otherwise;
                            // opacity is one minus the accessor value, so a value of 0.25 gives
                            // 0.75.
                            final ImageShape imageShape2 = new ImageShape(bytes, reversed2 ? 0 : 4);
                            imageShape2.opacity = 1.0F - (float)shapeInfo.getValue();
                            if (reversed2) {
                                ChartWriter.applyFontScale(imageShape2);
                            }
                            else {
                                final long imageSize = ImageFormats.decodeImageBytes(bytes).getSizeKey();
                                final boolean hasFlag = shapeInfo.hasFlag();
                                if (chartHelper == null) {
                                    throw null;
                                }
                                // The four corners of the coordinate box are pushed through the
                                // layout transform, and toPolygon turns them into the rectangle
                                // that places the image.
                                final long[] array2 = { 0L, DateParseHelper.packFloats((float)chartHelper.shape.getCoordWidth(), 0.0f), DateParseHelper.packFloats((float)chartHelper.shape.getCoordWidth(), (float)chartHelper.shape.getCoordHeight()), DateParseHelper.packFloats(0.0f, (float)chartHelper.shape.getCoordHeight()) };
                                chartHelper.transformPoints(array2, false);
                                final Rect2 polygon = DateParseHelper.toPolygon(array2);
                                float intBitsToFloat = polygon.x;
                                float intBitsToFloat2 = polygon.y;
                                float width = polygon.width;
                                float height = polygon.height;
                                // With a locked aspect, width and height come from the anchor
                                // rectangle mapped to absolute coordinates instead of from the
                                // transformed corners.
                                if (chartHelper.shape.isLockedAspect()) {
                                    final Rect2 absoluteRect = chartHelper.shape.toAbsoluteRect(new Rect2(0.0f, 0.0f, Float.intBitsToFloat((int)chartHelper.anchor), Strings.getY(chartHelper.anchor)));
                                    width = absoluteRect.width;
                                    height = absoluteRect.height;
                                }
                                final float widthScale = width / (int)imageSize;
                                final float heightScale = height / (int)(imageSize >>> 32);
                                // With the flag set, both axes use the larger scale, so the image
                                // covers the box; without it, each axis scales on its own. A 300
                                // by 100 box and a 100 by 100 image give 3 and 1, which becomes 3
                                // by 3 with the flag and 3 by 1 without it.
                                final float scaleX = hasFlag ? ((widthScale > heightScale) ? widthScale : heightScale) : widthScale;
                                final float scaleY = hasFlag ? scaleX : heightScale;
                                final AffineTransform transform = new AffineTransform();
                                transform.preScale(scaleX, scaleY, 0);
                                final double rotation = chartHelper.shape.getRotation() + chartHelper.rotation;
                                // A locked, rotated shape is placed at its first transformed
                                // corner instead of the rectangle origin, and the rotation call
                                // comes before the translation call.
                                if (chartHelper.shape.isLockedAspect() && rotation != 0.0) {
                                    intBitsToFloat = Float.intBitsToFloat((int)array2[0]);
                                    intBitsToFloat2 = DateParseHelper.highFloat(array2[0]);
                                    transform.preRotate((float)rotation, 1);
                                }
                                transform.preTranslate(intBitsToFloat, intBitsToFloat2, 1);
                                imageShape2.transform = transform;
                            }
                            tintedPaint2 = imageShape2;
                        }
                        renderedShape = tintedPaint2;
                        break;
                    }
                    case 4:
                    case 7:
                    case 8:
                    case 10: {
                        final PictureShape2 series = this.series;
                        final long size = this.extent;
                        final PropertyAccessor attrs2 = series.getLineInfo();
                        final int widthBits = (int)size;
                        // A zero width or height in extent yields no brush at all.
                        if (Float.intBitsToFloat(widthBits) == 0.0f || Strings.getY(size) == 0.0f) {
                            renderedShape = null;
                            break;
                        }
                        if (ChartWriter.hasMatchingBounds(attrs2)) {
                            renderedShape = ChartWriter.createTintedPaint(attrs2.getNameDefault(), attrs2.getValue());
                            break;
                        }
                        final Rect2 centerPolygon = new Rect2(0.0f, 0.0f, Float.intBitsToFloat(widthBits), Strings.getY(size));
                        // The gradient angle is the negated span minus 90 degrees, so a span of 30
                        // gives -120.
                        final float angle = -(float)attrs2.getSpan() - 90.0f;
                        final float rotation = (float)series.getRotation();
                        final AffineTransform transform2 = new AffineTransform();
                        final boolean lockedAspect = series.isLockedAspect();
                        final long centerPoint = BrushWriter.centerPoint(centerPolygon);
                        Rect2 expandRectBy;
                        // Locked shapes rotate about the rectangle centre by the gradient angle
                        // and then by the shape rotation around the same centre. Other shapes
                        // buffer the rectangle by the shape rotation before buffering it back by
                        // the gradient angle.
                        if (lockedAspect) {
                            transform2.preRotateAround(angle, centerPoint);
                            expandRectBy = DateParseHelper.buffer(centerPolygon, -angle);
                            ChartWriter.applyRotation(transform2, angle, centerPolygon);
                            transform2.preRotateAround(rotation, BrushWriter.centerPoint(centerPolygon));
                        }
                        else {
                            transform2.rotateAround(angle, centerPoint);
                            final Rect2 centerPolygon2 = DateParseHelper.buffer(centerPolygon, rotation);
                            expandRectBy = DateParseHelper.buffer(centerPolygon2, -angle);
                            ChartWriter.applyRotation(transform2, angle, centerPolygon2);
                        }
                        final RectangleShape shape = new RectangleShape(expandRectBy, DrColor.transparent, DrColor.transparent);
                        renderedShape = shape;
                        shape.transform = transform2;
                        shape.getTransform().scale(1.00001f, 1.00001f);
                        ChartWriter.setGradientStops(series, shape);
                        break;
                    }
                    case 6:
                        // Kind 6 builds a surface path around the centre of extent only for shapes
                        // that are not group members and have a nonzero type; a 200 by 100 extent
                        // gives the centre (100, 50). Group members and type 0 fall through to the
                        // kind 5 bounds.
                        if (!this.series.isGroupMember() && this.series.getShapeType() != 0) {
                            renderedShape = ChartWriter.createSurfacePath(this.series, this.rootNode, DateParseHelper.packFloats(Float.intBitsToFloat((int)this.extent) * 0.5f, Strings.getY(this.extent) * 0.5f));
                            break;
                        }
                    case 5: {
                        renderedShape = ChartWriter.computeShapeBounds(this.series, this.extent);
                        break;
                    }
                    default: {
                        renderedShape = ChartWriter.createTintedPaint(shapeInfo.getNameDefault(), shapeInfo.getValue());
                        break;
                    }
                }
            }
            this.renderedShape = renderedShape;
        }
        return this.renderedShape;
    }
    
    /**
     * Builds the stroke from the fill info when it is visible; otherwise the result is null and is
     * computed again on the next call. The height, offset, limit and count codes must lie in 0 to
     * 2, 0 to 4, 0 to 10 and 0 to 2, or an exception is thrown.
     */
    public final StrokeStyle2 getLineStyle() {
        if (this.lineStyle == null) {
            final ModelHolder o = this.series.getFillInfo();
            if (this.series.isFillVisibleState()) {
                StrokeStyle2 lineStyle;
                // The stride selects the stroke's brush: a pattern fill for 1, an image for 2 and
                // 3, and a tinted paint otherwise, each built with 1.0.
                switch (o.resolveDelegate().getStride()) {
                    default: {
                        final Brush brush = ChartWriter.createTintedPaint(o.getPrimary(), o.resolveDelegate().getAlpha());
                        lineStyle = new StrokeStyle2(brush, 1.0f);
                        break;
                    }
                    case 1: {
                        final Brush brush = ChartWriter.createPatternFill(o.resolveDelegate().getBytes(), null, o.getPrimary(), o.resolveDelegate().getSource(), (float)o.resolveDelegate().getAlpha());
                        lineStyle = new StrokeStyle2(brush, 1.0f);
                        break;
                    }
                    case 2:
                    case 3: {
                        final ImageShape imageShape = new ImageShape(o.resolveDelegate().getBytes(), 0);
                        lineStyle = new StrokeStyle2(imageShape, 1.0f);
                        break;
                    }
                }
                // The field is set here, before the remaining settings, so the steps below change
                // the cached instance directly.
                this.lineStyle = lineStyle;
                int alignment;
                // Height code 0 maps to 1 and 1 maps to 0, swapping them, while 2 stays 2; the
                // result goes into dashOffset.
                switch (o.resolveDelegate().getHeight()) {
                    default: {
                        throw new IllegalArgumentException();
                    }
                    case 0: {
                        alignment = 1;
                        break;
                    }
                    case 1: {
                        alignment = 0;
                        break;
                    }
                    case 2: {
                        alignment = 2;
                        break;
                    }
                }
                lineStyle.dashOffset = alignment;
                final StrokeStyle2 lineStyle2 = this.lineStyle;
                if (this.lineWidth == null) {
                    this.lineWidth = this.series.getLineWidth();
                }
                // opacity takes the line width value, which must be a Float or the cast fails.
                lineStyle2.opacity = (Float)this.lineWidth;
                // Offset codes 0 to 4 give dash arrays of increasing length, with values running
                // from 0 to 1.
                switch (o.resolveDelegate().getOffset()) {
                    default: {
                        throw new IllegalStateException("Unsupported line style.");
                    }
                    case 0: {
                        this.lineStyle.setDashArray(new float[] { 0.0f, 1.0f });
                        break;
                    }
                    case 1: {
                        this.lineStyle.setDashArray(new float[] { 0.0f, 0.33333334f, 0.6666667f, 1.0f });
                        break;
                    }
                    case 2: {
                        this.lineStyle.setDashArray(new float[] { 0.0f, 0.6f, 0.8f, 1.0f });
                        break;
                    }
                    case 3: {
                        this.lineStyle.setDashArray(new float[] { 0.0f, 0.2f, 0.4f, 1.0f });
                        break;
                    }
                    case 4: {
                        this.lineStyle.setDashArray(new float[] { 0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f });
                        break;
                    }
                }
                // Limit codes 0 to 4 pick a built-in dash style; codes 5 to 10 set explicit
                // patterns, such as 4, 3, 1, 3 for code 8.
                switch (o.resolveDelegate().getLimit()) {
                    default: {
                        throw new IllegalStateException("Unsupported dash style.");
                    }
                    case 0: {
                        this.lineStyle.setDashStyle(0);
                        break;
                    }
                    case 1: {
                        this.lineStyle.setDashStyle(1);
                        break;
                    }
                    case 2: {
                        this.lineStyle.setDashStyle(2);
                        break;
                    }
                    case 3: {
                        this.lineStyle.setDashStyle(3);
                        break;
                    }
                    case 4: {
                        this.lineStyle.setDashStyle(4);
                        break;
                    }
                    case 5: {
                        this.lineStyle.setDashPattern(new float[] { 1.0f, 3.0f });
                        break;
                    }
                    case 6: {
                        this.lineStyle.setDashPattern(new float[] { 4.0f, 3.0f });
                        break;
                    }
                    case 7: {
                        this.lineStyle.setDashPattern(new float[] { 8.0f, 3.0f });
                        break;
                    }
                    case 8: {
                        this.lineStyle.setDashPattern(new float[] { 4.0f, 3.0f, 1.0f, 3.0f });
                        break;
                    }
                    case 9: {
                        this.lineStyle.setDashPattern(new float[] { 8.0f, 3.0f, 1.0f, 3.0f });
                        break;
                    }
                    case 10: {
                        this.lineStyle.setDashPattern(new float[] { 8.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f });
                        break;
                    }
                }
                int n;
                // Both switches read the same count code. Count 0 gives join and composite mode 2
                // with line cap 2, count 1 gives 1 with cap 0, and count 2 gives 0 with cap 0.
                switch (o.getCount()) {
                    default: {
                        throw new IllegalArgumentException();
                    }
                    case 0: {
                        n = 2;
                        break;
                    }
                    case 1: {
                        n = 1;
                        break;
                    }
                    case 2: {
                        n = 0;
                        break;
                    }
                }
                int lineCap = 0;
                switch (o.getCount()) {
                    default: {
                        throw new IllegalArgumentException();
                    }
                    case 0: {
                        lineCap = 2;
                        break;
                    }
                    case 1:
                    case 2: {
                        break;
                    }
                }
                this.lineStyle.lineCap = lineCap;
                this.lineStyle.compositeMode = n;
                this.lineStyle.lineJoin = n;
            }
            else {
                this.lineStyle = null;
            }
        }
        return this.lineStyle;
    }
    
    /**
     * rootNode, lineStyle and renderedShape stay cached, so only the area path is rebuilt on the
     * next getAreaFill.
     */
    public final void reset() {
        this.areaFill = null;
        this.cachedKey = 0L;
        this.dirty = false;
        this.seriesStyle = null;
    }
}
