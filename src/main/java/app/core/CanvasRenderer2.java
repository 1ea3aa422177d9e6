/*
 * Draws a document node tree onto an Android Canvas by acting as a visitor. renderTree wraps the
 * node in a dictionary node scaled by 4/3 and lets it accept this renderer, which then gets begin
 * and end callbacks for canvases, paths, figures, text and images. Each begin callback may push
 * the canvas matrix on matrixStack and save a clip layer through applyTransformAndClip. The
 * matching end callback undoes this through restoreState with the same two conditions, so begins
 * and ends must pair up. Path geometry is gathered in the shared PathCollector between beginPath
 * and endPath, where it is filled and stroked.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import doc.util.Strings;
import java.util.Stack;

/**
 * Renders a content tree onto an Android canvas.
 */
public final class CanvasRenderer2 extends AbstractRenderer
{
    /**
     * Set by each renderTree call; every drawing method writes to it, so they only work once a
     * canvas has been assigned.
     */
    public Canvas canvas;
    /**
     * Created new for each renderTree call and cleared and set to null afterwards, also when a
     * Throwable escapes; drawText loads typefaces through it, so it is null outside a render.
     */
    public TypefaceLoader output;
    /**
     * Shared by all path callbacks: beginPath resets it, visitVector and visitShape add geometry,
     * endFigure closes figures and endPath draws path.path. applyTransformAndClip also builds clip
     * geometry in it, before beginPath resets it for the element's own path.
     */
    public final PathCollector path = new PathCollector();
    /**
     * Holds the canvas matrices saved by applyTransformAndClip before each concat; restoreState
     * pops them in reverse order.
     */
    public final Stack<Matrix> matrixStack = new Stack<Matrix>();
    /**
     * When true, drawImage makes one more attempt with a copy of the node after the first attempt
     * throws.
     */
    public boolean useFallback = true;
    /**
     * Set to NoOpLogger.INSTANCE only by the provider constructor; the no-argument constructor
     * leaves it null.
     */
    public GlyphRequest logger;
    public PackagePart resources;
    public StrokeStyle bitmapLoader;
    /**
     * Captured from the canvas at the start of renderTree and passed to RasterImage when bitmaps
     * are decoded.
     */
    public Rect clipBounds;

    /**
     * A single PackagePart with state 1 is built over the provider and used both as resources and
     * as the source of the StrokeStyle kept in bitmapLoader.
     */
    public CanvasRenderer2(ResourceProvider resourceProvider) {
        super();
        PackagePart packagePart = new PackagePart(resourceProvider);
        packagePart.state = 1;
        this.logger = NoOpLogger.INSTANCE;
        this.resources = packagePart;
        this.bitmapLoader = new StrokeStyle(packagePart);
    }

    /**
     * Leaves logger, resources and bitmapLoader null, and drawBitmapNode reads resources, so the
     * caller has to assign them before images are drawn.
     */
    public CanvasRenderer2() {
    }

    /**
     * Applies the element's transformation and clip to the canvas.
     * 
     * @param parent
     *          The element whose transformation and clip are applied.
     * @param matrix
     *          Indicates whether matrix is transformed.
     * @param clip
     *          Indicates whether path is clipped.
     */
    public final void applyTransformAndClip(final PageLayoutSource parent, final boolean matrix, final boolean clip) {
        // A null page tree is replaced by an identity transform, so a matrix is pushed whenever
        // toMatrix succeeds and the later pop in restoreState has an entry to take.
        if (matrix) {
            try {
                Matrix matrix2d = MatrixUtil.toMatrix(((parent.getPageTree() == null) ? new AffineTransform() : parent.getPageTree()));
                this.matrixStack.add(this.canvas.getMatrix());
                this.canvas.concat(matrix2d);
            }
            catch (Throwable error) {
            }
        }
        // Failures in either step are swallowed, so drawing goes on without that transform or
        // clip.
        if (clip) {
            try {
                // 2 is the clip save flag
                this.canvas.save(2);
                // The clip outline comes from the element's page style, is gathered into the
                // shared path and is then intersected with the current clip; canvas.restore in
                // restoreState removes it again.
                this.path.beginPath(parent.getPageStyle());
                parent.getPageStyle().accept(this.path);
                this.canvas.clipPath(this.path.path, Region.Op.INTERSECT);
            }
            catch (Throwable error2) {
            }
        }
    }

    /**
     * Both arguments are checked first, so a null node or canvas fails before any field is
     * changed.
     */
    public final void renderTree(final CopyableOperation node, final Canvas canvas) {
        if(node == null)
            throw new NullPointerException("node");
        if(canvas == null)
            throw new NullPointerException("graphics");
        this.canvas = canvas;
        this.clipBounds = canvas.getClipBounds();
        final CloneableDictionary imagePage = new CloneableDictionary();
        // Uniform scale of 1.3333334 on both axes with no translation; endPath's hairline test
        // looks for this same 4/3 factor in the canvas matrix.
        imagePage.parent = new AffineTransform(1.3333334f, 0.0f, 0.0f, 1.3333334f, 0.0f, 0.0f);
        // node.owner is saved before the node is added to the wrapper and written back after the
        // visit, which undoes any change the add or the visit makes to it.
        final Drawable owner = node.owner;
        imagePage.add(node);
        this.output = new TypefaceLoader();
        // Exceptions from the visit are dropped and cleanup runs below. Other Throwables clear the
        // typeface loader here and are then rethrown.
        try {
            imagePage.accept(this);
        }
        catch (Exception exception) {
            // rendering failures are ignored
        }
        catch (Throwable error) {
            if (this.output != null) {
                this.output.clear();
                this.output = null;
            }
            throw error;
        }
        if (this.output != null) {
            this.output.clear();
            this.output = null;
        }
        node.owner = owner;
    }

    /**
     * Uses the same two tests as beginCanvas, so the node must not change between the two calls or
     * the pushes and pops will not balance.
     */
    @Override
    public final void endCanvas(final CloneableDictionary node) {
        this.restoreState(doc.util.Strings.hasTransform(node), doc.util.Strings.hasContent(node.value));
    }

    /**
     * The transform is pushed when Strings.hasTransform(node) holds, and a clip is saved when
     * node.value has content.
     */
    @Override
    public final void beginCanvas(final CloneableDictionary node) {
        this.applyTransformAndClip(node, doc.util.Strings.hasTransform(node), doc.util.Strings.hasContent(node.value));
    }

    /*
     * Draws a text element.
     */
    @Override
    public final void drawText(final ImageElement node) {
        // The transform is always applied for text, while the clip depends on node.clip;
        // restoreState near the end uses the same flags.
        this.applyTransformAndClip(node, true, doc.util.Strings.hasContent(node.clip));
        // The italic slant is concatenated after the element transform. It needs no separate pop,
        // because restoreState puts back the matrix saved before both.
        if (node.font.isSyntheticItalic()) {
            final Matrix m = MatrixUtil.toMatrix(node.getItalicTransform());
            this.canvas.concat(m);
        }
        final ScaledFont font = node.font;
        int styleFlag = Typeface.NORMAL;
        TypefaceLoader output = this.output;
        float size = font.size;
        int fontStyle = font.flags;
        // With synthetic italic the italic bit is toggled, because the slant already comes from
        // the matrix; for example flags 3 (bold and italic) become 1, which gives Typeface.BOLD
        // only.
        if (font.isSyntheticItalic()) {
            fontStyle ^= 2;
        }
        // Bit 1 selects BOLD and bit 2 selects ITALIC; bits 4 and 8 become the underline and
        // strike-through paint flags below, so flags 5 give a bold, underlined paint.
        styleFlag |= ((fontStyle & 1) == 0x0) ? Typeface.NORMAL : Typeface.BOLD;
        styleFlag |= ((fontStyle & 2) != 0x0) ? Typeface.ITALIC : Typeface.NORMAL;
        if ((fontStyle & 0) != 0x0) {
            styleFlag |= Typeface.NORMAL;
        }
        int paintFlags = 0;
        if ((fontStyle & 4) != 0x0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((fontStyle & 8) != 0x0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        Paint p = new Paint();
        p.setTextSize(size);
        // setFlags replaces every paint flag, so it must come before setAntiAlias(true), which
        // adds anti-aliasing afterwards.
        p.setFlags(paintFlags);
        p.setFakeBoldText(font.isSyntheticBold());
        ScaledFont deviceFont = font;
        Typeface typeface = null;
        // Typefaces are looked up in order: from the loader, then from the font's file, then by
        // family name. Exceptions in the first two steps fall through to the next one.
        try {
            typeface = output.loadTypeface(deviceFont);
        }
        catch (Exception exc) {
        }
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(deviceFont.font.getFileName());
            }
            catch (Exception exc) {
            }
        }
        if (typeface == null) {
            typeface = Typeface.create(deviceFont.font.family,Typeface.NORMAL);
        }
        // The bold and italic style is applied to whichever typeface was found, including the one
        // created by family name with NORMAL.
        typeface = Typeface.create(typeface,styleFlag);
        p.setTypeface(typeface);
        p.setAntiAlias(true);
        // The position is a packed long: its low 32 bits are the float bits of x, and y comes from
        // Strings.unpackHigh of the same value.
        float x = Float.intBitsToFloat((int) (node.position));
        float y = Strings.unpackHigh(node.position);
        // Each pass is skipped when its color equals transparent. The outline, stroked with width
        // 1, is drawn after the fill, so it sits on top.
        if (!DrColor.sameColor(node.color, DrColor.transparent)) {
            p.setStyle(Paint.Style.FILL);
            final int textColor = node.color.toAndroidColor();
            p.setColor(textColor);
            CanvasRenderer.drawSymbolText(this.canvas, p, node, x, y);
        }
        if (!DrColor.sameColor(node.outlineColor, DrColor.transparent)) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.0f);
            p.setColor(node.outlineColor.toAndroidColor());
            CanvasRenderer.drawSymbolText(this.canvas, p, node, x, y);
        }
        this.restoreState(true, doc.util.Strings.hasContent(node.clip));
        // The substitution message with codes 3 and 7 and the family name is logged after drawing,
        // for fonts flagged cff.
        if (font.font.cff) {
            final String fontName = font.font.family;
            this.logger.reportFormatted( 3, 7, "GDI+ doesn't support OpenType fonts with PostScript outlines. '{0}' font has been substituted.", fontName);
        }
    }

    /*
     * Draws a bitmap element, retrying with a copy of the element when the first attempt fails.
     */
    @Override
    public final void drawImage(final LayerNode node) {
        // On failure the node is marked enabled and, if useFallback is set, drawn again from a
        // copy with a new key; an exception from that second attempt is not caught here.
        try {
            this.drawBitmapNode(node);
        } catch (Exception exception) {
            node.enabled = true;
            if (this.useFallback)
                this.drawBitmapNode(LayerNode.cloneWithNewKey(node));
        }
    }

    /*
     * Fills and strokes the collected path.
     */
    @Override
    public final void endPath(final ContainerNode2 node) {
        // The collected path is filled with the paint from node.attributes when there is one, and
        // stroked when node.properties is present.
        final PathCollector p = this.path;
        final Path path = p.path;
        if (node.attributes != null) {
            final Paint d = Strings.createFillPaint(node.attributes);
            this.canvas.drawPath(path, d);
        }
        final StrokeStyle2 bounds = node.properties;
        if (bounds != null) {
            final Matrix _nMatrix = this.canvas.getMatrix();
            // The extra hairline pass is only tried for fully opaque strokes with no dash pattern.
            final boolean method_0 = bounds.opacity == 1.0f && 
                            (bounds.dashPattern == null || 
                                bounds.dashPattern.length == 0);

            if (method_0) {
                // Android Matrix values are laid out as scaleX, skewX, transX, skewY, scaleY,
                // transY, followed by the perspective row, so m0 and m1 are the scales and m2 and
                // m3 the skews.
                final float[] _lfArr = new float[9];
                _nMatrix.getValues(_lfArr);
                final double m0 = _lfArr[0];
                final double m1 = _lfArr[4];
                final double m2 = _lfArr[1];
                final double m3 = _lfArr[3];
                // axis-aligned at the 4/3 scale, possibly mirrored
                final boolean method_1 = (MatrixUtil.approxEquals(m0, 1.3333333730697632) ||
                        MatrixUtil.approxEquals(m0, -1.3333333730697632)) &&
                        (MatrixUtil.approxEquals(m1, 1.3333333730697632) ||
                                MatrixUtil.approxEquals(m1, -1.3333333730697632)) &&
                        (MatrixUtil.approxEquals(m2, 0.0) && MatrixUtil.approxEquals(m3, 0.0));
                // turned by a quarter at the 4/3 scale
                final boolean method_2 = MatrixUtil.approxEquals(m0, 0.0) && MatrixUtil.approxEquals(m1, 0.0) && 
                        (MatrixUtil.approxEquals(m2, 1.3333333730697632) || MatrixUtil.approxEquals(m2, -1.3333333730697632)) &&
                        (MatrixUtil.approxEquals(m3, 1.3333333730697632) || MatrixUtil.approxEquals(m3, -1.3333333730697632));
                // A width of 0.75 under a 4/3 scale gives a stroke 1 unit wide after the canvas
                // transform, since 0.75 × 4/3 = 1.
                if (method_1 || method_2)
                {
                    final float li = 0.75f;
                    final Paint.Join lineJoin = Strings.toStrokeJoin(bounds.dashOffset);
                    final float miterLimit = bounds.miterLimit;
                    final int compositeMode = bounds.compositeMode;
                    Paint.Cap lineCap = Paint.Cap.BUTT;
                    // Cap selection: compositeMode 1 or 2 gives square or round. Otherwise
                    // lineJoin 1 or 2 does the same. Failing that, a round cap is used only when
                    // dashStyle is nonzero and lineCap is 2, and butt in every other case.
                    if (compositeMode == 1) {
                        lineCap = Paint.Cap.SQUARE;
                    }
                    else if (compositeMode == 2) {
                        lineCap = Paint.Cap.ROUND;
                    }
                    else {
                        switch (bounds.lineJoin) {
                            case 1: {
                                lineCap = Paint.Cap.SQUARE;
                                break;
                            }
                            case 2: {
                                lineCap = Paint.Cap.ROUND;
                                break;
                            }
                            default: {
                                if (bounds.dashStyle != 0 && bounds.lineCap == 2) {
                                    lineCap = Paint.Cap.ROUND;
                                    break;
                                }
                                lineCap = Paint.Cap.BUTT;
                                break;
                            }
                        }
                    }

                    final Paint _result = new Paint();
                    _result.setStrokeWidth(li);
                    _result.setStrokeCap(lineCap);
                    _result.setStrokeJoin(lineJoin);
                    _result.setStrokeMiter(miterLimit);
                    _result.setStyle(Paint.Style.STROKE);

                    // When a fill paint exists its settings are copied in with Paint.set, and the
                    // style becomes FILL_AND_STROKE. The regular stroke below still runs after
                    // this pass.
                    Paint fillBrush = Strings.createFillPaint(node.attributes);
                    if (fillBrush != null) {
                        _result.set(fillBrush);
                        _result.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    this.canvas.drawPath(path, _result);
                }
            }
            final float[] array3 = new float[9];
            _nMatrix.getValues(array3);
            double m4 = array3[0];
            final double m5 = array3[4];
            // small uniform scale: the scale is moved from the canvas into the path
            final boolean noCw = m4 < 0.5 && Math.abs(m4 - m5) <= 1.0E-6 && Math.abs(m4) > 1.0E-6;
            if (noCw) {
                this.canvas.save();
                final float[] array4 = new float[9];
                _nMatrix.getValues(array4);
                final float meanSx = array4[0];
                final Canvas canvas = this.canvas;
                final float[] array5 = new float[9];
                _nMatrix.getValues(array5);
                final float n2 = array5[0];
                final float n3 = array5[4];
                final float n4 = array5[1];
                final float n5 = array5[3];
                final float n6 = array5[2];
                final float n7 = array5[5];
                final Matrix matrix = new Matrix();
                // The canvas keeps its translation and skew ratios but gets unit scale. The scale
                // is moved into the path coordinates and into the stroke paint instead; at 0.25,
                // for example, the coordinates are multiplied by 0.25 and createStrokePaint gets
                // 0.25.
                matrix.setValues(new float[] { 1.0f, n4 / n3, n6, 
                        n5 / n2, 1.0f, n7, 
                        0.0f, 0.0f, 1.0f });
                canvas.setMatrix(matrix);
                final Paint c = Strings.createStrokePaint(bounds, Math.abs(meanSx));
                final Canvas canvas2 = this.canvas;
                final float[] array6 = new float[9];
                _nMatrix.getValues(array6);
                final float n8 = array6[0];
                final float n9 = array6[4];
                final Matrix _this = new Matrix();
                _this.setValues(new float[] { n8, 0.0f, 0.0f, 0.0f, n9, 0.0f, 0.0f, 0.0f, 1.0f });
                // This changes the collected path in place, so later use of path.path sees the
                // scaled coordinates.
                path.transform(_this);
                canvas2.drawPath(path, c);
                // Restores the matrix saved just before setMatrix was called.
                this.canvas.restore();
            }
            else {
                // Ordinary stroke under the current matrix, with a width factor of 1.
                final Paint strokePaint = Strings.createStrokePaint(bounds, 1.0f);
                this.canvas.drawPath(path, strokePaint);
            }
        }
        // Uses the same flags as beginPath, so the clip and matrix it set up are undone here.
        this.restoreState(doc.util.Strings.hasTransform(node), doc.util.Strings.hasContent(node.nextSibling));
    }

    @Override
    public final void endFigure(final PathBuilder node) {
        // A figure is closed only when the node is marked closed and the collector's
        // closeSuppressed flag is false; startFigure sets that flag to true at the start of each
        // figure.
        if (!this.path.closeSuppressed && node.closed) {
            this.path.path.close();
        }
    }

    @Override
    public final void startFigure(final PathBuilder node) {
        this.path.closeSuppressed = true;
    }

    @Override
    public final void beginPath(final ContainerNode2 node) {
        this.applyTransformAndClip(node, doc.util.Strings.hasTransform(node), doc.util.Strings.hasContent(node.nextSibling));
        this.path.beginPath(node);
    }

    public final void drawBitmapNode(final LayerNode node) {
        // Raster types are handed to node.render with bitmapLoader only when resources are ready
        // and have a parent; everything else is decoded and drawn here.
        if (ImageFormats.isRasterType(node.getType()) && this.resources.isReady() && this.resources.parent != null) {
            node.render(this, this.bitmapLoader);
            return;
        }
        // The work is done on a copy, so the node passed in keeps its own children and data.
        final LayerNode pathElement = (LayerNode) node.copy();
        ChainedOperation.addIfNotEmpty(pathElement, pathElement.children);
        RasterImage bitmap = null;
        try {
            bitmap = new RasterImage(pathElement.data, this.clipBounds);
            final Bitmap v = bitmap.bitmap;
            final long n = pathElement.position;
            final long size = pathElement.size;
            final AffineMatrix getMirrorTransform = pathElement.transform;
            final Matrix matrix = this.canvas.getMatrix();
            final float[] array = new float[9];
            matrix.getValues(array);
            // With nonzero skew in both matrix slots and a width and height of at least 1, the
            // bitmap is drawn in local coordinates and the canvas matrix does the rotation.
            // Otherwise device coordinates are computed by hand below.
            if (array[1] != 0.0f && array[3] != 0.0f && !(Float.intBitsToFloat((int)size) < 1.0f) && !(doc.util.Strings.highFloat(size) < 1.0f)) {
                if (AffineMatrix.isEmpty(getMirrorTransform)) {
                    // For example, position (10.4, 20.6) and size (100, 50) round to Rect(10, 21,
                    // 110, 71).
                    final int round = Math.round(Float.intBitsToFloat((int)n));
                    final int round2 = Math.round(Strings.unpackHigh(n));
                    final int round3 = Math.round(Float.intBitsToFloat((int)size));
                    final int round4 = Math.round(doc.util.Strings.highFloat(size));
                    final Rect rect = new Rect(round, round2, round3 + round, round4 + round2);
                    this.canvas.drawBitmap(v, (Rect)null, rect, (Paint)null);
                }
                else {
                    // The bitmap bounds are mapped through the mirror transform's offset and
                    // intersected with the bitmap itself to find the crop. A positive offset is
                    // clamped to 0 for the source rectangle, while a negative one is kept.
                    final Rect2 rect2 = new Rect2(0.0f, 0.0f, v.getWidth(), v.getHeight());
                    final Rect2 rectangleF = getMirrorTransform.offset(rect2);
                    final Rect2 f = Rect2.intersect(rect2, rectangleF);
                    final Bitmap bitmap2 = Bitmap.createBitmap(v, Math.round(f.left), Math.round(f.top), Math.round(f.width), Math.round(f.height));
                    final float destLeft = (rectangleF.left > 0.0f) ? 0.0f : rectangleF.left;
                    final float destTop = (rectangleF.top > 0.0f) ? 0.0f : rectangleF.top;
                    final Rect rect3 = new Rect(Math.round(destLeft), Math.round(destTop), Math.round(destLeft + rectangleF.width), Math.round(destTop + rectangleF.height));
                    final Rect rect4 = new Rect(Math.round(Float.intBitsToFloat((int)n)), Math.round(Strings.unpackHigh(n)), Math.round(Float.intBitsToFloat((int)n) + Float.intBitsToFloat((int)size)), Math.round(Strings.unpackHigh(n) + doc.util.Strings.highFloat(size)));
                    this.canvas.drawBitmap(bitmap2, rect3, rect4, (Paint)null);
                }
            }
            else {
                final Rect2 bounds = pathElement.getBounds();
                final Matrix matrix2 = this.canvas.getMatrix();
                final float[] array2 = new float[9];
                matrix2.getValues(array2);
                final float n5 = array2[0];
                final float n6 = array2[4];
                final float n7 = array2[2];
                final float n8 = array2[5];
                // Device coordinates are local × scale + translation; for example x = 10, scaleX =
                // 1.5 and transX = 5 give 20.
                final float deviceX = Float.intBitsToFloat((int)n) * n5 + n7;
                final float deviceY = Strings.unpackHigh(n) * n6 + n8;
                final float deviceWidth = Float.intBitsToFloat((int)size) * n5;
                final float deviceHeight = doc.util.Strings.highFloat(size) * n6;
                // With no mirror transform, the bitmap fills the element's bounds under the
                // current matrix rather than the computed device rectangle.
                if (AffineMatrix.isEmpty(getMirrorTransform)) {
                    final RectF rectF = new RectF(Float.intBitsToFloat((int)bounds.getLocation()), Strings.unpackHigh(bounds.getLocation()), Float.intBitsToFloat((int)bounds.getLocation()) + bounds.width, Strings.unpackHigh(bounds.getLocation()) + bounds.height);
                    this.canvas.drawBitmap(v, (Rect)null, rectF, (Paint)null);
                }
                else {
                    final Rect2 rect5 = new Rect2(0.0f, 0.0f, v.getWidth(), v.getHeight());
                    final Rect2 rectangleF2 = getMirrorTransform.offset(rect5);
                    final Rect2 crop = Rect2.intersect(rect5, rectangleF2);
                    final int cropLeft = Math.round(crop.left);
                    final int cropTop = Math.round(crop.top);
                    final int cropWidth = Math.round(crop.width);
                    final int cropHeight = Math.round(crop.height);
                    Bitmap bitmap3 = Bitmap.createBitmap(v, cropLeft, cropTop, cropWidth, cropHeight);
                    final float scaleX = deviceWidth / rectangleF2.width;
                    final float scaleY = deviceHeight / rectangleF2.height;
                    // Absolute values are used because mirrored scales can be negative; the crop
                    // is only rescaled when both rounded sizes are nonzero.
                    final int abs = Math.abs(Math.round(cropWidth * scaleX));
                    final int abs2 = Math.abs(Math.round(cropHeight * scaleY));
                    if (abs != 0 && abs2 != 0) {
                        bitmap3 = Bitmap.createScaledBitmap(bitmap3, abs, abs2, true);
                    }
                    final float sourceLeft = (rectangleF2.left > 0.0f) ? 0.0f : (rectangleF2.left * scaleX);
                    final float sourceTop = (rectangleF2.top > 0.0f) ? 0.0f : (rectangleF2.top * scaleY);
                    final Rect rect7 = new Rect(Math.round(sourceLeft), Math.round(sourceTop), Math.round(sourceLeft + deviceWidth), Math.round(sourceTop + deviceHeight));
                    final Rect rect8 = new Rect(Math.round(deviceX), Math.round(deviceY), Math.round(deviceX + deviceWidth), Math.round(deviceY + deviceHeight));
                    final float[] array3 = new float[9];
                    matrix2.getValues(array3);
                    final float n15 = array3[1];
                    final float n16 = array3[3];
                    Matrix matrix3;
                    // With no skew an identity matrix is used, since rect8 is already in device
                    // coordinates. Otherwise the skew is measured from the translation origin: x'
                    // = x + (skewX/scaleY)(y − transY), so a point at y = transY does not move.
                    if (n15 == 0.0f && n16 == 0.0f) {
                        matrix3 = new Matrix();
                    }
                    else {
                        final float n17 = array3[0];
                        final float n18 = array3[4];
                        final float n19 = array3[2];
                        final float n20 = array3[5];
                        matrix3 = new Matrix();
                        matrix3.setValues(new float[] { 1.0f, n15 / n18, -(n15 * n20) / n18, n16 / n17, 1.0f, -(n16 * n19) / n17, 0.0f, 0.0f, 1.0f });
                    }
                    this.canvas.setMatrix(matrix3);
                    this.canvas.drawBitmap(bitmap3, rect7, rect8, (Paint)null);
                    // The matrix read before the draw is put back, so later elements are not left
                    // in device space.
                    this.canvas.setMatrix(matrix2);
                }
            }
        }
        catch (Exception ex) {
        }
        finally {
            // The decoded image is recycled even when drawing fails; the catch above swallows
            // exceptions from this branch.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public final void visitVector(final PackedVector4 node) {
        // Path geometry goes to the shared collector that endPath draws from.
        this.path.visitVector(node);
    }

    @Override
    public final void visitShape(final PathShape node) {
        this.path.visitShape(node);
    }

    /**
     * canvas.restore runs first and undoes a clip save when translate is set; then, when rotate is
     * set, the matrix saved by applyTransformAndClip is popped, and an empty stack is skipped.
     */
    public final void restoreState(final boolean rotate, final boolean translate) {
        if (translate) {
            this.canvas.restore();
        }
        if (rotate && !this.matrixStack.isEmpty()) {
            this.canvas.setMatrix(this.matrixStack.pop());
        }
    }
}
