/*
 * Holds a sliced border image: four slice insets, plus byte arrays for a corner image, three side
 * images, three fitted frame images and a tiled middle image. setImage puts each image into its
 * slot by type code.
 */
package app.render;

public final class BorderImageData {
	public BorderImageData(int sliceTop, int sliceRight, int sliceBottom, int sliceLeft) {
		this.sliceTop = sliceTop;
		this.sliceRight = sliceRight;
		this.sliceBottom = sliceBottom;
		this.sliceLeft = sliceLeft;
		frameImages = new byte[3][];
		sideImages = new byte[3][];
	}

	/**
	 * The index is read only for the side and fitted types, where the three-slot arrays limit it
	 * to 0–2. Corner and tile ignore it, and any other type code throws.
	 */
	public final void setImage(int type, int index, byte[] data) {
		switch (type) {
		case TYPE_CORNER:
			cornerImage = data;
			break;
		case TYPE_SIDE:
			sideImages[index] = data;
			break;
		case TYPE_FITTED:
			frameImages[index] = data;
			break;
		case TYPE_TILE:
			middleImage = data;
			break;
		default:
			throw new IllegalArgumentException("Parameter name: borderType");
		}
	}

	private static final int TYPE_SIDE = 0;
	private static final int TYPE_CORNER = 1;
	private static final int TYPE_TILE = 2;
	private static final int TYPE_FITTED = 3;

	public int sliceTop;
	public int sliceRight;
	public int sliceBottom;
	public int sliceLeft;

	public byte[] cornerImage;
	public byte[][] sideImages;
	public byte[][] frameImages;
	public byte[] middleImage;
}
