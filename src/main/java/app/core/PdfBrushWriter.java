/*
 * Writes fill or stroke paint for a brush into a PDF content stream, registering any pattern or
 * image objects it needs in resourceContext.doc.resources and in resourceContext itself.
 * applyBrush picks a pattern object by brush.type and rasterises gradients with transparency into
 * a 100 by 100 bitmap, which it uses as a tiled image. When no object is built, it falls back to a
 * solid colour. applySolidBrush handles plain colours and, in PDF/A mode, blends transparent
 * colours with white. drawImage places an image object under a saved graphics state, sharing one
 * object per buffer and niMatrix pair. All three write to the shared writer and update
 * pdfContext's graphics state, so the order of calls is the order of the output.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import doc.util.Strings;

public final class PdfBrushWriter {

    /**
     * The three fields are public and not final, and every method reads them at call time, so
     * reassigning one redirects later output.
     */
    public Context2 pdfContext;
    public ResourceDictionary2 resourceContext;
    public StreamObject writer;

    //region Constructor

    public PdfBrushWriter(Context2 pdfContext, ResourceDictionary2 resourceContext, StreamObject writer) {
        this.pdfContext = pdfContext;
        this.resourceContext = resourceContext;
        this.writer = writer;
    }

    //endregion

    //region Methods

    public final void applyBrush(Brush brush, boolean isFill, Rect2 strokeBounds) {
        // Type 0 is cast to ValueObject and handled by applySolidBrush. Any other type goes
        // through the pattern path below; a type outside 1 to 4 builds nothing and takes the solid
        // fallback.
        if (brush.type != 0) {
            PdfObject graphicsObject = null;
            PdfResources resources = resourceContext.doc.resources;
            Context2 document = resources.document;

            // An empty strokeBounds skips object creation altogether, so graphicsObject stays null
            // and the fallback colour is written.
            if (!strokeBounds.isEmpty()) {
                switch (brush.type) {
                    case 1:
                        graphicsObject = new FrameContext(document, (HatchBrush) brush);
                        break;
                    case 2:
                        ImageShape img = (ImageShape) brush;
                        graphicsObject = new TiledBrush(document, resources.destinations.nameFor(img), strokeBounds);
                        break;
                    case 4:
                        // Type 4 is first turned into an ImageShape by Strings.toImageShape and
                        // then tiled over strokeBounds like type 2.
                        ImageShape ti = Strings.toImageShape((ObjectArrayNode) brush);
                        graphicsObject = new TiledBrush(document, resources.destinations.nameFor(ti), strokeBounds);
                        break;
                    case 3:
                        RectangleShape gb = (RectangleShape) brush;
                        // Gradients with transparent colors are drawn as an image
                        boolean useImageRepresentation = false;
                        // With points present, one point whose colour alpha is not 255 is enough
                        // to switch to the image form. Without points, the choice rests on
                        // strokeColor's alpha.
                        if (gb.points != null) {
                            for (int i = 0; i < gb.points.length; i++) {
                                if (gb.points[i].alignment.alpha() != 255) {
                                    useImageRepresentation = true;
                                    break;
                                }
                            }
                        } else
                            useImageRepresentation = !(gb.strokeColor.alpha() == 255 && gb.strokeColor.alpha() == 255);

                        if (useImageRepresentation) {
                            AffineTransform transform = gb.getTransform();
                            // The transform is read first and then cleared, so createPaint and
                            // getBounds work in the gradient's own untransformed space. It is put
                            // back near the end of this branch.
                            gb.transform = null;
                            Paint paint = Strings.createPaint(gb);
                            RectF r = Strings.getBounds(gb);

                            // Use image as pattern
                            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                            // The bitmap is a fixed 100 by 100 pixels whatever the size of r, so
                            // the matrix below scales r to it and the inverse matrix scales the
                            // image back.
                            RasterImage gradientImage = new RasterImage(bitmap);
                            ImageShape image;
                            try {
                                AffineTransform matrix;
                                {
                                    float x = r.left;
                                    float y = r.top;
                                    float layoutWidth = r.width();
                                    float layoutHeight = r.height();
                                    float containerWidth = gradientImage.getWidth();
                                    float containerHeight = gradientImage.getHeight();
                                    matrix = new AffineTransform();
                                    // For r at (10, 20) with size 200 by 50, these steps use
                                    // translation (-110, -45), scale (0.5, 2) and translation (50,
                                    // 50). This relates r's centre and size to the bitmap's centre
                                    // and size.
                                    matrix.translate(-(x + layoutWidth / 2f), -(y + layoutHeight / 2f));
                                    matrix.preScale(containerWidth / layoutWidth, containerHeight / layoutHeight, 1);
                                    matrix.preTranslate(0f + containerWidth / 2f, 0f + containerHeight / 2f, 1);
                                }
                                Canvas ctx = BitmapUtils.createCanvas(gradientImage.bitmap);
                                ctx.setMatrix(MatrixUtil.toMatrix(matrix));

                                paint.setStyle(Paint.Style.FILL);
                                // Fills r with the gradient paint under the matrix set just above.
                                ctx.drawRect(r, paint);

                                // The encoded image is taken before the finally block recycles the
                                // bitmap. Its transform is the inverse of matrix, taking bitmap
                                // space back to r's space.
                                image = new ImageShape(Strings.encodeImage(gradientImage), 0);
                                image.transform = matrix.invert();
                            } finally {
                                // To free native resources
                                gradientImage.recycle();
                            }

                            // concat brush transform
                            float x = r.left;
                            float y = r.top;
                            float layoutWidth = r.width();
                            float layoutHeight = r.height();

                            AffineTransform brushMatrix;
                            // When r's size matches strokeBounds within 0.0001, in either
                            // orientation, the gradient's transform is used alone. Otherwise r's
                            // size is scaled against strokeBounds (for example, r 200 by 50 over
                            // strokeBounds 100 by 50 gives scale (2, 1)), offset by r's origin,
                            // and combined with the gradient's transform.
                            if ((MathUtil.isNear(layoutWidth, strokeBounds.width, 0.0001) && MathUtil.isNear(layoutHeight, strokeBounds.height, 0.0001)) || (MathUtil.isNear(layoutWidth, strokeBounds.height, 0.0001) && MathUtil.isNear(layoutHeight, strokeBounds.width, 0.0001)))
                            {
                                // brushMatrix is then the same object as transform, which the
                                // following steps only read.
                                brushMatrix = transform;
                            }
                            else {
                                brushMatrix = new AffineTransform();
                                brushMatrix.preScale(layoutWidth / strokeBounds.width, layoutHeight / strokeBounds.height, 1);
                                brushMatrix.preTranslate(x, y, 1);
                                brushMatrix.preConcatenate(transform, 1);
                            }

                            AffineTransform imageTransform = image.getTransform();
                            // Combines the image's inverse mapping with brushMatrix so the tile
                            // follows the brush's own transform.
                            imageTransform.preConcatenate(brushMatrix, 1);
                            image.stateFlags = 3;
                            // Restores the transform cleared above, leaving the brush as it was
                            // passed in.
                            gb.transform = transform;

                            graphicsObject = new TiledBrush(document, resources.destinations.nameFor(image), strokeBounds);
                        } else {
                            // Gradients whose colours are all opaque are written as a
                            // GradientPattern directly, with no rasterising.
                            graphicsObject = new GradientPattern(document, gb);
                        }
                        break;
                }
            }

            // A built object is registered under its resourceName in both the document patterns
            // and resourceContext.xObjects before its name is written.
            if (graphicsObject != null) {
                resources.patterns.put(graphicsObject.resourceName, graphicsObject);
            }

            if (graphicsObject != null) {
                resourceContext.xObjects.put(graphicsObject.resourceName, graphicsObject);
            }

            if (graphicsObject != null) {
                String patternName = graphicsObject.resourceName;
                // When the graphics state carries transparency, an ExtGState with both values 1.0
                // is applied first, the same step drawImage takes.
                if (pdfContext.graphicsOperator.isTransparent()) {
                    pdfContext.graphicsOperator.applyExtGState(1.0f, 1.0f, writer, resourceContext);
                }
                ColorType colorSpace = isFill ? pdfContext.graphicsOperator.graphicsState.fillColorSpace : pdfContext.graphicsOperator.graphicsState.strokeColorSpace;
                ColorType pattern = ColorType.PATTERN;
                // The colour space is written only when the tracked fill or stroke space is not
                // yet PATTERN, and the tracked value is then updated, so a run of pattern brushes
                // emits it once.
                if (colorSpace != pattern) {
                    if (isFill) {
                        pdfContext.graphicsOperator.graphicsState.fillColorSpace = pattern;
                    } else {
                        pdfContext.graphicsOperator.graphicsState.strokeColorSpace = pattern;
                    }
                    writer.writer.writeFormatted3("{0} {1}", "/Pattern", isFill ? "CS" : "cs");
                    writer.writer.writeRaw(" ");
                }
                // Writes the pattern name and the set-colour operator; for a name P1 with isFill
                // false, the output is "/P1 scn".
                writer.writer.writeFormatted3("/{0} {1}", patternName, isFill ? "SCN" : "scn");
                writer.writer.writeRaw(" ");
            } else {
                // This is the fallback when no object was built: black, or for type 4 the colour
                // of the first point, if there is one.
                DrColor solidColor = DrColor.black;
                if (brush.type == 4) {
                    ParagraphFormat[] points = ((ObjectArrayNode) brush).points;
                    if (points != null && points.length > 0) solidColor = points[0].alignment;
                }

                // A null colour from that first point stops here with NullPointerException instead
                // of reaching setColor.
                if (solidColor == null) throw new NullPointerException("value");

                // The substitution is reported through the logger every time it happens.
                pdfContext.textState.getLogger().report(2, 6,
                        "Can't use specified brush. Using solid brush instead.");

                // In PDF/A mode, a colour with alpha below 255 is made opaque by blending it with
                // white using amount alpha / 255; for example, alpha 128 gives about 0.502.
                // applySolidBrush repeats the same steps.
                if (pdfContext.isPdfA() && solidColor.alpha() < 255) {
                    DrColor white = DrColor.white;
                    float amount = solidColor.alpha() / 255f;
                    int red = DrColor.lerpComponent(white.red(), solidColor.red(), amount);
                    int green = DrColor.lerpComponent(white.green(), solidColor.green(), amount);
                    int blue = DrColor.lerpComponent(white.blue(), solidColor.blue(), amount);
                    solidColor = new DrColor(255, red, green, blue);
                    pdfContext.textState.getLogger().report(2, 6,
                            "Transparency does not conforms with PDF/A standard. Transparent brush has been made opaque.");
                }
                pdfContext.graphicsOperator.setColor(solidColor, isFill, writer, resourceContext);
            }
        } else {
            ValueObject sb = (ValueObject) brush;
            applySolidBrush(sb, isFill);
        }
    }

    /**
     * Used for type 0 brushes and callable directly; the colour comes from the ValueObject's
     * value.
     */
    public final void applySolidBrush(ValueObject solidBrushObject, boolean isFill) {
        DrColor solidColor = solidBrushObject.value;

        // Same PDF/A blending as the fallback in applyBrush. Outside PDF/A mode, the colour goes
        // to setColor unchanged.
        if (pdfContext.isPdfA() && solidBrushObject.value.alpha() < 255) {
            DrColor white = DrColor.white;
            float amount = solidColor.alpha() / 255f;
            int red = DrColor.lerpComponent(white.red(), solidColor.red(), amount);
            int green = DrColor.lerpComponent(white.green(), solidColor.green(), amount);
            int blue = DrColor.lerpComponent(white.blue(), solidColor.blue(), amount);
            solidColor = new DrColor(255, red, green, blue);
            pdfContext.textState.getLogger().report(2, 6,
                    "Transparency does not conforms with PDF/A standard. Transparent brush has been made opaque.");
        }
        pdfContext.graphicsOperator.setColor(solidColor, isFill, writer, resourceContext);
    }

    /**
     * Draws image data between saveState and restoreState, so the matrix concatenated here affects
     * only this image.
     */
    public final void drawImage(byte[] imageBuffer, AffineTransform matrix, AffineMatrix niMatrix, AffineTransform transform) {
        // imageMatrix combines transform with matrix and is kept among the image object's
        // placements, from which its effective resolution is worked out.
        AffineTransform imageMatrix = transform.copy();
        imageMatrix.preConcatenate(matrix, 0);

        pdfContext.graphicsOperator.saveState(writer);

        {
            pdfContext.graphicsOperator.concatMatrix(matrix, writer);
            if (pdfContext.graphicsOperator.isTransparent()) {
                pdfContext.graphicsOperator.applyExtGState(1.0f, 1.0f, writer, resourceContext);
            }

            PdfResources resources = resourceContext.doc.resources;
            Context2 document = resources.document;

            // try get existing image object
            ImageObject imageObject;
            // The lookup is keyed by both imageBuffer and niMatrix. Only on a miss is a new
            // ImageObject created, stored under that key and added to the document xObjects, so
            // repeated draws of the same pair share one object.
            imageObject = (ImageObject) resources.colorSpaces.get(imageBuffer, niMatrix);
            if (imageObject == null) {
                imageObject = new ImageObject(document, imageBuffer, niMatrix);
                resources.colorSpaces.put(imageBuffer, niMatrix, imageObject);
                resources.xObjects.put(imageObject.resourceName, imageObject);
            }

            // These steps run on every call, hit or miss: the object is registered in
            // resourceContext.shadings and imageMatrix is appended to its pageList.
            resourceContext.shadings.put(imageObject.resourceName, imageObject);
            Strings.addTo(imageObject.imageData.pageList, imageMatrix);
            // Writes "/name Do", which paints the object under the matrix concatenated above.
            writer.writer.writeFormatted("/{0} Do", imageObject.resourceName);
            writer.writer.writeRaw(" ");
        }

        // Must pair with the saveState above; without it, the matrix and any ExtGState change
        // would stay in force for later output.
        pdfContext.graphicsOperator.restoreState(writer);
    }

    //endregion
}
