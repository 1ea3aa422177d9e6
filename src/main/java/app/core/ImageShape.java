package app.core;

/**
 * A brush that paints with an image (brush type 2). wrapMode says how the image repeats beyond
 * its bounds: 0 tiles it, 1 to 3 tile it flipped along x, y or both, 4 clamps it. The transform
 * places the image; sourceRect, when not empty, crops it; colorRemap holds pairs of colours, each
 * old one followed by the one that replaces it.
 */
public final class ImageShape extends AbstractPaintState {
	public byte[] imageData;
	public int wrapMode;
	public float opacity = 1.0F;
	public DrColor[] colorRemap;
	public Rect2 sourceRect = Rect2.EMPTY;
	/** A tiled image keeps its own size; any other is fitted to the bounds it fills. */
	public boolean tiled;

	public ImageShape(byte[] imageData, int wrapMode) {
		super(2);
		this.imageData = imageData;
		this.wrapMode = wrapMode;
	}

	/**
	 * The visitor works on the pixels; the image is encoded again afterwards.
	 */
	@Override
	public final void apply(Visitor visitor) {
		ImageProcessor processor = new ImageProcessor(this.imageData);
		try {
			visitor.process(processor);
			processor.flushPending();
			this.imageData = processor.toBytes();
		} finally {
			processor.dispose();
		}
	}
}
