/*
 * Applies the effect described by a `ValueSeriesPoint`, whose weight sets sizes and whose value
 * resolves to a color, to rendered content. When the render context is visible, the content is
 * turned into image bytes, resized by the weight in pixels, tinted with the color and wrapped as
 * an image shape. Otherwise a `CurveWriter` visits the content. For non-zero option modes, its
 * result may get an alpha pass and then always goes through a `ShadowEffect` renderer.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.DrColor;
import app.core.MathUtil;

public final class RotationTransform extends ImageRendererBase
{
    /**
     * Weight drives resizing, curve width and shadow distance; its value supplies the color,
     * resolved against the root or the document.
     */
    public ValueSeriesPoint rotation;

    @Override
    public final CloneableDictionary transform(CloneableDictionary content)
    {
        CloneableDictionary result;

        if (this.renderContext.visible)
        {
            DrColor color = this.rotation.value.resolveColor(this.renderContext.getRoot(), null);
            byte[] imageBytes = this.toBytes(content);
            byte[] resized = ChartWriter.resizeImageBytes(imageBytes, this.scaleToPixels(this.rotation.weight), this.isZeroResolution());
            result = ChartWriter.createImageShape(this.renderContext, ChartWriter.applyColorTint(resized, color));
        }
        else
        {
            DocumentHost owner = this.renderContext.owner;

            // Zero weight leaves the content unchanged.
            result = content;

            if (!MathUtil.isZero(this.rotation.weight))
            {
                DocumentContext4 document = (DocumentContext4)owner;
                // The mode comes from the document options. Mode 2 forces the color opaque (alpha
                // 255), but the original alpha is kept for the later translucency pass.
                int mode = document.getOptions().count;
                DrColor color = this.rotation.value.resolveColor(document.getDocument(), null);
                int alpha = color.alpha();

                if (mode == 2)
                {
                    color = new DrColor(255, color);
                }

                CurveWriter writer = new CurveWriter(this.rotation.weight, color, mode);
                content.accept(writer);
                result = writer.currentState();

                if (mode != 0)
                {
                    // Only a color that was not fully opaque triggers the extra thumbnail pass,
                    // which receives the original alpha.
                    if (alpha != 255)
                    {
                        result = ChartWriter.renderThumbnail(result, alpha, 12700, document.source);
                    }

                    ShadowEffect effect = new ShadowEffect();
                    // The shadow distance is half the weight converted to pixels; for example,
                    // weight 4 passes 2 to `scaleToPixels`.
                    double radius = this.scaleToPixels(this.rotation.weight / 2.0D);
                    effect.params.distance = radius;
                    PictureRenderer renderer = new PictureRenderer(effect, this.renderContext);
                    result = renderer.transform(result);
                }
            }
        }

        return result;
    }

    public RotationTransform(ValueSeriesPoint rotation, DrawContext context)
    {
        super(context);
        this.rotation = rotation;
    }
}
