/*
 * Shape fill backed by picture bytes, turned into a brush by createDefaultStyle. Without bytes the
 * brush is a transparent colour; otherwise the path's distinct effects may be run over the image
 * through the ChainApplier, the picture is cropped by the insets and clamped to its bounds, the
 * fill painter paints it, and rotation and scale transforms from the shape state are stacked onto
 * the brush. The fill, inset and path getters create defaults on first use, so equals and hashCode
 * never see null parts, while copy reads the fields directly and copies only those already set.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.Brush;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.HashUtil;
import app.core.ImageShape;
import app.core.RasterImage;
import app.core.ImageFormats;
import app.core.ImageProcessor;
import app.core.PageBox;
import app.core.Rect2;
import app.core.ValueObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ShapeGeometry extends ChartData {

	public BinaryValue path;
	public ChainApplier transform;
	public Painter fill;
	public app.render.AffineTransform insets;
	public long offset;
	public boolean flipped;

	public ShapeGeometry() {
		this.insets = new app.render.AffineTransform();
	}

	@Override
	public int hashCode() {
		// Combines type, offset, flipped and the three parts with xor, matching the fields equals
		// compares; the getters it calls create any missing part.
		int hashCode = this.getType();
		hashCode ^= HashUtil.hashLong(this.offset);
		hashCode ^= HashUtil.hashBoolean(this.flipped);
		if (this.getInsets() != null) {
			hashCode ^= this.getInsets().hashCode();
		}

		if (this.getFill() != null) {
			hashCode ^= this.getFill().hashCode();
		}

		if (this.getPath() != null) {
			hashCode ^= this.getPath().hashCode();
		}

		return hashCode;
	}

	@Override
	public final Brush createDefaultStyle(final ShapeState g) {
		// The bytes are read once; the brush, the effects and the bounds below all start from this
		// array.
		byte[] bs = this.getPath().getBytes();
		if (bs == null) {
			return new ValueObject(DrColor.transparent);
		} else {
			ImageShape brush = new ImageShape(bs, 0);
			// The ChainApplier is created on first need and kept in transform for later calls.
			if (this.transform == null) {
				this.transform = new ChainApplier();
			}

			ChainApplier chain = this.transform;
			ArrayList list = this.getPath().getItems();

			Collection collection = ChartWriter.filterDistinctResults(list, g.getLayout());
			// Effects are applied only when filtering leaves at least one; if the image cannot be
			// decoded, the block is left and the brush keeps its original bytes.
			applyEffects: if (collection.size() != 0) {
				int imageType = ImageFormats.detectType(brush.imageData);
				BorderStyle borderStyle = g.borderStyle;

				RasterImage image;
				try {
					image = new RasterImage(brush);
				} catch (Exception e) {
					break applyEffects;
				}

				ImageProcessor processor = new ImageProcessor(image);
				try {
					int size = collection.size();
					PaintTransformer[] effects = new PaintTransformer[size];
					if (size <= 0 || collection.size() > size) {
						throw new IllegalArgumentException("index = 0, array.length = " + size
								+ ", collection size = " + collection.size());
					}
					int index = 0;
					Iterator iterator = collection.iterator();
					while (iterator.hasNext()) {
						effects[index] = (PaintTransformer) iterator.next();
						index++;
					}
					// The brush's image data is replaced by the output of the effect chain.
					brush.imageData = chain.runChain(processor, effects, imageType, borderStyle);
				} finally {
					// The processor is disposed even if the chain throws; image.recycle below runs
					// only after normal completion.
					processor.dispose();
				}

				image.recycle();
			}

			// Bounds come from the original bytes, not from the processed image data.
			PageBox bounds = ImageFormats.decodeImageBytes(bs);
			// Only the low 32 bits of offset are tested; for example 0x100000000L leaves the
			// bounds unchanged, while a nonzero low part recomputes them with offset as both the
			// horizontal and vertical amount.
			if ((this.offset & 0xFFFFFFFFL) != 0L) {
				int left = bounds.x;
				int top = bounds.y;
				int right = bounds.getRight();
				int bottom = bounds.getBottom();
				double horizontal = this.offset;
				double vertical = this.offset;
				bounds = PageBox.fromBounds(left, top, right, bottom, horizontal, vertical);
			}

			Rect2 imageRect = new Rect2(0.0F, 0.0F, bounds.width, bounds.height);
			// The insets map the full image rectangle to the area that should remain visible.
			Rect2 cropped = this.getInsets().transformPoint(imageRect);
			// Clamps the crop to the image: left and top stop at 0, right and bottom at the
			// bounds' edges, so a crop from -10 to 120 over bounds ending at 100 becomes 0 to 100.
			float clampedLeft = cropped.left < 0.0F ? 0.0F : cropped.left;
			float clampedRight = cropped.getRight() > bounds.getRight() ? bounds.getRight() : cropped.getRight();
			float clampedTop = cropped.top < 0.0F ? 0.0F : cropped.top;
			float clampedBottom = cropped.getBottom() > bounds.getBottom() ? bounds.getBottom() : cropped.getBottom();
			Rect2 clipped = Rect2.of(clampedLeft, clampedTop, clampedRight, clampedBottom);
			// The mapping from the requested crop to the clamped one keeps the picture aligned
			// after clamping.
			AffineTransform mapping = AffineTransform.fromRects(cropped, clipped);
			brush.sourceRect = clipped;
			brush.getTransform().preConcatenate(mapping, 1);
			// paint is called before the rotation and scale are stacked onto the brush transform.
			this.getFill().paint(brush, g, bounds);
			if (this.flipped) {
				Rect2 layout = g.matrix;
				long center = DateParseHelper.packFloats(layout.width / 2.0F, layout.height / 2.0F);
				AffineTransform rotate = new AffineTransform();
				// g.width is multiplied by 180/π, so it is read as an angle in radians and turned
				// into degrees around the layout centre.
				rotate.rotateAround((float) (g.width * 57.29577951308232D), center);
				brush.getTransform().preConcatenate(rotate, 1);
			}

			// A negative scale mirrors the picture, so it is shifted by the full extent to stay in
			// place; scaleX -1 with width 50 gives a translation of 50.
			float offsetX = g.scaleX < 0.0 ? g.matrix.width : 0.0F;
			float offsetY = g.scaleY < 0.0 ? g.matrix.height : 0.0F;
			AffineTransform scale = new AffineTransform((float) g.scaleX, 0.0F, 0.0F, (float) g.scaleY, offsetX, offsetY);
			brush.getTransform().preConcatenate(scale, 1);
			return brush;
		}

	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public boolean equals(final Object other) {
		if (!super.equals(other)) {
			return false;
		} else {
			ShapeGeometry p = (ShapeGeometry) other;
			return p.offset != this.offset ? false
					: (p.flipped != this.flipped ? false
							: (!Strings.isEqual(p.getInsets(), this.getInsets()) ? false
									: (!Strings.isEqual(p.getFill(), this.getFill()) ? false
											: Strings.isEqual(p.getPath(), this.getPath()))));
		}
	}

	@Override
	public final ChartData copy() {
		// The new instance already has default insets from its constructor; they are replaced only
		// when this instance has insets.
		ShapeGeometry result = new ShapeGeometry();
		result.offset = this.offset;
		result.flipped = this.flipped;
		app.render.AffineTransform insets = this.insets;
		if (insets != null) {
			result.insets = insets.copy();
		}

		Painter fill = this.fill;
		if (fill != null) {
			result.fill = fill.copy();
		}

		BinaryValue path = this.path;
		if (path != null) {
			result.path = path.copy();
		}

		return result;
	}

	public final Painter getFill() {
		if (this.fill == null) {
			this.fill = new DrawingOperation();
		}

		return this.fill;
	}

	public final app.render.AffineTransform getInsets() {
		if (this.insets == null) {
			this.insets = new app.render.AffineTransform();
		}

		return this.insets;
	}

	public final BinaryValue getPath() {
		if (this.path == null) {
			this.path = new BinaryValue();
		}

		return this.path;
	}

	/** The bytes of the picture that fills the shape, or null when it has none. */
	public final byte[] getImageBytes() {
		return getPath().getBytes();
	}

	@Override
	public final DrColor computeColor(final ShapeState g) {
		// The colour is always transparent; the picture is supplied through createDefaultStyle
		// instead.
		return DrColor.transparent;
	}
}
