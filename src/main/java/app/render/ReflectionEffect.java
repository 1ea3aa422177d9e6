package app.render;

import app.core.CloneableDictionary;
import app.core.MathUtil;

/**
 * Draws the mirror image that a reflection effect puts beside the content: a copy flipped and
 * scaled by sx and sy about the edge that algn names, skewed by kx and ky, moved dist along dir,
 * blurred by blurRad, with the start opacity (stA) for the whole copy.
 */
public final class ReflectionEffect extends ImageRendererBase {
    public MatrixState reflection;

    public ReflectionEffect(MatrixState reflection, DrawContext context) {
        super(context);
        this.reflection = reflection;
    }

    @Override
    public final CloneableDictionary transform(CloneableDictionary content) {
        // The placement frame of an outer shadow, read from the reflection's attributes as
        // EffectParser stores them: blurRad in originX, dist in originY, dir in offsetX, kx in
        // offsetY, ky in spacing, algn in kind.
        ShapeProperties4 placement = new ShapeProperties4();
        placement.fill = new RgbColor();
        placement.y = this.reflection.originY;
        placement.width = this.reflection.offsetX;
        placement.wrapType = this.reflection.kind;
        placement.scaleX = this.reflection.scaleX;
        placement.scaleY = this.reflection.scaleY;
        placement.height = this.reflection.offsetY;
        placement.depth = this.reflection.spacing;
        TransformLayer layer = new TransformLayer(placement, this.renderContext.getRoot());

        CloneableDictionary mirror = new CloneableDictionary();
        mirror.add((CloneableDictionary) content.copy());
        mirror.parent = layer.buildTransform(this.renderContext.bounds);
        if (!MathUtil.isZero(this.reflection.originX)) {
            ShadowEffect blur = new ShadowEffect();
            blur.params.distance = this.scaleToPixels(this.reflection.originX);
            mirror = new PictureRenderer(blur, this.renderContext).transform(mirror);
        }

        int alpha = (int) Math.round(Math.max(0.0, Math.min(1.0, this.reflection.rotation)) * 255.0);
        if (alpha == 255) {
            return mirror;
        }
        return ChartWriter.renderThumbnail(mirror, alpha, 0x31ec, this.renderContext.getSource());
    }
}
