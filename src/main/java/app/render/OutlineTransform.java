/*
 * Builds an effect around input geometry whose size is set by shape.x and whose color is resolved
 * from shape.fill, returning a new CloneableDictionary. When the render context is visible, the
 * input is turned into image bytes, scaled by the size in pixels, tinted, and placed back with the
 * TransformLayer transform. Otherwise the paths are enumerated through that transformer. They are
 * then copied unchanged at zero size, turned into rotated paths at zero resolution without high
 * quality, or else restyled as strokes and blurred through a ShadowEffect.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.PathEnumerator;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import java.util.Iterator;

public final class OutlineTransform extends ImageRendererBase {

	public ShapeProperties4 shape;


	public OutlineTransform(ShapeProperties4 shape, DrawContext context) {
		super(context);
		this.shape = shape;
	}

	@Override
	public final CloneableDictionary transform(CloneableDictionary input) {

		DrColor color = shape.fill.resolveColor(this.renderContext.getRoot(), null);

		TransformLayer transformer = new TransformLayer(shape, this.renderContext.getRoot());

		CloneableDictionary rVector2;
		CloneableDictionary thumb;


		if (this.renderContext.visible) {

			byte[] images = toBytes(input);
			int x = scaleToPixels(this.shape.x);
			boolean ignoreX = isZeroResolution();

			images = ChartWriter.scaleImageBytes(images, x, ignoreX);

			images = ChartWriter.applyColorTint(images, color);

			thumb = ChartWriter.createImageShape(renderContext, images);

			thumb.parent.preConcatenate(transformer.buildTransform(renderContext.bounds), 1);
			return thumb;
		} else {
			PathEnumerator xformer = new PathEnumerator(transformer);
			Iterable nodes = xformer.enumerate(input, false);
			if (MathUtil.isZero(this.shape.x)) {
				thumb = new CloneableDictionary();
				ContainerNode2 c;
				for (Iterator path = nodes.iterator(); path.hasNext();) {
					c = (ContainerNode2) path.next();
					thumb.add(c);
				}
				rVector2 = thumb;
				return rVector2;
			} else {
				int opacity;
				Iterator iterator;
				ContainerNode2 c;
				if (isZeroResolution() && !shape.highQuality) {
					thumb = new CloneableDictionary();
					opacity = color.alpha();
					// The color is made fully opaque for every path, and its original alpha is
					// applied once to the whole group by renderThumbnail; with alpha 0xff the
					// group is returned directly.
					color = new DrColor(0xff, color);
					iterator = nodes.iterator();

					while (iterator.hasNext()) {
						c = (ContainerNode2) iterator.next();
						CloneableDictionary rotated = ChartWriter.buildRotatedPath(c, shape.x, color, 0x31ec, false, renderContext.getSource());
						thumb.add(rotated);
					}

					if (opacity == 0xff) {
						rVector2 = thumb;
						return rVector2;
					}

					return ChartWriter.renderThumbnail(thumb, opacity, 0x31ec, renderContext
							.getSource());
				} else {
					thumb = new CloneableDictionary();
					iterator = nodes.iterator();

					while (iterator.hasNext()) {
						c = (ContainerNode2) iterator.next();
						// At zero resolution, which is only reached here for a high-quality text effect, the
						// paths keep their own properties.
						if (!isZeroResolution()) {
							StrokeStyle2 stroke = c.properties;
							if (stroke == null) {
								// Paths without a stroke get one a quarter of shape.x wide, so an
								// x of 8 gives 2; existing strokes keep their width and only take
								// the new color.
								c.properties = new StrokeStyle2(color, (float) shape.x / 4f);
							} else {
								stroke.brush = new ValueObject(color);
							}

							c.properties.dashOffset = 2;
						}

						thumb.add(c);
					}

					// The blur distance is shape.x converted to pixels.
					opacity = scaleToPixels(shape.x);
					ShadowEffect sue = new ShadowEffect();
					sue.params.distance = opacity;
					PictureRenderer blur = new PictureRenderer(sue, renderContext);
					return blur.transform(thumb);
				}
			}
		}
	}
}
