/*
 * Colours scene units for a lit 3D shape: visitEdge fixes the fill and base colours, then
 * transform is called per unit and, by unit type, sets a lit stroke in unit.properties, or in
 * unit.attributes a lit solid colour, a rotated or warped image fill, or a plain DrColor(0) with
 * the layer's stroke. computeColor turns a unit's vector into a colour from ambient, diffuse and
 * specular terms of the two lights, caching each light's direction in pointCache. visitEdge must
 * run before transform, which copies target and reads the colours it set. lastSize and fired
 * persist across transform calls so that, for each new bounds, the first untiled image fill is
 * scaled to fit unless skipFit is set, and later ones are transformed instead.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.ByteBuffer2;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.DrColor;
import app.core.HsvColor;
import app.core.ImageShape;
import common.Light;
import app.core.Line;
import app.core.LongList;
import app.core.MathUtil;
import app.core.Matrix3D;
import app.core.ObjectArrayNode;
import app.core.PathShape;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import app.core.Vector3;
import app.core.Vector32;
import java.util.HashMap;
import doc.util.Strings;

public final class ShadingRenderer implements SceneVisitor {
    /**
     * Brush given to visitEdge, or a solid brush of the base colour when none was given; every
     * transform call starts from target.copy().
     */
    public Brush target;
    /**
     * True only when visitEdge got a non-null brush; without one, text-type units not caught by
     * the 5/6 case get DrColor(0) and the layer's stroke.
     */
    public boolean hasTarget;

    /**
     * Colour lit for unit types 1 and 2: a solid target's colour, else config.strokeStyle.
     */
    public HsvColor fillColor;
    /**
     * Colour lit for every other unit type: config.textStyle unless that is transparent, else
     * fillColor.
     */
    public HsvColor baseColor;

    /**
     * Bounds of the last transform call; different bounds clear fired.
     */
    public Rect2 lastSize = Rect2.EMPTY;
    /**
     * Set once an image fill has been scaled to fit for the current lastSize, sending later image
     * fills for those bounds to the transform branch.
     */
    public boolean fired;

    /**
     * Always length two, filled from the first two constructor lights.
     */
    public Light[] lights;
    public float ambient;
    public float shininess;
    public float falloff;

    /**
     * When true, image fills never go through ChartWriter.scaleShapeToFit and always take the
     * transform branch.
     */
    public boolean skipFit;
    /**
     * Chooses how the specular sum brightens the colour: scaling the channels when true, adding to
     * them when false.
     */
    public boolean multiplyHighlight;
    /**
     * When false, an ObjectArrayNode fill gets the unit being coloured as its owner.
     */
    public boolean independentFill;
    public int depth;
    public ShapeState2 config;
    /**
     * Maps each Light key to a Vector3 built from its vector, so the conversion is done once per
     * key.
     */
    public HashMap pointCache = new HashMap<>();

    public ShadingRenderer(Light[] lights, ShapeState2 shapeState, boolean skipFit,
            int depth) {
        // arraycopy reads two entries, so the argument needs at least two lights; any beyond two
        // are not used.
        this.lights = new Light[2];
        System.arraycopy(lights, 0, this.lights, 0, this.lights.length);
        this.ambient = shapeState.ambient;
        this.shininess = shapeState.shininess;
        // Squared on entry: falloff 0.8 is stored as 0.64, the factor on every diffuse term.
        this.falloff = (float) Math.pow(shapeState.falloff, 2.0D);
        this.independentFill = shapeState.independentFill;
        this.multiplyHighlight = shapeState.multiplyHighlight;

        // config is read later for mode, posX, posY and the text and stroke colours.
        this.config = shapeState;
        this.skipFit = skipFit;
        this.depth = depth;
    }

    @Override
    public final ContainerNode2 transform(ContainerNode2 unit, ShapeGroup layer, Matrix3D matrix, Rect2 bounds) {
        // layer.origin is the vector lit by computeColor, and layer.scale is the unit type that
        // picks the branch below.
        Vector3 lightPos = layer.origin;
        int unitType = layer.scale;
        Brush currentFill = this.target.copy();
        // New bounds reset fired, so the first untiled image fill for them is fitted again.
        if (!Rect2.areEqual(this.lastSize, bounds)) {
            this.lastSize = bounds;
            this.fired = false;
        }

        // Types 5 and 6 only get a stroke. An opaque solid fill gives a lit stroke colour; any
        // other fill gives a DrColor.opaque stroke and leaves attributes unchanged.
        if (unitType == 5 || unitType == 6) {
            if (currentFill instanceof ValueObject
                    && ((ValueObject) currentFill).value.alpha() == 255) {
                unit.properties = new StrokeStyle2(this.computeColor(lightPos,
                        unitType), 1.0F);
                return unit;
            }

            unit.properties = new StrokeStyle2(DrColor.opaque, 1.0F);
        } else if (this.hasTarget || !Strings.isTextType(unitType)) {
            // Types 1 and 2 keep their own fill unless it is an opaque solid; an opaque solid,
            // like every other type here, is replaced by a lit solid colour below.
            if ((unitType == 1 || unitType == 2)
                    && (!(currentFill instanceof ValueObject) || ((ValueObject) currentFill).value
                            .alpha() != 255)) {
                if (currentFill instanceof ObjectArrayNode && !this.independentFill) {
                    ((ObjectArrayNode) currentFill).owner = unit;
                }

                // Tiled image fills pass through unchanged.
                if (currentFill instanceof ImageShape) {
                    ImageShape imageFill = (ImageShape) currentFill;
                    if (!imageFill.tiled) {
                        // Without skipFit, the first image fill for new bounds goes to the else
                        // branch and is fitted instead.
                        if (this.skipFit || this.fired) {
                            // The transform is replaced by its copy before the steps below change
                            // it in place.
                            imageFill.transform = imageFill.getTransform()
                                    .copy();
                            // Only mode 1 with exactly one child is warped. That child is cast to
                            // ContainerNode2, so any other child type throws here.
                            if (this.config.mode == 1
                                    && unit.childCount() == 1) {
                                Drawable outer = (ContainerNode2) unit.childAt(0);
                                // path stays null unless the single child itself has exactly one
                                // child and that child is a PathShape; a null path falls through
                                // to the rotation below.
                                PathShape path = null;
                                if (outer.childCount() == 1) {
                                    CopyableOperation child = outer.childAt(0);
                                    path = child instanceof PathShape ? (PathShape) child : null;
                                }

                                if (path != null) {
                                    BoundsCalculator sizeVisitor = new BoundsCalculator();
                                    Rect2 bbox = sizeVisitor
                                            .computeBounds(path);
                                    // Each packed point holds a float x in its low 32 bits and a y
                                    // read by highFloat; both are shifted by the bbox origin and
                                    // divided by 12700, so x = bbox.x + 25400 becomes 2.0.
                                    LongList normalizedPoints = new LongList();
                                    int i = 0;

                                    while (i < path.points.size) {
                                        normalizedPoints
                                                .add(DateParseHelper.packFloats(
                                                        (float) ((double) (Float
                                                                .intBitsToFloat((int) path.points
                                                                        .get(i))
                                                                - bbox.x)
                                                                / 12700.0D),
                                                        (float) ((double) (DateParseHelper
                                                                .highFloat(path.points
                                                                        .get(i))
                                                                - bbox.y)
                                                                / 12700.0D)));
                                        ++i;
                                    }

                                    // Warp the image into the quadrilateral spanned by the four path points.
                                    if (normalizedPoints.size == 4) {
                                        // The output size comes from the largest normalized x and
                                        // y, truncated to int and read back from packInts as low
                                        // and high halves: corners (0,0), (120,0), (120,80),
                                        // (0,80) give a 120 by 80 result.
                                        RasterImage bitmap = new RasterImage(
                                                imageFill.imageData, null);
                                        long packedSize = DateParseHelper.packInts(bitmap.getWidth(),
                                                bitmap.getHeight());
                                        int maxX = Integer.MIN_VALUE;
                                        int maxY = Integer.MIN_VALUE;

                                        for (i = 0; i < normalizedPoints.size; ++i) {
                                            long point = normalizedPoints
                                                    .get(i);
                                            maxX = Math.max(maxX,
                                                    (int) Float
                                                            .intBitsToFloat((int) point));
                                            maxY = Math.max(maxY,
                                                    (int) DateParseHelper
                                                            .highFloat(point));
                                        }
                                        long maxPoint = DateParseHelper.packInts(
                                                maxX, maxY);
                                        int resultWidth = (int) maxPoint;
                                        int resultHeight = (int) (maxPoint >>> 32);
                                        RasterImage resultBitmap = new RasterImage(
                                                resultWidth,
                                                resultHeight,
                                                96.0F, 96.0F);
                                        // Corners are taken in path order as tl, tr, br, bl; the
                                        // four lines join tl-tr, tl-bl, tr-br and br-bl under the
                                        // names given.
                                        long tl = normalizedPoints
                                                .get(0);
                                        long tr = normalizedPoints
                                                .get(1);
                                        long br = normalizedPoints
                                                .get(2);
                                        long bl = normalizedPoints
                                                .get(3);
                                        Line leftEdge = new Line(
                                                tl, tr);
                                        Line bottomEdge = new Line(
                                                tl, bl);
                                        Line topEdge = new Line(
                                                tr, br);
                                        Line rightEdge = new Line(
                                                br, bl);
                                        long[] result = new long[1];
                                        // tlVertical is true when leftEdge and rightEdge do not
                                        // intersect; otherwise result holds their meeting point.
                                        // result is reused, so each point is read out right after
                                        // its call, and brVertical does the same for bottomEdge
                                        // and topEdge.
                                        boolean tlVertical = !Line
                                                .intersect(leftEdge,
                                                        rightEdge, result,
                                                        true);
                                        long verticalIntersection = result[0];
                                        boolean brVertical = !Line
                                                .intersect(bottomEdge,
                                                        topEdge, result,
                                                        true);
                                        long horizontalIntersection = result[0];
                                        int bitmapWidth = (int) packedSize;
                                        int bitmapHeight = (int) (packedSize >>> 32);
                                        // Source pixels are copied once into a DrColor array
                                        // indexed [x][y] for the sampling loop.
                                        DrColor[][] pixels = new DrColor[bitmapWidth][bitmapHeight];
                                        int sampleX;
                                        int sampleY;
                                        for (sampleX = 0; sampleX < bitmapWidth; ++sampleX) {
                                            for (sampleY = 0; sampleY < bitmapHeight; ++sampleY) {
                                                pixels[sampleX][sampleY] = new DrColor(
                                                        bitmap.getPixel(
                                                                sampleX, sampleY));
                                            }
                                        }

                                        // Each output pixel is mapped back to a cell of the source
                                        // image.
                                        for (sampleY = 0; sampleY < resultHeight; ++sampleY) {
                                            for (sampleX = 0; sampleX < resultWidth; ++sampleX) {
                                                long sample = DateParseHelper.packFloats(
                                                        (float) sampleX,
                                                        (float) sampleY);
                                                // When the opposite edges are parallel, the edge
                                                // itself gives the direction; otherwise the line
                                                // from the sample toward the edges' meeting point
                                                // does.
                                                Line sampleHorizontal = tlVertical ? leftEdge
                                                        : new Line(
                                                                sample,
                                                                verticalIntersection);
                                                Line sampleVertical = brVertical ? topEdge
                                                        : new Line(
                                                                horizontalIntersection,
                                                                sample);
                                                // hLeft and vLeft are where one line through the
                                                // sample meets bottomEdge and topEdge, hRight and
                                                // vRight where the other meets leftEdge and
                                                // rightEdge; a failed intersection falls back to a
                                                // corner.
                                                long hLeft = Line
                                                        .intersect(sampleHorizontal
                                                                .parallelThrough(sample),
                                                                bottomEdge, result,
                                                                true) ? result[0]
                                                        : tl;
                                                long hRight = Line
                                                        .intersect(sampleVertical
                                                                .parallelThrough(sample),
                                                                leftEdge, result,
                                                                true) ? result[0]
                                                        : tr;
                                                long vLeft = Line
                                                        .intersect(sampleHorizontal
                                                                .parallelThrough(sample),
                                                                topEdge, result,
                                                                true) ? result[0]
                                                        : br;
                                                long vRight = Line
                                                        .intersect(sampleVertical
                                                                .parallelThrough(sample),
                                                                rightEdge, result,
                                                                true) ? result[0]
                                                        : bl;
                                                // relX is the sample's share of the way from hLeft
                                                // to vLeft, relY from hRight to vRight: hLeft 40
                                                // from vLeft with the sample 10 from hLeft gives
                                                // 0.25, which on a 200-pixel-wide source picks
                                                // column 50.
                                                double relX = DateParseHelper.distance(
                                                        hLeft, sample)
                                                        / DateParseHelper.distance(hLeft,
                                                                vLeft);
                                                double relY = DateParseHelper.distance(
                                                        hRight, sample)
                                                        / DateParseHelper.distance(hRight,
                                                                vRight);
                                                long imageCell = Strings.packCell(
                                                        (int) (relX * (double) bitmapWidth),
                                                        (int) (relY * (double) bitmapHeight));
                                                int cellX = (int) imageCell;
                                                // A cell equal to the width or height still passes
                                                // this test. Its neighbours outside the bitmap read
                                                // as DrColor.opaque in the loop below.
                                                if (cellX <= bitmapWidth) {
                                                    int cellY = (int) (imageCell >> 32);
                                                    if (cellY <= bitmapHeight) {
                                                        // The 2 by 2 block starts at the cell and reaches
                                                        // one pixel further in x and in y.
                                                        DrColor[][] samplePixels = new DrColor[2][2];

                                                        for (int sx = 0; sx < 2; ++sx) {
                                                            for (int sy = 0; sy < 2; ++sy) {
                                                                int px = cellX + sx;
                                                                int py = cellY + sy;
                                                                samplePixels[sx][sy] = px < bitmapWidth
                                                                        && py < bitmapHeight ? pixels[px][py] : DrColor.opaque;
                                                            }
                                                        }

                                                        // Each column-0 entry is averaged with its column-1
                                                        // neighbour, then the two results are averaged,
                                                        // giving an equal-weight mean of the four samples in
                                                        // two truncating steps.
                                                        for (i = 0; i < 2; ++i) {
                                                            samplePixels[0][i] = blend(
                                                                    samplePixels[0][i],
                                                                    samplePixels[1][i]);
                                                        }

                                                        DrColor finalColor = blend(
                                                                samplePixels[0][0],
                                                                samplePixels[0][1]);
                                                        // Output pixels whose blended alpha is 0 are not
                                                        // written and keep what resultBitmap was created
                                                        // with.
                                                        if (finalColor.alpha() != 0) {
                                                            resultBitmap.setPixel(
                                                                    sampleX,
                                                                    sampleY,
                                                                    finalColor);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The warped bitmap is saved with the source's colour
                                        // mode; the stream is closed in finally even when saving
                                        // throws, and imageData changes only after a successful
                                        // save.
                                        int colorMode = bitmap.colorMode;
                                        ByteBuffer2 stream = new ByteBuffer2(0);
                                        byte[] imageBytes;
                                        try {
                                            resultBitmap.save(stream, colorMode);
                                            imageBytes = Strings.toByteArray(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        imageFill.imageData = imageBytes;
                                    }

                                    // With or without a warp, the fill transform is rebuilt from a
                                    // translation to the bbox origin and a 1.01 scale placed
                                    // between opposite translations by half the bbox width and
                                    // height.
                                    imageFill.transform = new AffineTransform();
                                    imageFill.getTransform().translate(bbox.x,
                                            bbox.y);
                                    imageFill.getTransform().preTranslate(
                                            -bbox.width / 2.0F,
                                            -bbox.height / 2.0F, 1);
                                    imageFill.getTransform().preScale(1.01F,
                                            1.01F, 1);
                                    imageFill.getTransform().preTranslate(
                                            bbox.width / 2.0F, bbox.height / 2.0F,
                                            1);
                                    unit.attributes = currentFill;
                                    return unit;
                                }
                            }

                            // Only types 1 and 2 reach here: type 1 rotates by posX, type 2 by
                            // -posX - posY.
                            final float value;
                            if (unitType == 1) {
                                value = this.config.posX;
                            } else {
                                value = -this.config.posX - this.config.posY;
                            }

                            // The Z rotation is concatenated with the incoming matrix, and its 2D
                            // part is pre-concatenated onto the image transform.
                            Matrix3D trKind = Matrix3D.rotationZ(value);
                            trKind.concat(matrix);
                            imageFill.getTransform()
                                    .preConcatenate(new AffineTransform(
                                            (float) trKind.e[0][0],
                                            (float) trKind.e[1][0],
                                            (float) trKind.e[0][1],
                                            (float) trKind.e[1][1],
                                            (float) trKind.e[0][3],
                                            (float) trKind.e[1][3]), 1);
                        } else {
                            // scaleShapeToFit receives lastSize and depth and returns the fill
                            // used for this unit; fired then sends later fills for the same bounds
                            // to the branch above.
                            this.fired = true;
                            currentFill = ChartWriter.scaleShapeToFit(currentFill,
                                    this.lastSize, this.depth);
                        }
                    }
                }
            } else {
                // Opaque solid fills of types 1 and 2 are lit from fillColor, and fills of all
                // other types from baseColor.
                currentFill = new ValueObject(this.computeColor(lightPos,
                        unitType));
            }
            unit.attributes = currentFill;
            return unit;
        } else {
            // Text-type units with no supplied brush get DrColor(0) and keep the layer's stroke.
            unit.attributes = new ValueObject(new DrColor(0));
            unit.properties = layer.stroke;
        }

        return unit;
    }

    @Override
    public final void visitEdge(Brush target) {
        // A solid brush lends its colour to fillColor; any other brush, or none, leaves it at
        // config.strokeStyle.
        this.fillColor = new HsvColor(target instanceof ValueObject ? ((ValueObject) target).value
                : this.config.strokeStyle);
        // This first baseColor only feeds the default target. The recomputation below falls back
        // to fillColor rather than config.strokeStyle, which differs only for a solid target with
        // a transparent textStyle.
        this.baseColor = new HsvColor(!DrColor.sameColor(this.config.textStyle,
                DrColor.transparent) ? this.config.textStyle : this.config.strokeStyle);
        this.target = target != null ? target : new ValueObject(
                this.baseColor.toRgb());
        this.fillColor = new HsvColor(target instanceof ValueObject ? ((ValueObject) target).value
                : this.config.strokeStyle);
        this.baseColor = !DrColor.sameColor(this.config.textStyle,
                DrColor.transparent) ? new HsvColor(this.config.textStyle)
                : this.fillColor;
        // target is never null after this call, so hasTarget keeps whether the caller gave a
        // brush.
        this.hasTarget = target != null;
    }

    /**
     * Ambient plus per-light diffuse terms set the HSV value, then a specular sum brightens the
     * RGB channels.
     */
    public final DrColor computeColor(Vector3 vector, int type) {
        HsvColor hsv = type != 1 && type != 2 ? this.baseColor : this.fillColor;
        float specular = 0.0F;
        float diffuse = 0.0F;
        float ambientComponent = this.ambient * hsv.value;

        for (int i = 0; i < this.lights.length; ++i) {
            Light light = this.lights[i];
            // pointCache turns each light's vector into a Vector3 once and reuses it on later
            // calls.
            if (!this.pointCache.containsKey(light)) {
                Vector32 vec = light.vector;
                Vector3 point = new Vector3(vec.x, vec.y, vec.z);
                this.pointCache.put(light, point);
            }

            Vector3 lightPoint = (Vector3) this.pointCache.get(light);
            float cosineFactor = vector.cosineTo(lightPoint);
            if (this.lights[i].specular) {
                // Specular lights also add a diffuse part scaled by max(cos, 0), so lights behind
                // the surface add nothing: ambient 0.2, intensity 0.6, value 200 and cos 0.5 give
                // 0.8 * 160 * 0.5 = 64 before falloff.
                float localSpecular = (this.ambient + this.lights[i].intensity) * ((1.0F - this.ambient) * hsv.value)
                        * (cosineFactor > 0.0F ? cosineFactor : 0.0F);
                diffuse += localSpecular * this.falloff;
                Vector3 zAxis = new Vector3(0.0D, 0.0D, 1.0D);
                // rotationAxis is zero when vector lies along z, and the light point is then left
                // unprojected.
                Vector3 rotationAxis = vector.cross(zAxis);
                if (rotationAxis.length() != 0.0D) {
                    // Removing the light's component along rotationAxis projects it onto the plane
                    // holding vector and the z axis.
                    double dot = lightPoint.x * rotationAxis.x + lightPoint.y * rotationAxis.y + lightPoint.z * rotationAxis.z;
                    double axisLength = rotationAxis.length();
                    double offAxisCoefficient = (float) (dot / (axisLength * axisLength));
                    lightPoint = new Vector3(lightPoint.x - offAxisCoefficient * rotationAxis.x,
                            lightPoint.y - offAxisCoefficient * rotationAxis.y,
                            lightPoint.z - offAxisCoefficient * rotationAxis.z);
                }

                // The angle to the projected light is offset by the angle from vector to z, added
                // or subtracted by the side of rotationAxis the light lies on; below 0.5235988
                // radians either way it adds cos(angle) * shininess / 2, so angle 0 with shininess
                // 0.4 adds 0.2.
                float angleToVector = (float) Math.acos((double) vector.cosineTo(lightPoint));
                float angleToZ = (float) Math.acos((double) vector.cosineTo(zAxis));
                float sign = rotationAxis.hasPositiveDot(vector.cross(lightPoint)) ? 1.0F : -1.0F;
                float angle = angleToVector + angleToZ * sign;
                float offset = Math.abs(angle);
                float specularTerm = offset >= 0.5235988F ? 0.0F : (float) Math.cos((double) angle) * this.shininess / 2.0F;
                specular += specularTerm;
            } else {
                // Diffuse grows linearly with cos + 1, so a light opposite the vector adds 0 and
                // one along it adds value * intensity: value 200, intensity 0.5, cos 0 adds 50
                // times falloff.
                float diffuseTerm = ((cosineFactor + 1.0F) * (hsv.value * this.lights[i].intensity / 2.0F)) * this.falloff;
                diffuse += diffuseTerm;
            }
        }

        // Clamped between the ambient term and 255: ambient 0.3 with value 200 gives 60, and
        // diffuse 50 raises it to 110.
        float brightness = MathUtil.clampFloat(ambientComponent + diffuse, ambientComponent, 255.0F);
        DrColor color = new HsvColor(hsv.alpha, hsv.hue, hsv.saturation, brightness).toRgb();
        int red = color.red();
        int green = color.green();
        int blue = color.blue();
        // Specular 0.1 takes red 100 to 112 when multiplying by 1.12, or to 125 when adding 25.5,
        // each clamped to 0..255.
        if (this.multiplyHighlight) {
            float scale = 1.0F + specular * 1.2F;
            red = (int) MathUtil.clampFloat((float) red * scale, 0.0F, 255.0F);
            green = (int) MathUtil.clampFloat((float) green * scale, 0.0F, 255.0F);
            blue = (int) MathUtil.clampFloat((float) blue * scale, 0.0F, 255.0F);
        } else {
            float weight = specular * 255.0F;
            red = (int) MathUtil.clampFloat((float) red + weight, 0.0F, 255.0F);
            green = (int) MathUtil.clampFloat((float) green + weight, 0.0F, 255.0F);
            blue = (int) MathUtil.clampFloat((float) blue + weight, 0.0F, 255.0F);
        }

        // Alpha comes from the HSV conversion; specular light changes only red, green and blue.
        return new DrColor(color.alpha(), red, green, blue);
    }

    /**
     * Channel-wise integer mean, so alpha 255 and 0 give 127.
     */
    public static DrColor blend(DrColor color1, DrColor color2) {
        return new DrColor((color1.alpha() + color2.alpha()) / 2,
                (color1.red() + color2.red()) / 2, (color1.green() + color2.green()) / 2,
                (color1.blue() + color2.blue()) / 2);
    }

    /**
     * Visiting a stroke style changes none of this renderer's state.
     */
    @Override
    public final void visitNode(StrokeStyle2 properties) {
    }
}
