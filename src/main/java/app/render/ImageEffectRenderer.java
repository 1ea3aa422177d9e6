/*
 * Renders a fill-driven effect for a set of shapes in one of two ways, chosen by whether the
 * render context is visible. In the visible branch the shapes are turned into bytes, tinted with
 * the resolved fill color, run through an image effect, re-encoded, scaled using settings.valueA
 * in pixels, and drawn into a new bitmap at an offset taken from an ArcShape's first point. That
 * bitmap is then blended over the tinted image into one image shape. Otherwise each outline
 * enumerated along the same ArcShape is paired with a clip and a rotated-path or shadow rendering.
 * The result is passed through renderThumbnail when the fill color is not fully opaque.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractPathData;
import app.core.AffineTransform;
import app.core.BufferOutput;
import app.core.Bounds;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageEffect;
import app.core.PathBuilder;
import app.core.PathEnumerator;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.ValueObject;

public final class ImageEffectRenderer extends ImageRendererBase
{
    /**
     * Supplies the fill color (fill), the effect size (valueA) and the geometry for the ArcShape.
     */
    public FillValue settings;
    
    @Override
    public final CloneableDictionary transform(final CloneableDictionary dst) {
        // Resolved once against the root and shared by both branches; in the vector branch its
        // alpha also decides the last step.
        final DrColor color = this.settings.fill.resolveColor(this.renderContext.getRoot(), null);
        // Point 0 of this shape gives the offset used in both branches, with yAt(0) as the first
        // coordinate and xAt(0) as the second.
        final AbstractPathData pathGetter = new ArcShape(this.settings, this.renderContext.getRoot());
        if (this.renderContext.visible) {
            // Both coordinates are converted to pixels before packing, so the raster offset is in
            // the same units as the scaled image.
            final long dstOffset = Strings.pack(this.scaleToPixels(pathGetter.yAt(0)), this.scaleToPixels(pathGetter.xAt(0)));
            final DrawContext renderContext = this.renderContext;
            byte[] buffer = this.toBytes(dst);
            final int scaledHeight = this.scaleToPixels(this.settings.valueA);
            final boolean good = this.isZeroResolution();
            // The tinted bytes kept in buffer become the base layer passed to blendImages at the
            // end.
            buffer = ChartWriter.applyColorTint(buffer, color);
            final RasterImage image = new RasterImage(buffer, null);
            // The nested finally blocks recycle image3 and image2 inside this block and image
            // last, so every bitmap is released even when a later step throws.
            try {
                final ImageEffect effect = new ImageEffect();
                effect.setOptions(Strings.defaultOptions());
                image.applyEffect(effect);
                // The effect output is re-encoded through an in-memory buffer using save format
                // code 6; the finally block closes the buffer even if save fails.
                final ByteBuffer2 o = new ByteBuffer2(0);
                byte[] buffer2;
                try {
                    image.save(o, 6);
                    buffer2 = Strings.readAll(o);
                }
                finally {
                    o.close();
                }
                // The re-encoded effect image is resized by scaleImageBytes using the pixel size
                // from valueA, with the zero-resolution flag from isZeroResolution.
                final byte[] buffer3 = ChartWriter.scaleImageBytes(buffer2, scaledHeight, good);
                final RasterImage image3 = new RasterImage(buffer3, null);
                byte[] buffer4;
                try {
                    // The target canvas has exactly the scaled image's size at 96 DPI; only the
                    // drawing position is shifted.
                    final RasterImage image2 = new RasterImage(image3.getWidth(), image3.getHeight(), 96.0f, 96.0f);
                    try {
                        final Bounds srcBounds = new Bounds(0, 0, image3.getWidth(), image3.getHeight());
                        // the packed offset holds one coordinate in the low and the other in the high 32 bits
                        final Bounds dstBounds = new Bounds((int)dstOffset, (int)(dstOffset >> 32), image3.getWidth(), image3.getHeight());
                        Strings.drawScaled(image3.bitmap, srcBounds, image2.bitmap, dstBounds);
                        final ByteBuffer2 out = new ByteBuffer2(0);
                        try {
                            image2.resetDpi();
                            Strings.writeImage(image2, new BufferOutput(out));
                            buffer4 = out.toByteArray();
                        }
                        finally {
                            out.close();
                        }
                    }
                    finally {
                        image2.recycle();
                    }
                }
                finally {
                    image3.recycle();
                }
                // Blends the tinted original (buffer) with the shifted effect image (buffer4) into
                // the shape returned for the visible case.
                return ChartWriter.createImageShape(renderContext, BitmapExporter.blendImages(buffer, buffer4, true));
            }
            finally {
                image.recycle();
            }
        }
        // Vector branch: one ContainerNode2 for each outline that the ArcShape path yields over
        // dst.
        final Iterable<ContainerNode2> shapePath = new PathEnumerator(pathGetter).enumerate(dst, false);
        final AffineTransform transform = new AffineTransform();
        // Same offset as the raster branch, but left in unscaled units.
        transform.translate((float)pathGetter.yAt(0), (float)pathGetter.xAt(0));
        final Rect2 bounds = this.getCache().computeBounds(dst);
        // Covers both the original and the shifted position, e.g. a 10 by 10 box at (0,0) shifted
        // by (5,5) gives a 15 by 15 box at (0,0).
        Rect2 bounds2 = Rect2.union(bounds, transform.mapBounds(bounds));
        // Index 2 widens the rectangle by valueA on every side: with valueA 3, x 0 becomes -3 and
        // width 15 becomes 21.
        if (this.renderContext.getIndex() == 2) {
            final float n = (float)this.settings.valueA;
            bounds2 = new Rect2(bounds2.x - n, bounds2.y - n, bounds2.width + 2.0f * n, bounds2.height + 2.0f * n);
        }
        // Alpha is saved before color2 forces it to 255, so transparency is applied once to the
        // whole group at the end rather than to each shape.
        final int alpha = color.alpha();
        final DrColor color2 = new DrColor(255, color);
        final CloneableDictionary shapeProperties2 = new CloneableDictionary();
        for (final ContainerNode2 shape : shapePath) {
            // The clip is built from copies of the shape's current children moved by the inverse
            // offset, before the rectangle is added below, so the clip holds only the outline.
            final AffineTransform offset = transform.invert();
            final ContainerNode2 clip = new ContainerNode2();
            for (int i = 0; i < shape.getChildCount(); ++i) {
                final PathBuilder path = (PathBuilder)shape.getChild(i).copy();
                path.apply(offset);
                clip.addChild(path);
            }
            // The widened rectangle is added after the clip copies are taken, so it never becomes
            // part of the clip.
            shape.addChild(PathBuilder.fromRect(bounds2));
            shape.flags = 0;
            CloneableDictionary shapeProperties3;
            // Index 0 builds a rotated path of width valueA; every other index renders the shape
            // as a shadow whose distance is valueA in pixels and whose color is color2 with alpha
            // 1.
            if (this.renderContext.getIndex() == 0) {
                final double startValue = this.settings.valueA;
                final DrawContext drawContext = this.renderContext;
                shapeProperties3 = ChartWriter.buildRotatedPath(shape, startValue, color2, drawContext.zoom, true, drawContext.getSource());
            }
            else {
                shape.attributes = new ValueObject(color2);
                final CloneableDictionary shapeCollection = new CloneableDictionary();
                shapeCollection.add(shape);
                final ShadowEffect added = new ShadowEffect();
                final double scaledOffset = this.scaleToPixels(this.settings.valueA);
                added.params.distance = scaledOffset;
                final DrColor color3 = new DrColor(1, color2);
                added.params.shadowColor = color3;
                shapeProperties3 = new PictureRenderer(added, this.renderContext).transform(shapeCollection);
            }
            // Each group carries the clip as its value and the rendered shape as its child.
            final CloneableDictionary node = new CloneableDictionary();
            node.value = clip;
            node.add(shapeProperties3);
            shapeProperties2.add(node);
        }
        // A fully opaque fill color needs no extra pass.
        if (alpha == 255) {
            return shapeProperties2;
        }
        return ChartWriter.renderThumbnail(shapeProperties2, alpha, this.renderContext.zoom, this.renderContext.getSource());
    }
    
    public ImageEffectRenderer(final FillValue settings, final DrawContext renderContext) {
        super(renderContext);
        this.settings = settings;
    }
}
