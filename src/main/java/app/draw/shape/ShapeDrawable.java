/*
 * Renders a shape model onto an Android Canvas, keeping geometry, fill and outline sources in
 * parent chains so that a drawable bound to another inherits any value it lacks. The constructor
 * calls updateMatrix, which creates the gradient builders, resolves the geometry (the "Rect"
 * preset when the model gives none), sets up the fill and line sources, and configures fillPaint
 * and strokePaint. refresh and bindTo run updateGeometry and both configure methods again once
 * sizes or parents change. draw turns each evaluated sub-path's move, line, arc and Bézier
 * commands into a scaled android Path, fills it with a shade derived from fillPaint and strokes it
 * with strokePaint. Layered radial gradients are built into shaderSet by configureFillPaint and
 * read back by draw, so the two must agree on the fill value.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import app.resources.ResourceLoader;
import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.CubicBezToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathCommand;
import app.drawing.PathDefinition;
import app.drawing.PresetShapes;
import app.drawing.PathSource;
import app.drawing.QuadBezToCommand;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.slide.DocumentModel;
import app.slide.ImagePart;
import app.slide.Page;
import app.text.style.PropertiedShape;
import app.text.measure.UnitConverter;
import app.keygen.SequenceId;
import app.style.ColorRange;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.ArrayValue;
import app.style.EmptyElement;
import app.style.EnumValue;
import app.style.GradientElement;
import app.style.IntArrayValue;
import app.style.Info;
import app.style.ObjectValue;
import app.style.PairValue;
import app.style.RadialFill;
import app.style.RangeValue;
import app.style.StyleRegistry;
import app.style.ValueBase;
import document.enums.LineCap;
import document.enums.LineJoin;
import document.enums.PatternType;
import document.enums.ShapeKind;
import d.f.b.e.o.tableprops.ListPropertiesGetter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Subclasses inherit the whole paint and geometry pipeline; every reference field below is first
 * assigned in updateMatrix, which the constructor runs, so none of them is null once construction
 * finishes.
 */
public abstract class ShapeDrawable extends ShapeView {
    // Per-shape rendering state
    public ListPropertiesGetter styleProperties;
    /**
     * Holds the PathDefinition. resolveValue returns the first non-null value found walking up the
     * parents, so a bound drawable with no own geometry uses its parent's.
     */
    public ValueChain geometryRef;
    /**
     * Source of the fill value (solid colour, image, pattern or gradient) that configureFillPaint
     * switches on; draw also reads it to decide how to paint layered radial fills.
     */
    public ValueChain fillPaintRef;
    /**
     * Colour used when a solid fill is AUTO, and passed to every gradient builder call as its
     * extra colour argument.
     */
    public ValueChain fillColorRef;
    /**
     * Paint for the interior; draw temporarily swaps its colour per sub-path shade and then
     * restores it.
     */
    public Paint fillPaint;
    /**
     * Receives the layered gradients for radial fills of the third mapped kind; draw clips to its
     * paths and applies its shaders one layer at a time.
     */
    public GradientBuilder shaderSet;
    /**
     * Receives layered gradients for radial line fills; filled by configureStrokePaint in the same
     * way shaderSet is filled for the interior.
     */
    public GradientBuilder strokeShaderSet;
    /**
     * Colour used when a solid line fill is AUTO.
     */
    public ValueChain strokeColorRef;
    public Paint strokePaint;
    // Reusable scratch objects for path drawing
    public RectF bounds;
    /**
     * Reused for every sub-path: draw resets it before each sub-path is rebuilt, so it never
     * carries commands from one sub-path into the next.
     */
    public Path path;


    /**
     * Rebuilds the given paint entirely from the resolved fill value. The value type decides
     * between a solid colour, a bitmap shader, a tinted pattern shader or a gradient shader, and
     * any opacity on the value is applied last.
     */
    public void configureFillPaint(Paint paint) {
        // Reset, anti-alias, fill style
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Page page = this.context;
        // Resolving through the chain lets an inherited fill apply when this shape has none of its
        // own.
        ValueBase fillValue = (ValueBase) fillPaintRef.resolveValue();
        int transparent = Color.TRANSPARENT;

        if (fillValue != null) {
            // ── ColorWrapper — solid colour ──────────
            if (ColorWrapper.class.isInstance(fillValue)) {
                // Solid fill. AUTO takes the colour from fillColorRef, DEFAULT stays transparent,
                // and any other colour is resolved against the page's colour resolver.
                ColorWrapper colorWrapper = (ColorWrapper) fillValue;
                ColorValue cv = colorWrapper.color;
                int solidColor = transparent;
                // AUTO with no referenced colour falls through to the DEFAULT test; it is not
                // DEFAULT, so it is then resolved as an ordinary colour.
                if (cv.sameAs(ColorValue.AUTO) && fillColorRef.resolveValue() != null) {
                    // AUTO: fall back to the referenced fill colour
                    cv = (ColorValue) fillColorRef.resolveValue();
                    solidColor = cv.toColor(page.getColorResolver());
                } else if (cv.sameAs(ColorValue.DEFAULT) == false) {
                    solidColor = cv.toColor(page.getColorResolver());
                }
                paint.setColor(solidColor);

            // ── RangeValue — bitmap fill ──────────────
            } else if (RangeValue.class.isInstance(fillValue)) {
                // Image fill, keyed by the fill's SequenceId into the document's image parts; a
                // missing part makes the fill transparent.
                RangeValue blipFill = (RangeValue) fillValue;
                SequenceId key = blipFill.context;
                ImagePart img = page.document.getImagePart(key);
                if (img == null) {
                    paint.setColor(transparent);
                } else {
                    Bitmap bmp;
                    // A locked fill loads the image at its own size and tiles it with REPEAT on
                    // both axes. Otherwise the image is loaded scaled to the shape's pivot size
                    // and mirrored vertically where it repeats.
                    if (blipFill.locked) {
                        bmp = host.spacing.loadBitmap(img, key);
                    } else {
                        // Bitmap scaled to the shape size
                        bmp = host.spacing.loadScaledBitmap(img, key, (int) getPivotX(), (int) getPivotY());
                    }
                    // When no bitmap loads, the paint keeps its state from reset, with no shader
                    // set.
                    if (bmp != null) {
                        // An opaque colour is set so that the paint's alpha does not fade the
                        // shader; the opacity step at the end can still lower it.
                        paint.setColor(Color.BLACK);
                        BitmapShader shader = blipFill.locked
                            ? new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                            : new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
                        paint.setShader(shader);
                    }
                }

            } else if (PairValue.class.isInstance(fillValue) == false) {
                // ── ColorRange — pattern image tinted between two colours ───
                if (ColorRange.class.isInstance(fillValue)) {
                    // Pattern fill: the pattern bitmap named by the axis type's fileName is tinted
                    // by a colour matrix that blends between the start and end colours.
                    ColorRange colorRange = (ColorRange) fillValue;
                    ColorValue endColor = colorRange.end;
                    ColorValue startColor = colorRange.start;
                    PatternType shape = colorRange.axis;
                    float[] lut = GradientBuilder.blendColorMatrix(
                        startColor.toColor(page.getColorResolver()),
                        endColor.toColor(page.getColorResolver()));
                    Bitmap clutBmp = null;
                    // An IOException while reading is swallowed and leaves the bitmap null, which
                    // is then handled the same way as a decode failure.
                    try (InputStream in = ResourceLoader.openResource(shape.fileName)) {
                        clutBmp = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                    }
                    // The colour filter recolours the pattern pixels before they are drawn;
                    // without a decoded bitmap the fill becomes transparent.
                    if (clutBmp != null) {
                        paint.setColorFilter(new ColorMatrixColorFilter(lut));
                        paint.setShader(new BitmapShader(clutBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    } else {
                        paint.setColor(transparent);
                    }
                } else {
                    // Unknown fill type — clear to transparent
                    paint.setColor(transparent);
                }

            // ── PairValue — gradient fills ────
            } else if (GradientElement.class.isInstance(fillValue)) {
                // Linear gradient; the shape size is passed with the pivot Y value first and the
                // pivot X value second, the same argument order every gradient call here uses.
                Shader gradShader = GradientBuilder.linearGradient(
                    (GradientElement) fillValue, page.getColorResolver(), getPivotY(), getPivotX(), (ColorValue) fillColorRef.resolveValue());
                paint.setShader(gradShader);
            } else if (RadialFill.class.isInstance(fillValue)) {
                RadialFill fillElement = (RadialFill) fillValue;
                // The switch map converts the radial fill's ShapeKind ordinal into a case number.
                // Cases 1 and 2 set a single radial shader on the paint, case 3 prepares clipped
                // layers in shaderSet for draw, and any other kind leaves the paint without a
                // shader.
                switch (EnumSwitchMaps.shapeKindMap[((ShapeKind) fillElement.color.value).ordinal()])
                {
                    case 1:
                    case 2:
                        Shader gradShader = GradientBuilder.radialGradient(
                            fillElement, page.getColorResolver(), getPivotY(), getPivotX(), (ColorValue) fillColorRef.resolveValue());
                        paint.setShader(gradShader);
                        break;
                    case 3:
                        shaderSet.buildGradients(fillElement, page.getColorResolver(), getPivotY(), getPivotX(), (ColorValue) fillColorRef.resolveValue());
                        break;
                    default:
                        break;
                }
            }
        } else {
            // null fill value — clear to transparent
            paint.setColor(transparent);
        }

        // ── Apply opacity (stored in thousandths of a percent) ────
        if (fillValue != null && fillValue.info != null) {
            // Opacity is stored in thousandths of a percent; for example 50000 gives 50000 / 1000
            // / 100 = 0.5 and an alpha of (int)(0.5 * 255) = 127. It also scales shader output,
            // because the alpha is set after the shader.
            float opacity = fillValue.info.value / 1000.0f / 100.0f;
            paint.setAlpha((int) (opacity * 255.0f));
        }
    }

    /**
     * Rebuilds strokePaint from the line properties: cap, join, miter, width and dash come first,
     * then the line fill picks a colour, gradient or pattern. Each handled fill kind returns
     * early; an empty line fill, or a pattern bitmap that does not decode, reaches the transparent
     * colour set at the end.
     */
    public final void configureStrokePaint() {
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // An empty line fill means no outline is drawn
        boolean noStroke = (ValueBase) styleProperties.getProperty(1804) instanceof EmptyElement;
        int matchedColorInt = 0;

        if (!noStroke) {
            // Line cap
            Paint.Cap cap;
            EnumValue capValue = (EnumValue) styleProperties.getProperty(1813);
            // The cap property is read as a LineCap and mapped through the switch map's ordinal
            // table; an unmapped value passes a null cap.
            switch (LineStyleSwitchMaps.lineCapMap[((LineCap) capValue.value).ordinal()]) {
                case 1: cap = Paint.Cap.BUTT;   break;
                case 2: cap = Paint.Cap.ROUND;  break;
                case 3: cap = Paint.Cap.SQUARE; break;
                default: cap = null; break;
            }
            strokePaint.setStrokeCap(cap);
            // Line join style
            Paint.Join join = null;
            EnumValue joinValue = (EnumValue) styleProperties.getProperty(1811);
            // Join is mapped the same way; an unmapped value leaves join null.
            switch (LineStyleSwitchMaps.lineJoinMap[((LineJoin) joinValue.value).ordinal()]) {
                case 1: join = Paint.Join.ROUND; break;
                case 2: join = Paint.Join.BEVEL; break;
                case 3: join = Paint.Join.MITER; break;
                default: break;
            }
            strokePaint.setStrokeJoin(join);
            // Miter limit is stored in thousandths
            strokePaint.setStrokeMiter(((Info) styleProperties.getProperty(1812)).value / 1000.0f);
            // The raw width is converted through the host before it is used as the pixel stroke
            // width; the dash code below converts it the same way again.
            float strokeWidth = host.toEmu(styleProperties.getIntProperty1801());
            strokePaint.setStrokeWidth(strokeWidth);

            // Dash pattern: entries are multiples of the line width, a custom dash's (an
            // IntArrayValue) thousandths of a percent of it
            ArrayValue dashPattern = (ArrayValue) styleProperties.getProperty(1803);
            // No pattern and a custom dash of no stops mean a solid line. The check on no pattern
            // is by class, so any instance of that class counts as empty.
            if (dashPattern != null
                    && ArrayValue.NONE.getClass().isInstance(dashPattern) == false
                    && dashPattern.values().length != 0) {

                // Each interval is a dash entry times pixelsPerUnit. With a converted width of 4
                // px, a plain entry of 3 gives 12 px, while a custom entry of 300000 gives 300000
                // * 4 / 100000 = 12 px.
                int[] values = dashPattern.values();
                float pixelsPerUnit = host.toEmu(styleProperties.getIntProperty1801())
                        / (IntArrayValue.class.isInstance(dashPattern) ? 100000.0f : 1.0f);
                float[] intervals = new float[values.length];
                int index = 0;
                while (index != values.length) {
                    intervals[index] = values[index] * pixelsPerUnit;
                    index++;
                }
                // A phase of 2 shifts where the dash pattern starts along the path by 2 px.
                strokePaint.setPathEffect(new DashPathEffect(intervals, 2.0F));
            }

            // ── Stroke paint color/shader from the line fill ────────────────
            Page page = context;
            // The same line fill that was tested for emptiness is now read to choose the outline's
            // colour or shader.
            ValueBase explicitStroke = (ValueBase) styleProperties.getProperty(1804);
            // Solid line colour follows the fill's rules: AUTO uses strokeColorRef when it
            // resolves, DEFAULT leaves 0 (transparent), and any other colour is resolved; the
            // wrapper's own opacity then sets the alpha.
            if (ColorWrapper.class.isInstance(explicitStroke)) {
                ColorWrapper colorWrapper = (ColorWrapper) explicitStroke;
                ColorValue cv = colorWrapper.color;
                if (cv.sameAs(ColorValue.AUTO) && strokeColorRef.resolveValue() != null) {
                    cv = (ColorValue) strokeColorRef.resolveValue();
                    matchedColorInt = cv.toColor(page.getColorResolver());
                } else if (cv.sameAs(ColorValue.DEFAULT) == false) {
                    matchedColorInt = cv.toColor(page.getColorResolver());
                }
                strokePaint.setColor(matchedColorInt);

                if (colorWrapper.info != null) {
                    // Same thousandths-of-a-percent scale as the fill opacity: 100000 gives a
                    // fully opaque 255.
                    float opacity = colorWrapper.info.value / 1000.0f / 100.0f;
                    strokePaint.setAlpha((int) (opacity * 255.0f));
                }
                return;
            }

            // A linear gradient line fill is given the fill colour reference, not strokeColorRef,
            // as its extra colour.
            if (GradientElement.class.isInstance(explicitStroke)) {
                Shader gradShader = GradientBuilder.linearGradient((GradientElement) explicitStroke, page.getColorResolver(),
                                                        this.getPivotY(), this.getPivotX(), (ColorValue) this.fillColorRef.resolveValue());
                strokePaint.setShader(gradShader);
                return;
            }

            if (RadialFill.class.isInstance(explicitStroke)) {
                RadialFill fillElement = (RadialFill) explicitStroke;
                // For line fills, mapped cases 1 and 3 build layers into strokeShaderSet and case
                // 2 sets a radial shader directly on strokePaint; every radial kind returns
                // without reaching the transparent fallback.
                switch (EnumSwitchMaps.shapeKindMap[((ShapeKind) fillElement.color.value).ordinal()])
                {
                    case 1:
                    case 3: {
                        // `strokeShaderSet` generates multiple gradient layers
                        strokeShaderSet.buildGradients(fillElement, page.getColorResolver(), this.getPivotY(), this.getPivotX(), (ColorValue) this.fillColorRef.resolveValue());
                        break;
                    }
                    case 2: {
                        Shader gradShader = GradientBuilder.radialGradient(
                            fillElement, page.getColorResolver(), getPivotY(), getPivotX(), (ColorValue) fillColorRef.resolveValue());
                        strokePaint.setShader(gradShader);
                        return;
                    }
                    default:
                        break;
                }
                return;
            }

            // Line fill types not handled above return here, so strokePaint keeps its reset state
            // plus the cap, join, width and dash already set.
            if (ColorRange.class.isInstance(explicitStroke) == false) {
                return;
            }
            ColorRange range = (ColorRange) explicitStroke;
            ColorValue endColor = range.end;
            ColorValue startColor = range.start;
            PatternType shape = range.axis;
            // Pattern line fill, built like the pattern fill: the start-to-end colour matrix tints
            // the bitmap named by the axis type.
            float[] lut = GradientBuilder.blendColorMatrix(
                startColor.toColor(page.getColorResolver()),
                endColor.toColor(page.getColorResolver()));
            Bitmap bmp = null;
            try (InputStream in = ResourceLoader.openResource(shape.fileName)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
            }
            // Only a decoded bitmap returns here; a failed load falls through to the transparent
            // colour below.
            if (bmp != null) {
                ColorMatrixColorFilter cm = new ColorMatrixColorFilter(lut);
                strokePaint.setColorFilter(cm);
                strokePaint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                return;
            }
        }
        // Reached for an empty line fill or a failed pattern load, so no outline is visible.
        strokePaint.setColor(Color.TRANSPARENT);
    }

    // ── Computed properties ───────────────────────────────────────────────────

    /**
     * Bounding rect of the evaluated geometry; falls back to (0, 0, w, h) if none is available.
     */
    public final Rect2 getIntrinsicRect() {
        // Throws if geometryRef resolves to null; only a null bounds result from an evaluated
        // definition triggers the fallback.
        Rect2 pathBounds = ((PathDefinition) geometryRef.resolveValue()).getBounds();
        if (pathBounds == null) {
            // The fallback size uses the same pivot values that updateGeometry assigns as the
            // definition's width and height.
            return new Rect2(0, 0, (int) getPivotX(), (int) getPivotY());
        }
        return pathBounds;
    }

    // ── Constructor ───────────────────────────────────────────────────────────

    public ShapeDrawable(UnitConverter host, Page page, PropertiedShape shape, ScaleSource scaleSource) {
        // The superclass must be constructed first, because updateMatrix reads model, context and
        // host from it.
        super(host, page, shape, scaleSource);
        // Every chain and paint is created here, so a drawable is usable for drawing as soon as it
        // is constructed.
        updateMatrix();
    }

    /**
     * Rebuild geometry and paints.
     */
    @Override
    public void refresh() {
        // The superclass refresh runs first, so the pivot size read by updateGeometry and the
        // paint setup is current.
        super.refresh();
        // Geometry is re-evaluated before the paints, because gradient and image setup read the
        // same pivot size.
        updateGeometry();
        configureFillPaint(fillPaint);
        configureStrokePaint();
    }

    /**
     * Sets the resolved definition's width and height to the pivot size and evaluates it, which
     * prepares the sub-paths that draw iterates. The scratch oval and path are then replaced.
     */
    public final void updateGeometry() {
        // With an inherited geometry the parent's definition object is resized here, because the
        // chain returns the shared object itself.
        PathDefinition pathDefinition = (PathDefinition) geometryRef.resolveValue();
        pathDefinition.width = getPivotX();
        pathDefinition.height = getPivotY();
        pathDefinition.evaluate();
        bounds = new RectF();
        path = new Path();
    }

    /**
     * Initialize geometry and paint objects from the shape model.
     */
    public void updateMatrix() {
        // Both builders must exist before configureFillPaint and configureStrokePaint, which may
        // call buildGradients on them.
        shaderSet = new GradientBuilder();
        strokeShaderSet = new GradientBuilder();

        PropertiedShape shape = (PropertiedShape) this.model;
        Page page = context;

        // Resolve geometry, defaulting to a rectangle
        PathDefinition effectiveGeometry;
        {
            // The model's PathSource provides the geometry; when it is absent or yields nothing,
            // the "Rect" preset is used, so geometryRef starts with a non-null value.
            PathSource geomRef = shape.image;
            if (geomRef != null) {
                effectiveGeometry = geomRef.getPath();
            } else {
                effectiveGeometry = null;
            }
            if (effectiveGeometry == null) {
                effectiveGeometry = PresetShapes.create("Rect");
            }
        }
        this.geometryRef = new ValueChain(effectiveGeometry);
        // Evaluating now gives the definition its width, height and sub-paths before anything
        // reads them.
        updateGeometry();

        // Initialize fill paint: own fill first, else the referenced one
        ValueBase paintVal = shape.outline;
        // The shape's own fill wins; only when it is null is the referenced fill resolved against
        // the document model, and with no reference the value stays null, which later paints
        // transparent.
        if (paintVal == null) {
            DocumentModel document = page.getRect();
            paintVal = shape.textBody2 != null
                ? (ValueBase) shape.textBody2.resolve(document)
                : null;
        }
        this.fillPaintRef = new ValueChain(paintVal);
        // The reference's default value serves as the AUTO colour and the gradients' extra colour;
        // it is null when there is no reference.
        this.fillColorRef = new ValueChain(shape.textBody2 != null ? shape.textBody2.defaultValue() : null);
        this.fillPaint = new Paint();
        // fillPaintRef, fillColorRef and shaderSet are all assigned above, and configureFillPaint
        // depends on each of them.
        configureFillPaint(this.fillPaint);

        // Initialize style/line properties
        this.styleProperties = new ListPropertiesGetter(shape.style);

        // Referenced line style becomes the parent of the shape's own properties
        DocumentModel document = page.getRect();
        StyleRegistry textShader = null;
        // The referenced line style resolves to an ObjectValue wrapping a StyleRegistry; it
        // becomes the parent so the shape's own properties override it.
        if (shape.caption != null)
            textShader = (StyleRegistry) (
                (ObjectValue) shape.caption.resolve(document)).value;
        if (textShader != null) {
            this.styleProperties.parent = new ListPropertiesGetter(textShader);
        }

        // Initialize stroke (line) paint
        this.strokeColorRef = new ValueChain(shape.caption != null ? shape.caption.defaultValue() : null);
        this.strokePaint = new Paint();
        configureStrokePaint();
    }


        /**
         * Attach this drawable to another one whose values are inherited where this one has none.
         */
        @Override
        public void bindTo(ShapeView other) {
            // The superclass binding runs first; the cast further down throws if other is not a
            // ShapeDrawable.
            super.bindTo(other);
            doc.util.Strings.checkArgument(ShapeDrawable.class.isInstance(other));
            ShapeDrawable shapeDrawable = (ShapeDrawable) other;

            ValueChain geomChain = this.geometryRef;
            ValueChain srcChain  = shapeDrawable.geometryRef;
            // Linking the chains makes this drawable fall back to other's geometry, fill and line
            // values wherever its own are null; the geometry is then re-evaluated at this
            // drawable's size.
            geomChain.parent = srcChain;
            this.updateGeometry();

            // Fill value and fill colour are linked before the fill paint is rebuilt, so AUTO
            // colours and gradients can use inherited values.
            this.fillPaintRef.parent = shapeDrawable.fillPaintRef;
            {
                this.fillColorRef.parent = shapeDrawable.fillColorRef;
            }
            this.configureFillPaint(this.fillPaint);

            // When a referenced line style is already the parent, other's properties are attached
            // above it, replacing whatever parent that style node had; otherwise they become the
            // direct parent.
            ListPropertiesGetter styleChain = this.styleProperties;
            ListPropertiesGetter styleNode  = styleChain.parent;
            (styleNode != null ? styleNode : styleChain).parent = shapeDrawable.styleProperties;

            // The stroke is rebuilt after both the style chain and strokeColorRef are linked,
            // because it reads both.
            this.strokeColorRef.parent = shapeDrawable.strokeColorRef;
            this.configureStrokePaint();
            // Requests a redraw so the new inherited values become visible.
            this.host.view.invalidate();
        }

    @Override
    public void draw(Canvas canvas) {
        // The superclass draws first, so the fill and outline are painted on top of whatever it
        // draws.
        super.draw(canvas);

        // With no resolved geometry nothing further is drawn.
        if (geometryRef.resolveValue() != null) {
            // Process each sub-path
            for (Path2 evalPath : (List<Path2>) ((PathDefinition) geometryRef.resolveValue())
                .getPaths()) {
                path.reset();

                List commands = evalPath.commands;

                // Scale factors map the sub-path's own coordinate space onto the evaluated size.
                double evalWidth  = ((PathDefinition) geometryRef.resolveValue()).width;
                double evalHeight = ((PathDefinition) geometryRef.resolveValue()).height;
                Double pathWidth  = evalPath.width;
                Double pathHeight = evalPath.height;
                double scaleBaseWidth  = (pathWidth  == null) ? evalWidth  : (double) pathWidth;
                double scaleBaseHeight = (pathHeight == null) ? evalHeight : (double) pathHeight;
                double scaleX = evalWidth  / scaleBaseWidth;
                double scaleY = evalHeight / scaleBaseHeight;
                // A zero sub-path size gives an infinite or NaN ratio; both are forced to 1 so
                // that coordinates stay finite.
                if (Double.isNaN(scaleX) || Double.isInfinite(scaleX)) scaleX = 1.0;
                if (Double.isNaN(scaleY) || Double.isInfinite(scaleY)) scaleY = 1.0;

                // The start point is what a close command returns the current point to; arcs need
                // the current point to locate their ellipse.
                double startX = 0.0;    // x of the sub-path start
                double startY = 0.0;    // y of the sub-path start
                double curX   = 0.0;    // current x (updated by each command)
                double curY   = 0.0;    // current y (updated by each command)
                boolean firstCmd = true; // true until the first drawing command of a sub-path is processed

                for (int cmdIndex = 0; cmdIndex < commands.size(); cmdIndex++) {
                    PathCommand cmd = (PathCommand) commands.get(cmdIndex);

                    if (cmd instanceof CloseCommand) {
                        // After a close the current point moves back to the sub-path start, and
                        // the next drawing command records a new start.
                        path.close();
                        // After close, current point = sub-path start
                        curX = startX;
                        curY = startY;
                        firstCmd = true; // next command starts a new sub-path

                    } else if (cmd instanceof MoveTo)  {
                        MoveTo moveTo = (MoveTo) cmd;
                        // Scale cmd coordinates into screen space
                        curX = moveTo.x * scaleX;
                        curY = moveTo.y * scaleY;
                        if (firstCmd) {
                            startX = curX;
                            startY = curY;
                            firstCmd = false;
                        }
                        path.moveTo((float) curX, (float) curY);

                    } else if (cmd instanceof LineTo) {
                        LineTo lineTo = (LineTo) cmd;
                        curX = lineTo.x * scaleX;
                        curY = lineTo.y * scaleY;
                        if (firstCmd) {
                            startX = curX;
                            startY = curY;
                            firstCmd = false;
                        }
                        path.lineTo((float) curX, (float) curY);

                    } else if (cmd instanceof ArcToCommand) {
                        ArcToCommand arc = (ArcToCommand) cmd;
                        double startRad;
                        double sweepRad;
                        double endRad;
                        // Scale cmd radii into screen space.
                        double radiusX = arc.radiusX * scaleX;
                        double radiusY = arc.radiusY * scaleY;
                        // Angles are given in 1/60000 degree units.
                        startRad = arc.startAngle / 60000.0;
                        sweepRad = arc.sweepAngle / 60000.0;

                        while (startRad < 0.0) startRad += 360.0;

                        // The end angle is not normalised: a start of 270 with a sweep of 180
                        // gives 450, which ellipseAngle handles through its turn count.
                        endRad = startRad + sweepRad;

                        // Ellipse centre, derived from the current point lying on it at the start angle.
                        double cx = curX;
                        double cy;
                        if (startRad == 90.0) {
                            cy = curY - radiusY;
                        } else if (startRad == 270.0) {
                            cy = curY + radiusY;
                        } else {
                            // Offset of the point at angle θ on an ellipse with radii a and b: x =
                            // ab/√(a²tan²θ + b²) and y = x·tanθ. At θ = 0, x = a and y = 0, so the
                            // centre is a to the left of the current point.
                            double s = Math.tan(Math.toRadians(startRad));
                            double _t = Math.sqrt(radiusX * radiusX * s * s + radiusY * radiusY);
                            double _c = (radiusX * radiusY) / _t;
                            double _s = (radiusX * radiusY * s) / _t;

                            // Between 90 and 270 degrees the point lies on the left half, so both
                            // offset signs flip.
                            if (90.0 <= startRad && 270.0 >= startRad) { _c = -_c; _s = -_s; }

                            cx -= _c;
                            cy = curY - _s;
                        }

                        // The oval for arcTo is the centre plus and minus the radii, with y
                        // growing downward as on the Canvas.
                        double top    = cy - radiusY;
                        double bottom = cy + radiusY;
                        bounds.set((float) (cx - radiusX), (float) top,
                                   (float) (cx + radiusX),
                                   (float) bottom);

                        // Both angles are converted to parametric angles before the sweep is taken
                        // as their difference.
                        double sa = ellipseAngle(radiusX, radiusY, startRad);
                        double sw = ellipseAngle(radiusX, radiusY, endRad) - sa;

                        // Sweeps above 359.98 degrees are clamped; for example a full 360-degree
                        // sweep becomes 359.98.
                        if (sw > 359.98) sw = 359.98;
                        if (sw >= 359.985) sw = 359.985;

                        // arcTo draws a line from the current point to the start of the arc when
                        // the two differ.
                        path.arcTo(bounds, (float) sa, (float) sw);

                        // New current point: the ellipse point at the end angle
                        if (endRad == 90.0) {
                            curX = cx;
                            curY = bottom;
                        } else if (endRad == 270.0) {
                            curX = cx;
                            curY = top;
                        } else {
                            double _t  = Math.tan(Math.toRadians(endRad));
                            double _st = Math.sqrt(radiusX * radiusX * _t * _t + radiusY * radiusY);
                            double _c  = (radiusX * radiusY) / _st;
                            double _s  = (radiusX * radiusY * _t) / _st;
                            if (90.0 <= endRad && 270.0 >= endRad) { _c = -_c; _s = -_s; }
                            if (180.0 <= endRad && 360.0 <= endRad) _s = -_s;
                            curX = cx + _c;
                            curY = cy + _s;
                        }
                        // An arc that opens a sub-path records its end point as the start, because
                        // arcs do not move to their own start point.
                        if (firstCmd) {
                            startY = curY;
                            startX = curX;
                            firstCmd = false;
                        }

                    } else if (cmd instanceof QuadBezToCommand) {
                        // ── quadTo: 1 control + 1 end → Path.quadTo ─────
                        QuadBezToCommand quad = (QuadBezToCommand) cmd;
                        // The end point becomes the current point, and the control point is scaled
                        // only when it is passed to quadTo.
                        curX = quad.endX * scaleX;
                        curY = quad.endY * scaleY;
                        path.quadTo((float)(quad.controlX * scaleX),
                                    (float)(quad.controlY * scaleY),
                                    (float) curX, (float) curY);
                        if (firstCmd) { startX = curX; startY = curY; firstCmd = false; }

                    } else if (cmd instanceof CubicBezToCommand) {
                        // ── curveTo: 2 control + 1 end → Path.cubicTo ─────────
                        CubicBezToCommand cubic = (CubicBezToCommand) cmd;
                        // Both control points and the end point are scaled; only the end point
                        // becomes the current point.
                        curX = cubic.endX * scaleX;
                        curY = cubic.endY * scaleY;
                        path.cubicTo((float)(cubic.control1X * scaleX), (float)(cubic.control1Y * scaleY),
                                     (float)(cubic.control2X * scaleX), (float)(cubic.control2Y * scaleY),
                                     (float) curX, (float) curY);
                        if (firstCmd) { startX = curX; curX = startX; startY = curY; curY = startY; firstCmd = false; }
                    }
                }

                // A sub-path whose fill mode is None is not filled, but it can still be stroked
                // below.
                if (evalPath.fill != ShadeMode.None) {
                    // The configured colour is saved, because each sub-path may shade it
                    // differently and later sub-paths need the original.
                    int fillColorInt = fillPaint.getColor();
                    int shadeColor;
                    // Shades are integer scalings of each channel, and Color.rgb makes them fully
                    // opaque. Case 1 keeps the colour unchanged, alpha included. For red 200: case
                    // 2 gives 120 and case 3 gives 160. For red 100: case 4 gives 155*102/255 +
                    // 100 = 162 and case 5 gives 155*51/255 + 100 = 131. Any other mode uses 0,
                    // which is transparent.
                    switch (EnumSwitchMaps.shadeModeMap[evalPath.fill.ordinal()])
                    {
                        case 1:   // normal fill
                            shadeColor = fillColorInt;
                            break;
                        case 2: { // 60% of the fill colour
                            int r = Color.red(fillColorInt) * 3 / 5;
                            int g = Color.green(fillColorInt) * 3 / 5;
                            shadeColor = Color.rgb(r, g, Color.blue(fillColorInt) * 3 / 5);
                            break;
                        }
                        case 3: { // 80% of the fill colour
                            int r = Color.red(fillColorInt) * 4 / 5;
                            int g = Color.green(fillColorInt) * 4 / 5;
                            shadeColor = Color.rgb(r, g, Color.blue(fillColorInt) * 4 / 5);
                            break;
                        }
                        case 4: { // 60% fill + 40% white
                            int red = Color.red(fillColorInt);
                            int green = Color.green(fillColorInt);
                            int blue = Color.blue(fillColorInt);
                            int r = (255 - red) * 102 / 255 + red;
                            int g = (255 - green) * 102 / 255 + green;
                            shadeColor = Color.rgb(r, g, (255 - blue) * 102 / 255 + blue);
                            break;
                        }
                        case 5: { // 80% fill + 20% white
                            int red = Color.red(fillColorInt);
                            int green = Color.green(fillColorInt);
                            int blue = Color.blue(fillColorInt);
                            int r = (255 - red) * 51 / 255 + red;
                            int g = (255 - green) * 51 / 255 + green;
                            shadeColor = Color.rgb(r, g, (255 - blue) * 51 / 255 + blue);
                            break;
                        }
                        default:
                            shadeColor = 0;
                            break;
                    }
                    fillPaint.setColor(shadeColor);

                    // Gradient and non-pair fills are painted with a single drawPath. Radial fills
                    // go through the kind switch below, and other pair-valued fills are not
                    // painted at all.
                    if (PairValue.class.isInstance(fillPaintRef.resolveValue()) && GradientElement.class.isInstance(fillPaintRef.resolveValue()) == false) {
                        if (RadialFill.class.isInstance(fillPaintRef.resolveValue())) {
                            RadialFill fillElement = (RadialFill) fillPaintRef.resolveValue();
                            switch (EnumSwitchMaps.shapeKindMap[((ShapeKind) fillElement.color.value).ordinal()])
                            {
                                case 1:
                                case 2:
                                    canvas.drawPath(path, fillPaint);
                                    break;

                                case 3: {
                                    // `shaderSet` holds multiple gradient layers, each clipped to its own region
                                    GradientBuilder layers = shaderSet;
                                    if (layers.shaders != null && layers.shaders.length > 0
                                              && layers.paths != null && layers.paths.length > 0) {
                                        // Each layer is clipped inside its own save/restore, so
                                        // the clips never combine; the path is redrawn once per
                                        // layer with that layer's shader.
                                        for (int layerIndex = 0; layerIndex < 4; layerIndex++) {
                                            canvas.save();
                                            canvas.clipPath(shaderSet.paths[layerIndex]);
                                            fillPaint.setShader(shaderSet.shaders[layerIndex]);
                                            canvas.drawPath(path, fillPaint);
                                            canvas.restore();
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } else {
                        canvas.drawPath(path, fillPaint);
                    }
                    // Restores the saved colour so the next sub-path and the next
                    // configureFillPaint call start from the configured fill.
                    fillPaint.setColor(fillColorInt);
                }

                // Only sub-paths flagged for stroking get an outline.
                if (evalPath.stroke && strokePaint != null)
                    canvas.drawPath(path, strokePaint);

            }
        }
    }

        /**
         * Converts an angle on the ellipse into the parametric angle used by Path.arcTo,
         * keeping the number of full turns.
         */
        public static double ellipseAngle(double radiusX, double radiusY, double angle) {
        // Splits the angle into full turns plus a remainder in [0, 360), converts the remainder,
        // then adds the turns back. For example 405 becomes 45 with one turn, so the result is the
        // converted 45 plus 360.
        int turns = 0;
        double normalized = angle;
        while (normalized < 0.0) { normalized += 360.0; turns--; }
        while (normalized >= 360.0) { normalized -= 360.0; turns++; }

        // Exactly 90 and 270 belong to none of these ranges, so those angles return unchanged,
        // including any full turns they contain.
        boolean isPlusCos = (normalized >= 0.0 && normalized < 90.0);
        boolean isMinusSin = (normalized > 90.0 && normalized <= 180.0);
        boolean isMinusCos = (normalized > 180.0 && normalized < 270.0);
        boolean isPlusSin = (normalized > 270.0 && normalized <= 360.0);

        if (isPlusCos || isMinusSin || isMinusCos || isPlusSin) {
            double cosValue;
            double tanValue = radiusY * radiusY;
            double tanSquared = radiusX * radiusX;
            double tanAngle = Math.tan(Math.toRadians(normalized));
            double x = tanSquared * tanAngle * tanAngle;
            // acos(b/√(b² + a²tan²θ)) is the parametric angle for the first quadrant. For a circle
            // it returns θ itself; with a = 2 and b = 1, 45 degrees becomes about 63.43.
            double radicand = Math.sqrt(tanValue + x);
            if (isPlusCos) {
                cosValue = Math.acos((radiusX * radiusY) / (radicand * radiusX));
            } else if (isMinusSin) {
                // The negated ratio places the result between 90 and 180; in the lower half, the
                // value is taken from 360 so that it lands between 180 and 360.
                cosValue = Math.acos((-(radiusX * radiusY)) / (radicand * radiusX));
            } else if (isMinusCos) {
                cosValue = Math.acos((-(radiusX * radiusY)) / (radicand * radiusX));
            } else {
                cosValue = Math.acos((radiusX * radiusY) / (radicand * radiusX));
            }

            double result;
            if (isPlusCos || isMinusSin) {
                result = Math.toDegrees(cosValue);
            } else {
                result = 360.0 - Math.toDegrees(cosValue);
            }
            return result + (double) (turns * 360);
        }
        // Returns the original angle, not the normalised one.
        return angle;
    }
}
